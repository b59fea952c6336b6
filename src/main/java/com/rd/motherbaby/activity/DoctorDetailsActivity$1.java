package com.rd.motherbaby.activity;

import android.view.View;
import android.view.ViewTreeObserver;

final class DoctorDetailsActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final DoctorDetailsActivity activity;

    DoctorDetailsActivity$1(DoctorDetailsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Runs after every layout until the text has lines. Empty text keeps the count at 0, so the
     * listener stays attached.
     */
    public final void onGlobalLayout()
    {
        if (this.activity.skilledText.getLineCount() > 0)
        {
            if (this.activity.skilledText.getLineCount() > 1)
            {
                // Longer text is collapsed, and the arrow stays for expanding it.
                this.activity.skilledText.setSingleLine(true); //设置TextView只显示一行
            }
            else
            {
                // INVISIBLE keeps the arrow's space in the row.
                this.activity.triangleIcon.setVisibility(View.INVISIBLE);
                this.activity.skilledLayout.setClickable(false);
            }
            //移除监听，防止多次调用此方法。
            this.activity.skilledText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
