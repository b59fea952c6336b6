/*
 * Lets the user rate a consultation as one of three levels, add an optional comment and submit it.
 * The three round images act as a single-choice selector: selectLevel greys the previous choice,
 * colours the new one and stores its code in evaluateLevel, which starts at "01". The right header
 * button checks the network, logs analytics events and sends the rating with one of two request
 * codes, chosen by whether the evaluation type extra is empty. evaluateCallback broadcasts a
 * refresh, thanks the user and closes the screen one second later.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.EvaluateParser;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.RequestVo;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价界面
 */
public class EvaluateActivity extends BaseActivity {
    private RoundedImageView goodImage, sosoImage, badImage;
    private EditText commentEdit;
    private Button servicePhoneButton;
    private TextView backView, headerView, rightButton;
    /**
     * evaluateLevel holds "01", "02" or "03" for the three images; orderId comes from the Intent
     * in initLayout and is sent only when the type is empty.
     */
    private String evaluateLevel = "01", evaluateType, evaluateId, commentText,
            orderId;
    private Context context;
    /**
     * Shared request object created in initLayout; submission fills in its requestSoap each time.
     */
    private RequestVo evaluateRequest;
    /**
     * True only when the type extra is exactly the empty string; a missing extra gives null and
     * leaves this false.
     */
    private boolean isTypeEmpty;

    @Override
    protected final void initLayout() {
        context = this;
        setContentView(R.layout.act_evaluate);
        orderId = getIntent().getStringExtra("orderId");
        evaluateRequest = new RequestVo();
        evaluateRequest.context = EvaluateActivity.this;
        evaluateRequest.jsonParser = new EvaluateParser();
    }

    @Override
    protected final void initViews() {
        goodImage = (RoundedImageView) findViewById(R.id.riv_good);
        sosoImage = (RoundedImageView) findViewById(R.id.riv_soso);
        badImage = (RoundedImageView) findViewById(R.id.riv_bad);
        // Resets the default level and colours so the first image always starts selected, matching
        // what selectLevel expects.
        evaluateLevel = "01";
        goodImage.setImageResource(R.color.pink_red);
        sosoImage.setImageResource(R.color.gray_d2);
        badImage.setImageResource(R.color.gray_d2);
        backView = (TextView) findViewById(R.id.tv_back);
        headerView = (TextView) findViewById(R.id.tv_header);
        headerView.setText("");
        rightButton = (TextView) findViewById(R.id.tv_right);
        rightButton.setVisibility(View.VISIBLE);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        servicePhoneButton = (Button) findViewById(R.id.evaluate_service_phone);
    }

    @Override
    protected final void initData() {
        Intent receiveIntent = getIntent();
        if (receiveIntent != null) {
            evaluateType = receiveIntent.getStringExtra("evaluateTpe");
            evaluateId = receiveIntent.getStringExtra("evaluateId");
        } else {
            // The screen cannot work without its extras, so a missing Intent fails at once.
            throw new RuntimeException("receiveIntent is null");
        }
        if ("".equals(evaluateType)) {
            isTypeEmpty = true;
        }
    }

    @Override
    protected final void setListeners() {
        goodImage.setOnClickListener(this);
        sosoImage.setOnClickListener(this);
        badImage.setOnClickListener(this);
        backView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        servicePhoneButton.setOnClickListener(this);
    }

    /**
     * Does nothing when the level is already selected or is not one of the three codes. Example:
     * current "01", tap bad image: "03" branch greys the good image, colours the bad one and
     * stores "03".
     */
    private void selectLevel(String level) {
        if (!this.evaluateLevel.equals(level)) {
            if ("01".equals(level)) {
                if ("02".equals(this.evaluateLevel)) {
                    sosoImage.setImageResource(R.color.gray_d2);
                } else {
                    badImage.setImageResource(R.color.gray_d2);
                }
                goodImage.setImageResource(R.color.pink_red);
                this.evaluateLevel = level;
            } else {
                if ("02".equals(level)) {
                    if ("01".equals(this.evaluateLevel)) {
                        goodImage.setImageResource(R.color.gray_d2);
                    } else {
                        badImage.setImageResource(R.color.gray_d2);
                    }
                    sosoImage.setImageResource(R.color.pink_red);
                    this.evaluateLevel = level;
                } else {
                    if ("03".equals(level)) {
                        if ("01".equals(this.evaluateLevel)) {
                            goodImage.setImageResource(R.color.gray_d2);
                        } else {
                            sosoImage.setImageResource(R.color.gray_d2);
                        }
                        badImage.setImageResource(R.color.pink_red);
                        this.evaluateLevel = level;
                    }
                }
            }
        }
    }

    @Override
    protected final void handleClick(View v) {
        switch (v.getId()) {
            case R.id.riv_good:
                selectLevel("01");
                break;
            case R.id.riv_soso:
                selectLevel("02");
                break;
            case R.id.riv_bad:
                selectLevel("03");
                break;
            case R.id.evaluate_service_phone:
                // The call Intent uses the number shown on the service phone button as its URI.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(""
                        + servicePhoneButton.getText().toString()));
                startActivity(intent);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // Without a network only a toast is shown and nothing is sent.
                if (!NetUtil.hasNetwork(this)) {
                    Toast.makeText(this, getString(R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                String eventLabel = "";
                if ("01".equals(evaluateType)) {
                    eventLabel = "";
                } else if ("02".equals(evaluateType)) {
                    eventLabel = "";
                } else {
                    eventLabel = "";
                }
                if ("".equals(evaluateType)) {
                    UMEventUtil.onEvent(context, "evaluate_event", "",
                            eventLabel);
                } else if ("".equals(evaluateType)) {
                    UMEventUtil.onEvent(context, "evaluate_event", "",
                            eventLabel);
                } else {
                    UMEventUtil.onEvent(context, "evaluate_event", "",
                            eventLabel);
                }
                UMEventUtil.onEvent(context, "evaluate_event", "");
                // The comment is trimmed and sent only when not empty; the level is always sent.
                commentText = commentEdit.getText().toString().trim();
                RequestVo request = new RequestVo();
                request.context = EvaluateActivity.this;
                request.cacheFileName = "";
                request.jsonParser = new EvaluateParser();
                Map<String, Object> map = new HashMap<String, Object>();
                if (!TextUtils.isEmpty(commentText)) {
                    map.put("evaluate", commentText);
                }
                map.put("evaluateLevel", evaluateLevel);
                // An empty type rates the order by orderId with oper type "20" through INTER00025;
                // any other type rates evaluateId through INTER230086.
                if (isTypeEmpty) {
                    map.put("orderId", orderId);
                    map.put("operType", "20");
                    map.put("type", evaluateType);
                    evaluateRequest.requestSoap = NetUtil.genRequestSoap(this,
                            "INTER00025", map);
                } else {
                    map.put("", evaluateId);
                    map.put("type", evaluateType);
                    evaluateRequest.requestSoap = NetUtil.genRequestSoap(this,
                            "INTER230086", map);
                }
                // The progress indicator is shown after sending; the callback hides it.
                sendRequest(evaluateRequest, evaluateCallback);
                showProgress();
                break;
        }
    }

    /**
     * On a matching status, broadcasts the evaluate-refresh action, thanks the user, and after
     * 1000 ms closes the screen and shows any message from "data". A non-matching status shows a
     * toast; a null or empty reply only hides progress.
     */
    ResultCallback<Map<String, Object>> evaluateCallback = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) result;
            hideProgress();
            if (map != null && !map.isEmpty()) {
                if ("00000000".equals(map.get(""))) {// 发表成功
                    sendBroadcast(new Intent(
                            "com.rd.motherbaby.BaseQuestionRecordListFragment.receiver.evaluate.refresh"));
                    Toast.makeText(getBaseContext(),
                            "评论发表成功 感谢您的咨询", Toast.LENGTH_SHORT).show();
                    final String message = (String) map.get("data");
                    // The delay lets the thank-you toast appear before the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            if (message != null && !"".equals(message)) {
                                showToast("" + message);
                            }
                        }
                    }, 1000);
                } else {
                    Toast.makeText(EvaluateActivity.this, "", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
