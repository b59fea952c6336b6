package com.rd.motherbaby.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class DoctorDetailsActivity$7 implements View.OnTouchListener
{
    final DoctorDetailsActivity activity;
    private final PopupWindow window;

    DoctorDetailsActivity$7(DoctorDetailsActivity activity, PopupWindow window)
    {
        this.activity = activity;
        this.window = window;
    }

    /**
     * Any touch reaching the content view closes the popup. Returning false lets the event
     * continue.
     */
    public final boolean onTouch(View view, MotionEvent event)
    {
        this.window.dismiss();
        return false;
    }
}
