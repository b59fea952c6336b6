/*
 * Shares content to social platforms and runs third-party logins from an Activity through one
 * shared social controller. The four-argument constructor builds and at once shows a share panel.
 * Each platform row calls mPostShare, which builds text and media from shareInfo, sets them on the
 * controller and posts. login runs OAuth, keeps the callback and calls getUserInfo, which turns
 * the returned profile into an AuthBean. Only the two-argument constructor creates
 * progressBarManager, so login needs an instance built that way, and mPostShare needs one built
 * with shareInfo and a panel.
 */
package com.rd.motherbaby.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.R;
import com.rd.motherbaby.vo.AuthBean;
import com.rd.motherbaby.vo.ShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 分享和登陆封装类
 */
public class ShareUtil {
	/**
	 * Used as the context for the SDK calls, resource and view lookups, toasts and the clipboard.
	 */
	Activity activity;
	/**
	 * Created only by initSkilledPopWindow and dismissed first thing in mPostShare.
	 */
	PopupWindow popupWindow;
	/**
	 * May be null; mPostShare checks it before calling it.
	 */
	ShareCallback shareCallback;//分享后的回调
	ProgressBarManager progressBarManager;
	/**
	 * Set in login only after OAuth returns a non-empty uid, then read by getUserInfo.
	 */
	LoginFinishCallBack loginFinishCallBack;//登陆完成的回调
	/**
	 * Passed unchanged as the first argument to shareCallback; empty unless set from outside.
	 */
	String
	shareComeFrom = "";// 用来传递标示，当在分享过程当中如果觉得本接口不适合就用string作一个过度
	/**
	 * Id of the view in the activity's layout that the panel is shown at the bottom of.
	 */
	private int rootId;
	/**
	 * One controller holds a single current text and media, so each share sets both again before
	 * posting.
	 */
	private UMSocialService mController;
	private ImageView btn_share = null;
	/**
	 * Source of the title, content, link, picture and WeChat overview; also read by the copy-link
	 * row.
	 */
	ShareInfo shareInfo = null;//分享出去的信息

	private WebSettings settings;

	/**
	 * For login use: no panel and no shareInfo, so initConfig falls back to the default
	 * description.
	 */
	public ShareUtil(Activity activity, UMSocialService mController) {
		super();
		this.activity = activity;
		this.mController = mController;
		initConfig();
        // Wraps the activity's progress_layout view, which login and getUserInfo show and hide.
        progressBarManager = new ProgressBarManager(activity.findViewById(R.id.progress_layout));
	}
    /**
     * 构造函数
     * @param activity
     * @param mController
     * @param shareInfo
     * @param rootId 兄长父节点的id，popWindow加载在那个父亲上
     */
	public ShareUtil(Activity activity, UMSocialService mController,
			ShareInfo shareInfo, int rootId) {

		super();
		this.activity = activity;
		this.mController = mController;
		this.shareInfo = shareInfo;
		this.rootId = rootId;
		// The panel is shown before initConfig runs; shareInfo is already set, so no default text
		// is applied.
		initSkilledPopWindow();
		initConfig();

	}
    /**
     * 初始化配置
     */
	public void initConfig() {
		// Without shareInfo the default description becomes the share text; with it, mPostShare
		// sets the text on each share.
		if (shareInfo == null) {
			mController.setShareContent(activity.getResources().getString(
					R.string.weixin_description));
		}
		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加QQ、QZone平台
		addQQPlatform(activity);
		// 添加QQ空间
		addQZonePlatform(activity);

		addWXPlatform(activity);

		addWXCirclePlatform(activity);

	}

	/**
	 * Closes the panel, then sets the text s and a generic image. The blocks below replace these
	 * with platform-specific media, and the result is posted.
	 */
	final void mPostShare(final SHARE_MEDIA media) {
		popupWindow.dismiss();
		
		String shareLinkUrl =shareInfo.getShareLinkUrl();
		
		// Registers the chosen platform's handler again before sharing; SINA and TENCENT are not
		// re-registered here.
		if (media.equals(SHARE_MEDIA.QQ)) {
			addQQPlatform(activity);
		}
		if (media.equals(SHARE_MEDIA.QZONE)) {
			addQZonePlatform(activity);
		}
		if (media.equals(SHARE_MEDIA.WEIXIN)) {
			addWXPlatform(activity);
		}
		if (media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
			addWXCirclePlatform(activity);
		}
		// 设置分享内容
		String s = "【" + shareInfo.getShareTitle() + "】 "
				+ shareInfo.getShareContent()
				+ shareLinkUrl
				+ " （分享自@妈咪100分应用）";
		// For title T, content C and link L the text is "【T】 C" then L then the fixed suffix, with
		// no gap between C and L; a null field is joined as the text null.
		mController.setShareContent(s);

		// 设置分享图片，参数2为图片的url地址
		UMImage image = new UMImage(activity, shareInfo.getSharePicurl());
		// The thumbnail is the same picture URL, and tapping the image leads to the share link.
		image.setThumb(shareInfo.getSharePicurl());
		image.setTargetUrl(shareLinkUrl);
		// QQ, QZONE, TENCENT, WEIXIN and WEIXIN_CIRCLE call setShareMedia again below; for SINA
		// this image is the last media set.
		mController.setShareMedia(image);

		if (media.equals(SHARE_MEDIA.QQ)) {
			// QQ好友分享
			QQShareContent qq = new QQShareContent(new UMImage(activity,
					shareInfo.getSharePicurl()));
			qq.setShareContent(s);
			qq.setTargetUrl(shareLinkUrl);
			qq.setTitle(shareInfo.getShareTitle());
			mController.setShareMedia(qq);
		}

		if (media.equals(SHARE_MEDIA.QZONE)) {
			// QQ空间分享
			QZoneShareContent qzone = new QZoneShareContent(new UMImage(
					activity, shareInfo.getSharePicurl()));
			qzone.setShareContent(s);
			qzone.setTargetUrl(shareLinkUrl);
			qzone.setTitle(shareInfo.getShareTitle());
			mController.setShareMedia(qzone);
		}

		if (media.equals(SHARE_MEDIA.TENCENT)) {

			// Tencent content gets the text s and an image with a thumbnail, but no title or
			// target link.
			TencentWbShareContent tencentContent = new TencentWbShareContent(
					new UMImage(activity, shareInfo.getSharePicurl()));

			tencentContent.setShareContent(s);
			UMImage image1 = new UMImage(activity, shareInfo.getSharePicurl());
			image1.setThumb(shareInfo.getSharePicurl());
			tencentContent.setShareImage(image1);
			mController.setShareMedia(tencentContent);

		}

		if (media.equals(SHARE_MEDIA.WEIXIN)) {
			// 设置微信好友分享内容
			UMImage UMurl = new UMImage(activity, shareInfo.getSharePicurl());

			WeiXinShareContent weixinContent = new WeiXinShareContent();
            // WeChat friends get the overview as the description when it is non-empty, otherwise
            // the full text s; the title and link are set either way.
            if(StringUtils.isNullOrEmpty(shareInfo.getOverView())){//微信好友和朋友圈有些区别，微信分享描述有特殊的
            	weixinContent.setShareContent(s);
            }else{
            	weixinContent.setShareContent(shareInfo.getOverView());
            }
			//设置title
			weixinContent.setTitle(shareInfo.getShareTitle());
			
			weixinContent.setTargetUrl(shareLinkUrl);
			weixinContent.setShareImage(UMurl);
			
			mController.setShareMedia(weixinContent);

 
		}

		if (media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
			UMImage circleUrl = new UMImage(activity, shareInfo.getSharePicurl());

			// 设置微信朋友圈分享内容
			CircleShareContent circleMedia = new CircleShareContent();
			// Same rule as for WeChat friends: a non-empty overview replaces the text s.
			if(StringUtils.isNullOrEmpty(shareInfo.getOverView())){//微信好友和朋友圈有些区别，微信分享描述有特殊的
				circleMedia.setShareContent(s);    
            }else{
            	circleMedia.setShareContent(shareInfo.getOverView());
            }
			
			//设置朋友圈标题
			circleMedia.setTitle(shareInfo.getShareTitle());
			circleMedia.setTargetUrl(shareLinkUrl);
			circleMedia.setShareImage(circleUrl);
			mController.setShareMedia(circleMedia);
		}
		// Turns off the controller's own toasts before posting; the listener below shows its own.
		mController.getConfig().closeToast();
		mController.postShare(activity, media, new SnsPostListener() {

			@Override
			public void onStart() {
				// The start toast shows only for SINA, QZONE and TENCENT; WEIXIN, WEIXIN_CIRCLE
				// and QQ get none.
				if (!media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
						&& !media.equals(SHARE_MEDIA.WEIXIN)) {
					if(!media.equals(SHARE_MEDIA.QQ)){
						Toast.makeText(activity, "开始分享", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Results are handled only for non-WeChat platforms. eCode 200 means success: a
				// toast, then shareCallback with "S". Any other code does nothing.
				if (!media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
						&& !media.equals(SHARE_MEDIA.WEIXIN)) {
					if (eCode == 200) {
						Toast.makeText(activity, "分享完成", Toast.LENGTH_SHORT).show();
						if(shareCallback!=null){//表示调用颁发分享后的回调
							shareCallback.callback(shareComeFrom, "S");
						}
					} 
				}
			}
		});

	}

	/**
	 * Inflates a full-screen panel and links each platform row to mPostShare. Also sets up the
	 * cancel row and the copy-link row, then shows the panel at the bottom of the rootId view.
	 */
	private void initSkilledPopWindow() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_share,
				null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(view);
		// Returning false lets each touch reach the panel's views as usual.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// 拦截底部面板的触摸，避免点到面板时关闭弹窗
		((LinearLayout) view.findViewById(R.id.ll_bottom))
				.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
		
		// A touch that reaches the root, meaning outside ll_bottom, closes the panel; ll_bottom
		// consumes its own touches, so they never get here.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});

		((LinearLayout) view.findViewById(R.id.layout_sina))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPostShare(SHARE_MEDIA.SINA);
					}
				});
		((LinearLayout) view.findViewById(R.id.layout_qq_qzone))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPostShare(SHARE_MEDIA.QZONE);
					}
				});
		((LinearLayout) view.findViewById(R.id.layout_weixin_friend))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPostShare(SHARE_MEDIA.WEIXIN);
					}
				});
		((LinearLayout) view.findViewById(R.id.layout_weixin_circle))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPostShare(SHARE_MEDIA.WEIXIN_CIRCLE);
					}
				});

		((LinearLayout) view.findViewById(R.id.layout_qq_friend))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPostShare(SHARE_MEDIA.QQ);
					}
				});
		((LinearLayout) view.findViewById(R.id.layout_tencent))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPostShare(SHARE_MEDIA.TENCENT);
					}
				});


		((RelativeLayout) view.findViewById(R.id.rl_cancel))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

        ((LinearLayout) view.findViewById(R.id.layout_copy))
                .setOnClickListener(new OnClickListener() {
                    @SuppressLint("NewApi") @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Puts the share link on the clipboard and confirms with a dialog; the
                        // panel is closed first.
                        android.content.ClipboardManager cmb = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(shareInfo.getShareLinkUrl());
						CommonUtil.showInfoDialog(activity,"复制链接成功");
                    }
                });

		// Focusable so the panel takes key input such as Back; ColorDrawable(0) is fully
		// transparent.
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		// Runs from the constructor, so the rootId view must already be in the activity's layout.
		popupWindow.showAtLocation((View) activity.findViewById(rootId), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Shows progress and starts OAuth. Error, cancel or an empty uid hide the progress and show a
	 * toast without calling back. Success keeps back and fetches the profile.
	 */
	public void login(final SHARE_MEDIA media, final LoginFinishCallBack back) {
		progressBarManager.startLoading();
		mController.doOauthVerify(activity, media, new UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				progressBarManager.loadSuccess();
				Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A missing or empty uid counts as a failed login.
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					
					loginFinishCallBack = back;
					getUserInfo(platform);
				} else {
					progressBarManager.loadSuccess();
					Toast.makeText(activity, "授权失败...", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				progressBarManager.loadSuccess();
				Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Needs loginFinishCallBack set by login first. WeChat profiles are read key by key; other
	 * platforms' maps are bound to AuthBean by field name.
	 */
	public void getUserInfo(final SHARE_MEDIA media) {
		mController.getPlatformInfo(activity, media, new UMDataListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(int status, Map<String, Object> info) {
					// The callback runs only when the status is 200 and info is non-null. Otherwise
					// the progress bar is hidden and a toast is shown.
					if (status == 200 && info != null) {
						if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
						try {
							// fastjson turns the map into JSON text and org.json parses it again.
							// A missing unionid, nickname or headimgurl throws JSONException, so
							// the callback is skipped and only the stack trace is printed.
							JSONObject jsonObject = new JSONObject(JSON.toJSON(info).toString());
							AuthBean auth = new AuthBean();
							auth.setUid(jsonObject.getString("unionid"));
							auth.setScreen_name(jsonObject.getString("nickname"));
							auth.setProfile_image_url(jsonObject.getString("headimgurl"));
							
							loginFinishCallBack.callBack(auth);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						}else{
						//将json转换成实体
						AuthBean auth = JSON.parseObject(JSON.toJSON(info).toString(), AuthBean.class);
						loginFinishCallBack.callBack(auth);
						}
						// Progress is hidden after both branches, including after a JSONException.
						progressBarManager.loadSuccess();
					} else {
						progressBarManager.loadSuccess();
						Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	// 添加微信平台分享
	public static void addWXPlatform(Activity activity) {
		// Builds a new handler on each call and registers it with the SDK.
		UMWXHandler wxHandler = new UMWXHandler(activity,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
	}

	public static void addWXCirclePlatform(Activity activity) {
		// 添加微信朋友圈平台
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// The only difference from addWXPlatform: this handler targets the WeChat circle.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	// 添加QQ平台支持
	public static void addQQPlatform(Activity activity) {
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID， 参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();
	}

	// 添加QQ空间平台支持
	public static void addQZonePlatform(Activity activity) {
		// Uses the same id and key as the QQ handler.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 登陆授权完成的回调
	 *
	 */
	public interface LoginFinishCallBack {
		/**
		 * Gets the AuthBean built from the platform profile, and only after a successful profile
		 * fetch.
		 */
		public void callBack(AuthBean auth);
	}

	/**
	 * Only "S", for a successful non-WeChat share, is passed from this class.
	 */
	public interface ShareCallback {
		/**
		 * 分享完成后的回调
		 * @param shareComeFrom 分享来自哪儿,有的是直播贴，有的是专题，有的是帖子
		 * @param method 分享成功或失败
		 */
		public void callback(String shareComeFrom,String method);
	}

}
