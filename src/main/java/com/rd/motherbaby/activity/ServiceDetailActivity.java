/*
 * Shows the detail page of one service, chosen by the "serviceId" intent extra. onCreate binds the
 * views and starts a ServiceDetailTask, and showServiceDetail later fills the page from the
 * RspResult. It also stores the detail and its collected and received flags on the activity, where
 * the click handlers read them. The claim buttons' state comes from comparing the server response
 * time with the claim window, and a shared Timer posts to refreshHandler when that window opens or
 * closes. onDestroy cancels the timer and drops pending messages.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.CircleFlowIndicator;
import com.rd.motherbaby.customView.IndexListener;
import com.rd.motherbaby.customView.MyScrollView;
import com.rd.motherbaby.customView.ViewFlow;
import com.rd.motherbaby.http.util.ResponseHeader;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.im.BussinessIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.ShareUtil;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.ServiceDetailInfo;
import com.rd.motherbaby.vo.ShareInfo;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceDetailActivity extends AbstractActivity implements
		View.OnClickListener, ProgressBarManager.OnRefreshListener {

	/**
	 * Application context set in onCreate and passed to CommonUtil, UMEventUtil, toasts and the
	 * login intent.
	 */
	Context appContext;
	/**
	 * Social share service; besides sharing, onActivityResult uses it to route single-sign-on
	 * callbacks.
	 */
	UMSocialService shareService;
	/**
	 * fullDateFormat parses service dates with time, compactDateFormat parses the response header
	 * time, and dateFormat renders dates without time for display.
	 */
	SimpleDateFormat fullDateFormat, compactDateFormat, dateFormat;
	ProgressBarManager progressBarManager;

	/**
	 * Both flags are copied from the loaded detail; "Y" on collectedFlag makes the collect click
	 * send "D", any other value sends "A".
	 */
	String serviceId,  receivedFlag, collectedFlag;// "Y"已领取
	ServiceDetailInfo serviceDetail;
	/**
	 * Created in onCreate before the first load, because showServiceDetail schedules button
	 * updates on it; cancelled in onDestroy.
	 */
	Timer timer;
	/**
	 * Pixel height of the photo area, also the scroll offset at which the floating title appears.
	 */
	int imageHeight;
	/**
	 * Set by showServiceDetail to true only when the current price parses to exactly 0.
	 */
	boolean freeFlag = true;
	PopupWindow popupWindow;

	/**
	 * Most recent order submission; a running one is cancelled before a new one replaces it.
	 */
	SubmitOrderTask buyTask;// 提交订单

	TextView backView, headerText;
	ImageView collectImage, shareImage;
	RelativeLayout photosLayout;
	LinearLayout bottomLayout;
	ViewFlow imageFlow;
	CircleFlowIndicator flowIndicator;
	TextView nameText, priceText, originalPriceText, freeText;
	Button tiyanCodeButton;

	/**
	 * Floating copies of the name, price and claim views, filled with the same values as the main
	 * ones.
	 */
	TextView nameFloatText, priceFloatText, originalPriceFloatText,
			freeFloatText;
	Button tiyanCodeFloatButton;

	TextView introText;
	ImageView introMoreImage;

	TextView validTimeText;
	TextView usageText;
	ImageView usageMoreImage;

	TextView hospitalText, addressText, telText;
	ImageView renzhenImage;

	Button consumeOnlineButton, consumeTelButton;

	MyScrollView scrollView;
	LinearLayout titleFloatLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		appContext = getApplicationContext();
		shareService = UMServiceFactory.getUMSocialService("com.rd.motherbaby",
				RequestType.SOCIAL);

		Intent getIntent = getIntent();
		serviceId = getIntent.getStringExtra("serviceId");

		fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		backView = (TextView) findViewById(R.id.tv_back);
		headerText = (TextView) findViewById(R.id.tv_header);
		headerText.setText(R.string.service_title);
		collectImage = (ImageView) findViewById(R.id.iv_more);
		shareImage = (ImageView) findViewById(R.id.iv_share);
		photosLayout = (RelativeLayout) findViewById(R.id.rl_photos);
		// Height scales with screen width and is rounded to the nearest pixel: for a width of
		// 1080, 1080 * 0.36650082 = 395.82, plus 0.5 gives 396.32, and the cast truncates to 396.
		imageHeight = (int) (CommonUtil.getDisplayWidth(appContext)
				* 0.36650082F + 0.5);
		photosLayout.getLayoutParams().height = imageHeight;
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		imageFlow = (ViewFlow) findViewById(R.id.viewflow);
		flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		nameText = (TextView) findViewById(R.id.tv_name);
		nameFloatText = (TextView) findViewById(R.id.tv_name_float);

		priceText = (TextView) findViewById(R.id.tv_price);
		priceFloatText = (TextView) findViewById(R.id.tv_price_float);
		originalPriceText = (TextView) findViewById(R.id.tv_yuanjia);
		originalPriceFloatText = (TextView) findViewById(R.id.tv_yuanjia_float);
		freeText = (TextView) findViewById(R.id.tv_mianfei);

		freeFloatText = (TextView) findViewById(R.id.tv_mianfei_float);
		tiyanCodeButton = (Button) findViewById(R.id.btn_tiyancode);
		tiyanCodeFloatButton = (Button) findViewById(R.id.btn_tiyancode_float);

		introText = (TextView) findViewById(R.id.tv_jianjie);
		introMoreImage = (ImageView) findViewById(R.id.iv_jianjie_more);
		// A tag of true means collapsed; onClick casts the tag to Boolean, so it must be set
		// before any click can arrive.
		introMoreImage.setTag(true);
		validTimeText = (TextView) findViewById(R.id.tv_youhui_time);
		usageText = (TextView) findViewById(R.id.tv_user_order);
		usageMoreImage = (ImageView) findViewById(R.id.iv_use_more);
		usageMoreImage.setTag(true);

		hospitalText = (TextView) findViewById(R.id.tv_hospital);
		addressText = (TextView) findViewById(R.id.tv_address);
		telText = (TextView) findViewById(R.id.tv_tel);
		renzhenImage = (ImageView) findViewById(R.id.iv_renzhen);
		consumeOnlineButton = (Button) findViewById(R.id.btn_consume_online);
		consumeTelButton = (Button) findViewById(R.id.btn_consume_tel);

		scrollView = (MyScrollView) findViewById(R.id.sv_view);
		titleFloatLayout = (LinearLayout) findViewById(R.id.ll_title_float);

		// With imageHeight 396, an offset of 395 keeps the floating title hidden and 396 shows it.
		scrollView.setScrollChangeListener(new IndexListener() {

			@Override
			public void onIndexChanged(int index) {
				if (index < imageHeight)
					titleFloatLayout.setVisibility(View.GONE);
				else
					titleFloatLayout.setVisibility(View.VISIBLE);
			}
		});

		// Switches between the progress view and the content view; its refresh action calls
		// onProgressRefresh.
		progressBarManager = new ProgressBarManager(
				findViewById(R.id.progress_layout),
				findViewById(R.id.rl_content));
		progressBarManager.setOnRefreshListener(this);
		backView.setOnClickListener(this);
		collectImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		tiyanCodeButton.setOnClickListener(this);
		tiyanCodeFloatButton.setOnClickListener(this);
		consumeOnlineButton.setOnClickListener(this);
		consumeTelButton.setOnClickListener(this);
		introMoreImage.setOnClickListener(this);
		usageMoreImage.setOnClickListener(this);
		// Registered before any text is set; the listener keeps running on each layout pass until
		// usageText reports at least one line.
		usageText.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);

		timer = new Timer();
		// Initial load; onProgressRefresh repeats this same call.
		new ServiceDetailTask(this, (byte) 0).execute(serviceId);
	}

	/**
	 * Collapses the usage and intro texts to three lines and shows their expand arrows when they
	 * run longer. Example: a five-line text is capped at three with its arrow visible, while a
	 * two-line text hides its arrow. The listener removes itself on the first pass where usageText
	 * has any lines, so the intro check only sees the text laid out by that pass, and text set
	 * after removal is not checked again.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@SuppressWarnings("deprecation")
		public final void onGlobalLayout() {
			if (usageText.getLineCount() > 3) {
				usageText.setMaxLines(3);
				usageMoreImage.setVisibility(View.VISIBLE);
			} else {

				usageMoreImage.setVisibility(View.GONE);
			}
			if (usageText.getLineCount() > 0) {
				usageText.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}

			if (introText.getLineCount() > 3) {
				introText.setMaxLines(3);
				introMoreImage.setVisibility(View.VISIBLE);
			} else {

				introMoreImage.setVisibility(View.GONE);
			}

		}
	};

	/** 刷新操作 */
	@Override
	public void onProgressRefresh() {
		// Reloads the detail with the same service id; the progress manager calls this from its
		// refresh control.
		new ServiceDetailTask(this, (byte) 0).execute(serviceId);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		// Collect toggle, ignored until the detail has loaded. A user with no stored id gets a
		// toast and the login screen, and no task runs. Otherwise an item already marked "Y" is
		// removed with "D" and anything else is added with "A", each with its own analytics event.
		case R.id.iv_more:
			if (serviceDetail != null) {
				boolean toLogin = true;
				String userId = CommonUtil.getUserId(appContext);
				if (TextUtils.isEmpty(userId)) {

					Toast.makeText(appContext,
							"您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(appContext, LoginActivity.class));
					toLogin = false;
				}

				if (toLogin) {
					if ("Y".equals(collectedFlag)) {

						new CollectTask(this, "D").execute();
						UMEventUtil.onEvent(appContext,
								"cacle_store", "服务", serviceDetail
										.getBusiness().getName());
					} else {
						new CollectTask(this, "A").execute();
						UMEventUtil.onEvent(appContext, "on_store", "服务",
								serviceDetail.getBusiness().getName());
					}
				}

			}

			break;

		// Shares the service name, description and thumbnail with a page address built from the
		// service id, anchored to the header view.
		case R.id.iv_share:
			if (serviceDetail != null) {

				UMEventUtil.onEvent(appContext, "share", "服务",
						serviceDetail.getBusinessServ().getName());
				ShareInfo shareInfo = new ShareInfo(serviceDetail.getBusinessServ().getName(),
						serviceDetail.getBusinessServ().getDescription(),serviceDetail.getBusinessServ().getThumbnail(),
						 "http://www.share-host.example/weixin/share.action?id="+serviceDetail.getBusinessServ().getId());
				new ShareUtil(ServiceDetailActivity.this, shareService, shareInfo,R.id.ll_header);
			}
			break;

		// Both claim buttons take this path. After the CommonUtil.isRegisterPhone check passes, it
		// submits an order for one unit of this service.
		case R.id.btn_tiyancode:
		case R.id.btn_tiyancode_float:
			if (CommonUtil.isRegisterPhone(this, true, 200)
					) {

				UMEventUtil.onEvent(appContext, "buy_service",
						serviceDetail.getBusiness().getName());

				// Only the newest task stays referenced; cancel(true) asks the earlier task to
				// stop but does not wait for it.
				if (buyTask != null)
					buyTask.cancel(true);
				buyTask = new SubmitOrderTask(this, (byte) 0);
				Map<String, String> params = new HashMap<String, String>();
				params.put("serviceId", serviceId);
				params.put("number", "1");
				buyTask.execute(params);
			}
			break;

		// Expand or collapse the intro: tag true lifts the line cap to Integer.MAX_VALUE and shows
		// the up arrow, tag false restores three lines and the down arrow; the tag is flipped each
		// time.
		case R.id.iv_jianjie_more:

			if ((Boolean) introMoreImage.getTag()) {
				introText.setMaxLines(Integer.MAX_VALUE);
				introMoreImage.setTag(false);
				introMoreImage
						.setImageResource(R.drawable.up_trigle_small_gray);
			} else {
				introText.setMaxLines(3);
				introMoreImage.setTag(true);
				introMoreImage
						.setImageResource(R.drawable.down_trigle_small_gray);
			}

			break;

		// Same expand and collapse toggle as the intro, applied to the usage text.
		case R.id.iv_use_more:

			if ((Boolean) usageMoreImage.getTag()) {
				usageText.setMaxLines(Integer.MAX_VALUE);
				usageMoreImage.setTag(false);
				usageMoreImage
						.setImageResource(R.drawable.up_trigle_small_gray);
			} else {
				usageText.setMaxLines(3);
				usageMoreImage.setTag(true);
				usageMoreImage
						.setImageResource(R.drawable.down_trigle_small_gray);
			}

			break;

		// Opens the merchant chat using the business user's login name, nickname and avatar, with
		// the service name as the title extra.
		case R.id.btn_consume_online:

			if (CommonUtil.isRegisterPhone(this, true, 200)) {

				UMEventUtil.onEvent(appContext, "consume_event", "服务", "在线咨询");
				Intent intent = new Intent(ServiceDetailActivity.this,
						BussinessIMChatActivity.class);
				intent.putExtra("conversationInfo", new ConversationInfo(null,
						serviceDetail.getBusinessUser().getLoginName(),
						serviceDetail.getBusinessUser().getNickname(),
						serviceDetail.getBusinessUser().getHeadIco()));
				intent.putExtra("bussinessName", serviceDetail
						.getBusinessServ().getName());
				startActivity(intent);
			}
			break;

		// Dials the business number directly with ACTION_CALL, which needs the CALL_PHONE
		// permission; an empty or null number does nothing.
		case R.id.btn_consume_tel:

			if (CommonUtil.isRegisterPhone(this, true, 200)) {
				UMEventUtil.onEvent(appContext, "consume_event", "服务", "电话咨询");
				String tel = serviceDetail.getBusiness().getTelephone();
				if (!StringUtils.isNullOrEmpty(tel)) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + tel));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
			break;

		}
	}

	/**
	 * 使用刷新的Handler更新按钮状态
	 */
	Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				tiyanCodeButton.setEnabled(true);
				tiyanCodeButton.setText(R.string.service_on_pay);
				break;

			case 2:
				tiyanCodeButton.setEnabled(false);
				tiyanCodeButton.setText(R.string.service_out_time_pay);
				break;
			}

		}
	};

	/** 显示服务详情，并按服务器时间设置领取按钮状态 */
	static void showServiceDetail(final ServiceDetailActivity activity,
			RspResult result) {
		activity.serviceDetail = (ServiceDetailInfo) result.getData();
		activity.collectedFlag = activity.serviceDetail.getIfCollected();
		activity.receivedFlag = activity.serviceDetail.getIfReceived();
		ResponseHeader rspHeader = result.getRspHeader();
		ServiceDetailInfo.BussinessBasicInfo business = activity.serviceDetail
				.getBusiness();
		ServiceDetailInfo.ServiceBasicInfo businessServ = activity.serviceDetail
				.getBusinessServ();

		activity.nameText.setText(businessServ.getName());
		activity.nameFloatText.setText(businessServ.getName());
		activity.priceText.setText(businessServ.getCurrentPrice());
		activity.priceFloatText.setText(businessServ.getCurrentPrice());
		activity.originalPriceText.setText(businessServ.getOriginalPrice());
		activity.originalPriceFloatText.setText(businessServ
				.getOriginalPrice());
		activity.introText.setText(businessServ.getDescription());
		// Both bounds are parsed with time and shown date only, joined by " 至 "; if either fails
		// to parse, the old text stays and the rest of the method still runs.
		try {
			activity.validTimeText.setText(activity.dateFormat
					.format(activity.fullDateFormat.parse(businessServ
							.getValidBegin()))
					+ " 至 "
					+ activity.dateFormat.format(activity.fullDateFormat
							.parse(businessServ.getValidEnd())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		activity.usageText.setText(businessServ.getRegulation());

		// Only "N" shows the not-collected icon; any other value, including null, shows the
		// collected icon.
		if ("N".equals(activity.collectedFlag)) {
			activity.collectImage
					.setImageResource(R.drawable.collect_small_cancel);
		} else {
			activity.collectImage.setImageResource(R.drawable.collect_small);
		}

		activity.hospitalText.setText(business.getName());
		activity.addressText.setText(business.getAddress());
		// The phone text is filled but then hidden; calls go through the consult button instead.
		activity.telText.setText("电话：" + business.getTelephone());
		activity.telText.setVisibility(View.GONE);

		// A single image stops auto-flow and hides the indicator, two or more rotate every 2000 ms
		// with the indicator, and a null or empty list hides the whole photo area.
		List<String> mainImage = businessServ.getMainImage();
		if (mainImage != null && !mainImage.isEmpty()) {
			Context context = activity.appContext;
			activity.imageFlow.setAdapter(new ServicePicAdapter(activity,
					mainImage));
			activity.imageFlow.setViewCount(mainImage.size());
			if (mainImage.size() == 1) {
				activity.imageFlow.stopAutoFlow();
				activity.flowIndicator.setVisibility(View.GONE);
			} else {
				activity.imageFlow.setFlowIndicator(activity.flowIndicator);
				activity.imageFlow.setFlowInterval(2000L);
				activity.imageFlow.startAutoFlow();
			}
		} else {
			activity.photosLayout.setVisibility(View.GONE);
		}

		if (0.0F == Float.parseFloat(businessServ.getCurrentPrice())) {
			activity.freeFlag = true;
		} else {
			activity.freeFlag = false;
		}

		// Delays are differences between server times, so device clock skew does not move them.
		// Before the window the buttons are disabled and message 1 is scheduled: a start 90000 ms
		// after the response time fires in 90 s. Inside the window, a received free service is
		// disabled and a received paid one enabled. An unreceived one with codes left, for example
		// 3 used of 5, is enabled and message 2 is scheduled for the end. With 5 of 5 used it is
		// disabled, and after the end it is always disabled.
		try {
			long currentTime = activity.compactDateFormat.parse(
					rspHeader.getRspTime()).getTime();
			long grabBegin = activity.fullDateFormat.parse(
					businessServ.getGrapCodeBegin()).getTime();
			long grabEnd = activity.fullDateFormat.parse(
					businessServ.getGrapCodeEnd()).getTime();
			if (currentTime < grabBegin) {
				// 尚未开始，到开始时间后启用按钮
				activity.tiyanCodeButton.setEnabled(false);
				activity.tiyanCodeButton
						.setText(R.string.service_no_start_pay);
				activity.tiyanCodeFloatButton.setEnabled(false);
				activity.tiyanCodeFloatButton
						.setText(R.string.service_no_start_pay);
				activity.timer.schedule(new TimerTask() {
					@Override
					public void run() {
						activity.refreshHandler.sendEmptyMessage(1);
					}
				}, grabBegin - currentTime);
			} else if (currentTime < grabEnd) {
				if ("Y".equals(activity.receivedFlag)) {
					if (Float.parseFloat(activity.serviceDetail
							.getBusinessServ().getCurrentPrice()) == 0.0F) {
						activity.tiyanCodeButton.setEnabled(false);
						activity.tiyanCodeButton
								.setText(R.string.service_recivered_pay);
						activity.tiyanCodeFloatButton.setEnabled(false);
						activity.tiyanCodeFloatButton
								.setText(R.string.service_recivered_pay);
					} else {
						activity.tiyanCodeButton.setEnabled(true);
						activity.tiyanCodeButton
								.setText(R.string.service_on_pay);
						activity.tiyanCodeFloatButton.setEnabled(true);
						activity.tiyanCodeFloatButton
								.setText(R.string.service_on_pay);
					}
				} else if (Integer.parseInt(activity.serviceDetail
						.getExperienceCodeUsedNum()) < Integer
						.parseInt(businessServ.getExperienceCount())) {
					// 还有剩余名额，到结束时间后停用按钮
					activity.tiyanCodeButton.setEnabled(true);
					activity.tiyanCodeButton.setText(R.string.service_on_pay);
					activity.tiyanCodeFloatButton.setEnabled(true);
					activity.tiyanCodeFloatButton
							.setText(R.string.service_on_pay);
					activity.timer.schedule(new TimerTask() {
						@Override
						public void run() {
							activity.refreshHandler.sendEmptyMessage(2);
						}
					}, grabEnd - currentTime);
				} else {
					activity.tiyanCodeButton.setEnabled(false);
					activity.tiyanCodeButton
							.setText(R.string.service_no_more_pay);
					activity.tiyanCodeFloatButton.setEnabled(false);
					activity.tiyanCodeFloatButton
							.setText(R.string.service_no_more_pay);
				}
			} else {
				activity.tiyanCodeButton.setEnabled(false);
				activity.tiyanCodeButton
						.setText(R.string.service_out_time_pay);
				activity.tiyanCodeFloatButton.setEnabled(false);
				activity.tiyanCodeFloatButton
						.setText(R.string.service_out_time_pay);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The timer is cancelled first so no new message is posted, then queued messages are removed
	 * so none reaches the views after destruction.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		refreshHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Forwards the result to the share service's SSO handler for this request code, so a platform
	 * login started by sharing can finish; codes with no handler are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
