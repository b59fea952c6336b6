package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the platforms the app shares to
 * and signs in with (Sina Weibo, QQ, QZone, Tencent Weibo, WeChat friends, WeChat Moments).
 */
public enum SHARE_MEDIA {
	/**
	 * The real umeng enum holds many more platforms, SMS and email among them.
	 */
	SINA, QQ, QZONE, TENCENT, WEIXIN, WEIXIN_CIRCLE
}
