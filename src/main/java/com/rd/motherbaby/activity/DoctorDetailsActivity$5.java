package com.rd.motherbaby.activity;

import android.view.MotionEvent;
import android.view.View;

final class DoctorDetailsActivity$5 implements View.OnTouchListener
{
    final DoctorDetailsActivity activity;

    DoctorDetailsActivity$5(DoctorDetailsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returning false leaves normal touch handling of the consultation popup unchanged.
     */
    public final boolean onTouch(View view, MotionEvent event)
    {
        return false;
    }
}
