/*
 * A one-to-one chat screen that shows and sends text, image and voice messages for the account
 * named in the launching intent's ConversationInfo. onCreate reads that info, registers a
 * broadcast receiver and starts BusinessHistoryTask, which fills the screen through showMessages.
 * New messages enter through three paths: incoming ones through chatReceiver, typed and picked
 * ones through onClick and onActivityResult, and recorded ones through onTouch. All of them end in
 * the shared messages list and showMessages. sendMessage hands each outgoing record to the
 * IMConversation, sets its imType to 1 on failure or 3 on success, and saves it with
 * SaveRecordTask on threadManager.
 */
package com.rd.motherbaby.im;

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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.ChatItemClickListener;
import com.rd.motherbaby.adapter.ChatMessageAdapter;
import com.rd.motherbaby.activity.AbstractActivity;
import com.rd.motherbaby.activity.LoadingActivity;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.im.task.SaveRecordTask;
import com.rd.motherbaby.im.tools.BitmapDecoder;
import com.rd.motherbaby.im.tools.ImagePicker;
import com.rd.motherbaby.im.tools.MessageNotifier;
import com.rd.motherbaby.im.tools.VoiceTools;
import com.rd.motherbaby.receiver.IMReceiver;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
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

public class BussinessIMChatActivity extends AbstractActivity implements View.OnClickListener, View.OnTouchListener {

	/************************ view start *******************************/
	private TextView tvBack;//返回按钮
	private TextView tvHeader;//医助名称
	/**
	 * Shown with outLineTipLayout when the IM connection is down; tapping that layout retries the
	 * login or opens network settings.
	 */
	private TextView tvNotice;//离线聊天提示
	EditText contentInput;//输入框
	private Button voiceRecordButton;// 按住说话
	Activity activity;
	private ListView chatList;//会话内容显示列表
	private ImageButton voiceButton;//新增语音按钮
	private ImageButton keyboardButton;//键盘切换按钮
	private ImageButton smileyButton;//表情按钮
	TextView sendButton;//发送按钮
	ImageButton imageButton;//图片按钮
	TextView tvTip;//发送图片等提示
	/**
	 * Created fresh on each image-button tap and dismissed once a take-photo or pick-photo choice
	 * is handled.
	 */
	private ImagePickPopup attachmentPopup;
	/************************ view end *******************************/
	MultithreadManager threadManager;
	/*************条别iConversation***********************/
	IMConversation imConversation;
	/***************拖拽变量*********************/
	private float dragOffsetY = 0, viewScreenY = 0;
	/**
	 * Null until the first non-empty list reaches showMessages. onNewIntent resets it so the next
	 * conversation gets a new adapter.
	 */
	private ChatMessageAdapter chatAdapter;
	/*************************数据缓存********************************/
	ArrayList<ChatRecord> messages = new ArrayList<ChatRecord>();
	VoiceTools voiceTools;
	/**
	 * Set when the finger goes down on the record button and read when it lifts, to give the sent
	 * voice message its path.
	 */
	File voiceFile = null;
	/**
	 * Blocks a second recording from starting until the current one is finished, cancelled or
	 * dismissed. Every exit path of onTouch sets it back to true.
	 */
	boolean canStartRecord = true;// 按下说话按钮后抬起问题
	ConversationInfo conversationInfo;
	private boolean fromNotifier;
	private String businessName;
	/**
	 * 广播接收器，用来更新列表
	 */
	private BroadcastReceiver chatReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {

			// Incoming records are appended only when their account matches this conversation's
			// target, so messages from other chats broadcast to the same action are dropped.
			if ("com.rd.motherbaby.im.receiver".equals(intent.getAction())) {
				ChatRecord msg = (ChatRecord) intent.getSerializableExtra("imChatMsg");
				// An intent carrying this action with no imChatMsg extra gives a null msg, and
				// msg.getAccount() then throws.
				if (conversationInfo.getTargetAccount().equals(msg.getAccount())) {
					messages.add(msg);
					showMessages(messages);
				} 
			} else if (IMReceiver.receiptAction.equals(intent.getAction())) {
			} else if ("com.rd.motherbaby.im.receiver.success".equals(intent.getAction())) {
				//重新获取会话连接
				imConversation = IMChatManager.getInstance().getConversation2(conversationInfo.getTargetAccount());
				if(outLineTipLayout.getVisibility() == View.VISIBLE){
					outLineTipLayout.setVisibility(View.GONE);
				}
				
			} else if ("com.rd.motherbaby.im.receiver.failed".equals(intent.getAction())) {
				if(outLineTipLayout.getVisibility() == View.GONE){
					outLineTipLayout.setVisibility(View.VISIBLE);
				}
				
			} else if (IMReceiver.offlineAction.equals(intent.getAction())||IMReceiver.closedAction.equals(intent.getAction())) {
				if(outLineTipLayout.getVisibility() == View.GONE){
					outLineTipLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	/*****************信息*****************/
	RelativeLayout outLineTipLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bussiness_imchat);
		MyApplication.isAppVisible = true;
		// conversationInfo must be present in the intent: it is dereferenced right away for
		// currentSessionId and again throughout the class.
		conversationInfo = (ConversationInfo)getIntent().getSerializableExtra("conversationInfo");
		businessName = getIntent().getStringExtra("bussinessName");
		fromNotifier = getIntent().getBooleanExtra("isNotifer", false);
		// The login is started before the login state is checked below. If it is not yet complete,
		// imConversation stays null until the success broadcast sets it.
		CommonUtil.loginToImServer();
		MyApplication.currentSessionId = conversationInfo.getTargetAccount();
		threadManager = MultithreadManager.getInstance();
		if (IMChatManager.getInstance().isUserLogged()) {
			// 获取保存在本地该会话的iConversation
			imConversation = IMChatManager.getInstance().getConversation2(conversationInfo.getTargetAccount());
		}
		activity = this;

		 // 获取界面组件
		 tvBack = (TextView) findViewById(R.id.tv_back);
		 tvHeader = (TextView) findViewById(R.id.tv_header);
		 tvTip = (TextView) findViewById(R.id.tip_tv);
		 chatList = (ListView) findViewById(R.id.im_chat_list);
		 voiceButton = (ImageButton) findViewById(R.id.chatting_voice_btn);
		 keyboardButton = (ImageButton) findViewById(R.id.chatting_keyboard_btn);
		 contentInput = (EditText) findViewById(R.id.chatting_content_et);
		 voiceRecordButton = (Button) findViewById(R.id.voice_record_btn);
		 smileyButton = (ImageButton) findViewById(R.id.chatting_smooth_btn);
		 sendButton = (TextView) findViewById(R.id.chatting_send_btn);
		 imageButton = (ImageButton) findViewById(R.id.chatting_img_btn);
		 
		 voiceTools = new VoiceTools(activity);
		 outLineTipLayout = (RelativeLayout)findViewById(R.id.rl_outLine_tip);
		 tvNotice = (TextView)findViewById(R.id.tv_notice);
		 // The header shows the doctor name from ConversationInfo. The businessName extra is
		 // stored but not displayed.
		 tvHeader.setText(conversationInfo.getDoctorName());
		
		IntentFilter recvFilter = new IntentFilter("com.rd.motherbaby.im.receiver");
		recvFilter.addAction("com.rd.motherbaby.im.receiver.failed");
		recvFilter.addAction("com.rd.motherbaby.im.receiver.success");
		recvFilter.addAction(IMReceiver.receiptAction);
		recvFilter.addAction(IMReceiver.offlineAction);
		recvFilter.addAction(IMReceiver.closedAction);
		// From Android 13 a runtime receiver can be registered not exported, so only this app and
		// the system can deliver these actions; before it, a signature permission limits them so.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(chatReceiver, recvFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(chatReceiver, recvFilter, IMReceiver.broadcastPermission, null);
		}
		
		// 添加点击监听

		outLineTipLayout.setOnClickListener(this);
		// Returning false lets the list keep scrolling while any touch on it still closes the soft
		// keyboard.
		contentInput.addTextChangedListener(new BussinessInputWatcher(this));
		voiceRecordButton.setOnTouchListener(this);
		tvBack.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		smileyButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		//点击聊天区域（隐藏键盘）
		chatList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		// 聊天信息（本地数据存储）
		new BusinessHistoryTask(this).execute(conversationInfo.getTargetAccount());
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		if(intent!=null){
			conversationInfo = (ConversationInfo)intent.getSerializableExtra("conversationInfo");
			businessName = intent.getStringExtra("bussinessName");
			fromNotifier = intent.getBooleanExtra("isNotifer", false);
			tvHeader.setText(conversationInfo.getDoctorName());
			MyApplication.currentSessionId = conversationInfo.getTargetAccount();
			if (IMChatManager.getInstance().isUserLogged()) {
				// 获取保存在本地该会话的iConversation
				imConversation = IMChatManager.getInstance().getConversation2(conversationInfo.getTargetAccount());
			}
			// Clearing the adapter and the list before reloading keeps the previous conversation's
			// records from mixing with the new one.
			chatAdapter = null;
			messages.clear();
			new BusinessHistoryTask(this).execute(conversationInfo.getTargetAccount());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The offline tip follows the current login state each time the screen returns to the
		// foreground.
		if (IMChatManager.getInstance().isUserLogged()) {
			if(outLineTipLayout.getVisibility() == View.VISIBLE){
				outLineTipLayout.setVisibility(View.GONE);
			}
			
		}else{
			outLineTipLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With a non-empty list, the first call builds the adapter and later calls only pass the list
	 * to it. In both cases the view then scrolls to the last item. An empty or null list detaches
	 * the adapter from the view.
	 */
	public final void showMessages(List<ChatRecord> items) {
		if (items != null && !items.isEmpty()) {
			if (chatAdapter == null) {

				chatAdapter = new ChatMessageAdapter(this, items, conversationInfo);
				chatAdapter.setItemClickListener(new ChatItemClickListener() {
					@Override
					public final void onMessageClick(ChatRecord chat) {
						// Tapping a record resends it. A non-null record is not appended again,
						// only re-sent and redrawn.
						sendMessage(chat, 0, null, null, 0);
					}

				});
				chatList.setAdapter(chatAdapter);
			} else {
				chatAdapter.setMessages(items);
			}
			chatList.setSelection(chatAdapter.getCount());
		} else {
			chatList.setAdapter(null);
		}
	}
	/**
	 * 
	 * @param msg 要重发的消息，为空时新建消息
	 * @param msgType_u 消息类型
	 * @param content 文本内容
	 * @param message 图片或语音文件路径
	 * @param duration 语音时长
	 */
	public final void sendMessage(ChatRecord msg, int msgType_u,String content,String message,int duration) {
		String psn = CommonUtil.getUserName(activity); //发送者
		String name = conversationInfo.getTargetAccount(); // 接收者
		
		ChatRecord chat;
		// A null msg means a new outgoing record. It is appended to messages before sending so it
		// shows at once, with imType 2, until a callback sets it to 1 or 3.
		if (msg == null) {
			chat = new ChatRecord();
			chat.setUnread(false);
			chat.setOrderId("111111");
			// The client message id is the MD5 of the current time in milliseconds, so two records
			// built within the same millisecond share an id.
			chat.setMessageId(CommonUtil.getMD5Str(String.valueOf(System.currentTimeMillis())));  // 客户端消息ID
			chat.setUserId(MessageNotifier.formatNow());
			if (content != null) {
				chat.setContent(content);
			}
			chat.setMsgType(msgType_u);
			chat.setTarget(psn);
			chat.setAccount(name);
			chat.setThreadId(1);
			chat.setImType(2);
			if (message != null) {
				chat.setFilePath(message);
			}
			if (duration != 0) {
				chat.setDuration(duration);
			}

			messages.add(chat);

		} else {
			chat = msg;
		}
		showMessages(messages);
		IMMessage iMessage = null;
		MessageBody body = null;// 聊天信息MessageBody对象
		// msgType selects the IM body: 0 is text, 1 is an image file and 2 is a voice file with
		// its duration. Text is attached only when content is non-empty.
		switch (chat.getMsgType()) {
		case 0: // IM文本聊天
			iMessage = IMMessage.createSendMessage(MessageType.Text);
			if (!TextUtils.isEmpty(chat.getContent()))
				body = new TextMessageBody(chat.getContent());
			break;
		case 1: // IM图片聊天
			iMessage = IMMessage.createSendMessage(MessageType.Image);
			body = new ImageMessageBody(new File(chat.getFilePath()));	
			break;
		case 2: // IM语音聊天
			iMessage = IMMessage.createSendMessage(MessageType.Audio);
			body = new VoiceMessageBody(new File(chat.getFilePath()), chat.getDuration());
			break;
		}
		// 执行发送消息
		iMessage.addBody(body);
		// When the user nickname is null, two spaces are sent as the nickName extension value.
		iMessage.addExtensionValue("nickName", CommonUtil.getUserNickName( activity) == null ? "  " 	: CommonUtil.getUserNickName( activity));
		iMessage.addExtensionValue("picUrl", CommonUtil.getPicUrl(activity));
		
		iMessage.addExtensionValue("account", psn);
		iMessage.addExtensionValue("target", name);

		//用户未登陆，消息不能发出
		if(!IMChatManager.getInstance().isUserLogged()){
			//发送失败并提示失败
			chat.setImType(1);// 失败
			showMessages(messages);
			threadManager.submit(new SaveRecordTask(chat));
		}else{
				final ChatRecord sendMsg = chat;
				imConversation.sendMessage(iMessage, new IMChatCallback() {
					
					@Override
					public void onError(int code, String error) {
						// 发送失败
						sendMsg.setImType(1);// 失败
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showMessages(messages);
								contentInput.setEnabled(true);
								threadManager.submit(new SaveRecordTask(sendMsg));
							}
						});
					}
					
					@Override
					public void onProgress(int progress, String status) {
						
					}
					
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Status 3 is set on the UI thread, then the list is redrawn, a
								// toast is shown, the send tip is hidden and the record is saved.
								sendMsg.setImType(3);// 成功
								//保存到数据库
								showMessages(messages);
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "消息发送成功", Toast.LENGTH_SHORT).show();
										
									}
								});
								tvTip.setVisibility(View.GONE);
								threadManager.submit(new SaveRecordTask(sendMsg));
							}
						});
						
					}
					
				});
		}
		/*************************以上是发送聊天消息**********************************************/
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// viewScreenY is the record button's top edge on screen. It is updated on every event so
		// that ACTION_MOVE can measure the drag from it.
		viewScreenY = location[1];
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (canStartRecord) {
				canStartRecord = false;
				if (!MyApplication.getAppInstance().isSdCardMounted()) {
					Toast.makeText(getApplicationContext(), R.string.media_ejected, Toast.LENGTH_LONG).show();
				}
				// A new file named by the current milliseconds is created in the image temp dir.
				// Recording starts only if VoiceTools is not already in the ready state, and the
				// dialog is shown even if starting threw.
				if (VoiceTools.state != VoiceTools.STATE_READY) {
					VoiceTools.state = VoiceTools.STATE_READY;
					try {
						voiceRecordButton.setText(R.string.voice_chat_recode_finish);
						VoiceTools.fileName = System.currentTimeMillis() + ".mp4";
						voiceFile = new File(MyApplication.getAppInstance().getImageTempDir(),
								VoiceTools.fileName);
						voiceTools.startRecording(voiceFile);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					voiceTools.showDialog();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Negative values mean the finger is above the button. For example, raw Y 300 with a
			// button top of 340 gives -40.
			dragOffsetY = event.getRawY() - viewScreenY;
			voiceTools.updateCancelHint(dragOffsetY);
			break;
		case MotionEvent.ACTION_UP:
			try {
				// A release more than 25 pixels above the button's top cancels the recording: it
				// is finished and dismissed but never sent. For example, -40 cancels and -10
				// sends.
				if (this.dragOffsetY < -25) {
					voiceTools.updateCancelHint(this.dragOffsetY);
					voiceTools.finishRecording(voiceRecordButton);
					voiceTools.dismissDialog();
					canStartRecord = true;
				} else {
					// The duration is finishRecording's result divided by 1000. The clip is sent
					// only when this comes out non-zero.
					int duration = (int) Math.ceil(voiceTools.finishRecording(voiceRecordButton) / 1000);
					if (duration == 0) {
						// A zero-length recording keeps the dialog up for one second and sends
						// nothing. The next recording can only start after that delay.
						v.postDelayed(new Runnable() {

							@Override
							public void run() {
								voiceTools.dismissDialog();
								canStartRecord = true;
							}
						}, 1000);
						// Returning true consumes this release. All other paths return false.
						return true;
					} else {
						voiceTools.dismissDialog();
						canStartRecord = true;
						sendMessage(null, 2,  null,
								voiceFile.getAbsolutePath(), duration);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// The system took the gesture away: the recording is finished but not sent.
			try {
				voiceTools.finishRecording(voiceRecordButton);
			} catch (Exception e) {
				e.printStackTrace();
			}
			voiceTools.dismissDialog();
			canStartRecord = true;
			break;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_outLine_tip: // 点击离线提示
			// Without a network, the tip opens the airplane-mode settings screen. With a network,
			// it retries the IM login.
			if (!NetUtil.hasNetwork(activity)) {
				Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				startActivity(intent);
			}else{
				CommonUtil.loginToImServer();
			}
			break;
		case R.id.btn_take_photo: // 照相
			hideKeyboard();
			// Photos need at least 100 free units and voice needs 50, both as measured by
			// CommonUtil.freeSpaceOnSd.
			if (CommonUtil.freeSpaceOnSd() < 100) {
				MyApplication.getAppInstance().showToast("sd卡空间不足，无法发送图片，请清理sd卡后再试");
				break;
			}

			// The picture comes back through onActivityResult, where ImagePicker.captureFile
			// supplies the captured file.
			ImagePicker.captureImage(this);
			if (attachmentPopup != null && attachmentPopup.isShowing()) {
				attachmentPopup.dismiss();
			}
			break;
		case R.id.btn_pick_photo: // 选择图片
			hideKeyboard();
			ImagePicker.pickImage(this);
			if (attachmentPopup != null && attachmentPopup.isShowing()) {
				attachmentPopup.dismiss();
			}
			break;
		case R.id.chatting_voice_btn:// 聊天输入框上的“语音”按钮
			hideKeyboard();

			if (CommonUtil.freeSpaceOnSd() < 50) {
				MyApplication.getAppInstance().showToast("sd卡空间不足，无法发送语音，请清理sd卡后再试");
				return;
			}
			voiceRecordButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.GONE);
			contentInput.setVisibility(View.GONE);
			break;
		case R.id.chatting_keyboard_btn:// 校正状态：回复输入框
			voiceButton.setVisibility(View.VISIBLE);
			contentInput.setVisibility(View.VISIBLE);
			voiceRecordButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);

			break;
		case R.id.chatting_send_btn:// 文字发送
			// The input stays disabled while the text is read and sent, and is enabled again on
			// every path that leaves this case.
			contentInput.setEnabled(false);
			Editable editable = contentInput.getText();
			// Whitespace-only input trims to empty and is rejected with a toast.
			String content = contentInput.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				MyApplication.getAppInstance().showToast("聊天内容不能为空");
				contentInput.setEnabled(true);
				break;
			}
			try {
				// 发送消息
				sendMessage(null, 0, content, null, 0);
			} catch (Exception e) {
				contentInput.setEnabled(true);
				e.printStackTrace();
			}
			// The box is cleared after sendMessage returns, even if it threw.
			editable.clear();
			contentInput.setEnabled(true);
			break;
		case R.id.chatting_img_btn:// 图片发送
			hideKeyboard();
			if (CommonUtil.freeSpaceOnSd() < 100) {
				MyApplication.getAppInstance().showToast("sd卡空间不足，无法发送图片，请清理sd卡后再试");
				break;
			}
			// This activity is passed to the popup. The btn_take_photo and btn_pick_photo cases
			// above are handled by this same method.
			attachmentPopup = new ImagePickPopup(this,this);

			attachmentPopup.showAtLocation((View) findViewById(R.id.im_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_back:
			// When opened from a notification before the app was started, leaving goes through
			// LoadingActivity in a new cleared task instead of returning to an empty back stack.
			if(fromNotifier&&!Constant.isSatrtApp){
				Intent intent = new Intent(this, LoadingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful results are handled. Exceptions from compressing or sending are printed,
		// and super is always called.
		if (resultCode == Activity.RESULT_OK) {
			try {
				String imageFilePath;
				switch (requestCode) {
				// The camera result carries no data, so the path comes from the file ImagePicker
				// recorded for the capture.
				case 38: // 拍照
					imageFilePath = resolveImagePath(ImagePicker.captureFile, null);
					sendMessage(null, 1,  null,imageFilePath, 0);
					break;
				case 39: // 相册选图
					// Gallery results need both the data intent and its Uri; if either is missing,
					// nothing is sent.
					if (data != null) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							imageFilePath = resolveImagePath(null, selectedImage);
							sendMessage(null, 1,  null,imageFilePath, 0);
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

	/**
	 * 获取实际的图像路径
	 */
	private static String resolveImagePath(File file, Uri uri) {
		// An empty path is returned when both arguments are null, or when the gallery image could
		// not be saved.
		String imageFilePath = "";
		// Both the large image and the thumbnail are saved under this one name. The last
		// saveBitmap argument is true only for the thumbnail.
		String compressFileName = System.currentTimeMillis() + "compress.jpg";
		if (file != null) {
			// 大图
			ImagePicker.saveBitmap(BitmapDecoder.decodeFile(file.getPath(), 1024, 691200),
					compressFileName, 80, false);
			// 略缩图
			ImagePicker.saveBitmap(BitmapDecoder.decodeFile(ImagePicker.captureFile.getPath(), 100, 100 * 192),
					compressFileName, 80, true);
			// The returned path is built from the captured file's directory and the compressed
			// name, and does not use saveBitmap's return value. The original capture is then
			// deleted.
			imageFilePath = file.getParent() + File.separator + compressFileName;

			file.delete();
		} else if (uri != null) {
			// 大图
			File compressFile = ImagePicker.saveBitmap(BitmapDecoder.decodeUri(480, 691200, uri,
					MyApplication.getAppInstance().getContentResolver()), compressFileName, 50, false);
			if (compressFile != null && compressFile.exists()) {
				imageFilePath = compressFile.getPath();
			}
			// 略缩图
			ImagePicker.saveBitmap(BitmapDecoder.decodeUri(100, 100 * 192, uri, MyApplication.getAppInstance()
					.getContentResolver()), compressFileName, 80, true);
		}
		return imageFilePath;
	}

	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View cv = getCurrentFocus();
			// The keyboard can only be hidden through a focused view that is attached to a window.
			// Without one, nothing happens.
			if (cv != null && cv.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(cv.getWindowToken(), 0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// imConversation is closed only if it was ever obtained. Unregistering pairs with the
		// registration in onCreate and must happen exactly once.
		if (imConversation != null) {
			imConversation.close();
		}
		unregisterReceiver(chatReceiver);
		super.onDestroy();
	}
}
