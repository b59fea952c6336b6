package com.rd.motherbaby.activity;

import android.content.Intent;
import android.view.View;

final class RefundActivity$2$2$1 implements View.OnClickListener{

    final RefundActivity$2$2 mdActivity;
    RefundActivity$2$2$1(RefundActivity$2$2 refundactivity_2_2_1) {
     
        super();
        
        mdActivity=refundactivity_2_2_1;
    }

    @Override
    public final void onClick(View v) {
        
        try{
        Intent actIntent = new Intent(mdActivity.parent.activity,
        BusinessOrderActivity.class);
        actIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        actIntent.putExtra("orderType", 3);
        mdActivity.parent.activity.startActivity(actIntent);
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }

}
