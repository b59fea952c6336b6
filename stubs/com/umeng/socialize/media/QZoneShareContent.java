package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the umeng social SDK, which no registry serves: what a share to QZone
 * carries
 * (see BaseShareContent; the stand-in uploads no image).
 */
public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent(UMImage image) {
		super(SHARE_MEDIA.QZONE);
	}
}
