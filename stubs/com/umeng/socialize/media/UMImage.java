package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the umeng social SDK, which no registry serves: an image to share, given as a
 * URL or a bitmap, with its thumbnail and the link the share opens. The stand-in uploads no
 * image; it keeps only the link, which a share without platform content reports
 * (UMSocialService.postShare).
 */
public class UMImage {
	private String targetUrl;

	public UMImage(Context context, String imageUrl) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}

	public void setThumb(String thumbUrl) {
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
