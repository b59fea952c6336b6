/*
 * Lets the user pick a mother stage, with a one-time guide image and a login link. Each of the
 * three stage buttons highlights itself, sets the hint text and the stage code, then opens
 * SelectionStageSetNewActivity with that stage and activityFlag 0. handleClick then finishes this
 * screen whatever was tapped. The callback field handles a response map: on success it stores a
 * usable pregStage in Constant and opens MainTabActivity, and on the listed failures it asks
 * CommonUtil for a new token, which tokenHandler stores on message 13.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.UMEventUtil;

import java.util.Calendar;
import java.util.Map;

/**
 * 妈妈状态设计
 */
public class SelectionStageSetActivity extends BaseActivity {

    private LinearLayout stageLayout;
    private ScrollView scrollView;

    private ImageButton planButton;
    private ImageButton gravidityButton;
    private ImageButton afterChildbirthButton;
    private Button saveButton;
    private TextView loginText;
    private TextView hintText;
    private TextView titleText;
    ImageView guideImage;

    Context context;
    /**
     * Stage code P, B or A as set by the three buttons. It starts as P and is also the value the
     * callback forwards to MainTabActivity.
     */
    String stage = "P";

    @Override
    protected final void initLayout() {
        context = this;
        setContentView(R.layout.act_stage_set);
    }

    @Override
    protected final void initViews() {
        stageLayout = (LinearLayout) findViewById(R.id.layout_set_stage);
        scrollView = (ScrollView) findViewById(R.id.sv_stage_set);
        loginText = (TextView) findViewById(R.id.btn_login);
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginText.setVisibility(View.VISIBLE);
        planButton = (ImageButton) findViewById(R.id.img_plan);
        gravidityButton = (ImageButton) findViewById(R.id.img_gravidity);
        afterChildbirthButton = (ImageButton) findViewById(R.id.img_after_childbirth);
        saveButton = (Button) findViewById(R.id.top_save);
        hintText = (TextView) findViewById(R.id.txt_stage_hint);
        guideImage = (ImageView) findViewById(R.id.im_frist_background);
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("设置");

        // 第一次安装选择阶段页面，显示一张图片
        SharedPreferences sp = context.getSharedPreferences("configure", MODE_PRIVATE);
        // With the default false, the guide shows only while the stored flag is true. The flag is
        // set back to false at once, so the guide appears a single time.
        boolean firstStage = sp.getBoolean("SelectionStageSetActivity_guide", false);
        SharedPreferences.Editor edit = sp.edit();
        if (firstStage) {
            guideImage.setVisibility(View.VISIBLE);
            edit.putBoolean("SelectionStageSetActivity_guide", false);
            edit.commit();
        }
        // Tapping the guide image dismisses it.
        guideImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                guideImage.setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected final void initData() {
        ((TextView) findViewById(R.id.top_title)).setText("我的状态");
        Intent intent = getIntent();
        if (null != intent) {
            String integral = intent.getStringExtra("integral");
            // Points are shown only for a present value other than "0": "5" gives the toast "积分
            // +5".
            if (null != integral && !"0".equals(integral)) {
                showToast("积分 +" + integral);
            }
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -10);
    }

    @Override
    protected final void setListeners() {
        planButton.setOnClickListener(this);
        gravidityButton.setOnClickListener(this);
        afterChildbirthButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected final void handleClick(View v) {
        // Built before the switch but used only by the three stage cases, each of which fills in
        // its own stage code.
        Intent newintent = new Intent(this, SelectionStageSetNewActivity.class);
        switch (v.getId()) {
        case R.id.btn_login:
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.putExtra("fromStageSelect", true);
            startActivity(intent);
            break;
        case R.id.img_plan:
            UMEventUtil.onEvent(this, "Yunzhou_config", "首次", "备孕");
            // The chosen stage button takes its _default drawable and the other two take their
            // _press drawable; the same pattern repeats in each stage case.
            planButton.setBackgroundResource(R.drawable.img_plan_default);
            gravidityButton.setBackgroundResource(R.drawable.img_gravidity_press);
            afterChildbirthButton.setBackgroundResource(R.drawable.img_after_childbirth_press);
            hintText.setText(R.string.stage1);
            // Stage codes are P for img_plan, B for img_gravidity and A for img_after_childbirth.
            stage = "P";
            newintent.putExtra("stage", stage);
            newintent.putExtra("activityFlag", 0);
            startActivity(newintent);
            break;
        case R.id.img_gravidity:
            UMEventUtil.onEvent(this, "Yunzhou_config", "首次", "孕中");
            planButton.setBackgroundResource(R.drawable.img_plan_press);
            gravidityButton.setBackgroundResource(R.drawable.img_gravidity_default);
            afterChildbirthButton.setBackgroundResource(R.drawable.img_after_childbirth_press);
            hintText.setText(R.string.stage2);
            stage = "B";
            newintent.putExtra("stage", stage);
            newintent.putExtra("activityFlag", 0);
            startActivity(newintent);
            break;
        case R.id.img_after_childbirth:
            UMEventUtil.onEvent(this, "Yunzhou_config", "首次", "孕后");
            planButton.setBackgroundResource(R.drawable.img_plan_press);
            afterChildbirthButton.setBackgroundResource(R.drawable.img_after_childbirth_default);
            gravidityButton.setBackgroundResource(R.drawable.img_gravidity_press);
            hintText.setText(R.string.stage3);
            stage = "A";
            newintent.putExtra("stage", stage);
            newintent.putExtra("activityFlag", 0);
            startActivity(newintent);
            break;
        }
        // Runs after every click routed here, including login and top_save, which has no case of
        // its own, so any handled tap closes this screen.
        finish();
    }

    /**
     * Response handling: an empty map gives a toast and a token request. Success stores pregStage
     * and opens MainTabActivity. Two specific codes give a token request. Any other code shows
     * rspDesc.
     */
    Callback<Map<String, Object>> callback = new Callback<Map<String, Object>>() {

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Map<String, Object> result) {
            // Progress is hidden first so that every outcome below clears it.
            hideProgress();
            Map<String, Object> resultMap = result;
            Map<String, Object> resultMap1 = null;
            if (resultMap == null || resultMap.isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                CommonUtil.getToken(context, tokenHandler);
            } else {
                resultMap1 = (Map<String, Object>) resultMap.get("data");
                String rspCode = (String) resultMap.get("rspCode");
                if (resultMap == null || resultMap.isEmpty()) {
                    CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
                } else {
                    if ("00000000".equals(rspCode)) {
                        String pregStage = null;
                        if (resultMap1 != null) {
                            pregStage = (String) resultMap1.get("pregStage");
                            // Only a non-empty pregStage other than the text "null" updates
                            // Constant.pregStage, yet the raw value, possibly null, still goes
                            // into the intent.
                            if (!TextUtils.isEmpty(pregStage) && (!"null".equals(pregStage))) {
                                Constant.pregStage = pregStage;
                            }
                        }
                        Intent intent = new Intent(context, MainTabActivity.class);
                        intent.putExtra("pregStage", pregStage);
                        intent.putExtra("stage", stage);
                        intent.putExtra("from", "SelectionStageSetActivity");
                        startActivity(intent);
                        finish();
                    } else if ("10100005".equals(rspCode) || "10100006".equals(rspCode)) {
                        CommonUtil.getToken(context, tokenHandler);
                    } else {
                        String rspDesc = (String) resultMap.get("rspDesc");
                        Toast.makeText(context, rspDesc, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Receives token results. Only what 13 is read; its obj is a map whose tokenId is saved
     * through CommonUtil and in Constant.tokenid.
     */
    Handler tokenHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 13) {

                Map<String, Object> resultData = (Map<String, Object>) msg.obj;
                String tokenid = (String) resultData.get("tokenId");

                CommonUtil.setTokenId(context, tokenid);
                Constant.tokenid = tokenid;

                TextUtils.isEmpty(tokenid);
            }
            // Every message, handled or not, is also passed on to the Handler default.
            super.handleMessage(msg);
        }
    };

}
