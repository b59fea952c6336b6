/*
 * Fetches the user's balance from INTER00039 for PayOrderActivity and splits the order total
 * between balance and third-party payment. onPreExecute shows a progress dialog, and onPostExecute
 * dismisses it. onPostExecute then stores the AmountInfo on the activity and sets balanceAmount,
 * thirdPayAmount and the balance text according to the account status. The activity's totalAmount
 * and serviceOrderInfo must be set before execute, because the split reads both.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.R;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.AmountInfo;

import java.math.BigDecimal;

/**
 * 请求是否有余额支付
 *
 */
final class PayAmountTask extends AsyncTask<Object, Void, Object> {

    @Override
    protected final Object doInBackground(Object... arg0) {
        return HttpApi.getPostResult("INTER00039", null, new TypeReference<RspResult<AmountInfo>>() {
        });
    }

    @Override
    protected final void onPostExecute(Object result) {
        @SuppressWarnings("unchecked")
        RspResult<AmountInfo> rsp00625 = (RspResult<AmountInfo>) result;
        // The dialog is dismissed before the response is checked, so it closes whether or not the
        // request succeeded.
        progressDialog.dismiss();

        if (CheckRspResultUtils.checkRspResult(activity, rsp00625)) {
            activity.amountInfo = rsp00625.getData();
            // ableAmount is parsed with Float.valueOf below, so a null value throws
            // NullPointerException and non-numeric text throws NumberFormatException.
            String ableAmount = activity.amountInfo.getAbleAmount();
            // Status "A" splits the payment between balance and third party. "B" and "P" report a
            // frozen or invalid account, whose balance pays nothing. Other statuses change nothing.
            if ("A".equals(activity.amountInfo.getStatus())) {
                // When the balance exceeds the total, the balance covers everything. For example,
                // a balance of 50 and a total of 30 give balanceAmount 30 and thirdPayAmount 0. An
                // equal balance falls to the last branch instead, which also gives 0 for the third
                // party.
                if (Float.valueOf(ableAmount) > activity.totalAmount) {
                    activity.balanceInfoView.setText(activity.getResources().getString(R.string.balance_needPay_info, activity.amountInfo.getAbleAmount(), activity.serviceOrderInfo.getTotalAmount()));
                    activity.thirdPayAmount = 0f;
                    activity.balanceAmount = activity.totalAmount;
                } else if (Float.valueOf(ableAmount) < 0f) {
                    activity.balanceInfoView.setText(activity.getResources().getString(R.string.balance_needPay_info, activity.amountInfo.getAbleAmount(), 0));
                    activity.thirdPayAmount = activity.totalAmount;
                    activity.balanceAmount = 0;
                } else {
                    activity.balanceInfoView.setText(activity.getResources().getString(R.string.balance_needPay_info, activity.amountInfo.getAbleAmount(), activity.amountInfo.getAbleAmount()));
                    // This difference uses serviceOrderInfo's total string, not totalAmount. It is
                    // rounded half-up to two decimals. For example, "30" minus "12.5" leaves 17.5
                    // for the third party and 12.5 from the balance.
                    activity.thirdPayAmount = Float.valueOf(activity.serviceOrderInfo.getTotalAmount()) - Float.valueOf(ableAmount);
                    BigDecimal needPayBig = new BigDecimal(activity.thirdPayAmount);
                    float needPayScale = needPayBig.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    activity.thirdPayAmount = needPayScale;
                    activity.balanceAmount = Float.valueOf(ableAmount);
                }
            } else if ("B".equals(activity.amountInfo.getStatus())) {
                Toast.makeText(activity.context, "用户账户冻结", Toast.LENGTH_LONG).show();
                activity.balanceInfoView.setText("用户账户被冻结，没有可用余额");
                activity.thirdPayAmount = activity.totalAmount;
                activity.balanceAmount = 0;
            } else if ("P".equals(activity.amountInfo.getStatus())) {
                Toast.makeText(activity.context, "用户账户失效", Toast.LENGTH_LONG).show();
                activity.balanceInfoView.setText("用户账户失效，没有可用余额");
                activity.thirdPayAmount = activity.totalAmount;
                activity.balanceAmount = 0;
            }
        }
        super.onPostExecute(rsp00625);
    }

    private ProgressDialog progressDialog;

    /**
     * 构造
     *
     * @param activity activity
     */
    private PayAmountTask(PayOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is unused; this constructor only calls the private one.
     */
    PayAmountTask(PayOrderActivity activity, byte b) {
        this(activity);
    }

    final PayOrderActivity activity;

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.show();
    }
}
