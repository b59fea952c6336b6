/*
 * Routes a clicked ad to a screen chosen by its redirect type letter, ignoring case, and passes
 * the redirect link as that screen's extra. N and K go to InforDetailActivity as newsId, and only
 * N adds fromN. D goes to DoctorDetailsActivity as docUserId and R to MotherIMChatActivity as
 * orderId. O goes to LoginYinSiActivity as out_url when the link is non-empty. Unknown or null
 * types are ignored.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.rd.motherbaby.adapter.AdClickListener;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.vo.AdInfo;

/**
 * Conduct ad click.
 *
 */
final class NewsInfoAdListener implements AdClickListener {

    /**
     * 构造函数
     *
     * @param activity activity
     */
    NewsInfoAdListener(NewsInfoInfoNAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClicked(AdInfo adInfo) {
        // The log tag is InformationActivity, not this activity's name.
        LOG.LOG(Log.INFO, "InformationActivity", "点击了 " + adInfo.getImageName());
        String redirectType = adInfo.getImageRedirectType();
        String redirectLink = adInfo.getImageRedirectLink();
        adInfo.getImageName();
        if ("N".equalsIgnoreCase(redirectType)) {
            Intent intent = new Intent(activity, InforDetailActivity.class);
            intent.putExtra("newsId", redirectLink);
            intent.putExtra("fromN", true);
            activity.startActivity(intent);
        } else if ("K".equalsIgnoreCase(redirectType)) {
            Intent intent = new Intent(activity, InforDetailActivity.class);
            intent.putExtra("newsId", redirectLink);
            activity.startActivity(intent);
        } else if ("D".equalsIgnoreCase(redirectType)) {
            Intent intent1 = new Intent(activity, DoctorDetailsActivity.class);
            intent1.putExtra("docUserId", redirectLink);
            activity.startActivity(intent1);
        } else if ("R".equalsIgnoreCase(redirectType)) {
            Intent intent4 = new Intent(activity, MotherIMChatActivity.class);
            intent4.putExtra("orderId", redirectLink);
            activity.startActivity(intent4);
        } else if ("O".equalsIgnoreCase(redirectType)) {
            // Of all the types, only O skips navigation for an empty link.
            if (!TextUtils.isEmpty(redirectLink)) {
                Intent intent = new Intent(activity,
                        LoginYinSiActivity.class);
                intent.putExtra("out_url", redirectLink);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 变量activity
     */
    final NewsInfoInfoNAct activity;
}
