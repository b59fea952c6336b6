package com.rd.motherbaby.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.UMEventUtil;

final class DoctorDetailsActivity$9 implements View.OnClickListener
{
    final DoctorDetailsActivity activity;
    private final PopupWindow window;

    DoctorDetailsActivity$9(DoctorDetailsActivity activity, PopupWindow window)
    {
        this.activity = activity;
        this.window = window;
    }

    /**
     * Image-text consultation: after the registration and availability checks, AskCheckTask takes
     * over. No balance check is made here.
     */
    public final void onClick(View view)
    {
        UMEventUtil.onEvent(this.activity.context, "consume_event", "医生", "图文咨询");
        if (!CommonUtil.isRegisterPhone(this.activity, true, 200))
            return;
        if ((this.activity.msgAdvice != null) && ("ON".equals(this.activity.msgAdvice.getMsgSts())))
        {
            new AskCheckTask(this.activity).execute();
            // The popup is closed at once without waiting for the task.
            this.window.dismiss();

            return;
        }
        Toast.makeText(this.activity.context, "当前该咨询方式不可用，请选择其他咨询方式或医生咨询！", 0).show();
    }
}
