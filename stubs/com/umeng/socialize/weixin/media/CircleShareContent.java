package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the umeng social SDK, which no registry serves: what a share to WeChat Moments
 * carries
 * (see BaseShareContent; the stand-in uploads no image).
 */
public class CircleShareContent extends BaseShareContent {

	public CircleShareContent() {
		super(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public CircleShareContent(UMImage image) {
		super(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
}
