package com.rd.motherbaby.activity;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.parser.BaseParser;
import com.rd.motherbaby.vo.ServiceOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class RefundActivity$1 extends BaseParser{
    final RefundActivity activity;

    RefundActivity$1(RefundActivity refundactivity)
    {
        super();
        activity = refundactivity;
    }

    @Override
    public final Object parserData(JSONObject json) throws JSONException{
        // NOTE: json has orderDetail object;
        
        ServiceOrderInfo serviceOrderInfo = null;
        try {
            if (json != null) {
                String data = json.getString("orderDetail");//orderDetail
                serviceOrderInfo = JSON.parseObject(data, ServiceOrderInfo.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceOrderInfo;
    }
}
