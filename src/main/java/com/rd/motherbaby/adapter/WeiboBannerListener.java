/*
 * Receives the AdInfo behind a WeiboBannerAdapter banner image that was tapped.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.AdInfo;

public interface WeiboBannerListener {
    void onBannerClick(AdInfo ad);
}
