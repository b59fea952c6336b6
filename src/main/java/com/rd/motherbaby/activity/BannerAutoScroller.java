/*
 * Advances the main screen's help pager one page per tick while started: startAutoScroll posts the
 * first run, and each run posts itself again, so the loop runs until stopAutoScroll clears the
 * flag and removes the pending callback. The volatile flag makes a run that was already dequeued
 * do nothing after a stop.
 */
package com.rd.motherbaby.activity;

import com.rd.motherbaby.util.UIUtils;

final class BannerAutoScroller implements Runnable {

    /**
     * 构造
     *
     * @param activity
     */
    public BannerAutoScroller(MainActivity activity) {
        this.activity = activity;
        isStarted = false;
    }

    public final void startAutoScroll() {
        if (!isStarted) {
            isStarted = true;
            // Any leftover pending post is removed before scheduling, so starting never leaves two
            // chains of runs.
            UIUtils.removeCallbacks(activity.context, this);
            UIUtils.postDelayed(activity.context, this, delaySeconds);
        }
    }

    public final void stopAutoScroll() {
        if (isStarted) {
            UIUtils.removeCallbacks(activity.context, this);
            isStarted = false;
        }
    }

    @Override
    public final void run() {
        if (isStarted) {
            int currentPosition = activity.helpViewPager.getCurrentItem();
            activity.helpViewPager.setCurrentItem(currentPosition + 1, true);
            UIUtils.postDelayed(activity.context, this, delaySeconds);
        }
    }

    final MainActivity activity;
    private volatile boolean isStarted;
    private static final int delaySeconds = 3000;

}
