package com.rd.motherbaby.activity;

import com.rd.motherbaby.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

final class RefundActivity$2$1 extends BaseParser{
    final RefundActivity$2 activity;
    

    RefundActivity$2$1(RefundActivity$2 refundactivity)
    {
        super();
        activity = refundactivity;
    }
   /**
    * 解析
    */
   @Override
   public final Object parserData(JSONObject json) throws JSONException{
       
       return json;
   }
}
