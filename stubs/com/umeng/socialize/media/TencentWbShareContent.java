package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the umeng social SDK, which no registry serves: what a share to Tencent Weibo
 * carries
 * (see BaseShareContent; the stand-in uploads no image).
 */
public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent(UMImage image) {
		super(SHARE_MEDIA.TENCENT);
	}
}
