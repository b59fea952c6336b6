/*
 * Caches the child views of one message row, so MsgInfoAdapter looks them up once per inflated
 * view rather than on every bind.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MsgInfoHolder {
    RelativeLayout msgInfoLayout;
    RelativeLayout topLineLayout;
    RelativeLayout hideShowLayout;
    ImageView haveReadIcon;
    TextView msgText;
    TextView publishDateText;
    TextView hideShowMsgText;
    TextView hideShowPublishDateText;
}
