/*
 * Shows a doctor's profile page and starts phone, picture-text and appointment consultations from
 * it. Details load through DoctorDetailLoadTask, both in onCreate and when the progress manager
 * asks to retry. showDetailInfo then fills the views and stores the advice objects, visit info,
 * day list and account amount in fields that the click handlers read later. onClick handles
 * collecting, expanding the specialty text, the consultation popup, the appointment popup (whose
 * hour slots are routed back into onClick) and going back. Paid paths compare the price with the
 * amount and open a recharge dialog when funds are short; a positive recharge result starts
 * AmountQueryTask. Small static listener classes each hold the activity and read its
 * package-private fields directly.
 */
package com.rd.motherbaby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.EvaluateAdapter;
import com.rd.motherbaby.adapter.Marker2;
import com.rd.motherbaby.adapter.NewsInfoAdapter;
import com.rd.motherbaby.customView.AppointmentPopup;
import com.rd.motherbaby.customView.PagerSlidingTabStrip;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.entity.DoctoryDetailInfo;
import com.rd.motherbaby.im.consult.ChatEventType;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.DayInfo;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.EvaluateInfo;
import com.rd.motherbaby.vo.MsgAdviceInfo;
import com.rd.motherbaby.vo.NewsInfo;
import com.rd.motherbaby.vo.TelAdviceInfo;
import com.rd.motherbaby.vo.ViewAdviceInfo;

import java.util.List;

public class DoctorDetailsActivity extends BaseFragmentActivity implements View.OnClickListener,
        ProgressBarManager.OnRefreshListener {

    /**
     * Anchor view for showAtLocation of both the consultation popup and the appointment popup.
     */
    private RelativeLayout rootLayout;
    /**
     * Created lazily on the first appointment click and reused afterwards; makeReservation reads
     * the chosen day from it and dismisses it.
     */
    private AppointmentPopup yuyueWindow;


    private String lastTitle = null;
    private String lastContent = null;
    /**
     * Set each time the consultation popup opens, as "图文咨询(" + price + "元/" + unit + ")".
     */
    private String imgTextConsultText;

    /**
     * Read for the doctor name in the collect analytics events and for the visit info handed to
     * the appointment popup.
     */
    DoctoryDetailInfo detailInfo;
    /**
     * Phone consultation label built when the consultation popup opens; PhoneConsultClickListener
     * forwards it as "typeContent".
     */
    String telConsultText;
    /**
     * Supplies the price and unit that makeReservation uses for appointment orders.
     */
    DoctoryDetailInfo.VisitInfo visitsInfo;
    /**
     * Account balance kept as text from the detail response and parsed with Float.valueOf in every
     * price comparison; it stays null until details have loaded.
     */
    String amount = null;

    /**
     * The appointment button opens its popup only when this list is non-null and non-empty.
     */
    List<DayInfo> dayList = null;
    DoctorInfo doctor = null;
    TelAdviceInfo telAdvice = null;
    ViewAdviceInfo viewAdvice = null;
    MsgAdviceInfo msgAdvice = null;
    TextView titleView;//标题栏
    TextView backView;
    TextView deptNameView;
    TextView doctorNameView;//医生姓名
    TextView doctorStageView;//职称
    TextView doctorUnitView;//单位
    TextView certificateView;//证书编号
    TextView answerNumView; //请示量
    TextView commentNumView; //评论量
    TextView skilledText; //擅长内容
    RelativeLayout skilledLayout; //擅长

    ImageView triangleIcon;

    private List<NewsInfo> newsList = null;
    private NewsInfoAdapter newsAdapter = null;
    private List<EvaluateInfo> evaluateList = null;
    private EvaluateAdapter evaluateAdapter = null;
    ImageView doctorIcon; //医生头像
    LinearLayout doctorCodeLayout;

    Context context;
    Activity activity;
    /**
     * Read from the "isNotifier" extra; exitPage uses it to decide whether to relaunch the app.
     */
    private boolean fromNotifier = false;
    LinearLayout collectLayout;
    ImageView askStateIcon, orderStateIcon, telStateIcon; //咨询方式icon(on off icon)
    private int selectedIndex = 0;
    ViewPager viewPager;
    PagerSlidingTabStrip indicatorStrip;
    private Button onlineConsultButton; //在线咨询btn
    private Button yuyueButton;
    DoctorDetailsPagerAdapter detailHelper;

    /**
     * Doctor id taken from the "docUserId" extra; appended to the collect analytics labels after
     * the doctor name.
     */
    String docUserId;//医生id
    ProgressBarManager progressManager;

    ImageView storeStatusIcon; //收藏状态图声明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doctor_details);
        context = this;

        activity = this;
        titleView = (TextView) findViewById(R.id.tv_header);
        backView = (TextView) findViewById(R.id.tv_back);
        titleView.setText(R.string.doctor_details);

        deptNameView = (TextView) findViewById(R.id.tv_dept);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        skilledLayout = (RelativeLayout) findViewById(R.id.rl_skilled);

        indicatorStrip = (PagerSlidingTabStrip) findViewById(R.id.indicate);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        doctorNameView = (TextView) findViewById(R.id.txt_doctor_name);
        doctorStageView = (TextView) findViewById(R.id.txt_doctor_stage);
        doctorUnitView = (TextView) findViewById(R.id.txt_doctor_unit);
        certificateView = (TextView) findViewById(R.id.txt_doctor_code);
        answerNumView = (TextView) findViewById(R.id.txt_doctor_answer_num); //请示量
        commentNumView = (TextView) findViewById(R.id.txt_doctor_comment_num);
        onlineConsultButton = (Button) findViewById(R.id.btn_online_zhixun); //在线咨询(btn)
        yuyueButton = (Button) findViewById(R.id.btn_yuyue_zhixun); //预约咨询(btn)
        skilledText = (TextView) findViewById(R.id.txt_doctor_strong_point); //擅长的文本
        doctorCodeLayout = (LinearLayout) findViewById(R.id.ll_doctor_code); //执业证编号layout
        storeStatusIcon = (ImageView) findViewById(R.id.iv_store_status);

        askStateIcon = (ImageView) findViewById(R.id.img_state1); //方式1
        telStateIcon = (ImageView) findViewById(R.id.img_state2); //电话
        orderStateIcon = (ImageView) findViewById(R.id.img_state3); //预约
        doctorIcon = (ImageView) findViewById(R.id.img_doctor_icon); //图标
        triangleIcon = (ImageView) findViewById(R.id.iv_trigle); //向下小箭头

        //用来记录 此activity上是否显示过 引导页面
        SharedPreferences sharedPreferences = context.getSharedPreferences("configure", Context.MODE_PRIVATE);
        // Reads the guide flag and defaults to false when it is absent.
        boolean b = sharedPreferences.getBoolean("DoctorDetailsActivity_guide", false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is rewritten only when it is stored as true, and is then set to false; when it
        // is false or absent, nothing is written.
        if (b) {
            editor.putBoolean("DoctorDetailsActivity_guide", false);
            editor.commit();
        }

        // Switches between the progress layout and the content layout; its retry callback is
        // onProgressRefresh.
        progressManager = new ProgressBarManager(findViewById(R.id.progress_layout),
                findViewById(R.id.rl_content));
        progressManager.setOnRefreshListener(this);
        // Lets SkilledTextLayoutListener measure the specialty text after layout and decide
        // whether it can be collapsed.
        skilledText.getViewTreeObserver().addOnGlobalLayoutListener(skilledLayoutListener);

        onlineConsultButton.setOnClickListener(this);
        yuyueButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        skilledLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        Intent intent = getIntent();
        // docUserId is null when the extra is absent.
        docUserId = intent.getStringExtra("docUserId");
        fromNotifier = intent.getBooleanExtra("isNotifier", false);
        // First load of the doctor details; onProgressRefresh starts the same task again on retry.
        new DoctorDetailLoadTask(this).execute();
    }

    /**
     * Instance field initializers run before onCreate, so this listener already exists when it is
     * registered on the specialty text.
     */
    private ViewTreeObserver.OnGlobalLayoutListener skilledLayoutListener = new SkilledTextLayoutListener(this);

    /**
     * 重新加载
     */
    @Override
    public void onProgressRefresh() {
        new DoctorDetailLoadTask(this).execute();
    }
    /**
     * Holds only a reference to the activity; the class declares no methods of its own.
     */
    private Marker2 dataLoadListener = new DataLoadMarker(this);


    /**
     * 显示医生详情数据
     */
    static void showDetailInfo(DoctorDetailsActivity page, DoctoryDetailInfo info) {
        page.doctor = info.getBasicInfo();
        page.visitsInfo = info.getVisitsInfo();
        page.dayList = info.getVisitsInfo().getDayList();
        // An empty department clears the text, whereas a missing job title or hospital hides its
        // view below.
        if (!StringUtils.isNullOrEmpty(page.doctor.getDeptName())) {
            page.deptNameView.setText(page.doctor.getDeptName()); //所在科室
        } else {
            page.deptNameView.setText("");
        }
        page.doctorNameView.setText(page.doctor.getDoctorName()); //姓名标题
        if (StringUtils.isNullOrEmpty(page.doctor.getJobTitle())) {
            page.doctorStageView.setVisibility(View.GONE);
        } else {
            page.doctorStageView.setText(page.doctor.getJobTitle()); //职称
        }
        if (StringUtils.isNullOrEmpty(page.doctor.getHosName())) {
            page.doctorUnitView.setVisibility(View.GONE);
        } else {
            page.doctorUnitView.setText(page.doctor.getHosName()); //医院单位
        }
        // Counts are shown with "次" appended, so "12" becomes "12次"; a null or empty count shows
        // "0次".
        if (!StringUtils.isNullOrEmpty(page.doctor.getSolutions())) {
            page.answerNumView.setText(page.doctor.getSolutions() + "次");
        } else {
            page.answerNumView.setText("0次");
        }
        if (!StringUtils.isNullOrEmpty(page.doctor.getComments())) {
            page.commentNumView.setText(page.doctor.getComments() + "次"); //评论数
        } else {
            page.commentNumView.setText("0次");
        }
        // head_default is passed as the drawable for the avatar view.
        ImageLoaderUtils.getInstance().displayImage(page.doctor.getPicUrl(), page.doctorIcon, R.drawable.head_default);
        // Hiding the whole layout removes the specialty text, its arrow and its click area
        // together.
        if (StringUtils.isNullOrEmpty(page.doctor.getSkilled())) {
            page.skilledLayout.setVisibility(View.GONE);
        } else {
            page.skilledText.setText(page.doctor.getSkilled()); //设置擅长textView
        }
        if (!StringUtils.isNullOrEmpty(page.doctor.getCertificate())) {
            page.certificateView.setText(page.doctor.getCertificate()); //证书号码
        } else {
            page.doctorCodeLayout.setVisibility(View.GONE);
        }

        //获取咨询方式(电话, 预约, 图文)
        DoctoryDetailInfo.AdviceInfo adviceInfo = info.getAdviceInfo();
        page.telAdvice = adviceInfo.getTelAdvice();
        page.msgAdvice = adviceInfo.getMsgAdvice();
        page.viewAdvice = adviceInfo.getViewAdvice();
        // Each mode shows its "on" icon only for the exact string "ON"; any other value, including
        // null, shows the "off" icon.
        if ("ON".equals(page.telAdvice.getTelSts())) {
            page.telStateIcon.setImageResource(R.drawable.icon_tel);
        } else {
            page.telStateIcon.setImageResource(R.drawable.icon_tel_off);
        }
        if ("ON".equals(page.msgAdvice.getMsgSts())) {
            page.askStateIcon.setImageResource(R.drawable.icon_ask);
        } else {
            page.askStateIcon.setImageResource(R.drawable.icon_ask_off);
        }
        if ("ON".equals(page.viewAdvice.getViewSts())) {
            page.orderStateIcon.setImageResource(R.drawable.icon_order);
        } else {
            page.orderStateIcon.setImageResource(R.drawable.icon_order_off);
        }

        //设置收藏按钮显示状态和收藏的标记
        if ("N".equals(info.getCollectResult())) {
            page.storeStatusIcon.setImageResource(R.drawable.icon_store_n);
            page.collectLayout.setTag(true);
        } else {
            page.storeStatusIcon.setImageResource(R.drawable.icon_store_y);
            page.collectLayout.setTag(false);
        }
        // true means the specialty text is collapsed to one line; the rl_skilled case in onClick
        // flips this tag.
        page.skilledLayout.setTag(true);
        // Balance used by the consultation and appointment price checks.
        page.amount = info.getAmount();
    }


    @Override
    public void onClick(View view) {
        // The tv_time ids arrive here because the appointment popup registers this activity as its
        // time click listener.
        switch (view.getId()) {
            case R.id.ll_collect: //收藏按钮
                Boolean isLogin = true;
                // Without a user id the user sees a toast and LoginActivity opens, and the collect
                // state is left unchanged.
                if (TextUtils.isEmpty(CommonUtil.getUserId(context))) {
                    Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
                    isLogin = false;
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                if (isLogin) {
                    // 收藏当前执行的操作
                    if ((Boolean) collectLayout.getTag()) {
                        //如果条件为真，说明可以收藏
                        toggleCollect("A");
                        // The tag is flipped right after CollectTask2 starts, whatever the task's
                        // outcome. The analytics label joins the doctor name and id, so a doctor
                        // "Wang" with id "42" gives "Wang_42".
                        collectLayout.setTag(false);
                        UMEventUtil.onEvent(context, "on_store", "医生", detailInfo.getBasicInfo().getDoctorName() + "_" + docUserId);
                    } else {
                        //如果不为真，那么就是取消
                        toggleCollect("D");
                        collectLayout.setTag(true);
                        UMEventUtil.onEvent(context, "cacle_store", "医生", detailInfo.getBasicInfo().getDoctorName() + "_" + docUserId);
                    }
                }
                break;
            case R.id.rl_skilled:
                //获取tag，用来判断是是收起还是显示
                if ((Boolean) skilledLayout.getTag()) {
                    skilledText.setSingleLine(false);
                    triangleIcon.setImageResource(R.drawable.up_trigle_small_gray);
                    skilledLayout.setTag(false);
                } else {
                    skilledText.setSingleLine(true);
                    triangleIcon.setImageResource(R.drawable.down_trigle_small_gray);
                    skilledLayout.setTag(true);
                }
                break;
            case R.id.btn_online_zhixun: //在线咨询点击
                // A new popup is built on every click, so its labels and enabled states reflect
                // the advice fields at that moment.
                View contentView = LayoutInflater.from(this.getApplicationContext()).
                        inflate(R.layout.pop_consultation_mode, null, false);
                // Full-screen window. Touches on the content outside the bottom panel dismiss it,
                // and the bottom panel swallows its own touches.
                PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                window.setContentView(contentView);
                // Returning false lets every touch continue through normal dispatch to the content
                // view listeners.
                window.setTouchInterceptor(new ConsultPopupTouchListener(this));

                LinearLayout bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom);

                bottomLayout.setOnTouchListener(new BottomPanelTouchListener(this));

                // Any touch that reaches the content view dismisses the popup, including the first
                // ACTION_DOWN.
                contentView.setOnTouchListener(new ContentTouchDismissListener(this, window));

                RelativeLayout shouqiBtn = (RelativeLayout) contentView.findViewById(R.id.rl_shouqi);


                Button phoneAdviceButton = (Button) contentView.findViewById(R.id.btn_phone); //电话咨询
                Button picTxtAdviceButton = (Button) contentView.findViewById(R.id.btn_pic_txt); //图文咨询

                // With price "20" and unit "次", the label is "电话咨询(20元/次)". When the advice is
                // null, the field keeps its value from an earlier opening.
                if (telAdvice != null) {
                    telConsultText = "电话咨询(" + telAdvice.getPrice() + "元/" + telAdvice.getUnit() + ")";
                }
                if (msgAdvice != null) {
                    imgTextConsultText = "图文咨询(" + msgAdvice.getPrice() + "元/" + msgAdvice.getUnit() + ")";
                }
                phoneAdviceButton.setText(telConsultText);
                picTxtAdviceButton.setText(imgTextConsultText);

                // A button is enabled only when its advice exists and its status is exactly "ON";
                // the click listeners repeat this check.
                if (telAdvice != null && "ON".equals(telAdvice.getTelSts())) {
                    phoneAdviceButton.setEnabled(true);
                } else {
                    phoneAdviceButton.setEnabled(false);
                }
                if (msgAdvice != null && "ON".equals(msgAdvice.getMsgSts())) {
                    picTxtAdviceButton.setEnabled(true);
                } else {
                    picTxtAdviceButton.setEnabled(false);
                }

                // Each listener receives the window so it can dismiss it after acting.
                phoneAdviceButton.setOnClickListener(new PhoneConsultClickListener(this, window));

                picTxtAdviceButton.setOnClickListener(new PicTextConsultClickListener(this, window));

                shouqiBtn.setOnClickListener(new CollapseClickListener(this, window));

                // A focusable popup receives key events, so the back key goes to the popup.
                window.setFocusable(true);//设置焦点
                ColorDrawable drawable = new ColorDrawable(R.color.white);
                window.setBackgroundDrawable(drawable);
                window.update();
                // Shown at the bottom of rootLayout; because the size is MATCH_PARENT, it covers
                // the screen.
                window.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_yuyue_zhixun: //预约咨询点击

                // With no appointment days, the click does nothing.
                if (dayList != null && dayList.size() > 0) {

                    // Built once with the doctor and visit info from the first click; later clicks
                    // reuse the same popup and its listeners.
                    if (yuyueWindow == null) {
                        yuyueWindow = new AppointmentPopup(this, doctor, detailInfo.getVisitsInfo());
                        yuyueWindow.initView();
                        yuyueWindow.setTimeClickListener(this); //点击监听
                        ColorDrawable cd = new ColorDrawable(R.color.white);

                        yuyueWindow.setBackgroundDrawable(cd);
                        yuyueWindow.setTouchInterceptor(new AppointmentPopupTouchListener(this));
                    }
                    yuyueWindow.setSelectedDay(amount);
                    // The day selection resets to the first day each time the popup is shown.
                    yuyueWindow.setDayIndex(0);
                    yuyueWindow.setFocusable(true); //设置获取焦点
                    yuyueWindow.update();
                    yuyueWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_back:
                exitPage();
                break;
            //8:00 9:00 10:00之类的点击
            case R.id.tv_time0:
                makeReservation("8:00");
                break;
            case R.id.tv_time1:
                makeReservation("9:00");
                break;
            case R.id.tv_time2:
                makeReservation("10:00");
                break;
            case R.id.tv_time3:
                makeReservation("11:00");
                break;
            case R.id.tv_time4:
                makeReservation("12:00");
                break;
            case R.id.tv_time5:
                makeReservation("13:00");
                break;
            case R.id.tv_time6:
                makeReservation("14:00");
                break;
            case R.id.tv_time7:
                makeReservation("15:00");
                break;
            case R.id.tv_time8:
                makeReservation("16:00");
                break;
            case R.id.tv_time9:
                makeReservation("17:00");
                break;
            case R.id.tv_time10:
                makeReservation("18:00");
                break;
            case R.id.tv_time11:
                makeReservation("19:00");
                break;
            case R.id.tv_time12:
                makeReservation("20:00");
                break;
            case R.id.tv_time13:
                makeReservation("21:00");
                break;
            case R.id.tv_time14:
                makeReservation("22:00");
                break;
            default:
                break;
        }
    }

    /**
     * 退出当前界面
     */
    private void exitPage() {
        // When the page came from a notification while Constant.isSatrtApp is false,
        // LoadingActivity starts in a new task that clears the old one. In every case this page
        // then finishes.
        if (fromNotifier && !Constant.isSatrtApp) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();

    }

    /**
     * 收藏或取消操作
     */
    private void toggleCollect(String operType) {
        // operType is "A" when adding a collection and "D" when removing one, as passed from the
        // collect click.
        new CollectTask2(this, operType).execute();
    }

    @SuppressLint("NewApi")
    final void showRechargeDialog() {

        new PublicAlertDialog(this).builder()
                .setTitle("提示").setMsg("您的余额不足,请先充值。")
                .setNegativeButton(context.getString(R.string.cancle), new RechargeCancelClickListener(this))
                .setPositiveButton(context.getString(R.string.go_charge), new RechargeClickListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 3 is the code used by RechargeClickListener when it opens the recharge
        // screen.
        switch (requestCode) {
            case 3:
                // A null result intent, for example after leaving the recharge screen without a
                // result, does nothing.
                if (intent != null) {
                    String money = intent.getStringExtra("money");
                    // A "money" value of "50.00" parses to 50.0, which is greater than 0, so
                    // AmountQueryTask refreshes the balance; a null, empty or non-positive value
                    // shows the failure toast.
                    if (!StringUtils.isNullOrEmpty(money) && Float.valueOf(money) > 0) {
                        new AmountQueryTask(this).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "充值失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 预约咨询时间
     */
    private void makeReservation(String time) {
        // The time-slot event is logged before the phone check, so it is recorded even when the
        // check blocks the order.
        UMEventUtil.onEvent(context, "yuyue_time", time);
        // When CommonUtil.isRegisterPhone returns false, nothing else happens here.
        if (CommonUtil.isRegisterPhone(this, true, 200)) {
            // With amount "30" and price "50", 30 < 50 opens the recharge dialog; an equal balance
            // is enough to continue.
            if (Float.valueOf(amount) < Float.valueOf(visitsInfo.getPrice())) {
                showRechargeDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, CreateYuyueOrderActivity.class);
                intent.putExtra("doctor", doctor);
                intent.putExtra("amount", amount);
                // The date combines the popup's chosen day with the slot time, separated by a
                // space, for example "<day> 9:00".
                intent.putExtra("date", yuyueWindow.getDay2() + " " + time);
                intent.putExtra("type", "电话咨询（" + visitsInfo.getPrice() + "元/" + visitsInfo.getUnit() + "）");
                intent.putExtra("price", visitsInfo.getPrice());
                activity.startActivity(intent);
                // The popup is dismissed only after the order screen has started; the recharge
                // path leaves it open.
                yuyueWindow.dismiss();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEnd = false;
        // Back is routed through exitPage and consumed, so a page opened from a notification can
        // relaunch the app first; other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            isEnd = true;
        } else {
            isEnd = super.onKeyDown(keyCode, event);
        }
        return isEnd;
    }

    /**
     * Runs on each global layout until the specialty text reports at least one line, then removes
     * itself. Text that needs more than one line collapses to one line and stays expandable. Text
     * that fits on one line hides the arrow and makes its layout unclickable, so the expand toggle
     * cannot fire.
     */
    static final class SkilledTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        final DoctorDetailsActivity activity;

        SkilledTextLayoutListener(DoctorDetailsActivity activity)
        {
            this.activity = activity;
        }

        public final void onGlobalLayout()
        {
            if (this.activity.skilledText.getLineCount() > 0)
            {
                if (this.activity.skilledText.getLineCount() > 1)
                {
                    this.activity.skilledText.setSingleLine(true); //设置TextView只显示一行
                }
                else
                {
                    this.activity.triangleIcon.setVisibility(View.INVISIBLE);
                    this.activity.skilledLayout.setClickable(false);
                }
                //移除监听，防止多次调用此方法。
                this.activity.skilledText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Logs the recharge event and opens ChargeMoneyActivity with "whereFrom" 2. Request code 3
     * routes the result back to onActivityResult.
     */
    static final class RechargeClickListener implements View.OnClickListener
    {
        final DoctorDetailsActivity activity;

        RechargeClickListener(DoctorDetailsActivity activity)
        {
            this.activity = activity;
        }

        public final void onClick(View view)
        {
            UMEventUtil.onEvent(this.activity.context, "charge_money", "医生详情页");
            Intent intent = new Intent(this.activity.context, ChargeMoneyActivity.class);
            intent.putExtra("whereFrom", 2);
            this.activity.startActivityForResult(intent, 3);
        }
    }

    /**
     * Touch interceptor for the appointment popup; returning false never consumes a touch, so the
     * popup's default handling runs.
     */
    static final class AppointmentPopupTouchListener implements View.OnTouchListener
    {
        final DoctorDetailsActivity activity;

        AppointmentPopupTouchListener(DoctorDetailsActivity activity)
        {
            this.activity = activity;
        }

        public final boolean onTouch(View view, MotionEvent event)
        {
            return false;
        }
    }

    /**
     * Marker2 implementation that only keeps the activity reference.
     */
    static final class DataLoadMarker implements Marker2
    {
        final DoctorDetailsActivity activity;

        DataLoadMarker(DoctorDetailsActivity activity)
        {
            this.activity = activity;
        }
    }

    /**
     * Returning false leaves every touch to the consultation popup's normal dispatch.
     */
    static final class ConsultPopupTouchListener implements View.OnTouchListener
    {
        final DoctorDetailsActivity activity;

        ConsultPopupTouchListener(DoctorDetailsActivity activity)
        {
            this.activity = activity;
        }

        public final boolean onTouch(View view, MotionEvent event)
        {
            return false;
        }
    }

    /**
     * Returning true consumes every touch on the bottom panel, so touches there never reach the
     * content view's dismissing listener.
     */
    static final class BottomPanelTouchListener implements View.OnTouchListener
    {
        final DoctorDetailsActivity activity;

        BottomPanelTouchListener(DoctorDetailsActivity activity)
        {
            this.activity = activity;
        }

        public final boolean onTouch(View view, MotionEvent event)
        {
            return true;
        }
    }

    /**
     * Dismisses the popup on any touch event the content view receives; returning false does not
     * consume the event.
     */
    static final class ContentTouchDismissListener implements View.OnTouchListener
    {
        final DoctorDetailsActivity activity;
        private final PopupWindow window;

        ContentTouchDismissListener(DoctorDetailsActivity activity, PopupWindow window)
        {
            this.activity = activity;
            this.window = window;
        }

        public final boolean onTouch(View view, MotionEvent event)
        {
            this.window.dismiss();
            return false;
        }
    }

    /**
     * Logs the event, then requires the phone check and an "ON" phone status. A price above the
     * balance, for example "20" against "15", opens the recharge dialog and leaves the popup open.
     * Otherwise it starts CreateOnlineOrderActivity with the LANDPHONE type, the label, the
     * doctor, the amount and the price, and then dismisses the popup.
     */
    static final class PhoneConsultClickListener implements View.OnClickListener
    {
        final DoctorDetailsActivity activity;
        private final PopupWindow window;

        PhoneConsultClickListener(DoctorDetailsActivity activity, PopupWindow window)
        {
            this.activity = activity;
            this.window = window;
        }

        public final void onClick(View view)
        {
            UMEventUtil.onEvent(this.activity.context, "consume_event", "医生", "电话咨询");
            if (!CommonUtil.isRegisterPhone(this.activity, true, 200))
                return;
            // If the status is not "ON" or the advice is null, a toast asks the user to pick
            // another mode or doctor.
            if ((this.activity.telAdvice != null) && ("ON".equals(this.activity.telAdvice.getTelSts())))
            {
                if (Float.valueOf(this.activity.telAdvice.getPrice()).floatValue() > Float.valueOf(this.activity.amount).floatValue())
                {
                    this.activity.showRechargeDialog();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this.activity.context, CreateOnlineOrderActivity.class);
                intent.putExtra("type", ChatEventType.LANDPHONE);
                intent.putExtra("typeContent", this.activity.telConsultText);
                intent.putExtra("doctor", this.activity.doctor);
                intent.putExtra("amount", this.activity.amount);
                intent.putExtra("price", this.activity.telAdvice.getPrice());
                this.activity.startActivity(intent);
                this.window.dismiss();
                return;
            }
            Toast.makeText(this.activity.context, "当前该咨询方式不可用，请选择其他咨询方式或医生咨询！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the phone path, no price check happens here. When the picture-text status is "ON", it
     * starts AskCheckTask and dismisses the popup at once; otherwise it shows the same unavailable
     * toast as the phone path.
     */
    static final class PicTextConsultClickListener implements View.OnClickListener
    {
        final DoctorDetailsActivity activity;
        private final PopupWindow window;

        PicTextConsultClickListener(DoctorDetailsActivity activity, PopupWindow window)
        {
            this.activity = activity;
            this.window = window;
        }

        public final void onClick(View view)
        {
            UMEventUtil.onEvent(this.activity.context, "consume_event", "医生", "图文咨询");
            if (!CommonUtil.isRegisterPhone(this.activity, true, 200))
                return;
            if ((this.activity.msgAdvice != null) && ("ON".equals(this.activity.msgAdvice.getMsgSts())))
            {
                new AskCheckTask(this.activity).execute();
                this.window.dismiss();

                return;
            }
            Toast.makeText(this.activity.context, "当前该咨询方式不可用，请选择其他咨询方式或医生咨询！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Click handler for rl_shouqi; it only dismisses the consultation popup.
     */
    static final class CollapseClickListener implements View.OnClickListener
    {
        final DoctorDetailsActivity activity;
        private final PopupWindow window;

        CollapseClickListener(DoctorDetailsActivity activity, PopupWindow window)
        {
            this.activity = activity;
            this.window = window;
        }

        public final void onClick(View view)
        {
            this.window.dismiss();
        }
    }

    /**
     * Negative button handler for the recharge dialog; its body is empty.
     */
    static final class RechargeCancelClickListener implements View.OnClickListener
    {
        final DoctorDetailsActivity activity;

        RechargeCancelClickListener(DoctorDetailsActivity activity)
        {
            this.activity = activity;
        }

        public final void onClick(View view)
        {
        }
    }
}
