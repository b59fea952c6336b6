/*
 * Click listener that forwards every click to showPreviousMonth on the JiyijiActivity it was built
 * with, ignoring which view was clicked.
 */
package com.rd.motherbaby.activity;

import android.view.View;

/**
 * 上个月点击时间监听
 *
 */
final class JiyijiSecondClickListener implements View.OnClickListener {

    /**
     * 构造方法
     *
     * @param activity activity
     */
    JiyijiSecondClickListener(JiyijiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.showPreviousMonth();
    }

    /**
     * 变量activity
     */
    final JiyijiActivity activity;
}
