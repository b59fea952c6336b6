package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.PersonalParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.CommonUtil.NotifyHaveReadMsgCallBack;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.PersonalInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人中心
 *
 */
public class PersonalActivity extends BaseActivity {
	private Button setBt, duihuanBt;
	ImageView avatarIv;
	private RelativeLayout personRl;
	TextView nameTv, jifenCountTv, stateTv, ageTv, askCountTv;
	Context context;
	PersonalInfo personalInfo;
	private Button modifyBt, rechargeBt;
	TextView balanceTv, frozenAmountTv, accountAvailableTv, accountStateTv;
	private RelativeLayout messageCenterLl, inforHistoryLl, jifenLl,
			favoritesLl;
	FinalBitmap bitmapLoader;
	TextView showMsgCountTv;
	private boolean isNotifier = false;
	/**
	 * Callback for the INTER00020 profile request; it fills the header, score and account views
	 * from the reply.
	 */
	ResultCallback<Map<String, Object>> infoCallback = new PersonalInfoCallback(this);
	
	@Override
	protected final void initLayout() {
		setContentView(R.layout.act_personal_center);
		context = PersonalActivity.this;
		SharedPreferences settings = context
				.getSharedPreferences("configure", Context.MODE_PRIVATE);
		boolean hasLoadGuide = settings.getBoolean("Zixun_guide", false);
		SharedPreferences.Editor publicEditor = settings.edit();
		if (hasLoadGuide) {
			findViewById(R.id.im_zixun_background).setVisibility(View.GONE);
			findViewById(R.id.im_zixun_background).setOnClickListener(
					new GuideCloseListener(this));
			publicEditor.putBoolean("Zixun_guide", false);
			publicEditor.commit();
		}

		// The profile callback uses this loader to show the avatar, so it must exist before the
		// request in initData returns.
		bitmapLoader = FinalBitmap.create(PersonalActivity.this);
	}

	@Override
	protected final void initViews() {
		duihuanBt = (Button) findViewById(R.id.duihuan_bt);
		avatarIv = (ImageView) findViewById(R.id.person_touxiang_iv);
		nameTv = (TextView) findViewById(R.id.name_tv);
		stateTv = (TextView) findViewById(R.id.persion_state_tv);
		ageTv = (TextView) findViewById(R.id.persion_age_tv);
		askCountTv = (TextView) findViewById(R.id.ask_count_tv);
		modifyBt = (Button) findViewById(R.id.modify_bt);
		setBt = (Button) findViewById(R.id.set_bt);

		// 账户信息的初始化
		balanceTv = (TextView) findViewById(R.id.account_balance_tv);
		frozenAmountTv = (TextView) findViewById(R.id.account_froren_tv);
		accountAvailableTv = (TextView) findViewById(R.id.account_avalable_tv);
		accountStateTv = (TextView) findViewById(R.id.account_state_tv);
		rechargeBt = (Button) findViewById(R.id.recharge_bt);

		messageCenterLl = (RelativeLayout) findViewById(R.id.message_center_ll);
		showMsgCountTv = (TextView) findViewById(R.id.show_msg_count_iv);
		inforHistoryLl = (RelativeLayout) findViewById(R.id.infor_history_ll);
		favoritesLl = (RelativeLayout) findViewById(R.id.favorites_ll);
		jifenLl = (RelativeLayout) findViewById(R.id.jifen_ll);
		jifenCountTv = (TextView) findViewById(R.id.jifen_count_tv);
		personRl = (RelativeLayout) findViewById(R.id.person_rl);

	}
	@Override
	protected final void initData() {
			Intent intent = getIntent();
			if (intent != null)
				isNotifier = intent.getBooleanExtra("isNotifier", false);
			// 显示消息个数
			String num = getIntent().getStringExtra("num");
			int pushNum = 0;
			try {
				if (!TextUtils.isEmpty(num)) {
					pushNum = Integer.parseInt(num);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			showMsgCountTv
					.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.msg_notify_icon_round1111));
			// Only a positive count makes the badge visible. A count of 0 never hides it here;
			// msgHandler hides it after a successful read notification.
			if (pushNum > 0) {
				showMsgCountTv.setVisibility(View.VISIBLE);
				if (pushNum < 10) {
					showMsgCountTv
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.msg_notify_icon_round1111));
				}
				showMsgCountTv.setText(pushNum + "");
			}
			

			showProgress();
			RequestVo requestVo = new RequestVo();
			requestVo.context = PersonalActivity.this;
			requestVo.jsonParser = new PersonalParser();
			// The request body is an empty map; the interface code alone selects the profile
			// query.
			Map<String, Object> map = new HashMap<String, Object>();
			requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00020",
					map);
			super.sendRequest(requestVo, infoCallback);
		
	}

	@Override
	protected final void setListeners() {
		modifyBt.setOnClickListener(this);
		rechargeBt.setOnClickListener(this);
		messageCenterLl.setOnClickListener(this);
		inforHistoryLl.setOnClickListener(this);
		favoritesLl.setOnClickListener(this);
		jifenLl.setOnClickListener(this);
		setBt.setOnClickListener(this);
		personRl.setOnClickListener(this);
		duihuanBt.setOnClickListener(this);

	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.set_bt:
			Intent intent = new Intent(PersonalActivity.this,
					SettingActivity.class);
			PersonalActivity.this.startActivity(intent);
			break;
		case R.id.person_rl:
			MobclickAgent.onEvent(PersonalActivity.this, "User_image");
			Intent intent2 = new Intent(PersonalActivity.this,
					UpdatePersonInfoActivity.class);
			intent2.putExtra("personals",personalInfo);
			PersonalActivity.this
					.startActivityForResult(intent2, 15);
			break;
		case R.id.modify_bt:
			MobclickAgent.onEvent(PersonalActivity.this, "User_image");
			Intent intent5 = new Intent(PersonalActivity.this,
					UpdatePersonInfoActivity.class);
			intent5.putExtra("personals",personalInfo);
			PersonalActivity.this
					.startActivityForResult(intent5, 15);
			break;
		case R.id.recharge_bt:
			MobclickAgent.onEvent(PersonalActivity.this, "user_Top Up");
			Intent intent3 = new Intent(PersonalActivity.this,
					ChargeMoneyActivity.class);
			intent3.putExtra("whereFrom", 3);
			// Request code 17 reloads the profile on any result, whether or not a recharge took
			// place.
			startActivityForResult(intent3, 17);
			break;
		case R.id.duihuan_bt:
			Intent intent6 = new Intent(PersonalActivity.this,
					JifenDuihuanActivity.class);
			// The score extra is added only after the profile has loaded; before that it is
			// absent.
			if (personalInfo != null)
				intent6.putExtra("jifen", personalInfo.getTotalScore());
			startActivityForResult(intent6, 1);
			break;
		case R.id.message_center_ll:
			MobclickAgent.onEvent(PersonalActivity.this, "User massage_click");
			// The read notification is sent only while the badge is visible. The message center
			// opens whatever the outcome.
			if (showMsgCountTv.isShown()) {
				CommonUtil.notifyHaveReadMsg(context, "",
						readMsgCallback);
			}
			Intent intent4 = new Intent(PersonalActivity.this,
					MessageCenterActivity.class);
			startActivity(intent4);
			break;
		case R.id.infor_history_ll:
			MobclickAgent.onEvent(PersonalActivity.this, "User history_click");
			Intent intent7 = new Intent(PersonalActivity.this,
					QuestionRecordActivity.class);
			startActivity(intent7);
			break;
		case R.id.favorites_ll:
			MobclickAgent.onEvent(PersonalActivity.this, "User collect_click");
			Intent intent8 = new Intent(PersonalActivity.this,
					FavoriteActivity.class);
			startActivity(intent8);
			break;
		case R.id.jifen_ll:
			MobclickAgent.onEvent(PersonalActivity.this, "User history_click");
			Intent intent10 = new Intent(PersonalActivity.this,
					JifenActFra.class);
			if (personalInfo != null)
				intent10.putExtra("jifen", personalInfo.getTotalScore());
			startActivityForResult(intent10, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread; readMsgCallback
	 * posts to it to hide the badge.
	 */
	Handler msgHandler = new MsgBadgeHandler(this);
	CommonUtil.NotifyHaveReadMsgCallBack readMsgCallback = new ReadMsgCallback(this);

	@Override
	public void backToHome(View view) {
		// CLEAR_TOP brings an existing MainTabActivity forward and drops the screens above it,
		// then this one finishes.
		startActivity(new Intent(this, MainTabActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 15 reloads only when the editor returns 16; codes 17 and 1 reload on any result.
		// onResume also runs initData on return.
		if (15 == requestCode && 16 == resultCode) {
			this.initData();
		}

		if (17 == requestCode) {
			this.initData();
		}
		if (1 == requestCode) {
			this.initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackClick(View v) {
		// Opened with isNotifier set and isAppStarted() false, back calls restartToLoading();
		// otherwise it just finishes.
		if (isNotifier && !isAppStarted()) {
			restartToLoading();
		} else {
			finish();
		}
	}

	// 响应KEYDOWN事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key always finishes, without the isNotifier branch of onBackClick.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		// BaseActivity's onResume refreshes the badge and the profile (initData) on every return
		// to the foreground, including first start.
		super.onResume();
	}

	/**
	 * Profile reply handler. "00000000" fills the views. "10100005" and "10100007" open LoginActivity
	 * and close this screen. Other codes show rspDesc in a dialog. A null or empty map only shows the
	 * network-error toast.
	 */
	static final class PersonalInfoCallback implements ResultCallback {
		final PersonalActivity activity;

		PersonalInfoCallback(PersonalActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onResult(Object obj) {
			Map<String, Object> rlt = (Map<String, Object>) obj;
			if (rlt != null && !rlt.isEmpty()) {
				String rspCode = (String) rlt.get("rspCode");
				if ("00000000".equals(rspCode)) {
					// 2.数据处理
					activity.personalInfo = (PersonalInfo) rlt.get("data");
					// 3.更新ui视图
					if (activity.personalInfo != null) {
						// 存储用户昵称,并设置头像
						CommonUtil.storeUserNickName(
								activity.context,
								activity.personalInfo
										.getNickName());
						String picUrl = activity.personalInfo.getPicUrl();
						// Only a non-empty URL is loaded and stored with setPicUrl; otherwise the
						// default avatar replaces any earlier image.
						if (!TextUtils.isEmpty(picUrl)) {
							activity.bitmapLoader
									.display(activity.avatarIv,
											picUrl, 0);
							CommonUtil.setPicUrl(
									activity.context,
									picUrl);
						} else {
							activity.avatarIv
							.setImageResource(R.drawable.wb_touxiang_default_big);
						}
						// Values are appended exactly as the getters return them, with no formatting.
						activity.jifenCountTv
								.setText("积分总数:"
										+ activity.personalInfo
												.getTotalScore());
						activity.nameTv
								.setText(activity.personalInfo
										.getNickName());
						String stage = activity.personalInfo
								.getPregStage();
						// 与全局保存的阶段不同时以全局阶段为准
						if (Constant.mainPregStage != null
								&& !stage
										.equals(Constant.mainPregStage)) {
							stage = Constant.mainPregStage;
						}
						// Codes match case-insensitively, so "b" also gives 孕中阶段; any other code shows
						// an empty label.
						if ("P".equalsIgnoreCase(stage)) {
							stage = "备孕阶段";
						} else if ("B"
								.equalsIgnoreCase(stage)) {
							stage = "孕中阶段";
						} else if ("A"
								.equalsIgnoreCase(stage)) {
							stage = "产后阶段";
						} else {
							stage = "";
						}
						activity.stateTv.setText(stage);
						activity.ageTv
								.setText("年龄:"
										+ activity.personalInfo
												.getAge());
						activity.askCountTv
								.setText("咨询次数:"
										+ activity.personalInfo.getConsulCount()
										+ "次");

						// 设置账户信息
						activity.balanceTv
								.setText("总余额:"
										+ activity.personalInfo
												.getAmount() + "元");
						activity.accountAvailableTv.setText("可用余额:"
								+ activity.personalInfo.getAbleAmount()
								+ "元");
						activity.frozenAmountTv.setText("冻结金额:"
								+ activity.personalInfo.getFreezeAmount()
								+ "元");
						activity.accountStateTv
								.setText("账户状态:"
										+ activity.personalInfo
												.getAmountSts());
					} else {
						// A success code without data is reported as a network error.
						String hint = activity.getResources()
								.getString(R.string.net_error);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity.context);
						builder.setTitle("提示");
						builder.setMessage(hint);
						builder.setPositiveButton("确定", null);
						AlertDialog dialog = builder.create();
						dialog.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						dialog.show();
					}
				} else if ("10100005".equals(rspCode)) {
					Intent intent2 = new Intent(
							activity,
							LoginActivity.class);
					activity
							.startActivity(intent2);
					activity.finish();
				} else if ("10100007".equals(rspCode)) {
					Intent intent2 = new Intent(
							activity,
							LoginActivity.class);
					activity
							.startActivity(intent2);
					activity.finish();
				} else {
					String rspDesc = (String) rlt.get("rspDesc");
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity.context);
					builder.setTitle("提示");
					builder.setMessage(rspDesc);
					builder.setPositiveButton("确定", null);
					AlertDialog dialog = builder.create();
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				}
			} else {
				Toast.makeText(activity.context,
						activity.getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	static final class MsgBadgeHandler extends Handler {
		final PersonalActivity activity;

		MsgBadgeHandler(PersonalActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg) {
			// Runs on the main thread, so the read callback can hide the badge through it.
			activity.showMsgCountTv.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	}

	static final class ReadMsgCallback implements
			CommonUtil.NotifyHaveReadMsgCallBack {
		final PersonalActivity activity;

		ReadMsgCallback(PersonalActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void notifyMsgResult(boolean succ) {
			// Only success sets both global flags and hides the badge; on failure nothing changes.
			if (succ) {
				Constant.haveReadPushMsg = true;
				Constant.isRestStage = true;
				activity.msgHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Click listener for the guide overlay; a tap hides it on this screen.
	 */
	static final class GuideCloseListener implements
			View.OnClickListener {
		final PersonalActivity activity;

		GuideCloseListener(PersonalActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.findViewById(R.id.im_zixun_background).setVisibility(View.GONE);
		}
	}
}
