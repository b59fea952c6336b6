package com.rd.motherbaby.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.rd.motherbaby.im.consult.ChatEventType;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.UMEventUtil;

final class DoctorDetailsActivity$8 implements View.OnClickListener
{
    final DoctorDetailsActivity activity;
    private final PopupWindow window;

    DoctorDetailsActivity$8(DoctorDetailsActivity activity, PopupWindow window)
    {
        this.activity = activity;
        this.window = window;
    }

    /**
     * Phone consultation: the phone-registration check comes first, then availability is checked
     * again.
     */
    public final void onClick(View view)
    {
        UMEventUtil.onEvent(this.activity.context, "consume_event", "医生", "电话咨询");
        if (!CommonUtil.isRegisterPhone(this.activity, true, 200))
            return;
        if ((this.activity.telAdvice != null) && ("ON".equals(this.activity.telAdvice.getTelSts())))
        {
            // Recharge is asked only when the price exceeds the balance, e.g. price "30" with
            // balance "20". An equal balance proceeds. Both values must be numeric.
            if (Float.valueOf(this.activity.telAdvice.getPrice()).floatValue() > Float.valueOf(this.activity.amount).floatValue())
            {
                this.activity.showRechargeDialog();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this.activity.context, CreateOnlineOrderActivity.class);
            intent.putExtra("type", ChatEventType.LANDPHONE);
            // Passes the label built when the popup opened.
            intent.putExtra("typeContent", this.activity.telConsultText);
            intent.putExtra("doctor", this.activity.doctor);
            intent.putExtra("amount", this.activity.amount);
            intent.putExtra("price", this.activity.telAdvice.getPrice());
            this.activity.startActivity(intent);
            // The popup is closed only once an order screen starts; the other paths leave it open.
            this.window.dismiss();
            return;
        }
        Toast.makeText(this.activity.context, "当前该咨询方式不可用，请选择其他咨询方式或医生咨询！", 0).show();
    }
}
