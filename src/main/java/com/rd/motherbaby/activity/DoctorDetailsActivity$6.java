package com.rd.motherbaby.activity;

import android.view.MotionEvent;
import android.view.View;

final class DoctorDetailsActivity$6 implements View.OnTouchListener
{
    final DoctorDetailsActivity activity;

    DoctorDetailsActivity$6(DoctorDetailsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Consumes every touch on the bottom panel, so it never reaches the dismissing listener on the
     * content view.
     */
    public final boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
