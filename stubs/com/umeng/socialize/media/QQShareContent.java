package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the umeng social SDK, which no registry serves: what a share to QQ friends
 * carries
 * (see BaseShareContent; the stand-in uploads no image).
 */
public class QQShareContent extends BaseShareContent {

	public QQShareContent(UMImage image) {
		super(SHARE_MEDIA.QQ);
	}
}
