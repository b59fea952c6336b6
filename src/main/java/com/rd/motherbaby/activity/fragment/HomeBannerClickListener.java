/*
 * Routes a tap on a home-page banner to a screen. When the fragment's stage is "P", the banner's
 * redirect link alone picks one of two offer screens. Otherwise the redirect type picks the
 * screen, and the redirect link is passed to it as an id or an address. Some branches log an
 * analytics event first, and a value that matches no branch does nothing.
 */
package com.rd.motherbaby.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.activity.GetFolicActivity;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.LBSFolicActivity;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.activity.LoginYinSiActivity;
import com.rd.motherbaby.activity.ServiceDetailActivity;
import com.rd.motherbaby.adapter.WeiboBannerListener;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.AdInfo;

final class HomeBannerClickListener implements WeiboBannerListener {
    final HomePageFragment fragment;

    HomeBannerClickListener(HomePageFragment homepagefragment) {
        super();
        fragment = homepagefragment;
    }

    @Override
    public final void onBannerClick(AdInfo info) {
        // Stage "P" is checked first, so in that stage the redirect type is ignored. Only the
        // links "yesuan" and "taotao" act, and any other link does nothing.
        if ("P".equals(fragment.stage)) {
            if ("yesuan".equals(info.getImageRedirectLink())) {
                UMEventUtil.onEvent(fragment.context, "hpage_banner_yesuan");
                Intent i = new Intent(fragment.getActivity(), GetFolicActivity.class);
                i.putExtra("adType", "Y");
                fragment.startActivity(i);
            } else if ("taotao".equals(info.getImageRedirectLink())) {
                UMEventUtil.onEvent(fragment.context, "hpage_banner_taotao");
                // Without a login, LoginActivity opens instead. It carries the same target class
                // and adType that the direct path below uses.
                if (!CommonUtil.isLogin(fragment.getActivity())) {
                    Intent i = new Intent(fragment.getActivity(), LoginActivity.class);
                    i.putExtra("phoneGotoCode", 2);
                    i.putExtra("adType", "T");
                    i.putExtra("className", LBSFolicActivity.class);
                    i.putExtra("isFinish", false);
                    fragment.startActivity(i);
                } else {
                    Intent i = new Intent(fragment.context, LBSFolicActivity.class);
                    i.putExtra("adType", "T");
                    fragment.startActivity(i);
                }
            }
        } else {
            String redirectType = info.getImageRedirectType();
            String redirectLink = info.getImageRedirectLink();
            info.getImageName();
            // Types are matched ignoring case, so "n" and "N" behave alike. N and K open the same
            // detail screen and differ only by the fromN extra.
            if ("N".equalsIgnoreCase(redirectType)) {
                Intent i = new Intent(fragment.context, InforDetailActivity.class);
                i.putExtra("newsId", redirectLink);
                i.putExtra("fromN", true);
                fragment.startActivity(i);
            } else if ("K".equalsIgnoreCase(redirectType)) {
                Intent i = new Intent(fragment.context, InforDetailActivity.class);
                i.putExtra("newsId", redirectLink);
                fragment.startActivity(i);
            } else if ("D".equalsIgnoreCase(redirectType)) {
                Intent i = new Intent(fragment.context, DoctorDetailsActivity.class);
                i.putExtra("docUserId", redirectLink);
                fragment.startActivity(i);
            } else if ("R".equalsIgnoreCase(redirectType)) {
                // For R, the link is passed as the chat's orderId.
                Intent i = new Intent(fragment.context, MotherIMChatActivity.class);
                i.putExtra("orderId", redirectLink);
                fragment.startActivity(i);
            } else if ("O".equalsIgnoreCase(redirectType)) {
                // Only O and S check the link and do nothing when it is empty. The other types
                // start their screen whatever the link holds.
                if (!TextUtils.isEmpty(redirectLink)) {
                    Intent i = new Intent(fragment.context, LoginYinSiActivity.class);
                    i.putExtra("out_url", redirectLink);
                    fragment.startActivity(i);
                }
            } else if ("S".equalsIgnoreCase(redirectType)) {
                if (!TextUtils.isEmpty(redirectLink)) {
                    // This is the only non-P branch that logs an event, and it uses the banner
                    // name as the event value. It also starts the screen from the host activity
                    // rather than from the fragment.
                    UMEventUtil.onEvent(fragment.context, "hpage_banner_business", info.getImageName());
                    Intent i = new Intent(fragment.context, ServiceDetailActivity.class);
                    i.putExtra("serviceId", redirectLink);
                    fragment.getActivity().startActivity(i);
                }
            }
        }
    }
}
