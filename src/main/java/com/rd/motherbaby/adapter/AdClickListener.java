/*
 * Callback that receives the AdInfo of an ad the user tapped.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.AdInfo;

public interface AdClickListener {
    void onAdClicked(AdInfo info);
}
