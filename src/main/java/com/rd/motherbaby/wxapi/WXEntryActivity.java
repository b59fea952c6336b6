/*
 * Activity whose whole behaviour is inherited from WXCallbackActivity.
 */
package com.rd.motherbaby.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
