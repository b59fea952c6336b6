package com.rd.motherbaby.activity;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PublicAlertDialog;

import java.util.Map;

final class RefundActivity$2$2 implements Callback{
    final RefundActivity$2 parent;
    
    RefundActivity$2$2(RefundActivity$2 refundactivity) {
        
        super();
        parent=refundactivity;
    }

    @Override
    public final void onResult(Object resultCode) {
        Map<String, Object> rscMap = (Map<String, Object>) resultCode;
        parent.activity.loadingDialog.cancel();
        if ("00000000".equals((String) rscMap.get("rspCode"))) {
            parent.activity.submitButton.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
            parent.activity.submitButton.setClickable(false);
            PublicAlertDialog publicAlrDlg = new PublicAlertDialog(parent.activity.context, 1);
            publicAlrDlg.builder().setTitle("提示").setMsg("申请退款已经成功,请等待客服回复").setCancelable(true)
            .setPositiveButton("确定", new RefundActivity$2$2$1(this)).show();
            
        }
    
    }

}
