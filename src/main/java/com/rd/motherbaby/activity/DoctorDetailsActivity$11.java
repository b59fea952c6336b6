package com.rd.motherbaby.activity;

import android.view.View;

final class DoctorDetailsActivity$11 implements View.OnClickListener
{
    final DoctorDetailsActivity activity;

    DoctorDetailsActivity$11(DoctorDetailsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Cancel in the recharge dialog; adds no action of its own.
     */
    public final void onClick(View view)
    {
    }
}
