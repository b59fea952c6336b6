/*
 * Click listener that forwards every click to showNextMonth on the JiyijiActivity it was built
 * with; the clicked view itself is ignored.
 */
package com.rd.motherbaby.activity;

import android.view.View;

/**
 * 下个月点击事件监听
 *
 */
final class JiyijiFirstClickListener implements View.OnClickListener {

    /**
     * 构造方法
     *
     * @param activity activity
     */
    JiyijiFirstClickListener(JiyijiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.showNextMonth();
    }

    /**
     * 变量 activity
     */
    final JiyijiActivity activity;
}
