/*
 * Home screen that ties together the chat service, music playback, a help banner and the pregnancy
 * status shown from server data. initLayout starts the chat service, inflates the layout and
 * registers the badge receiver, initViews binds views and the banner touch handling, and initData
 * loads the avatar and fires the main-data request whose callback fills every panel. The
 * skipRefresh flag is shared by the click handlers and onResume: a click that opens another screen
 * clears it, so coming back skips one reload. A Timer feeds timerHandler to rotate music titles
 * every six seconds, and any click cancels it until onRestart or a new data load restarts it.
 */
package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.observer.ServiceStateListener;
import com.rd.motherbaby.parser.MainParser;
import com.rd.motherbaby.parser.QiandaoParser;
import com.rd.motherbaby.service.IMService;
import com.rd.motherbaby.service.MusicService;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.ImageCacheAndDownloader;
import com.rd.motherbaby.util.MusicControl;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.BabyInfo;
import com.rd.motherbaby.vo.EducationMusicInfo;
import com.rd.motherbaby.vo.HelpDataInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.TipsInfo;
import com.rd.motherbaby.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

/**
 * Implements ServiceStateListener so the music service's bind and unbind callbacks can stop or
 * start the music animation.
 */
public class MainActivity extends BaseActivity implements ServiceStateListener {
	private LinearLayout musicLayout, rememberLayout, askDoctorLayout, wikipediaLayout, userInfoLayout, babyGrowUpLayout;
	private LinearLayout askFreeLayout, issueHelpLayout;
	private RelativeLayout avatarLayout;
	ImageView userIconImage, msgNumImage, babyRecordImage, secondBackgroundImage;
	TextView usernameText, tipsText, babyTitleText, babyContentText, pregDayText, remainDaysText, noHelpInfoText;
	TextView musicNameText;
	private LinearLayout musicContainerLayout;
	/**
	 * unReadPushCount is re-read on every badge broadcast and successful data load and is handed
	 * to PersonalActivity as "num"; integral comes from the launching intent and is toasted once,
	 * then nulled.
	 */
	String unReadPushCount = null, integral = null;
	Button signInButton;
	private ImageView musicAnimImage;
	private Button menuButton;

	/**
	 * Paired with timer; both are cancelled and nulled together in handleClick, and
	 * startMusicTimer only builds a new task while this is null.
	 */
	private TimerTask timerTask = null;
	Context context;
	FinalBitmap imageLoader;
	List<BabyInfo> babyInfos = null;
	List<EducationMusicInfo> musicInfos = null;
	List<HelpDataInfo> helpDataInfos = null;
	Timer timer;
	/**
	 * musicIndex is the position of the next title to show, not the one on screen; it wraps to 0
	 * once it reaches musicCount, which is the size of the last music list.
	 */
	int musicIndex = 0, musicCount = 0;
	List<Object> adapterItems = new ArrayList<Object>();
	String signInState = "";
	/**
	 * Writes the computed pregnancy weeks and day-of-week into the "weeks" preferences file opened
	 * in initViews.
	 */
	SharedPreferences.Editor weeksEditor;
	private SharedPreferences weeksPreferences;
	String pregDay = "3";
	/**
	 * True means the next onResume reloads main data; click handlers set it false before opening
	 * another screen, and onResume sets it back to true after skipping one reload.
	 */
	boolean skipRefresh = true;
	/**
	 * Filled lazily in onResume, so onServiceBound and onServiceUnbound depend on onResume having
	 * run once before they are called.
	 */
	private AnimationDrawable musicAnimation = null;
	private MusicControl musicControl = null;
	ViewPager helpViewPager;
	HelpInfoPagerAdapter helpAdapter;
	/**
	 * Created in initViews after the pager touch listener is attached; the listener reads this
	 * field only when a touch arrives, so the order is harmless.
	 */
	BannerAutoScroller autoScroller;
	@Override
	protected void onResume() {
		boolean isPlayingMusic = false;
		// musicControl is set in initLayout, so this relies on initLayout having run before the
		// first resume.
		isPlayingMusic = musicControl.isPlaying();
		if (musicAnimation == null) {
			// The cast only succeeds if the image's drawable is an AnimationDrawable; it is
			// fetched once and reused afterwards.
			musicAnimation = (AnimationDrawable) musicAnimImage.getDrawable();
		}
		// Keeps the animation in step with real playback, which may have changed while another
		// screen was in front.
		if (isPlayingMusic) {
			if (!musicAnimation.isRunning()) {
				musicAnimation.start();
			}
		} else {
			if (musicAnimation.isRunning()) {
				musicAnimation.stop();
			}
		}
		// Reloads unless the last click left for another screen; in that case this one resume is
		// skipped and the flag is rearmed for the next one.
		if(skipRefresh){
			showProgress();
			requestMainData();
		}else{
			skipRefresh = true;
		}
		// Banner scrolling runs only while the screen is visible; onPause stops it again.
		autoScroller.startAutoScroll();
		super.onResume();
	}

	@Override
	protected void onPause() {
		autoScroller.stopAutoScroll();
		super.onPause();
	}

	@Override
	protected final void initLayout() {
		// ================启动聊天服务================
		Intent imIntent = new Intent(this, IMService.class);
		// The chat service is started before the login call so the login has a running service to
		// use.
		this.startService(imIntent);
		// 登录到IM服务器
		CommonUtil.loginToImServer();
		context = this;
		// The same image loader later loads the avatar in initData and the baby picture in
		// mainDataCallback.
		imageLoader = FinalBitmap.create(context);
		setContentView(R.layout.act_main4);

		// Both actions reach the same receiver, and the receiver's body only refreshes the
		// unread-message badge.
		IntentFilter filter = new IntentFilter("update push count");
		filter.addAction("play");
		registerReceiver(pushCountReceiver, filter);
		
		musicControl = MusicControl.getInstance(context);
		
		// Hands this activity to the shared music controller, which is also used to query playback
		// state in onResume and handleClick.
		musicControl.main_regist(this);
		
		Log.v("", "11111:"+MyApplication.getAppInstance().getDisplayWidth()+","+ MyApplication.getAppInstance().getDisplayHeight());
	}

	@Override
	protected final void initViews() {
		if (getIntent() != null) {
			// Kept until the first main-data response, which toasts it once when it is present and
			// not "0".
			integral = getIntent().getStringExtra("integral");
		}

		// Mode 0 is Context.MODE_PRIVATE.
		weeksPreferences = getSharedPreferences("weeks", 0);  
		weeksEditor = weeksPreferences.edit();
		musicLayout = (LinearLayout) findViewById(R.id.ll_music);
		rememberLayout = (LinearLayout) findViewById(R.id.ll_remember);
		askDoctorLayout = (LinearLayout) findViewById(R.id.ll_ask_doctor);
		wikipediaLayout = (LinearLayout) findViewById(R.id.ll_check_wikipedia);

		askFreeLayout = (LinearLayout) findViewById(R.id.ll_ask_free);
		issueHelpLayout = (LinearLayout) findViewById(R.id.ll_issue_help);
		userInfoLayout = (LinearLayout) findViewById(R.id.ll_userinfo);
		signInButton = (Button) findViewById(R.id.bt_sign_in);
		// The sign-in button stays disabled until the main-data or sign-in response decides
		// whether it can be pressed.
		signInButton.setClickable(false);

		babyGrowUpLayout = (LinearLayout) findViewById(R.id.ll_baby_grow_up);
		usernameText = (TextView) findViewById(R.id.tv_username);
		babyRecordImage = (ImageView) findViewById(R.id.iv_baby_record);
		userIconImage = (ImageView) findViewById(R.id.img_user_icon);
		avatarLayout = (RelativeLayout) findViewById(R.id.rl_touxiang);
		babyTitleText = (TextView) findViewById(R.id.tv_baby_title);
		babyContentText = (TextView) findViewById(R.id.tv_baby_content);
		noHelpInfoText = (TextView) findViewById(R.id.tv_seek_help_no_info);
		helpViewPager = (ViewPager) findViewById(R.id.vp_seek_help_bar);
		
		// Turns confirmed single taps on the help banner into opening the help top list through
		// gestureListener.
		final GestureDetectorCompat compat = 
				new GestureDetectorCompat(this, gestureListener);
		
		helpViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // A finger down pauses banner auto-scroll so it doesn't fight the drag; lifting
				 // or cancelling resumes it.
				 switch (event.getAction()){ 
			     case MotionEvent.ACTION_DOWN: 
			    	 autoScroller.stopAutoScroll(); 
			    	 break; 
			     case MotionEvent.ACTION_UP: 
			    	 autoScroller.startAutoScroll(); 
			    	 break; 
			     case MotionEvent.ACTION_CANCEL: 
			    	 autoScroller.startAutoScroll(); 
			    	 break; 
			     } 
				return compat.onTouchEvent(event);
			}
		});
		autoScroller = new BannerAutoScroller(this);
		secondBackgroundImage = (ImageView) findViewById(R.id.im_second_background);
		msgNumImage = (ImageView) findViewById(R.id.img_msg_num);
		musicNameText = (TextView) findViewById(R.id.txt_music_name);
		musicContainerLayout = (LinearLayout) findViewById(R.id.layout_music);
		musicAnimImage = (ImageView) findViewById(R.id.iv_music_anim);
		menuButton = (Button) findViewById(R.id.btn_menu);

		SharedPreferences sp = context.getSharedPreferences("configure", 0);
		// One-shot guide overlay: when the flag is set, the overlay is shown and the flag is
		// cleared at once, so later launches skip it until something sets the flag again.
		boolean focedGuide = sp.getBoolean("MainActivity_guide", false);
		SharedPreferences.Editor medit = sp.edit();
		if(focedGuide){
			secondBackgroundImage.setVisibility(View.VISIBLE);
			medit.putBoolean("MainActivity_guide", false);
			medit.commit();
		}
		pregDayText = (TextView) findViewById(R.id.tv_preg_day);
		remainDaysText = (TextView) findViewById(R.id.tv_remain_days);
		tipsText = (TextView) findViewById(R.id.tv_tips);

		secondBackgroundImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the overlay only hides it; no other state changes.
				secondBackgroundImage.setVisibility(View.GONE);
			}
		});
		
		// isNextStage returns a message when there is something to announce; a null or empty
		// result shows no toast.
		String str = CommonUtil.isNextStage(context);
		if(!TextUtils.isEmpty(str)){
			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
		}
		
		CommonUtil.setNotify(context);
		// The stored token is passed on only when one exists.
		if(!TextUtils.isEmpty(CommonUtil.getTokenId(context))){
			BusinessLogicUtil.saveTokenId(CommonUtil.getTokenId(context));
		}
	}

	/**
	 * Shows the badge only when the stored count is non-null, non-empty and parses to a number
	 * above 0; anything else hides it.
	 */
	private BroadcastReceiver pushCountReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			unReadPushCount = CommonUtil.getUnReadPushCount();
			if (unReadPushCount != null) {
				if (!TextUtils.isEmpty(unReadPushCount) && Integer.parseInt(unReadPushCount) > 0) {
					msgNumImage.setVisibility(View.VISIBLE);
				} else {
					msgNumImage.setVisibility(View.GONE);
				}
			} else {
				msgNumImage.setVisibility(View.GONE);
			}
		}

	};

	@Override
	protected final void setListeners() {
		menuButton.setOnClickListener(this);
		musicAnimImage.setOnClickListener(this);
		rememberLayout.setOnClickListener(this);
		askDoctorLayout.setOnClickListener(this);
		wikipediaLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);
		askFreeLayout.setOnClickListener(this);
		issueHelpLayout.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		signInButton.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		babyGrowUpLayout.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected final void handleClick(View v) {
		// Every click stops title rotation, and nulling both objects lets startMusicTimer build
		// fresh ones later, since a cancelled Timer cannot be scheduled again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		Intent mIntent = new Intent();

		switch (v.getId()) {
		case R.id.btn_menu:
			// Builds a popup menu with a personal entry and a settings entry; each dismisses the
			// popup before it navigates.
			final View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_menu, null);
			final PopupWindow window = new PopupWindow(contentView,
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			window.setContentView(contentView);
			window.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Returning false lets every touch reach the popup's normal handling.
					return false;
				}
			});

			LinearLayout personalLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu_person);
			personalLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
					// Being logged in means both user id and token are non-empty; otherwise a
					// toast is shown and LoginActivity is opened instead.
					if (!TextUtils.isEmpty(CommonUtil.getUserId(context))
							&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
						Intent mIntent = new Intent();
						mIntent.putExtra("num", unReadPushCount);
						mIntent.setClass(context, PersonalActivity.class);
						startActivity(mIntent);
					} else {
						Toast.makeText(context, getResources().getString(R.string.main_not_login), Toast.LENGTH_SHORT)
								.show();
						Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
						startActivity(loginIntent);
					}
				}
			});
			LinearLayout setLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu_set);
			setLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
					// Only the settings entry clears skipRefresh; returning from the personal page
					// reloads the data.
					skipRefresh = false;
					Intent mIntent = new Intent();
					mIntent.setClass(context, SettingActivity.class);
					mIntent.putExtra("fromWhere", "settingPage");
					startActivity(mIntent);
				}
			});
			// 设置好参数之后再show
			window.setFocusable(true);
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.update();
			// Anchored under the menu button, shifted 16 pixels down.
			window.showAsDropDown(findViewById(R.id.btn_menu), 0, 16);
			break;
		case R.id.iv_music_anim:
			skipRefresh = false;

			// With no player yet, the music screen opens in its not-playing mode and the rest of
			// this case is skipped.
			if (musicControl.isPlayerNull()) {
				mIntent.setClass(context, MusicInfoActivity.class);
				mIntent.putExtra("notPlaying", "true");
				startActivity(mIntent);
				return;
			}
			if(musicInfos != null){
				skipRefresh = false;
				Intent intent = new Intent(MainActivity.this, MusicInfoActivity.class);
				// The title on screen is the one before musicIndex: after index 2 is shown,
				// musicIndex is 3 and 2 is passed; a negative result is clamped to 0.
				int idx = musicIndex - 1;
				if(idx < 0){
					idx = 0;
				}
				intent.putExtra("position", idx);
				intent.putExtra("inputType", 1);
				// The cast needs the parsed list to be an ArrayList of Parcelable items.
				intent.putParcelableArrayListExtra("mainMusicList", (ArrayList<? extends Parcelable>) musicInfos);
				startActivity(intent);
			}
			break;
		case R.id.rl_touxiang:
			MobclickAgent.onEvent(context,"user_click");
			if (!TextUtils.isEmpty(CommonUtil.getUserId(context))
					&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
				mIntent.putExtra("num", unReadPushCount);
				mIntent.setClass(context, PersonalActivity.class);
				startActivity(mIntent);
			} else {
				Toast.makeText(context, getResources().getString(R.string.main_not_login), Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;

		case R.id.ll_userinfo:
			MobclickAgent.onEvent(context,"user_click");
			skipRefresh = false;
			Intent settingIntent = new Intent();
			settingIntent.setClass(context, SettingActivity.class);
			settingIntent.putExtra("fromWhere", "homePage");
			startActivity(settingIntent);
			break;

		case R.id.bt_sign_in:
			MobclickAgent.onEvent(context,"user_click");
			if (!TextUtils.isEmpty(CommonUtil.getUserId(context))
					&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
				// Sends the sign-in request; signInCallback hides the progress view and updates
				// the button.
				showProgress();

				RequestVo requestVo = new RequestVo();
				requestVo.context = this;
				Map<String, Object> valuesMap = new HashMap<String, Object>();
				valuesMap.put("operType", "");
				requestVo.jsonParser = new QiandaoParser();
				requestVo.cacheFileName = "INTER230003";
				requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00048", valuesMap);
				super.sendRequest(requestVo, signInCallback);
			} else {
				Toast.makeText(context, getResources().getString(R.string.main_not_login), Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;

		case R.id.ll_baby_grow_up:
			MobclickAgent.onEvent(context,"Taiertu_click");
			// Only acts once main data has supplied at least one baby entry, passing its id
			// together with the current pregnancy stage.
			if(babyInfos != null && babyInfos.size() >0){
				Intent intent = new Intent(MainActivity.this,InforDetailActivity.class);
				intent.putExtra("newsId", Constant.pregStage);
				intent.putExtra("newsId2",babyInfos.get(0).getBabyId());
				intent.putExtra("frombaobao", true);
				skipRefresh = false;
				// Started for a result, but onActivityResult only forwards to the superclass.
				startActivityForResult(intent,0);
			}
			break;

		case R.id.ll_ask_free:
			MobclickAgent.onEvent(context,"Free advice click");
			if (!TextUtils.isEmpty(CommonUtil.getUserId(context))
					&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
				skipRefresh = false;
				mIntent.setClass(context, FreeAskActivity.class);
				startActivity(mIntent);
			} else {
				Toast.makeText(context, getResources().getString(R.string.main_not_login), Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
				// The target screen class is passed along as "className" for the login screen to
				// receive.
				loginIntent.putExtra("className", FreeAskActivity.class);
				startActivity(loginIntent);
			}
			break;

		case R.id.ll_issue_help:
			MobclickAgent.onEvent(context,"Help click");
			if (!TextUtils.isEmpty(CommonUtil.getUserId(context))
					&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
				skipRefresh = false;
				mIntent.setClass(context, RewardCreateActivity.class);
				startActivity(mIntent);
			} else {
				Toast.makeText(context, getResources().getString(R.string.main_not_login), Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
				loginIntent.putExtra("className", RewardCreateActivity.class);
				startActivity(loginIntent);
			}

			break;

		case R.id.ll_remember:
			if (!TextUtils.isEmpty(CommonUtil.getUserId(context))
					&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
				skipRefresh = false;
				mIntent.setClass(context, JiyijiActivity.class);
				startActivity(mIntent);
				MobclickAgent.onEvent(context,"My record_click");
			} else {
				Toast.makeText(context, getResources().getString(R.string.main_not_login), Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;

		case R.id.ll_ask_doctor:
			MobclickAgent.onEvent(context,"Look doc_click");
			skipRefresh = false;
			mIntent.setClass(context, MainTabActivity.class);
			startActivity(mIntent);
			break;

		case R.id.ll_music:
			// 点击音乐的时候跳转播放列表
			skipRefresh = false;
			// A fresh intent replaces the shared one before the target is set.
			mIntent = new Intent();
			mIntent.setClass(context, NewsIndicateActivity.class);
			mIntent.putExtra("notPlaying","true");
			startActivity(mIntent);
			MobclickAgent.onEvent(context,"Yujiao music_click");
			break;
		case R.id.ll_check_wikipedia:
			MobclickAgent.onEvent(context,"Look knowledge");
			skipRefresh = false;
			mIntent = new Intent();
			mIntent.setClass(context, NewsIndicateActivity.class);
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	ResultCallback<Map<String, Object>> signInCallback = new ResultCallback<Map<String, Object>>() {

		@Override
		public void onResult(Map<String, Object> map) {
			// Progress is hidden first, so every outcome below, including early returns, leaves no
			// spinner behind.
			hideProgress();
			// A null or empty response map is treated as a network error.
			if (map != null && !map.isEmpty()) {
				// Only a status equal to the fixed code string reads the "data" map; any other
				// status shows the server's message.
				if ("00000000".equals(map.get(""))) {
					
					@SuppressWarnings("unchecked")
					Map<String, Object> infoMap = (Map<String, Object>) map.get("data");
					// A success status without a data map is still shown as a network error.
					if(infoMap == null){
						CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
						return;
					}
					else if(infoMap.get("behaviorResult") != null){
						if("".equals(infoMap.get("behaviorResult"))){
							signInButton.setText("");
							signInButton.setClickable(false);
							signInState = "";
							MobclickAgent.onEvent(context,"Sign in_click");
							
							String score = (String) infoMap.get("integral");
							if(score != null && !("0".equals(score))){
								showToast(""+score);
							}
						}else{
							signInButton.setText("");
							signInButton.setClickable(true);
							signInState = "";
						}
					}else{
						// Without behaviorResult the button is made clickable again so the user
						// can retry.
						signInButton.setText("");
						signInState = "";
						signInButton.setClickable(true);
					}
					
				} else {
					// The server message is shown as-is in a short toast.
					String errorMessage = (String) map.get("");
					Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
				}
			} else {
				CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
			}
		}
	};

	@Override
	protected void onRestart() {
		// 定时器不存在时重新启动
		if(timer == null){
			// Restarts title rotation after a click cancelled it before leaving this screen.
			startMusicTimer();
		}
		
		// The global flag forces a full reload, including the avatar; mainDataCallback clears it
		// after a successful load.
		if(Constant.isRestStage){
			initData();
		}
		
		super.onRestart();
	}

	/**
	 * Created while the activity is built, so its messages run on the main thread and may touch
	 * views.
	 */
	final Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Example with three titles: ticks show indices 0, 1 and 2, and the index then
				// wraps to 0; with no titles nothing is shown and the index returns to 0 on each
				// tick.
				if (musicInfos != null && musicIndex < musicCount) {
					if(musicInfos.get(musicIndex) != null){
						musicNameText.setText(musicInfos.get(musicIndex).getMusicTitle());
					}
				}
				musicIndex++;
				if (musicIndex >= musicCount) {
					musicIndex = 0;
				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);

		}

	};
	
	/**
	 * Callers check that timer is null first, since scheduling a task that was already scheduled
	 * would throw.
	 */
	final void startMusicTimer(){
		if (timer == null) {
			// A daemon timer, so it never keeps the process alive on its own.
			timer = new Timer(true);
			if (timerTask == null) {
				timerTask = new TimerTask() {

					public void run() {
						Message message = new Message();
						message.what = 1;
						// The timer thread only posts a message; the view update happens in
						// timerHandler.
						timerHandler.sendMessage(message);
					}

				};

			}
		}
		// First title after one second, then a new one every six seconds.
		timer.schedule(timerTask, 1000, 6000);
	}

	@Override
	public void onServiceBound() {
		// Relies on musicAnimation having been set by onResume.
		if (musicAnimation.isRunning()) {
			musicAnimation.stop();
		}

	}

	@Override
	public void onServiceUnbound() {
		// Restarts the animation if it is not already running; like onServiceBound, it needs
		// musicAnimation set first.
		if (!musicAnimation.isRunning()) {
			musicAnimation.start();
		}
	}

	@Override
	protected final void initData() {

		// The avatar is loaded only when a picture URL is stored.
		if (!TextUtils.isEmpty(CommonUtil.getPicUrl(context))) {
			String headImgUrl = CommonUtil.getPicUrl(context);
			int displayWidth = CommonUtil.getDisplayWidth(context);
			int picWidth = 48;
			int picHeight = 31;
			// The avatar size follows screen width: for example 720 gives 64x64, 800 gives 62x62
			// and 1080 gives 94x94; a width matched by no branch, such as 1440, keeps 48x48.
			if (displayWidth <= 320) {
				picHeight = 31;
				picWidth = 31;
			} else if (displayWidth > 320 && displayWidth <= 480) {
				picHeight = 48;
				picWidth = 48;
			} else if (displayWidth > 540 && displayWidth <= 720 ){
				picHeight = 64;
				picWidth = 64;
			} else if (displayWidth> 720 && displayWidth <= 800) {
				picHeight = 62;
				picWidth = 62;
			}else if(displayWidth == 1080){
				picHeight = 94;
				picWidth = 94;
			} else {
				picHeight = 48;
			}

			// Final copies so the anonymous listener can capture the chosen size.
			final int listenerWidth = picWidth;
			final int listenerHeight = picHeight;
			// The listener rounds and sets the image when loading finishes; a non-null return is
			// applied immediately below.
			Bitmap bitmap = imageLoader.loadBitmap(headImgUrl, picWidth, picHeight, new ImageCacheAndDownloader.OnFinishLoadImageListener() {
				
				@Override
				public void onFinish(Bitmap bitmap, String imgUrl) {
					userIconImage.setImageBitmap(CommonUtil.toRoundCorner(bitmap, 200, listenerWidth, listenerHeight));
				}
			});
			if(bitmap != null){
				userIconImage.setImageBitmap(CommonUtil.toRoundCorner(bitmap, 200, picWidth, picHeight));
			}
		}
		// The main-data request runs whether or not an avatar was loaded.
		showProgress();
		requestMainData();
	}
	
	private void requestMainData(){
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.jsonParser = new MainParser();
		requestVo.cacheFileName = "INTER230003";
		// The request is flagged isOnce and its cache name matches its interface code; the result
		// goes to mainDataCallback.
		requestVo.isOnce = true;
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER230003", null);
		super.sendRequest(requestVo, mainDataCallback);
	}

	ResultCallback<Map<String, Object>> mainDataCallback = new ResultCallback<Map<String, Object>>() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(final Map<String, Object> map) {
			hideProgress();
			// The points toast from the launch intent appears on the first response only, because
			// the value is nulled afterwards.
			if(integral != null && !("0".equals(integral))){
				showToast(""+integral);
				integral = null;
			}
			if (map != null && !map.isEmpty()) {
				try {
					if ("00000000".equals(map.get(""))) {
						// 数据已加载，清除重启标记
						Constant.isRestStage = false;
						// Same badge rule as pushCountReceiver, so the badge is right even if a
						// broadcast was missed.
						unReadPushCount = CommonUtil.getUnReadPushCount();
						if (unReadPushCount != null) {
							if (!TextUtils.isEmpty(unReadPushCount) && Integer.parseInt(unReadPushCount) > 0) {
								msgNumImage.setVisibility(View.VISIBLE);
							} else {
								msgNumImage.setVisibility(View.GONE);
							}
						} else {
							msgNumImage.setVisibility(View.GONE);
						}
						Map<String, Object> itemMap = (Map<String, Object>) map.get("data");

						if(itemMap == null){
							CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
							return;
						}
						
						// An empty or missing help list swaps the pager for a placeholder text;
						// otherwise each load builds a new adapter and restarts auto-scroll.
						helpDataInfos = (List<HelpDataInfo>) itemMap.get("helpDataList");
						if(helpDataInfos == null || helpDataInfos.isEmpty()){
							noHelpInfoText.setVisibility(View.VISIBLE);
							helpViewPager.setVisibility(View.GONE);
						}else{
							noHelpInfoText.setVisibility(View.GONE);
							helpViewPager.setVisibility(View.VISIBLE);
							HelpInfoPagerAdapter adapter = new HelpInfoPagerAdapter(context, helpDataInfos);
							helpAdapter = adapter;
							helpViewPager.setAdapter(helpAdapter);
							
							autoScroller.startAutoScroll();
						}
						
						musicInfos = (List<EducationMusicInfo>) itemMap.get("musicList");
						// musicCount drives the wrap in timerHandler; the timer starts only if
						// none is running, and an empty list sets the count to 0.
						if(musicInfos != null && !musicInfos.isEmpty()){
							musicCount = musicInfos.size();
							if (timer == null) {
								startMusicTimer();
							}
						}else{
							musicCount = 0;
						}
						

						babyInfos = (List<BabyInfo>) itemMap.get("babyInfoList");

						adapterItems.clear();

						BabyInfo babyInfo = null;
						// Only the first baby entry is shown; without one the picture gets a
						// default background.
						if(babyInfos != null && !babyInfos.isEmpty()){
							babyInfo = babyInfos.get(0);
						}
						if (babyInfo != null) {
							String imgUrl = babyInfo.getPicUrl();
							imageLoader.display(babyRecordImage, imgUrl, 6);
							babyTitleText.setText(babyInfo.getBabyTitle());
							babyContentText.setText(babyInfo.getBabyContent());
						} else {
							babyRecordImage.setBackgroundResource(R.drawable.baogrow_icon_bg);
						}

						String isShare = (String) itemMap.get("isShare");
						String shareMsg = (String) itemMap.get("shareMsg");
						signInState = (String) itemMap.get("");
						// An empty or null sign-in state makes the button clickable; any other
						// value disables it.
						if (TextUtils.isEmpty(signInState) || "".equals(signInState)) {
							signInButton.setText("");
							signInButton.setClickable(true);
						} else {
							signInButton.setText("");
							signInButton.setClickable(false);
						}
						final String shareUrl = (String) itemMap.get("shareUrl");
						pregDay = (String) itemMap.get("pregDay");
						
						
						// The share prompt needs a matching isShare value, Constant.isHintWeixin
						// still true and a network; cancelling sets the flag false so it stays
						// hidden until the exit dialog sets it back.
						if ("".equals(isShare) && Constant.isHintWeixin && NetUtil.hasNetwork(context)) {
							// A missing share message falls back to a string resource.
							if(TextUtils.isEmpty(shareMsg)){
								shareMsg = getResources().getString(R.string.weixin_dialog_content);
							}
							new AlertDialog.Builder(MainActivity.this)
							.setTitle("")
							.setMessage(shareMsg)
							.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setClass(context, WXEntryActivity.class);
									intent.putExtra("shareUrl", shareUrl);
									startActivity(intent);
								}
							})
							.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Constant.isHintWeixin = false;
									dialog.dismiss();
								}
							}).show();
						}

						String userNickname = (String) itemMap.get("userNickName");
						usernameText.setText(userNickname);
						usernameText.getPaint().setFakeBoldText(true); // 加粗
						

						TipsInfo tipsInfo = (TipsInfo) itemMap.get("tipsInfo");
						if(tipsInfo != null){
							tipsText.setText(tipsInfo.getTipsContent());
							
						}

						// initTime 本地
						String initTime = (String) itemMap.get("initTime");
						long now = System.currentTimeMillis();
						now = now - Long.parseLong(initTime);
						Constant.INITTIME =  Long.parseLong(initTime);
						
						// For a logged-in user, a stored time that is empty or different from
						// initTime is replaced and the local notification table is rebuilt; an
						// equal time does nothing.
						if(!TextUtils.isEmpty(CommonUtil.getUserId(context)) && !TextUtils.isEmpty(CommonUtil.getTokenId(context))){
							String time = CommonUtil.getLastTime(context);
							if(!TextUtils.isEmpty(time)){
								if(!time.equals(initTime)){
									CommonUtil.setLastTime(MainActivity.this,initTime);
									CommonUtil.setLocalNotificationTable(MainActivity.this);
								}
							}else{
								CommonUtil.setLastTime(MainActivity.this,initTime);
								CommonUtil.setLocalNotificationTable(MainActivity.this);
							}
						}
						
						// 来取一下计算比较吧
						long diff = now < 0 ? - now: now;
						long day = diff / 1000 / 60 / 60 / 24;
						// Up to 180 days, the remaining-days text is hidden.
						if (day <= 180) { 
							Constant.mainPregStage = "";
							pregDayText.setText("");
							remainDaysText.setVisibility(View.GONE); 
							 
						} else if (day <= 460) {	 
							// 怀孕阶段 怀孕天数/7默认是月经周期，也就是您大概几周;
							//					 			怀孕天数/7余数默认是月经周期，也就是几天，共7天是1周
							Constant.mainPregStage = "";
							StringBuilder dayStingBuilder = new StringBuilder();
							
							
							// Days past 180 are split into weeks and leftover days, and zero parts
							// are left out: day 250 gives 70 days, 10 weeks, 0 days, and 210
							// remaining.
							long weeks = (day - 180) / 7;
							long daysOfWeek = (day - 180) % 7;
							if (weeks != 0) {
								dayStingBuilder.append(weeks).append("");
							} 
							if (daysOfWeek != 0) {
								dayStingBuilder.append(daysOfWeek).append("");
							}
							pregDayText.setText(dayStingBuilder.toString());
							remainDaysText.setVisibility(View.VISIBLE);
							remainDaysText.setText(""+(280 - (day -180))+"");
							// Both numbers are committed to the "weeks" preferences on every load
							// in this range.
							weeksEditor.putLong("", weeks);
							weeksEditor.putLong("day", daysOfWeek);
							weeksEditor.commit();
						} else {
							Constant.mainPregStage = "";
							pregDayText.setVisibility(View.GONE);
							// Past 460 days, weeks beyond the 460-day mark are counted and 1
							// added: day 500 gives 40/7 = 5, plus 1 = 6.
							remainDaysText.setText(""+((day - 180 - 280)/7 + 1)+"");// 加上一周
						}
						
						
						pregDayText.getPaint().setFakeBoldText(true); // 加粗
						remainDaysText.getPaint().setFakeBoldText(true); // 加粗

					} else {
						String errorMessage = (String) map.get("");
						Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

			} else {
				CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
			}
		}

	};

	@Override
	protected void onActivityResult(int rc, int rs, Intent intent) {
		super.onActivityResult(rc, rs, intent);
	}

	@Override
	protected void onDestroy() {
		// Stops music and the title timer, then unregisters the receiver registered in initLayout.
		stopService(new Intent(this, MusicService.class));
		if(timer != null){
			timer.cancel();
		}
		unregisterReceiver(pushCountReceiver);
		super.onDestroy();
	}
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Intent intent = new Intent(MainActivity.this, RewardTopListAcitivty.class);
			startActivity(intent);
			MobclickAgent.onEvent(context,"Help success click");
			return false;
		};
		
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass always sees the key first; this method then returns false for every key.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialog = new Dialog(context, R.style.shareDialog);
			// Back opens a confirm dialog instead of leaving; confirming stops music, resets
			// Constant.isHintWeixin to true, closes all activities, logs out of the chat server
			// and finishes this one.
			CommonUtil.showConfirmDialog(context, dialog, "确定退出吗？", "", "", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, MusicService.class);
					stopService(intent);
					Constant.isHintWeixin = true;
					MainActivity.finishAll();
					CommonUtil.logoutImServer();
					MainActivity.this.finish();
				}
			}, null);
		}
		return false;
	}
	
}
