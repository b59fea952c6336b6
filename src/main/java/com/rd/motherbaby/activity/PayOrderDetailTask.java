/*
 * Queries an order's detail from INTER31020, using the map passed to execute, while a progress
 * dialog is shown, and then directs PayOrderActivity by the result. A paid order with an
 * experience code opens PaySuccessActivity and finishes the activity. Otherwise the order is
 * stored on the activity. Any amount already frozen is then applied as balance, the remainder
 * becomes the third-party payment, and the balance checkbox is hidden.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.R;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.vo.QueryOrderDetailResult;
import com.rd.motherbaby.vo.ServiceOrderInfo;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 查询订单详情
 *
 */
final class PayOrderDetailTask extends AsyncTask<Map<String, String>, Void, Object> {

    @Override
    protected final Object doInBackground(Map<String, String>... params) {
        // Only the first map is sent, so execute must be given at least one.
        Map<String, String> map = params[0];
        return HttpApi.getPostResult("INTER31020", map, new TypeReference<RspResult<QueryOrderDetailResult>>() {
        });
    }

    @Override
    protected final void onPostExecute(Object result) {
        @SuppressWarnings("unchecked")
        RspResult<QueryOrderDetailResult> rsp31020 = (RspResult<QueryOrderDetailResult>) result;
        // The dialog closes before the response is checked, whether or not the request succeeded.
        progressDialog.dismiss();
        if (CheckRspResultUtils.checkRspResult(activity, rsp31020)) {
            ServiceOrderInfo orderDetail = rsp31020.getData().getOrderDetail();
            // The order counts as paid only when payStatus is "2" and an experience code is
            // present. Status "2" without a code goes to the else branch.
            if ("2".equals(orderDetail.getPayStatus()) && !StringUtils.isNullOrEmpty(orderDetail.getExperienceCode())) {
                Intent intent1 = new Intent(activity.context, PaySuccessActivity.class);
                intent1.putExtra("serviceOrderInfo", orderDetail);
                activity.startActivity(intent1);
                activity.finish();
            } else {
                activity.serviceOrderInfo = orderDetail;
                // 账户余额 若为0
                float freezeAmount;
                // A null or empty frozen amount counts as 0, so no balance is applied and only
                // serviceOrderInfo changes.
                if (StringUtils.isNullOrEmpty(activity.serviceOrderInfo.getFreezeAmount())) {
                    freezeAmount = 0;
                } else {
                    freezeAmount = Float.valueOf(activity.serviceOrderInfo.getFreezeAmount());
                }

                if (freezeAmount > 0) {
                    // 还需支付的金额
                    activity.balanceAmount = freezeAmount;
                    // For example, a totalAmount of 100 and a frozen amount of 30 give a
                    // thirdPayAmount of 70.0, which is shown as ￥70.0.
                    BigDecimal needPayBig = new BigDecimal(
                            activity.totalAmount - freezeAmount);
                    activity.thirdPayAmount = needPayBig.setScale(2,
                            BigDecimal.ROUND_HALF_UP).floatValue();
                    activity.needPayView.setText("￥" + activity.thirdPayAmount);

                    activity.balanceInfoView.setTextColor(activity
                            .getResources().getColor(R.color.light_red));
                    String balanceInfo = activity
                            .getResources()
                            .getString(R.string.balance_payed_info,
                                    activity.balanceAmount,
                                    activity.thirdPayAmount);
                    activity.balanceInfoView.setText(balanceInfo);
                    activity.balanceInfoView.setVisibility(View.VISIBLE);
                    // balanceApplied records that the frozen balance already counts toward this
                    // order, and balanceCheck is hidden alongside it.
                    activity.balanceApplied = true;
                    activity.balanceCheck.setVisibility(View.GONE);
                }
            }
        }
    }

    private ProgressDialog progressDialog;

    /**
     * 构造
     *
     * @param activity 数据
     */
    private PayOrderDetailTask(PayOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only delegates to the private constructor.
     */
    PayOrderDetailTask(PayOrderActivity activity, byte b) {
        this(activity);
    }

    final PayOrderActivity activity;

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在请求支付结果...");
        progressDialog.show();
    }

}
