/*
 * Runs one chat conversation with a doctor over an instant-messaging library. It reads the
 * conversation from the launching intent, shows its history in a list, and sends text, photo and
 * voice messages through an IM conversation object. initLayout, initViews, initData and
 * setListeners override base-activity steps that register the receiver, find views, read intent
 * state and attach handlers; onNewIntent repeats the intent handling when the screen is reused.
 * Every outgoing message goes through sendMessage, which appends a ChatRecord to the shared
 * messages list, redraws it with refreshMessageList and saves it through SaveRecordTask once the
 * send succeeds, fails or is skipped while offline. A broadcast receiver appends pushed messages
 * for the current order and toggles the offline banner on login and connection events.
 */
package com.rd.motherbaby.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.BaseActivity;
import com.rd.motherbaby.activity.EvaluateActivity;
import com.rd.motherbaby.adapter.ChatItemClickListener;
import com.rd.motherbaby.adapter.ChatMessageAdapter;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.im.db.QuestionListUnread;
import com.rd.motherbaby.im.task.SaveRecordTask;
import com.rd.motherbaby.im.tools.BitmapDecoder;
import com.rd.motherbaby.im.tools.ImagePicker;
import com.rd.motherbaby.im.tools.MessageNotifier;
import com.rd.motherbaby.im.tools.VoiceTools;
import com.rd.motherbaby.receiver.IMReceiver;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.MultithreadManager;
import com.rd.motherbaby.util.NetUtil;
import com.jaltatia.mobile.im.IMChatCallback;
import com.jaltatia.mobile.im.IMChatManager;
import com.jaltatia.mobile.im.IMConversation;
import com.jaltatia.mobile.im.IMMessage;
import com.jaltatia.mobile.im.ImageMessageBody;
import com.jaltatia.mobile.im.MessageBody;
import com.jaltatia.mobile.im.MessageType;
import com.jaltatia.mobile.im.TextMessageBody;
import com.jaltatia.mobile.im.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MotherIMChatActivity extends BaseActivity implements
		View.OnTouchListener {

	// 会话信息对象
	ConversationInfo conversationInfo;

	// 聊天消息列表
	ListView chatListView;

	// 消息适配器
	ChatMessageAdapter chatAdapter;

	// 输入框布局
	private View footerLayout;

	// 线程池管理变量
	MultithreadManager executor;

	// TV_返回
	TextView backView;
	// 上下文
	private Context context;
	// 评价完成
	private TextView evaluateFinishView, unevaluateFinishView;

	/**
	 * Holds the evaluate button; it is hidden for new questions, for closed ones, and for open
	 * ones whose isEvaluate extra is false.
	 */
	private LinearLayout evaluateLayout;

	// 文字输入
	EditText inputEdit;

	// 发送
	TextView sendButton;

	private Button voiceRecordButton, evaluateButton;

	// 根布局
	View rootView;

	// UI Views
	TextView headerView, tipView;

	// 图片按钮
	ImageButton imageButton,
	// 语音选择按钮
	voiceToggleButton,
	// 键盘切换按钮
	keyboardButton,
	// 滚动至最下一层底部button
	scrollToBottomButton;

	// 聊天内容显示
	ArrayList<ChatRecord> messages = new ArrayList<ChatRecord>();

	/**
	 * Same object as this, set in initViews so anonymous callbacks can reach the activity for
	 * runOnUiThread, intents and the popup.
	 */
	private Activity hostActivity;

	/**
	 * Camera-or-gallery popup; a new one is built on each image button tap and dismissed after
	 * either choice is handled.
	 */
	private ImagePickPopup actionPopup;

	// 订单id
	private String conversationId;

	// 对方id
	private String doctorId;

	/**
	 * Created in initViews with this activity; starts and finishes recordings and shows the
	 * recording dialog.
	 */
	VoiceTools voiceTools;

	/**
	 * Finger distance from the record button's top edge, updated on ACTION_MOVE; a value below -25
	 * at ACTION_UP cancels the recording.
	 */
	private float touchOffsetY = 0;

	/**
	 * On-screen Y of the record button's top edge, re-read on every touch event.
	 */
	private float touchScreenY = 0;

	boolean photoPending = false;

	// 是否是新帖子
	private boolean isNewQuestion;

	// 是否已经评价完成
	private boolean isEvaluate;

	// 是否已关闭
	private boolean isClosed;

	/**
	 * Offline banner, shown while the IM login is missing or lost; tapping it opens settings or
	 * retries the login.
	 */
	RelativeLayout outlineTipLayout;
	// IM会话对象
	IMConversation imConversation;

	/**
	 * Set from the "isNotifer" extra; together with isAppStarted it decides whether leaving
	 * restarts through restartToLoading or just finishes.
	 */
	private boolean isNotifier;

	// 状况描述
	String describeText = "";
	
	/**
	 * Sent once as the "week" extension alongside ageText, then cleared by sendMessage.
	 */
	String weekText = "";//状况描述  周数
	
	/**
	 * A non-empty value makes the next sendMessage copy age and week into its record and clear
	 * both fields.
	 */
	String ageText = "";//状况描述  年龄

	// 最近的录音文件
	File recordFile = null;

	TextView noticeView;

	/**
	 * False from a record press until that recording is finished or cancelled, so a second
	 * ACTION_DOWN cannot start another one meanwhile.
	 */
	boolean canRecord = true;

	// 注册IM消息广播接收者
	private BroadcastReceiver imReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only pushes for the order shown here are appended; MyApplication.currentSessionId is
			// set to this screen's order id in initData and onNewIntent.
			if ("com.rd.motherbaby.im.receiver".equals(intent.getAction())) { // 服务器推送过来的消息

				ChatRecord chatMsg = (ChatRecord) intent
						.getSerializableExtra("imChatMsg");

				if (chatMsg.getOrderId().equals(MyApplication.currentSessionId)) {

					// 将推送过来的消息加进列表
					messages.add(chatMsg);
					// 刷新聊天消息列表
					refreshMessageList(messages);

				}

			} else if (IMReceiver.receiptAction.equals(intent.getAction())) {

			} else if ("com.rd.motherbaby.im.receiver.success".equals(intent
					.getAction())) { // 登陆成功

				// The conversation may still be null if the screen opened before login finished,
				// so it is fetched again on each login success.
				imConversation = IMChatManager.getInstance()
						.getConversation2(conversationInfo.getTargetAccount());
				if (outlineTipLayout.getVisibility() == View.VISIBLE) {
					outlineTipLayout.setVisibility(View.GONE);
				}

			} else if ("com.rd.motherbaby.im.receiver.failed".equals(intent
					.getAction())) { // 登陆失败

				if (outlineTipLayout.getVisibility() == View.GONE) {
					outlineTipLayout.setVisibility(View.VISIBLE);
				}

			} else if (IMReceiver.offlineAction.equals(intent.getAction())
					|| IMReceiver.closedAction.equals(intent.getAction())) {// 连接失败或被踢

				if (outlineTipLayout.getVisibility() == View.GONE) {
					outlineTipLayout.setVisibility(View.VISIBLE);
				}

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The IM password is written back from saved state before super.onCreate, so setup reached
		// from the base class during creation already finds it after the process was recreated.
		if (null != savedInstanceState) {
			String currentPwd = savedInstanceState.getString("im_password");
			CommonUtil.saveIMPassword(currentPwd);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current IM password so onCreate can restore it when the system recreates the
		// activity.
		outState.putString("im_password", CommonUtil.getIMPassword());

		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void initLayout() {
		// Marks the app visible and starts an IM login each time the layout is built; the receiver
		// registered below reports its success or failure.
		MyApplication.isAppVisible = true;

		CommonUtil.loginToImServer();

		context = this;
		setContentView(R.layout.act_imchat);

		// 线程池管理变量
		executor = MultithreadManager.getInstance();

		// 注册广播
		IntentFilter filter = new IntentFilter("com.rd.motherbaby.im.receiver");
		filter.addAction("com.rd.motherbaby.im.receiver.failed");
		filter.addAction("com.rd.motherbaby.im.receiver.success");
		filter.addAction(IMReceiver.receiptAction);
		filter.addAction(IMReceiver.offlineAction);
		filter.addAction(IMReceiver.closedAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 an export flag can be given. RECEIVER_NOT_EXPORTED limits delivery
			// to broadcasts from this app; before it, a signature permission does.
			registerReceiver(imReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(imReceiver, filter, IMReceiver.broadcastPermission, null);
		}
	}

	@Override
	protected final void initViews() {

		hostActivity = this;

		// 获取根布局对象
		rootView = findViewById(R.id.im_root);
		tipView = (TextView) findViewById(R.id.tip_tv);
		// 设置监听 布局改变触发的事件
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					// A gap above 100 pixels between the window root and this layout is taken as
					// the soft keyboard being open: for example 1920 minus 1100 gives 820, so the
					// tip text is hidden once the list and adapter exist.
					public void onGlobalLayout() {
						// 虚拟键盘的情况下
						if (rootView.getRootView().getHeight()
								- rootView.getHeight() <= 100) {
						} else {
							if (chatListView != null && chatAdapter != null) {
								tipView.setVisibility(View.GONE);
							}
						}

					}
				});

		// 设置消息列表
		chatListView = (ListView) findViewById(R.id.im_chat_list);

		// 点击消息列表隐藏软件盘
		chatListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				hideKeyboard();

				// Returning false lets the list still handle the touch, so scrolling works after
				// the keyboard is hidden.
				return false;
			}
		});

		// 滚动到底的按钮
		scrollToBottomButton = (ImageButton) findViewById(R.id.chatting_smooth_btn);

		// 获取输入框布局
		footerLayout = findViewById(R.id.chatting_footer_layout);

		// 获取输入框
		inputEdit = (EditText) footerLayout
				.findViewById(R.id.chatting_content_et);
		inputEdit.addTextChangedListener(new MotherInputWatcher(this));

		// 发送
		sendButton = (TextView) footerLayout
				.findViewById(R.id.chatting_send_btn);

		// 语音选择按钮
		voiceToggleButton = (ImageButton) footerLayout
				.findViewById(R.id.chatting_voice_btn);

		// 图片按钮
		imageButton = (ImageButton) footerLayout
				.findViewById(R.id.chatting_img_btn);

		// 切换键盘btn
		keyboardButton = (ImageButton) footerLayout
				.findViewById(R.id.chatting_keyboard_btn);

		// 录音button
		voiceRecordButton = (Button) footerLayout
				.findViewById(R.id.voice_record_btn);

		// 评价button
		evaluateButton = (Button) findViewById(R.id.evaluate_btn);

		// 录音工具
		voiceTools = new VoiceTools(hostActivity);

		// 返回
		backView = (TextView) findViewById(R.id.tv_back);

		// 标题
		headerView = (TextView) findViewById(R.id.tv_header);

		// 评价布局
		evaluateLayout = (LinearLayout) findViewById(R.id.im_ll_evaluate);

		// 该问题已经评价完成
		evaluateFinishView = (TextView) findViewById(R.id.im_tv_evaluate_finish);

		// 对方已关闭提醒
		unevaluateFinishView = (TextView) findViewById(R.id.im_tv_unevaluate_finish);

		outlineTipLayout = (RelativeLayout) findViewById(R.id.rl_outLine_tip);

		noticeView = (TextView) findViewById(R.id.tv_notice);

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (null == intent) {
			throw new RuntimeException("Intent is null");
		}
		
		// Repeats initData's extra parsing for a reused activity; unlike initData it never sends
		// the status description and always reloads history.
		isNewQuestion = intent.getBooleanExtra("isNewQuestion", false);

		isEvaluate = intent.getBooleanExtra("isEvaluate", false);

		isClosed = intent.getBooleanExtra("isClosed", false);

		describeText = intent.getStringExtra("describe");
		ageText = intent.getStringExtra("age");
		weekText = intent.getStringExtra("week");
		
		conversationInfo = (ConversationInfo) intent
				.getSerializableExtra("conversationInfo");

		isNotifier = intent.getBooleanExtra("isNotifer", false);

		doctorId = intent.getStringExtra("doctorId");
		
		if (null == conversationInfo) {
			throw new RuntimeException("conversationInfo is Null ");
		}
		
		String docName = conversationInfo.getDoctorName();

		if (!TextUtils.isEmpty(docName)) {
			headerView.setText(docName);
		}
		conversationId = conversationInfo.getOrderId();
		MyApplication.currentSessionId = conversationId;

		// The conversation for the previous intent is closed before it is replaced.
		if (imConversation != null) {
			imConversation.close();
		}
		if (IMChatManager.getInstance().isUserLogged()) {// 已经登录
			imConversation = IMChatManager.getInstance().getConversation2(
					conversationInfo.getTargetAccount());
		}

		// 显示历史记录
		new MotherHistoryTask(MotherIMChatActivity.this).execute(conversationId);

		// Views are reset first, since the previous intent may have hidden the footer or shown a
		// finish notice; the rules below then match initData's.
		footerLayout.setVisibility(View.VISIBLE);
		evaluateLayout.setVisibility(View.VISIBLE);
		evaluateFinishView.setVisibility(View.GONE);
		unevaluateFinishView.setVisibility(View.GONE);
		// Example: isClosed true with isEvaluate true hides the input and evaluate layout and
		// shows unevaluateFinishView, whose tap opens the evaluation screen.
		if (isNewQuestion) {
			evaluateLayout.setVisibility(View.GONE);
		} else {
			if (isClosed) {
				footerLayout.setVisibility(View.GONE);
				evaluateLayout.setVisibility(View.GONE);

				if (isEvaluate) {
					unevaluateFinishView.setVisibility(View.VISIBLE);
				} else {
					evaluateFinishView.setVisibility(View.VISIBLE);
				}

			} else {
				if (!isEvaluate) {
					evaluateLayout.setVisibility(View.GONE);
				}
			}
		}
		
		// Runs after conversationId is set, because the unread row is looked up by that id.
		markQuestionsRead();
	}

	@Override
	protected final void initData() {
		Intent intent = getIntent();
		if (null == intent) {
			throw new RuntimeException("Intent is null");
		}

		

		// Reads the same extras as onNewIntent; a missing conversationInfo throws, since every
		// send and lookup needs it.
		isNewQuestion = intent.getBooleanExtra("isNewQuestion", false);

		isEvaluate = intent.getBooleanExtra("isEvaluate", false);

		isClosed = intent.getBooleanExtra("isClosed", false);

		describeText = intent.getStringExtra("describe");
		ageText = intent.getStringExtra("age");
		weekText = intent.getStringExtra("week");
		
		conversationInfo = (ConversationInfo) intent
				.getSerializableExtra("conversationInfo");

		isNotifier = intent.getBooleanExtra("isNotifer", false);

		doctorId = intent.getStringExtra("doctorId");
		
		if (null == conversationInfo) {
			throw new RuntimeException("conversationInfo is Null ");
		}

		String docName = conversationInfo.getDoctorName();

		if (!TextUtils.isEmpty(docName)) {
			headerView.setText(docName);
		}

		conversationId = conversationInfo.getOrderId();

		MyApplication.currentSessionId = conversationId;

		// 已经登录
		if (IMChatManager.getInstance().isUserLogged()) {
			imConversation = IMChatManager.getInstance().getConversation2(
					conversationInfo.getTargetAccount());
		}

		// 状况描述
		if (!TextUtils.isEmpty(describeText)) {
			// A status description becomes the first outgoing message, which adds its own row, so
			// history is not loaded in this branch; clearing the field keeps it from being sent
			// twice.
			sendMessage(null, 0, describeText, null, 0);
			describeText = "";
		} else {
			new MotherHistoryTask(MotherIMChatActivity.this)
					.execute(conversationId);
		}

		// 新提问
		if (isNewQuestion) {

			evaluateLayout.setVisibility(View.GONE);

		} else {

			if (isClosed) {
				footerLayout.setVisibility(View.GONE);
				evaluateLayout.setVisibility(View.GONE);

				if (isEvaluate) {
					unevaluateFinishView.setVisibility(View.VISIBLE);
				} else {
					evaluateFinishView.setVisibility(View.VISIBLE);
				}

			} else {
				if (!isEvaluate) {
					evaluateLayout.setVisibility(View.GONE);
				}
			}

		}
		
		markQuestionsRead();
	}

	@Override
	protected final void setListeners() {
		// Only the record button uses touch events, since recording needs press, move and release;
		// the popup's photo buttons are not registered here, but ImagePickPopup is given this
		// activity.
		voiceRecordButton.setOnTouchListener(this);
		voiceToggleButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		evaluateButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		unevaluateFinishView.setOnClickListener(this);
		scrollToBottomButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		outlineTipLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// IM未登录
		if (!IMChatManager.getInstance().isUserLogged()) {
			// The banner follows the login state on each return to the front, since login may have
			// changed while the screen was hidden.
			outlineTipLayout.setVisibility(View.VISIBLE);
		} else {
			if (outlineTipLayout.getVisibility() == View.VISIBLE) {
				outlineTipLayout.setVisibility(View.GONE);
			}
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initLayout; the conversation is closed first.
		if (imConversation != null) {
			imConversation.close();
		}

		unregisterReceiver(imReceiver);

		super.onDestroy();

	}

	@Override
	protected final void handleClick(View v) {

		switch (v.getId()) {
		case R.id.rl_outLine_tip:
			// With no network the user is sent to airplane-mode settings; otherwise login is
			// retried and its result arrives through the receiver.
			if (!NetUtil.hasNetwork(context)) {
				Intent openspace = new Intent(
						Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				startActivity(openspace);
			} else {
				CommonUtil.loginToImServer();
			}

			break;
		case R.id.evaluate_btn:
		case R.id.im_tv_unevaluate_finish:

			// Both the evaluate button and the closed-conversation notice open the evaluation
			// screen for this order with type "M" and close this chat.
			Intent intent = new Intent();
			intent.putExtra("evaluateId", conversationId);
			intent.putExtra("evaluateTpe", "M");
			intent.setClass(hostActivity, EvaluateActivity.class);
			startActivity(intent);
			finish();

			break;

		// Needs at least 100 from freeSpaceOnSd or returns before launching the camera; the
		// picture is handled in onActivityResult.
		case R.id.btn_take_photo:

			// 自动收起键盘
			hideKeyboard();

			// 空间不足
			if (CommonUtil.freeSpaceOnSd() < 100) {
				MyApplication.getAppInstance()
						.showToast("sd卡空间不足，无法发送图片，请清理sd卡后再试");
				return;
			}

			// 调用系统相机拍照
			ImagePicker.captureImage(this);

			// 关闭popWindow
			if (actionPopup != null && actionPopup.isShowing()) {
				actionPopup.dismiss();
			}

			break;
		// Gallery picking has no space check here; the chosen image arrives in onActivityResult as
		// a Uri.
		case R.id.btn_pick_photo:

			// 自动收起键盘
			hideKeyboard();

			// 调用系统相册选择
			ImagePicker.pickImage(this);

			// 关闭popWindow
			if (actionPopup != null && actionPopup.isShowing()) {
				actionPopup.dismiss();
			}

			break;

		case R.id.chatting_voice_btn:// 点击语音

			// 自动收起键盘
			hideKeyboard();

			// 空间不足
			if (CommonUtil.freeSpaceOnSd() < 50) {
				MyApplication.getAppInstance()
						.showToast("sd卡空间不足，无法发送语音，请清理sd卡后再试");
				return;
			}

			// 显示录音view
			voiceRecordButton.setVisibility(View.VISIBLE);
			// Swaps the text row for the record button; chatting_keyboard_btn reverses the swap.
			keyboardButton.setVisibility(View.VISIBLE);

			// 文字输入view隐藏
			voiceToggleButton.setVisibility(View.GONE);
			inputEdit.setVisibility(View.GONE);

			break;
		case R.id.chatting_keyboard_btn:// 点击键盘

			// 开启文字输入view
			voiceToggleButton.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.VISIBLE);

			// 关闭录音view
			voiceRecordButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);

			break;

		case R.id.chatting_send_btn:// 点击发送消息

			// Input is disabled while the text is handed off so a second tap cannot send it again;
			// whitespace-only text trims to empty and is refused.
			inputEdit.setEnabled(false);

			Editable editable = inputEdit.getText();

			String content = inputEdit.getText().toString().trim();

			if (TextUtils.isEmpty(content)) {
				MyApplication.getAppInstance().showToast("聊天内容不能为空");
				inputEdit.setEnabled(true);
				break;
			}

			try {
				sendMessage(null, 0, content, null, 0);
			} catch (Exception e) {
				inputEdit.setEnabled(true);
				e.printStackTrace();
			}

			// The box is cleared even when sendMessage threw, after the exception was logged.
			editable.clear();

			inputEdit.setEnabled(true);

			break;
		case R.id.chatting_img_btn:// 点击图片

		{
			hideKeyboard();

			// 空间不足
			if (CommonUtil.freeSpaceOnSd() < 100) {
				MyApplication.getAppInstance()
						.showToast("sd卡空间不足，无法发送图片，请清理sd卡后再试");
				return;
			}

			// A new popup is built on every tap, replacing the previous reference.
			actionPopup = new ImagePickPopup(hostActivity, this);

			actionPopup.showAtLocation(rootView, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);

		}
			break;
		case R.id.tv_back:
			if (isNotifier && !isAppStarted()) {
				restartToLoading();
			} else {
				finish();
			}
			break;

		default:

			break;
		}

	}

	// 发送消息
	public final void sendMessage(final ChatRecord imChatMessage,
			final int messageType, String message, String recordPath,
			final int time) {
		// Builds a new record when imChatMessage is null; otherwise it resends the given record,
		// which is already in the list, so no row is added and messageType, message, recordPath
		// and time are not used.
		ChatRecord chatRecord = null;

		String orderId = conversationInfo.getOrderId();
		String account = CommonUtil.getUserName(context);
		String toAccount = conversationInfo.getTargetAccount();

		if (imChatMessage == null) {

			chatRecord = new ChatRecord();
			chatRecord.setUnread(false);
			chatRecord.setOrderId(orderId);
			// The message id is the MD5 of the current time in milliseconds; the user id field
			// holds MessageNotifier.formatNow's value.
			chatRecord.setMessageId(CommonUtil.getMD5Str(System
					.currentTimeMillis() + ""));
			chatRecord.setUserId(MessageNotifier.formatNow());
			if (null != message) {
				chatRecord.setContent(message);
			}
			chatRecord.setMsgType(messageType);

			chatRecord.setTarget(account);
			chatRecord.setAccount(toAccount);
			// imType starts at 2; it becomes 3 after a confirmed send and 1 when offline or on
			// error.
			chatRecord.setThreadId(1);
			chatRecord.setImType(2);
			if (null != recordPath) {
				chatRecord.setFilePath(recordPath);
			}

			if (time != 0) {
				chatRecord.setDuration(time);

			}

			messages.add(chatRecord);
		} else {
			chatRecord = imChatMessage;
		}

		// Redrawn before sending so the message shows at once.
		refreshMessageList(messages);

		final IMMessage msg;
		MessageBody messageBody = null;

		// msgType selects the body: 0 text, 1 image file, 2 voice file with its duration; empty
		// text leaves the body null.
		switch (chatRecord.getMsgType()) {
		case 0:
			msg = IMMessage.createSendMessage(MessageType.Text);
			if (!TextUtils.isEmpty(chatRecord.getContent())) {
				messageBody = new TextMessageBody(chatRecord.getContent());
			}
			break;
		case 1:
			msg = IMMessage.createSendMessage(MessageType.Image);
			messageBody = new ImageMessageBody(new File(
					chatRecord.getFilePath()));
			break;
		case 2:
			msg = IMMessage.createSendMessage(MessageType.Audio);
			messageBody = new VoiceMessageBody(new File(
					chatRecord.getFilePath()), chatRecord.getDuration());
			break;
		default:
			msg = null;
			break;
		}
		msg.addBody(messageBody);
		// Extension values carry the order id, the sender's nickname (two spaces when none),
		// picture url and both account names with the message.
		msg.addExtensionValue("orderid", orderId);
		msg.addExtensionValue("nickName",
				CommonUtil.getUserNickName(context) == null ? "  " : (CommonUtil
						.getUserNickName(context)));
		msg.addExtensionValue("picUrl", CommonUtil.getPicUrl(context));
		msg.addExtensionValue("account", CommonUtil.getUserName(context));
		msg.addExtensionValue("target", toAccount);
		// 判断是否有状况描述
		if (!TextUtils.isEmpty(ageText)) {
			chatRecord.setSessionId(ageText);
			chatRecord.setExtra(weekText);
			describeText = "";
			weekText = "";
			ageText = "";
		}
		if (!TextUtils.isEmpty(chatRecord.getSessionId())) {
			msg.addExtensionValue("age", chatRecord.getSessionId());
			msg.addExtensionValue("week", chatRecord.getExtra());
		}

		// Offline: no send is tried; the record is marked 1, redrawn and saved at once.
		if (!IMChatManager.getInstance().isUserLogged()) {
			chatRecord.setImType(1);

			refreshMessageList(messages);

			executor.submit(new SaveRecordTask(chatRecord));
		} else {
			final ChatRecord sentRecord = chatRecord;

			// View updates in these callbacks go through runOnUiThread, and each outcome ends by
			// saving the record with its final imType.
			imConversation.sendMessage(msg, new IMChatCallback() {

				@Override
				public void onSuccess() {
					describeText = "";
					weekText = "";
					ageText = "";

					hostActivity.runOnUiThread(new Runnable() {

						public void run() {

							sentRecord.setImType(3);
							refreshMessageList(messages);
							showToast3("消息发送成功");

							tipView.setVisibility(View.GONE);

							executor.submit(new SaveRecordTask(sentRecord));
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String error) {
					// On error the record is marked 1, the list redrawn and the input re-enabled.
					sentRecord.setImType(1);
					hostActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							refreshMessageList(messages);
							inputEdit.setEnabled(true);

							executor.submit(new SaveRecordTask(sentRecord));
						}
					});

				}
			});

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("IMChat", "isEnabled:   " + voiceToggleButton.isEnabled());
		int[] location = new int[2];

		// 获取录音按钮在屏幕中的坐标值
		v.getLocationOnScreen(location);
		// Re-read on every event so the move offset is measured from the button's current
		// position.
		touchScreenY = location[1];

		switch (event.getAction()) {

		// 用户按下 开始录音
		case MotionEvent.ACTION_DOWN:

			// Ignores a press while an earlier recording is still open.
			if (!canRecord) {
				return false;
			}

			canRecord = false;

			// 判断SD卡是否存在
			if (!MyApplication.getAppInstance().isSdCardMounted()) {
				// A missing SD card only shows a toast; recording is still attempted.
				Toast toast = Toast.makeText(getApplicationContext(),
						R.string.media_ejected, Toast.LENGTH_LONG);
				toast.show();
			}
			// 如果录音状态不是预备录音
			if (VoiceTools.state != VoiceTools.STATE_READY) {
				// 将录音状态 置为预备 录音中
				VoiceTools.state = VoiceTools.STATE_READY;

				try {
					voiceRecordButton.setText(R.string.voice_chat_recode_finish);

					// The file is named by the current time in milliseconds plus ".mp4" in the
					// app's image temp dir; recordFile keeps it for ACTION_UP.
					VoiceTools.fileName = System.currentTimeMillis() + ".mp4";
					// 开始录音 并将录音临时文件设置好文件名
					File file = new File(MyApplication.getAppInstance()
							.getImageTempDir(), VoiceTools.fileName);
					this.recordFile = file;
					voiceTools.startRecording(file);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 提示用户要开始说话了
				voiceTools.showDialog();
			}

			break;
		case MotionEvent.ACTION_UP:
			try {
				// Releasing more than 25 pixels above the button's top cancels: with the top at
				// 1500 and the finger at 1460 the offset is -40, below -25, so the recording stops
				// and nothing is sent.
				if (touchOffsetY < -25) {
					voiceTools.updateCancelHint(touchOffsetY);
					voiceTools.finishRecording(voiceRecordButton);
					voiceTools.dismissDialog();
					canRecord = true;
					return false;
				}
				// time is finishRecording's result divided by 1000; a zero leaves the dialog up
				// one more second and blocks new recordings until it closes.
				int time = (int) Math.ceil(voiceTools
						.finishRecording(voiceRecordButton) / 1000);

				if (time == 0) {
					v.postDelayed(new Runnable() {

						@Override
						public void run() {
							voiceTools.dismissDialog();
							canRecord = true;
						}
					}, 1000);

					return true;
				}

				voiceTools.dismissDialog();
				canRecord = true;
				// Type 2 sends the recorded file as voice with time as its duration.
				sendMessage(null, 2, null,
						this.recordFile.getAbsolutePath(), time);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case MotionEvent.ACTION_CANCEL:
			try {
				// A cancelled gesture stops recording without sending and allows a new recording.
				voiceTools.finishRecording(voiceRecordButton);
			} catch (Exception e) {
				e.printStackTrace();
			}
			voiceTools.dismissDialog();
			canRecord = true;
			break;

		case MotionEvent.ACTION_MOVE:
			// 如果用户滑动到一定位置松开 则取消录音
			// 根据屏幕滑动的触点坐标改变 voiceDialog 样式
			touchOffsetY = event.getRawY() - touchScreenY;

			voiceTools.updateCancelHint(touchOffsetY);

			break;

		}
		// Returning false lets the button's own touch handling run as well.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; exceptions from compressing or sending are logged,
		// and super still runs.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
				// 处理拍照
				case 38: {
					// Camera result: the shot in ImagePicker.captureFile is compressed and sent as
					// type 1.
					String filePath = compressPicture(
							ImagePicker.captureFile, null);

					sendMessage(null, 1, null, filePath,
							0);
				}
					break;
				// 处理本地选取图片
				case 39: {
					// Gallery result: the picked Uri is compressed and sent; a missing intent or
					// Uri sends nothing.
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							String filePath = compressPicture(null, uri);

							sendMessage(null, 1, null,
									filePath, 0);
						}
					}
				}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private static String compressPicture(File rawFile, Uri rawUri) {
		// A full image and a thumbnail are saved under one timestamp name, the last saveBitmap
		// argument marking the thumbnail; the path stays empty when both inputs are null.
		String filePath = "";
		// 使用时间戳作为压缩文件名
		String name = System.currentTimeMillis() + "compress.jpg";

		if (rawFile != null) {
			// 保存到sd卡
			ImagePicker
					.saveBitmap(BitmapDecoder.decodeFile(rawFile.getPath(),
							1024, 800 * 864), name, 80, false);
			// 保存缩略图
			ImagePicker.saveBitmap(
					BitmapDecoder.decodeFile(
							ImagePicker.captureFile.getPath(), 100, 32 * 600),
					name, 80, true);

			// The path joins the camera file's folder with the new name; the raw capture is
			// deleted only after both decodes have read it.
			filePath = rawFile.getParent() + File.separator + name;

			// 删除原文件
			rawFile.delete();
		} else if (rawUri != null) {

			File imgFile = ImagePicker.saveBitmap(BitmapDecoder.decodeUri(480,
					864 * 800, rawUri, MyApplication.getAppInstance()
							.getContentResolver()), name, 50, false);
			// For a Uri the path comes from the file saveBitmap returns and stays empty if none
			// exists.
			if (imgFile != null && imgFile.exists()) {
				filePath = imgFile.getPath();
			}

			// 保存缩略图
			ImagePicker.saveBitmap(
					BitmapDecoder.decodeUri(100, 32 * 600, rawUri,
							MyApplication.getAppInstance()
									.getContentResolver()), name, 80, true);

		}

		return filePath;
	}

	// 刷新消息列表
	public final void refreshMessageList(final List<ChatRecord> messages) {

		// An empty or null list clears the list's adapter while chatAdapter stays set, so the next
		// non-empty call goes to setMessages.
		if (messages == null || messages.isEmpty()) {
			chatListView.setAdapter(null);
			return;
		}

		// Created on the first non-empty call; tapping an item resends that record, the
		// messageType argument being ignored for an existing record.
		if (chatAdapter == null) {
			chatAdapter = new ChatMessageAdapter(this, messages,
					conversationInfo);

			chatAdapter.setItemClickListener(new ChatItemClickListener() {

				@Override
				public void onMessageClick(ChatRecord msg) {

					sendMessage(msg, 0, null, null, 0);
				}
			});

			chatListView.setAdapter(chatAdapter);
		} else {
			chatAdapter.setMessages(messages);
		}

		// Selecting position count scrolls to the newest row.
		chatListView.setSelection(chatAdapter.getCount());

	}

	// 隐藏软键盘
	final void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager == null) {
			return;
		}

		// Needs a focused view with a window token; with none the method does nothing.
		View localView = getCurrentFocus();
		if (localView == null || localView.getWindowToken() == null) {
			return;
		}

		inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(),
				0);
	}

	// toast
	public final void showToast3(final String text) {

		// Posts to the UI thread so the send callback can call it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text,
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	@Override
	public void onBackClick(View view) {
		// The back key and back view share this: opened from a notification while isAppStarted is
		// false, the app restarts through restartToLoading; otherwise the screen finishes.
		if (isNotifier && !isAppStarted()) {
			restartToLoading();
		} else {
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		onBackClick(null);
	}

	private void markQuestionsRead() {
		// Resets the stored unread count for this order to zero: open, reload the row, write 0,
		// update and close, in that order.
		QuestionListUnread unread = new QuestionListUnread();
		unread.orderId = conversationId;
		unread.open(this);
		unread.reload();
		unread.unreadCount = 0;
		unread.update();
		unread.close();

		// A "refresh" broadcast follows so receivers of that action can update their unread
		// counts.
		sendBroadcast(new Intent("refresh"));
	}

}
