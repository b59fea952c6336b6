package com.rd.motherbaby.activity;

import android.view.View;
import android.widget.PopupWindow;

final class DoctorDetailsActivity$10 implements View.OnClickListener
{
    final DoctorDetailsActivity activity;
    private final PopupWindow window;

    DoctorDetailsActivity$10(DoctorDetailsActivity activity, PopupWindow window)
    {
        this.activity = activity;
        this.window = window;
    }

    /**
     * Collapse button: closes the consultation popup without choosing a mode.
     */
    public final void onClick(View view)
    {
        this.window.dismiss();
    }
}
