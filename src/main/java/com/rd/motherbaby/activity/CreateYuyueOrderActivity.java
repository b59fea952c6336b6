/*
 * Shows a booking form for one doctor and submits the booking to the server. The doctor, account
 * balance, slot date, advice type and price arrive as Intent extras in initData, which fills the
 * labels, derives bookTime from the date text and calls refreshAmountState to decide whether the
 * submit button is enabled. handleClick checks the contact phone and symptom text, then sends the
 * order through BaseActivity.sendRequest; submitCallback opens the success screen or shows a
 * dialog. When a result arrives for request code 3, the balance is fetched again and
 * amountCallback runs refreshAmountState against the new value.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.AmountParser;
import com.rd.motherbaby.parser.CommunicationParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.AmountInfo;
import com.rd.motherbaby.vo.CommunicationInfo;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;

public class CreateYuyueOrderActivity extends BaseActivity {
    /**
     * Raw slot text from the "date" extra; initData splits it on spaces to build bookTime.
     */
    java.lang.String date;
    java.lang.String price;
    /**
     * Booking time sent with the order, made by CommonUtil.formtLongForDate in initData; it stays
     * null when the date extra is empty.
     */
    java.lang.String bookTime;
    java.lang.String type;
    private TextView doctorNameView, adviceTypeView, yuyueTimeView, moneyView,
            contentView;
    private EditText phoneEdit;
    EditText describeEdit;
    private Button submitButton;
    private TextView backView, headerView;
    private DoctorInfo doctorInfo;
    /**
     * Balance as text from the "amount" extra, replaced by amountCallback; it may hold the literal
     * string "null", which refreshAmountState checks for.
     */
    String accountBalance;
    Context activityContext;

    @Override
    protected final void initLayout() {
        activityContext = this;
        setContentView(R.layout.act_order_form);
    }

    @Override
    protected final void initViews() {
        doctorNameView = (TextView) findViewById(R.id.txt_doctor_name);
        adviceTypeView = (TextView) findViewById(R.id.txt_advice_type);
        yuyueTimeView = (TextView) findViewById(R.id.txt_yuyue_time);
        moneyView = (TextView) findViewById(R.id.txt_money);
        contentView = (TextView) findViewById(R.id.txt_content);
        phoneEdit = (EditText) findViewById(R.id.edit_phone_number);
        describeEdit = (EditText) findViewById(R.id.edit_describe);
        submitButton = (Button) findViewById(R.id.btn_ok);

        // Prefills the contact field with the stored phone number, or with the user name when no
        // phone number is stored; the field stays empty when neither is set.
        if (!TextUtils.isEmpty(CommonUtil.getPhoneNum(activityContext))) {
            phoneEdit.setText(CommonUtil.getPhoneNum(activityContext));
        } else if (!TextUtils.isEmpty(CommonUtil.getUserName(activityContext))) {
            phoneEdit.setText(CommonUtil.getUserName(activityContext));
        }
        backView = (TextView) findViewById(R.id.tv_back);
        headerView = (TextView) findViewById(R.id.tv_header);
        headerView.setText(R.string.txt_order_form_title);
    }

    @Override
    protected final void initData() {
        Intent intent = getIntent();
        doctorInfo = (DoctorInfo) intent.getSerializableExtra("doctor");
        accountBalance = intent.getStringExtra("amount");
        date = intent.getStringExtra("date");
        type = intent.getStringExtra("type");
        price = intent.getStringExtra("price");
        // Without a doctor extra the name label is left as laid out.
        if (doctorInfo != null) {
            doctorNameView.setText(doctorInfo.getDoctorName() + "  " + doctorInfo.getJobTitle());
        }
        adviceTypeView.setText(type);
        yuyueTimeView.setText(date);
        // Must run after the views are bound in initViews, because it sets the submit button and
        // the warning text.
        refreshAmountState();
        if (!TextUtils.isEmpty(date)) {
            // Needs at least three space-separated tokens: the first and third are joined and
            // parsed as "yyyy-MM-dd HH:mm", and the second is dropped.
            String[] dateArr = date.split(" ");
            String time = dateArr[0] + " " + dateArr[2];
            bookTime = CommonUtil.formtLongForDate(time,
                    "yyyy-MM-dd HH:mm");
        }
    }

    /**
     * Compares balance with price only when both are present, not the text "null", and the price
     * is above zero; otherwise the button and warning keep their current state and only the
     * balance label is updated.
     */
    final void refreshAmountState() {
        if (!TextUtils.isEmpty(accountBalance) && !TextUtils.isEmpty(price)
                && !"null".equals(accountBalance) && !"null".equals(price)
                && Double.parseDouble(price) > 0) {
            // How many sessions the balance covers, e.g. balance 30 and price 50 give 0.6, so
            // submit is disabled and the top-up warning shows; balance 100 and price 50 give 2, so
            // submit is enabled and the warning hidden.
            double count = Double.parseDouble(accountBalance)
                    / Double.parseDouble(price);
            if (count < 1) {
                submitButton.setEnabled(false);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText("您的账户余额已不足本次咨询，请充值后继续咨询");
            } else {
                submitButton.setEnabled(true);
                contentView.setVisibility(View.GONE);
            }
        }
        double balance = TextUtils.isEmpty(accountBalance) || "null".equals(accountBalance) ? 0.0 : Double
                .parseDouble(accountBalance);
        // Shows the balance text as received, so a null balance is displayed as "null".
        moneyView.setText(accountBalance + "");
    }

    @Override
    protected final void setListeners() {
        submitButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Limits the symptom description through MaxLengthWatcher while the user types.
        describeEdit.addTextChangedListener(new MaxLengthWatcher(this));
    }

    @Override
    protected final void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String phone = phoneEdit.getText().toString().trim();
                String describe = describeEdit.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (!TextUtils.isEmpty(phone)
                        && !TextUtils.isEmpty(describe)) {
                    // Only a phone that passes CommonUtil.checkPhoneNum leads to a request;
                    // otherwise a toast asks for the number again.
                    if (CommonUtil.checkPhoneNum(phone)) {
                        // The progress indicator is shown before sending; submitCallback hides it
                        // on every path.
                        showProgress();
                        RequestVo request = new RequestVo();
                        request.context = this;

                        // Request body for the order: doctor user id, consume type "01", the
                        // trimmed description and contact, and the bookTime from initData.
                        Map<String, Object> cancelMap = new HashMap<String, Object>();
                        cancelMap.put("docUserId", doctorInfo.getUserId());
                        cancelMap.put("consumeType", "01");
                        cancelMap.put("symptomDesc", describe);
                        cancelMap.put("userContact", phone);
                        cancelMap.put("bookTime", bookTime);
                        request.jsonParser = new CommunicationParser();
                        request.requestSoap = NetUtil.genRequestSoap(this,
                                "INTER00024", cancelMap);
                        super.sendRequest(request, submitCallback);
                    } else {
                        Toast.makeText(activityContext, "手机号码输入有误，请重新输入！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activityContext, "联系方式或症状描述不能为空！", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 3 triggers a fresh balance query with no parameters, handled by
            // amountCallback.
            case 3:
                RequestVo request = new RequestVo();
                request.context = this;
                request.jsonParser = new AmountParser();
                request.requestSoap = NetUtil.genRequestSoap(this,
                        "INTER00039", null);
                super.sendRequest(request, amountCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the order reply: a null or empty map means a network error, a non-matching status
     * shows the server's message, and a matching status with create result "SUCC" opens
     * CreateOrderSuccActivity with the order id and closes this form.
     */
    ResultCallback submitCallback = new ResultCallback() {
        @Override
        public void onResult(Object arg0) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) arg0;
            hideProgress();
            if (m != null && !m.isEmpty()) { // 正常
                if ("00000000".equals(m.get(""))) {
                    CommunicationInfo orderInfo = (CommunicationInfo) m
                            .get("data");
                    if ("SUCC".equals(orderInfo.getCreateResult())) {
                        Intent intent = new Intent();
                        intent.setClass(activityContext,
                                CreateOrderSuccActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderId());
                        startActivity(intent);
                        finish();
                    } else {
                        // The status matched but creation did not report "SUCC", so only a dialog
                        // is shown and the form stays open.
                        CommonUtil.showInfoDialog(activityContext, "");
                    }
                } else {
                    String errorMsg = (String) m.get("");
                    CommonUtil.showInfoDialog(activityContext, errorMsg);
                }
            } else {
                CommonUtil.showInfoDialog(activityContext,
                        getResources().getString(R.string.net_error));
            }
        }
    };

    /**
     * Handles the balance reply without touching the progress indicator; on success it stores the
     * available amount, sets Constant.isRestDocDetial and rechecks whether submit is allowed.
     */
    ResultCallback amountCallback = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) result;

            if (m != null && !m.isEmpty()) {
                if ("00000000".equals(m.get(""))) {
                    AmountInfo accountInfo = (AmountInfo) m.get("data");
                    if (accountInfo != null) {
                        Constant.isRestDocDetial = true;
                        accountBalance = accountInfo.getAbleAmount();
                        refreshAmountState();
                    }
                } else {
                    String errorMsg = (String) m.get("");
                    CommonUtil.showInfoDialog(activityContext, errorMsg);
                }
            } else {
                CommonUtil.showInfoDialog(activityContext,
                        getResources().getString(R.string.net_error));
            }
        }
    };

}
