package com.rd.motherbaby.activity;

import android.view.MotionEvent;
import android.view.View;

final class DoctorDetailsActivity$3 implements View.OnTouchListener
{
    final DoctorDetailsActivity activity;

    DoctorDetailsActivity$3(DoctorDetailsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returning false leaves normal touch handling of the appointment popup unchanged.
     */
    public final boolean onTouch(View view, MotionEvent event)
    {
        return false;
    }
}
