package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the umeng social SDK, which no registry serves: sharing to and signing in with
 * the social platforms. No platform is reached; the stand-in reports back through the app's
 * listeners at once, on the caller's thread:
 * <ul>
 * <li>postShare: onStart, then onComplete with status 200 and a SocializeEntity holding what
 * the platform would have got: that platform's content (setShareMedia with a *ShareContent)
 * where the app set one, else the general text (setShareContent) and the link of the general
 * image. The last share is kept for tests: {@link #getLastShare()}.</li>
 * <li>doOauthVerify: onStart, then onComplete with a Bundle whose "uid" is the stand-in account
 * of that platform ("standin-" and the platform's name in lower case).</li>
 * <li>getPlatformInfo: onStart, then onComplete(200, fields) with that stand-in account's user
 * fields, under WeChat's names (unionid, nickname, headimgurl) for the two WeChat platforms and
 * under uid, screen_name, profile_image_url for the others. The account has no picture: its
 * picture URL is empty.</li>
 * </ul>
 */
public class UMSocialService {
	private static volatile SocializeEntity lastShare;

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> platformContent =
			new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private String shareText;
	private UMImage shareImage;

	UMSocialService() {
	}

	/** What the last postShare reported, or null before any share. */
	public static SocializeEntity getLastShare() {
		return lastShare;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String text) {
		shareText = text;
	}

	public void setShareMedia(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseShareContent content) {
		platformContent.put(content.getTargetPlatform(), content);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		BaseShareContent content = platformContent.get(platform);
		SocializeEntity entity;
		if (content != null) {
			String text = content.getShareContent() != null ? content.getShareContent() : shareText;
			entity = new SocializeEntity(platform, text, content.getTitle(), content.getTargetUrl());
		} else {
			entity = new SocializeEntity(platform, shareText, null,
					shareImage != null ? shareImage.getTargetUrl() : null);
		}
		lastShare = entity;
		listener.onComplete(platform, 200, entity);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", accountId(platform));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = new HashMap<String, Object>();
		String name = "Stand-in " + platform.name().toLowerCase() + " user";
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			info.put("unionid", accountId(platform));
			info.put("nickname", name);
			info.put("headimgurl", "");
		} else {
			info.put("uid", accountId(platform));
			info.put("screen_name", name);
			info.put("profile_image_url", "");
		}
		listener.onComplete(200, info);
	}

	private static String accountId(SHARE_MEDIA platform) {
		return "standin-" + platform.name().toLowerCase();
	}
}
