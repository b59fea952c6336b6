package com.rd.motherbaby.activity;

import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.ServiceOrderInfo;

import java.util.HashMap;
import java.util.Map;

final class RefundActivity$2 implements Callback{

    final RefundActivity activity;
    

    RefundActivity$2(RefundActivity refundactivity)
    {
        super();
        activity = refundactivity;
    }

    @Override
    public final void onResult(Object resultCode) {
        Map<String, Object> rsMap = (Map<String, Object>) resultCode;
        ServiceOrderInfo serviceOrderInfo=new ServiceOrderInfo();
        if(rsMap.get("data")!=null){
         serviceOrderInfo = (ServiceOrderInfo) rsMap.get("data");
        }
        if("3".equals(serviceOrderInfo.getOrderStatus()) || serviceOrderInfo.getOrderStatus() ==null ){
            CommonUtil.showInfoDialog(activity.context, "您已经申请过退款请不要重复申请，谢谢");
            activity.loadingDialog.cancel();
        }else{
        final RequestVo cancelUserOrderRv = new RequestVo();
        cancelUserOrderRv.context = activity.context;
        Map<String, Object> params1 = new HashMap<String, Object>();
        params1.put("clientType", "U");
        params1.put("code", activity.codeInfo.getCode());
        if (activity.refundType1Selected == 1) {
            params1.put("refundType", "1");
        } else if (activity.refundType2Selected == 1) {
            params1.put("refundType", "2");
        }
        // 解析
        cancelUserOrderRv.jsonParser = new RefundActivity$2$1(this);
        // 请求接口
        cancelUserOrderRv.requestSoap = NetUtil.genRequestSoap(activity.context,"INTER31021", params1);
        // 转到万能的跑龙套吧
        activity.sendRequest(cancelUserOrderRv, new RefundActivity$2$2(this));
    }
    
    }

}
