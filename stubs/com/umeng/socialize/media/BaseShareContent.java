package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the umeng social SDK, which no registry serves: what one platform's share
 * carries (text, title, link, image). UMSocialService.setShareMedia keeps it for its platform
 * and postShare reports it. The subclasses name the platform.
 */
public abstract class BaseShareContent {
	private final SHARE_MEDIA platform;
	private String shareContent;
	private String title;
	private String targetUrl;

	protected BaseShareContent(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** The stand-in uploads no image. */
	public void setShareImage(UMImage image) {
	}

	public SHARE_MEDIA getTargetPlatform() {
		return platform;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
