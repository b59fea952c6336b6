package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social SDK, which no registry serves: what one share posted, handed to
 * SnsPostListener.onComplete. The stand-in fills it with the text, title and link that the
 * platform would have got (UMSocialService.postShare), so tests can read the last share through
 * UMSocialService.getLastShare().
 */
public class SocializeEntity {
	public final SHARE_MEDIA platform;
	public final String text;
	public final String title;
	public final String targetUrl;

	public SocializeEntity(SHARE_MEDIA platform, String text, String title, String targetUrl) {
		this.platform = platform;
		this.text = text;
		this.title = title;
		this.targetUrl = targetUrl;
	}
}
