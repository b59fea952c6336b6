package com.rd.motherbaby.activity;

import android.content.Intent;
import android.view.View;

import com.rd.motherbaby.util.UMEventUtil;

final class DoctorDetailsActivity$2 implements View.OnClickListener
{
    final DoctorDetailsActivity activity;

    DoctorDetailsActivity$2(DoctorDetailsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Logs the recharge event and opens ChargeMoneyActivity for a result with request code 3,
     * which onActivityResult checks.
     */
    public final void onClick(View view)
    {
        UMEventUtil.onEvent(this.activity.context, "charge_money", "医生详情页");
        Intent intent = new Intent(this.activity.context, ChargeMoneyActivity.class);
        intent.putExtra("whereFrom", 2);
        this.activity.startActivityForResult(intent, 3);
    }
}
