/*
 * Screen where the user sets their stage, one of "P", "B" or "A", and sends it to the server. The
 * stage picks the labels: "P" asks for the last period date plus period and cycle lengths, "B"
 * asks for a due date, and "A" asks for the baby's birthday. Two wheel pickers write into
 * dateTextView and periodTextView, and nothing leaves the screen until the top save button runs
 * saveStage. saveStage turns that text into request fields and posts them. responseCallback then
 * either stores the result and opens MainTabActivity, or asks for a new token, and tokenHandler
 * calls saveStage again once a non-empty token arrives.
 */
package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.customView.wheelView.WheelDatePicker;
import com.rd.motherbaby.customView.wheelView.WheelTimePicker;
import com.rd.motherbaby.customView.wheelView.WheelView;
import com.rd.motherbaby.parser.SetStageParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.vo.RequestVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Function: 选择状态设置
 */

public class SelectionStageSetNewActivity extends BaseActivity {
    /**
     * Shows the chosen date. saveStage parses it with "yyyy-MM-dd", so the text written here by
     * the date picker must keep that form.
     */
    private TextView dateTextView;

    /**
     * Holds "period-cycle" text such as "7-30". saveStage splits it on "-", so the first part is
     * the period length and the second part is the cycle length.
     */
    private TextView periodTextView;

    /**
     * Read from the "activityFlag" intent extra, which defaults to 0.
     */
    private int activityFlag;

    private TextView submitView;

    private TextView cancelView;

    private TextView titleView1;

    private TextView titleView2;

    private View line1;

    private View line2;

    /**
     * Created just before each request is sent, and dismissed first thing in responseCallback.
     */
    Dialog loadingDialog;

    Context context;

    private WheelView yearWheel;

    private WheelView monthWheel;

    private WheelView dayWheel;

    private WheelView periodYearWheel;

    private WheelView periodMonthWheel;

    private WheelView periodDayWheel;

    private View datePickerView;

    private View periodPickerView;

    private Button saveButton;

    private LinearLayout containerLayout;

    WheelDatePicker datePicker;

    private WheelTimePicker periodPicker;

    private ScrollView scrollView;

    private RelativeLayout stageRow1;

    private RelativeLayout stageRow2;

    private TextView hintView;

    private TextView propertyView1;

    private TextView propertyView2;

    private TextView titleView;

    /**
     * Controls which rows and labels are shown, which checks saveStage makes, and the "stage"
     * request field. The "P" default is replaced in initData by the intent extra, or by the stored
     * stage when that extra is empty.
     */
    String stage = "P";

    /**
     * Compact "yyyyMMdd" date. initData loads it from storage, saveStage overwrites it from the
     * screen, and it is both sent to the server and saved on success.
     */
    String lastTime = "";

    /**
     * Period and cycle lengths, kept as strings and sent exactly as they are. For "B" and "A" they
     * keep whatever initData loaded.
     */
    String periodDays = "";

    String cycleDays = "";

    @Override
    protected void initLayout() {
        context = this;
        setContentView(R.layout.act_stage_set_new);
    }

    @Override
    protected void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.layout_set_stage);
        stageRow1 = (RelativeLayout) findViewById(R.id.stage_set_rl1);
        stageRow2 = (RelativeLayout) findViewById(R.id.stage_set_rl2);
        scrollView = (ScrollView) findViewById(R.id.sv_stage_set);
        propertyView1 = (TextView) findViewById(R.id.stage_set_prop1);
        propertyView2 = (TextView) findViewById(R.id.stage_set_prop2);
        dateTextView = (TextView) findViewById(R.id.stage_set_tv1);
        periodTextView = (TextView) findViewById(R.id.stage_set_tv2);
        submitView = (TextView) findViewById(R.id.wheel_submit);
        cancelView = (TextView) findViewById(R.id.wheel_cancel);
        titleView1 = (TextView) findViewById(R.id.wheel_title1);
        titleView2 = (TextView) findViewById(R.id.wheel_title2);
        line1 = findViewById(R.id.stage_set_line1);
        line2 = findViewById(R.id.stage_set_line2);
        // 初始化日期
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        // Each wheel shows seven rows at once.
        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        // 初始化经期、周期
        periodYearWheel = (WheelView) findViewById(R.id.year1);
        periodMonthWheel = (WheelView) findViewById(R.id.month1);
        periodDayWheel = (WheelView) findViewById(R.id.day1);
        periodYearWheel.setVisibleItems(7);
        periodMonthWheel.setVisibleItems(7);
        periodDayWheel.setVisibleItems(7);

        datePickerView = (View) findViewById(R.id.timePicker);
        periodPickerView = (View) findViewById(R.id.timePicker1);
        // Each picker is bound to its wheel container and to the text view it fills. init runs
        // here so that initData can later call setDate and setValues on a ready picker.
        datePicker = new WheelDatePicker(datePickerView, dateTextView,
                SelectionStageSetNewActivity.this);
        datePicker.init();
        periodPicker = new WheelTimePicker(periodPickerView, periodTextView,
                SelectionStageSetNewActivity.this);
        periodPicker.init();
        saveButton = (Button) findViewById(R.id.top_save);
        hintView = (TextView) findViewById(R.id.txt_stage_hint);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("我的状态");
        saveButton.setText("确认");

        SharedPreferences prefs = context
                .getSharedPreferences("configure",
                        Context.MODE_PRIVATE);
        prefs.getBoolean(
                "SelectionStageSetActivity_guide", false);
        prefs.edit();
    }

    @Override
    protected void initData() {
        // 接收参数
        Intent intent = getIntent();
        if (intent != null) {
            String integrals = intent.getStringExtra("integral");
            // The toast appears only when an "integral" extra exists and is not "0", for example
            // "5" shows "积分 +5".
            if (integrals != null && !"0".equals(integrals)) {
                showToast("积分 +" + integrals);
            }
            stage = intent.getStringExtra("stage");
            if (StringUtils.isNullOrEmpty(stage)) {
                stage = CommonUtil.getStage(context);
            }
            // "P" shows both rows. "B" and "A" hide the period row, so only a date is asked for.
            // Any other value leaves both rows as the layout defines them.
            if ("P".equals(stage)) {
                stageRow1.setVisibility(View.VISIBLE);
                stageRow2.setVisibility(View.VISIBLE);
                propertyView1.setText("最后一次月经");
                propertyView2.setText("设置经期、周期");
            } else if ("B".equals(stage)) {
                stageRow1.setVisibility(View.VISIBLE);
                stageRow2.setVisibility(View.GONE);
                propertyView1.setText("预产期");
            } else if ("A".equals(stage)) {
                stageRow1.setVisibility(View.VISIBLE);
                stageRow2.setVisibility(View.GONE);
                propertyView1.setText("宝宝生日");
            }
        }
        // The Calendar starts at today and moves to the stored date only if lastTime parses as
        // yyyyMMdd. Calendar.MONTH counts from zero, so for March it gives 2 and the picker
        // receives 3.
        lastTime = CommonUtil.getLastTime(SelectionStageSetNewActivity.this);
        Calendar c = Calendar.getInstance();
        if (lastTime != null && !"".equals(lastTime)) {
            try {
                c.setTime(new SimpleDateFormat("yyyyMMdd").parse(lastTime));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        datePicker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
        periodDays = CommonUtil
                .getPerionOfMenses(SelectionStageSetNewActivity.this);
        cycleDays = CommonUtil
                .getCycleOfMense(SelectionStageSetNewActivity.this);
        // Only periodDays is checked. When it is empty, both values fall back together, so the
        // text becomes "7-30".
        if (periodDays == null || "".equals(periodDays)) {
            periodDays = "7";
            cycleDays = "30";
        }
        // Both stored strings must be whole numbers, because Integer.parseInt throws on any other
        // text.
        periodPicker.setValues(Integer.parseInt(periodDays),
                Integer.parseInt(cycleDays));
        periodTextView.setText(new StringBuilder(String.valueOf(periodDays))
                .append("-").append(cycleDays).toString());

        activityFlag = intent.getIntExtra("activityFlag", 0);

    }

    @Override
    protected void setListeners() {
        saveButton.setOnClickListener(this);
        stageRow1.setOnClickListener(this);
        stageRow2.setOnClickListener(this);
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * 0 means the date picker is active and 1 means the period picker is active. The submit button
     * uses this to choose which text view to update.
     */
    private int selectedTab = 0;// 默认选择第一项

    @Override
    protected void handleClick(View view) {
        // Handles every view registered in setListeners. The two rows switch the picker, submit
        // copies the wheel value into its text view, and save sends the form.
        switch (view.getId()) {
            // Highlights row one, dims row two, and shows only the date wheels, titled with the
            // same label that initData gave this stage.
            case R.id.stage_set_rl1:
                propertyView1
                        .setTextColor(getResources().getColor(R.color.main_tab_color));
                propertyView2.setTextColor(getResources().getColor(
                        R.color.black_));
                line1.setBackgroundResource(R.color.main_tab_color);
                line2.setBackgroundResource(R.color.devide_dark);

                titleView2.setVisibility(View.GONE);
                datePickerView.setVisibility(View.VISIBLE);
                periodPickerView.setVisibility(View.GONE);
                titleView1.setGravity(Gravity.CENTER);
                if ("P".equals(stage)) {
                    titleView1.setText("最后一次月经");
                } else if ("B".equals(stage)) {
                    titleView1.setText("预产期");
                } else if ("A".equals(stage)) {
                    titleView1.setText("宝宝生日");
                }
                selectedTab = 0;
                break;
            // Highlights row two and shows the period wheels, with two titles, one over the period
            // column and one over the cycle column.
            case R.id.stage_set_rl2:
                propertyView1
                        .setTextColor(getResources().getColor(R.color.black_));
                propertyView2.setTextColor(getResources().getColor(
                        R.color.main_tab_color));
                line1.setBackgroundResource(R.color.devide_dark);
                line2.setBackgroundResource(R.color.main_tab_color);

                titleView2.setVisibility(View.VISIBLE);
                titleView1.setGravity(Gravity.LEFT
                        | Gravity.CENTER_VERTICAL);
                datePickerView.setVisibility(View.GONE);
                periodPickerView.setVisibility(View.VISIBLE);
                titleView1.setText("经期");
                titleView2.setText("周期");
                selectedTab = 1;
                break;
            // Only the on-screen text changes here. The values are not stored or sent until
            // top_save runs saveStage.
            case R.id.wheel_submit:
                if (selectedTab == 0) {
                    dateTextView.setText(datePicker.getDate());
                } else {
                    periodTextView.setText(periodPicker.getValue());
                }
                break;
            // Cancel does nothing, so the text keeps its last submitted value.
            case R.id.wheel_cancel:
                break;
            case R.id.top_save:
                saveStage();// 保存状态设置
                break;
        }
    }

    /**
     * 方法描述：保存状态设置
     */
    final void saveStage() {
        // Rewrites the shown yyyy-MM-dd date as yyyyMMdd, with the dashes dropped. When the text
        // is empty, lastTime keeps the value initData loaded.
        if (!StringUtils.isNullOrEmpty(dateTextView.getText().toString())) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        .parse(dateTextView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            lastTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                    .format(date);
        }
        // A non-null result is shown as a message and stops the save. Confirming that message
        // resets the date wheels to today but leaves dateTextView unchanged. A null result moves
        // on to the per-stage checks.
        String rangeInfo = CommonUtil.DateRange(stage, lastTime);
        if (rangeInfo != null) {
            new PublicAlertDialog(context).builder().setTitle("提示")
                    .setMsg(rangeInfo)
                    .setPositiveButton("确认", new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Calendar c = Calendar.getInstance();

                            datePicker.setDate(c.get(Calendar.YEAR),
                                    c.get(Calendar.MONTH) + 1,
                                    c.get(Calendar.DAY_OF_MONTH));

                        }
                    }).show();
        } else {
            // Each stage requires a date. "P" also requires the period text, and its two halves
            // are split into the request fields: "7-30" gives periodDays "7" and cycleDays "30".
            if ("P".equals(stage)) {
                if ("".equals(dateTextView.getText().toString())) {
                    Toast.makeText(context, "请设置最后一次月经日期",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equals(periodTextView.getText().toString())) {
                    Toast.makeText(context, "请设置经期、周期",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    periodDays = periodTextView.getText().toString().split("-")[0];
                    cycleDays = periodTextView.getText().toString().split("-")[1];
                }
            } else if ("A".equals(stage)) {
                if ("".equals(dateTextView.getText().toString())) {
                    Toast.makeText(context, "请设置宝宝生日", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } else if ("B".equals(stage)) {
                if ("".equals(dateTextView.getText().toString())) {
                    Toast.makeText(context, "请设置预产期", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

            }
            // The loading dialog is shown before sending, and responseCallback always dismisses
            // it.
            loadingDialog = CommonUtil.createDialog(SelectionStageSetNewActivity.this,
                    true, "加载中...");
            // Builds the request parameters under interface code "INTER00002". SetStageParser
            // turns the reply into the map that responseCallback receives.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("deviceSn", CommonUtil.getIMEI());
            map.put("stage", stage);
            map.put("lastTime", lastTime);
            map.put("perionOfMenses", periodDays);
            map.put("cycleOfMenses", cycleDays);
            RequestVo requestVo = new RequestVo();
            requestVo.context = this;
            requestVo.jsonParser = new SetStageParser();
            requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00002", map);
            super.sendRequest(requestVo, responseCallback);
        }
    }

    /**
     * Handles the server reply. An empty map counts as a network failure, "00000000" counts as
     * success, two codes ask for a new token, and any other code shows the server's rspDesc text.
     */
    @SuppressWarnings("unchecked")
    ResultCallback<Map<String, Object>> responseCallback = new ResultCallback<Map<String, Object>>() {

        @Override
        public void onResult(Map<String, Object> response) {
            loadingDialog.dismiss();
            if (response == null || response.isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.net_error),
                        Toast.LENGTH_SHORT).show();
                // After a network failure a new token is requested, and tokenHandler retries
                // saveStage when it arrives.
                CommonUtil.getToken(SelectionStageSetNewActivity.this, tokenHandler);
                return;
            }

            String rspCode = "";
            String rspDesc = "";
            Map<String, Object> dataMap = (Map<String, Object>) response.get("data");
            rspCode = (String) response.get("rspCode");
            if (response == null || response.isEmpty()) {
                CommonUtil.showInfoDialog(SelectionStageSetNewActivity.this,
                        getResources().getString(R.string.net_error));
                return;
            }
            // On success, pregStage is stored only when it is non-empty and not the literal text
            // "null", so a bad value cannot replace a good one.
            if ("00000000".equals(rspCode)) {// 请求成功
                if (dataMap != null) {
                    String pregStage = (String) dataMap.get("pregStage");
                    if (!TextUtils.isEmpty(pregStage) && !"null".equals(pregStage))
                        Constant.pregStage = pregStage;
                }
                Constant.stage = stage;
                // The saved values are what the next initData reads back to fill the pickers.
                CommonUtil.setUserSetPState(context, stage, lastTime, periodDays, cycleDays);
                finish();
                Intent intent = null;
                intent = new Intent(context, MainTabActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Both of these codes skip the rspDesc toast and go straight to requesting a new
                // token, which then resubmits the same form.
                if ("10100005".equals(rspCode)
                        || "10100006".equals(rspCode)) {
                    CommonUtil.getToken(SelectionStageSetNewActivity.this, tokenHandler);
                } else {
                    rspDesc = (String) response.get("rspDesc");
                    Toast.makeText(context, rspDesc, Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    /**
     * Acts only on message 13, whose obj must be a map holding "tokenId". The token is stored both
     * in preferences and in Constant, and saveStage runs again only when the token is non-empty,
     * which resends the current screen values.
     */
    Handler tokenHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 13) {
                Map<String, Object> datas = (Map<String, Object>) msg.obj;
                String token = (String) datas.get("tokenId");
                CommonUtil
                        .setTokenId(SelectionStageSetNewActivity.this, token);
                Constant.tokenid = token;
                if (!TextUtils.isEmpty(token)) {
                    saveStage();
                }
            }
            super.handleMessage(msg);
        }
    };

}
