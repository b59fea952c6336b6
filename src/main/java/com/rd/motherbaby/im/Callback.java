/*
 * Runs the grow animation off the UI thread. doInBackground computes each frame and passes it
 * through publishProgress to onProgressUpdate, which lays out the view on the UI thread.
 * setCurrentFrame must be called before execute, or the frame starts from zero.
 */
package com.rd.motherbaby.im;

import android.os.AsyncTask;

/**
 * Grows a DragImageView that was zoomed out below the screen width back towards the frame of its
 * first layout, a few pixels a step and keeping its aspect ratio, until it is as wide as the screen.
 */
final class Callback extends AsyncTask<Void, Integer, Void> {

    private static final int STEP = 5;

    private final DragImageView view;

    private final int screenWidth;

    private int width;

    private final float ratio;

    private int left, top, right, bottom;

    Callback(DragImageView view, int screenWidth, int width, int height) {
        this.view = view;
        this.screenWidth = screenWidth;
        this.width = width;
        // Height per unit of width, so each vertical step keeps the aspect ratio. For example, a
        // 400 by 300 image gives 0.75, and stepY is round(3.75) = 4.
        this.ratio = (float) height / width;
    }

    void setCurrentFrame(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int stepY = Math.round(STEP * ratio);
        while (width < screenWidth) {
            // Width grows by STEP on both sides every pass, even after the frame is clamped, so
            // the loop still reaches screenWidth and ends.
            width += 2 * STEP;
            left = Math.max(left - STEP, view.initLeft);
            right = Math.min(right + STEP, view.initRight);
            top = Math.max(top - stepY, view.initTop);
            bottom = Math.min(bottom + stepY, view.initBottom);
            publishProgress(left, top, right, bottom);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... frame) {
        view.layout(frame[0], frame[1], frame[2], frame[3]);
    }
}
