/*
 * Binds a list of chat messages to ListView rows and handles the row interactions. Each message is
 * shown as a left bubble or a right bubble, and as text, a picture thumbnail or a voice clip.
 * getView inflates or reuses a row and stores its views in the shared holder field. It then calls
 * one of the two setDataForAdapter overloads, which read holder and so depend on getView having
 * set it first. Voice playback and its frame animation run through viewPlayAnim and releaseAnim,
 * which keep the currently animated image in static fields. Long-pressing a text bubble opens a
 * copy popup that writes the message text to the clipboard.
 */
package com.rd.motherbaby.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.im.ImageShowActivity;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.model.ConversationInfo;
import com.rd.motherbaby.im.model.IMChatMsgDetail;
import com.rd.motherbaby.im.thread.MsgUpdateDBThread;
import com.rd.motherbaby.im.tools.CCPUtil;
import com.rd.motherbaby.im.tools.MediaPlayTools;
import com.rd.motherbaby.im.tools.PicUtil;
import com.rd.motherbaby.im.tools.VoiceTools;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.MultithreadManager;
import com.rd.motherbaby.util.RoundCorner;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Adapter over a mutable message list owned by the caller; row positions map directly to list
 * indexes.
 */
public class ChatListAdapter extends BaseAdapter {
    private MotherIMChatActivity activity;
    private List<IMChatMsgDetail> chatListContent;
    private LayoutInflater mInflater;
    private RoundCorner roundCorner;
    private Bitmap defaultMap;
    private FinalBitmap fb;
    private ConversationInfo conversationInfo;
    /**
     * Holder of the row most recently bound by getView; both setDataForAdapter overloads read from
     * it, so they are only valid while getView is binding that row.
     */
    ViewHolder holder;
    /**
     * Copy popup shared by the long-click listener, which creates and shows it, and the copy
     * listener, which dismisses it before writing to the clipboard.
     */
    public PopupWindow mPopupWindow;
    /**
     * Voice playback states kept in vPlayState; viewPlayAnim plays audio only when the state is
     * TYPE_VOICE_STOP.
     */
    public static final int TYPE_VOICE_PLAYING = 3;
    public static final int TYPE_VOICE_STOP = 4;

    /**
     * Starts stopped; viewPlayAnim and the playback completion callback set it back to
     * TYPE_VOICE_STOP.
     */
    public int vPlayState = TYPE_VOICE_STOP;
    /**
     * Player for the current voice clip; viewPlayAnim replaces it on every tap after stopping any
     * clip still playing.
     */
    private MediaPlayTools mediaPlayTools;

    /**
     * The context must be a MotherIMChatActivity, because it is cast to one and later used to send
     * retries, start the image viewer and read resources.
     */
    public ChatListAdapter(ListView ChatList, Context context, List<IMChatMsgDetail> ChatListContent, ConversationInfo conversationInfo) {
        activity = (MotherIMChatActivity) context;
        chatListContent = ChatListContent;
        mInflater = LayoutInflater.from(context);
        roundCorner = new RoundCorner();
        // Fallback avatar, decoded and rounded once here and reused for every row that has no
        // avatar URL.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wb_touxiang_default_big);
        defaultMap = roundCorner.toRoundCorner(bitmap, 300);
        fb = FinalBitmap.create(context);
        this.conversationInfo = conversationInfo;
    }

    @Override
    public int getCount() {
        return chatListContent.size();
    }

    @Override
    public Object getItem(int position) {
        return chatListContent.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they are not stable across list changes.
        return position;
    }

    /**
     * Only swaps the backing list; the ListView is not redrawn until notifyDataSetChanged is
     * called, as updateAdapter does.
     */
    public void setData(List<IMChatMsgDetail> list) {
        chatListContent = list;
    }

    /**
     * adapter设置view的数据
     */
    public void setDataForAdapter(int type, ImageView iv_icon, TextView tv_name, TextView tv_time, TextView tv_content, LinearLayout ll_chatSmallIcoHorizontal, LinearLayout ll_chatSmallIcoVertical, final IMChatMsgDetail chatInfo) {

        // sendType 1 shows the retry icon, 2 shows the sending spinner and 3 hides it; any other
        // value leaves the spinner as getView reset it, which is hidden.
        if (chatInfo.getSendType() == 1) {
            holder.failed_iv.setVisibility(View.VISIBLE);
        } else {
            holder.failed_iv.setVisibility(View.GONE);
        }
        if (chatInfo.getSendType() == 2) {
            holder.sending_pb.setVisibility(View.VISIBLE);
        } else if (chatInfo.getSendType() == 3) {
            holder.sending_pb.setVisibility(View.GONE);
        }
        // A non-empty file path makes this a picture message; otherwise the bubble shows the
        // message text.
        if (!TextUtils.isEmpty(chatInfo.getFilePath())) {
            // 显示小图
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            final String imgPath;
            String urlImg = chatInfo.getFilePath();
            urlImg = imgPath = urlImg;
            File file = new File(urlImg);
            // Thumbnails are read from a small folder next to the full image, for example
            // /a/b/c.jpg becomes /a/b/small/c.jpg, while imgPath keeps the full-size path for the
            // viewer.
            urlImg = file.getParent() + "/small/" + file.getName();

            // A null thumbnail falls through to the else branch, which clears both containers and
            // shows an empty text view.
            Bitmap bm = PicUtil.getThumbBitmap(urlImg, true);
            if (bm != null) {
                int h = bm.getHeight();
                int w = bm.getWidth();
                // Taller-than-wide images go into the vertical container; square and wide ones go
                // into the horizontal one. The other container is hidden and both are emptied
                // first so a reused row never shows an old picture.
                if (h > w) {
                    ll_chatSmallIcoVertical.setVisibility(View.VISIBLE);
                    ll_chatSmallIcoHorizontal.setVisibility(View.GONE);
                    ll_chatSmallIcoVertical.removeAllViews();
                    ll_chatSmallIcoVertical.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    ll_chatSmallIcoHorizontal.setVisibility(View.VISIBLE);
                    ll_chatSmallIcoVertical.setVisibility(View.GONE);
                    ll_chatSmallIcoHorizontal.removeAllViews();
                    ll_chatSmallIcoHorizontal.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // The small radius of 5 rounds the thumbnail corners only slightly, unlike the 300
                // used for the round default avatar.
                iv.setImageBitmap(roundCorner.toRoundCorner(bm, 5));

                ll_chatSmallIcoHorizontal.setFocusable(false);
                ll_chatSmallIcoVertical.setFocusable(false);

                ll_chatSmallIcoHorizontal.setFocusableInTouchMode(false);
                ll_chatSmallIcoVertical.setFocusableInTouchMode(false);
                //查看大图
                ll_chatSmallIcoHorizontal.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opens the full-size image; FLAG_ACTIVITY_NEW_TASK is added to the intent
                        // before starting the viewer from the chat activity.
                        Intent intent = new Intent();
                        intent.setClass(activity, ImageShowActivity.class);
                        intent.putExtra("imageUrl", imgPath);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
                ll_chatSmallIcoVertical.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ImageShowActivity.class);
                        intent.putExtra("imageUrl", imgPath);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
                // The picture replaces the text, so the text view is hidden until a later text
                // message on this reused row shows it again.
                tv_content.setVisibility(View.GONE);
            } else {
                ll_chatSmallIcoHorizontal.removeAllViews();
                ll_chatSmallIcoVertical.removeAllViews();
                ll_chatSmallIcoHorizontal.setVisibility(View.GONE);
                ll_chatSmallIcoVertical.setVisibility(View.GONE);
                // Listeners are cleared so a reused row without a thumbnail does not open a
                // previous message's picture.
                ll_chatSmallIcoHorizontal.setOnClickListener(null);
                ll_chatSmallIcoVertical.setOnClickListener(null);
                tv_content.setText("");
                tv_content.setVisibility(View.VISIBLE);
            }
        } else {
            String content = chatInfo.getMsgContent();

            // Only when both age and week are non-empty is the content wrapped by the
            // im_addition_text format string, with content, week and age as its three arguments.
            String age = chatInfo.getAge();
            String preWeek = chatInfo.getWeek();
            if (!TextUtils.isEmpty(age) && !TextUtils.isEmpty(preWeek)) {
                content = activity.getString(R.string.im_addition_text, content, preWeek, age);
            }
            // The content is parsed as HTML, so markup in the message is rendered rather than
            // shown literally.
            Spanned spannedText = Html.fromHtml(content);
            tv_content.setText(spannedText);
            // type 0 is the left bubble and type 1 the right one; the long-click popup is placed
            // using the time view as reference and the content view as anchor. The copy action
            // receives the string before HTML parsing.
            if (type == 0) {
                holder.im_ll_left.setOnLongClickListener(new MyOnLongClickListener(tv_time, tv_content, new MyOnclickListener(content)));
            } else if (type == 1) {
                holder.im_ll_right.setOnLongClickListener(new MyOnLongClickListener(tv_time, tv_content, new MyOnclickListener(content)));
            }

            // Undoes the picture layout when a row that last showed a thumbnail is reused for a
            // text message.
            if (tv_content.getVisibility() == View.GONE) {
                tv_content.setVisibility(View.VISIBLE);
                ll_chatSmallIcoHorizontal.setVisibility(View.GONE);
                ll_chatSmallIcoVertical.setVisibility(View.GONE);

            }
        }
        String imageUrl;
        // msgType 0 marks a message from the other party, whose avatar and name come from the
        // conversation; any other value is the user's own message.
        if (chatInfo.getMsgType() == 0) {
            imageUrl = conversationInfo.getToIconUrl();
        } else {
            imageUrl = CommonUtil.getPicUrl(activity);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            fb.display(iv_icon, imageUrl, 300);
        } else {
            iv_icon.setImageBitmap(defaultMap);
        }

        String tmpName;
        // A null name falls back to the fixed label for the other party; an empty name leaves the
        // previous text in place because of the isEmpty check below.
        if (chatInfo.getMsgType() == 0) {
            if (conversationInfo.getToName() == null) {
                tmpName = "医生";
            } else {
                tmpName = conversationInfo.getToName();
            }
        } else {
            tmpName = "我";
        }
        if (!TextUtils.isEmpty(tmpName)) {
            // Names longer than four characters are cut, so "ABCDEFG" is shown as "ABCD...".
            tv_name.setText(tmpName.length() > 4 ? tmpName.substring(0, 4) + "..." : tmpName);
        }
        String time = chatInfo.getDateCreated();
        // Without a creation time the row shows the value from CCPUtil.getDateCreate() instead.
        if (!TextUtils.isEmpty(time)) {
            tv_time.setText(time);
        } else {
            tv_time.setText(CCPUtil.getDateCreate());
        }
    }

    /**
     * Voice-message variant of setDataForAdapter; view is the whole voice bubble, which receives
     * the play click.
     */
    public void setDataForAdapter(ImageView iv_icon, TextView tv_name, TextView tv_time, View view, final ProgressBar voice_sending_pb, TextView voice_content_len_tx, final ImageView voice_chat_record_iv, final IMChatMsgDetail chatInfo) {

        if (chatInfo.getSendType() == 1) {
            holder.failed_iv.setVisibility(View.VISIBLE);
        } else {
            holder.failed_iv.setVisibility(View.GONE);
        }
        // The unread dot is only used for incoming voice messages and is cleared by updateAdapter
        // once the clip finishes playing.
        if (chatInfo.getMsgType() == 0 && chatInfo.getIsUnread()) {
            holder.voice_left_unread_icon.setVisibility(View.VISIBLE);
        } else {
            holder.voice_left_unread_icon.setVisibility(View.GONE);
        }
        // The length label and spinner swap places while sending (2); after a successful send (3)
        // the length is shown; after a failure (1) both are hidden.
        if (voice_sending_pb != null) {
            if (chatInfo.getSendType() == 2) {
                voice_content_len_tx.setVisibility(View.GONE);
                voice_sending_pb.setVisibility(View.VISIBLE);
            } else if (chatInfo.getSendType() == 3) {
                voice_content_len_tx.setVisibility(View.VISIBLE);
                voice_sending_pb.setVisibility(View.GONE);
            } else if (chatInfo.getSendType() == 1) {
                voice_sending_pb.setVisibility(View.GONE);
                voice_content_len_tx.setVisibility(View.GONE);
            }
        }

        // 语音气泡宽度随时长增加，15秒及以上取最大宽度
        int duration = chatInfo.getDuration();
        // Width grows linearly below 15 seconds: 100dp plus 8dp per second. For example, 5 seconds
        // gives 140dp and 14 seconds gives 212dp; from 15 seconds on it is fixed at 220dp, which
        // matches what the formula would give at 15. Both bubbles are resized even though only one
        // is visible.
        if (duration < 15) {
            ViewGroup.LayoutParams layoutParams = holder.voice_chat_ll_right.getLayoutParams();
            layoutParams.width = CommonUtil.dip2px(activity, 100F) + CommonUtil.dip2px(activity, 8F) * duration;
            holder.voice_chat_ll_right.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = holder.voice_chat_ll_left.getLayoutParams();
            layoutParams1.width = CommonUtil.dip2px(activity, 100F) + CommonUtil.dip2px(activity, 8F) * duration;
            holder.voice_chat_ll_left.setLayoutParams(layoutParams1);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.voice_chat_ll_right.getLayoutParams();
            layoutParams.width = CommonUtil.dip2px(activity, 220F);
            holder.voice_chat_ll_right.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = holder.voice_chat_ll_left.getLayoutParams();
            layoutParams1.width = CommonUtil.dip2px(activity, 220F);
            holder.voice_chat_ll_left.setLayoutParams(layoutParams1);
        }
        // Duration is shown with two apostrophes as a seconds mark, for example 12''.
        voice_content_len_tx.setText(duration + "''");
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // vPlayState is read when the tap happens, not when the row is bound.
                viewPlayAnim(voice_chat_record_iv, chatInfo, vPlayState);
            }
        });

        String imageUrl;
        if (chatInfo.getMsgType() == 0) {
            imageUrl = conversationInfo.getToIconUrl();
        } else {
            imageUrl = CommonUtil.getPicUrl(activity);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            fb.display(iv_icon, imageUrl, 300);

        } else {
            iv_icon.setImageBitmap(defaultMap);
        }
        String tmpName;
        if (chatInfo.getMsgType() == 0) {
            if (conversationInfo.getToName() == null) {
                tmpName = "医生";
            } else {
                tmpName = conversationInfo.getToName();
            }
        } else {
            tmpName = "我";
        }
        if (!TextUtils.isEmpty(tmpName)) {
            tv_name.setText(tmpName.length() > 4 ? tmpName.substring(0, 4) + "..." : tmpName);

        }
        String time = chatInfo.getDateCreated();
        if (!TextUtils.isEmpty(time)) {
            tv_time.setText(time);
        } else {
            tv_time.setText(CCPUtil.getDateCreate());
        }
    }

    /**
     * Reuses convertView when available, so every view state set by the two binding methods must
     * be set for every message, or a reused row keeps the previous message's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IMChatMsgDetail chatInfo = chatListContent.get(position);

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_chatlist, null);
            holder.rLayout_right = (RelativeLayout) convertView.findViewById(R.id.rLayout_right);
            holder.rLayout_left = (RelativeLayout) convertView.findViewById(R.id.rLayout_left);
            holder.im_ll_right = (LinearLayout) convertView.findViewById(R.id.im_ll_right);
            holder.im_ll_left = (LinearLayout) convertView.findViewById(R.id.im_ll_left);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.user_headIco_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.userName_tv);
            holder.tv_time = (TextView) convertView.findViewById(R.id.user_sendTime_tv);
            holder.tv_content = (TextView) convertView.findViewById(R.id.user_content_tv);
            holder.iv_iconFrom = (ImageView) convertView.findViewById(R.id.user_headIcoFrom_iv);
            holder.tv_nameFrom = (TextView) convertView.findViewById(R.id.userName1_tv);
            holder.tv_timeFrom = (TextView) convertView.findViewById(R.id.user_sendTimeFrom_tv);
            holder.tv_contentFrom = (TextView) convertView.findViewById(R.id.user_contentFrom_tv);
            // 小图片
            holder.ll_chatSmallIcoHorizontal = (LinearLayout) convertView.findViewById(R.id.ll_chatIco_horizontal);
            holder.ll_chatSmallIcoVertical = (LinearLayout) convertView.findViewById(R.id.ll_chatIco_vertical);
            // 小图片
            holder.ll_chatSmallIcoHorizontal_from = (LinearLayout) convertView.findViewById(R.id.ll_chatIco_horizontal_from);
            holder.ll_chatSmallIcoVertical_from = (LinearLayout) convertView.findViewById(R.id.ll_chatIco_vertical_from);

            holder.sending_pb = (ProgressBar) convertView.findViewById(R.id.sending_pb);
            holder.failed_iv = (ImageView) convertView.findViewById(R.id.failed_iv);
            // The retry listener is attached once per inflated row and reads the message from the
            // tag, which is reset on every bind, so it always retries the row's current message.
            holder.failed_iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    IMChatMsgDetail detail = (IMChatMsgDetail) v.getTag(R.id.tag_retry);
                    // Switches the message to the sending state before handing it back to the
                    // activity to resend.
                    detail.setSendType(2);
                    activity.sendMessage(detail, 0, null, null, 0);
                }
            });

            holder.viewRight = convertView.findViewById(R.id.voice_chat_right);
            holder.voice_sending_pb = (ProgressBar) holder.viewRight.findViewById(R.id.voice_sending_pb);
            holder.voice_content_len_tx = (TextView) holder.viewRight.findViewById(R.id.voice_content_len_tx);
            holder.voice_chat_ll_right = (LinearLayout) holder.viewRight.findViewById(R.id.voice_chat_ll_right);
            holder.voice_chat_record_iv_right = (ImageView) holder.viewRight.findViewById(R.id.voice_chat_record_iv);

            holder.viewLeft = convertView.findViewById(R.id.voice_chat_left);
            holder.voice_content_len_tx_left = (TextView) holder.viewLeft.findViewById(R.id.voice_content_len_tx_left);
            holder.voice_chat_ll_left = (RelativeLayout) holder.viewLeft.findViewById(R.id.voice_chat_ll_left);
            holder.voice_chat_record_iv_left = (ImageView) holder.viewLeft.findViewById(R.id.voice_chat_record_iv_left);
            holder.voice_left_unread_icon = (ImageView) holder.viewLeft.findViewById(R.id.voice_left_isread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resets the per-send indicators before binding, because the binding methods only show
        // some of them for some send states.
        holder.voice_sending_pb.setVisibility(View.GONE);
        holder.sending_pb.setVisibility(View.GONE);
        holder.failed_iv.setVisibility(View.GONE);

        // Refreshes the retry tag for the message now shown in this possibly reused row.
        holder.failed_iv.setTag(R.id.tag_retry, chatInfo);
        // msgType 0 selects the left layout and the From views; everything else uses the right
        // layout.
        if (chatInfo.getMsgType() == 0) {
            holder.rLayout_right.setVisibility(View.GONE);
            holder.rLayout_left.setVisibility(View.VISIBLE);
            // imType 2 selects the voice bubble; every other type goes through the text and
            // picture binder.
            if (chatInfo.getImType() == 2) {
                holder.im_ll_left.setVisibility(View.GONE);
                holder.viewLeft.setVisibility(View.VISIBLE);
                setDataForAdapter(holder.iv_iconFrom, holder.tv_nameFrom, holder.tv_timeFrom, holder.viewLeft, holder.voice_sending_pb, holder.voice_content_len_tx_left, holder.voice_chat_record_iv_left, chatInfo);
            } else {
                holder.im_ll_left.setVisibility(View.VISIBLE);
                holder.viewLeft.setVisibility(View.GONE);
                setDataForAdapter(0, holder.iv_iconFrom, holder.tv_nameFrom, holder.tv_timeFrom, holder.tv_contentFrom, holder.ll_chatSmallIcoHorizontal_from, holder.ll_chatSmallIcoVertical_from, chatInfo);
            }

        } else {
            holder.rLayout_right.setVisibility(View.VISIBLE);
            holder.rLayout_left.setVisibility(View.GONE);
            if (chatInfo.getImType() == 2) {
                holder.im_ll_right.setVisibility(View.GONE);
                holder.viewRight.setVisibility(View.VISIBLE);
                setDataForAdapter(holder.iv_icon, holder.tv_name, holder.tv_time, holder.viewRight, holder.voice_sending_pb, holder.voice_content_len_tx, holder.voice_chat_record_iv_right, chatInfo);
            } else {
                holder.viewRight.setVisibility(View.GONE);
                holder.im_ll_right.setVisibility(View.VISIBLE);
                setDataForAdapter(1, holder.iv_icon, holder.tv_name, holder.tv_time, holder.tv_content, holder.ll_chatSmallIcoHorizontal, holder.ll_chatSmallIcoVertical, chatInfo);
            }
        }

        return convertView;
    }

    /**
     * Caches the views of both the left and right layouts of one row, so each bind needs no
     * findViewById lookups.
     */
    static class ViewHolder {
        // 语音相关
        View viewRight, viewLeft;
        ProgressBar voice_sending_pb;
        TextView voice_content_len_tx;
        TextView voice_content_len_tx_left;
        RelativeLayout voice_chat_ll_left;
        LinearLayout voice_chat_ll_right;
        ImageView voice_chat_record_iv_left;
        ImageView voice_chat_record_iv_right;
        ImageView voice_left_unread_icon;
        ImageView iv_icon, iv_iconFrom;
        TextView tv_name, tv_nameFrom;
        TextView tv_content, tv_contentFrom;
        TextView tv_time, tv_timeFrom;
        RelativeLayout rLayout_left;
        RelativeLayout rLayout_right;
        // 小图片
        LinearLayout ll_chatSmallIcoHorizontal, ll_chatSmallIcoVertical;
        // 小图片
        LinearLayout ll_chatSmallIcoHorizontal_from, ll_chatSmallIcoVertical_from;
        LinearLayout im_ll_left, im_ll_right;
        ProgressBar sending_pb;
        ImageView failed_iv;
    }

    /**
     * Static, so at most one voice animation is tracked across all adapter instances, and
     * releaseAnim can be called without an adapter.
     */
    static AnimationDrawable vAnimDra = null;
    static ImageView vAnimImage;

    /**
     * Starts the frame animation on the tapped voice icon and, when the clip is a local AMR file
     * and the state is stopped, plays it. The state parameter is not read; the field vPlayState
     * decides.
     */
    public void viewPlayAnim(ImageView iView, final IMChatMsgDetail detail, int state) {
        // Stops and resets any animation already running, so only the tapped icon animates.
        releaseAnim();

        String path = detail.getFilePath();
        // 停止正在播放的语音
        if (mediaPlayTools != null && mediaPlayTools.isPlaying()) {
            mediaPlayTools.stop();
            vPlayState = TYPE_VOICE_STOP;// 设置动画停止的状态
        }
        // A new player is made on every tap, even when no clip is then played.
        mediaPlayTools = new MediaPlayTools();
        // 获取图片动画
        try {
            // The icon's drawable must be an AnimationDrawable; if it is not, the cast throws, the
            // exception is printed and no playback starts.
            vAnimDra = (AnimationDrawable) iView.getDrawable();
            if (!TextUtils.isEmpty(path) && VoiceTools.isLocalAmr(path)) {
                // In the playing state only the icon is recorded and no audio starts; the
                // animation below still runs.
                if (vPlayState == TYPE_VOICE_PLAYING) {
                    vAnimImage = iView;
                } else if (vPlayState == TYPE_VOICE_STOP) {
                    mediaPlayTools.playVoice(path, new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // 播放动画停止
                            releaseAnim();
                            // Completion clears the animation and state, then marks an incoming
                            // clip as read.
                            vPlayState = TYPE_VOICE_STOP;// 设置动画停止的状态
                            updateAdapter(detail);
                        }
                    });
                }
            }
            // The animation starts even when the path is empty or not a local AMR file, as long as
            // the cast succeeded.
            vAnimDra.start();
            vAnimImage = iView;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on incoming unread messages: it clears the flag in memory, saves it on a
     * background thread and redraws so the unread dot disappears.
     */
    private void updateAdapter(final IMChatMsgDetail chatInfo) {
        if (chatInfo.getMsgType() == 0 && chatInfo.getIsUnread()) {
            chatInfo.setIsUnread(false);
            MultithreadManager.getInstance().submit(new MsgUpdateDBThread(chatInfo));
            setData(chatListContent);
            notifyDataSetChanged();
        }
    }

    /**
     * Stops the tracked animation and reloads the icon's resting frames: voice_play_from for the
     * left icon and voice_play_to for the right one. Any other id leaves id at 0.
     */
    public static void releaseAnim() {
        if (vAnimDra != null) {
            vAnimDra.stop();
            int id = 0;
            if (vAnimImage.getId() == R.id.voice_chat_record_iv_left) {
                id = R.anim.voice_play_from;
            } else if (vAnimImage.getId() == R.id.voice_chat_record_iv) {
                id = R.anim.voice_play_to;
            }
            // Clearing the resource first forces ImageView to reload a fresh drawable even when
            // the id is the same as the current one.
            vAnimImage.setImageResource(0);
            vAnimImage.setImageResource(id);
        }
    }

    /**
     * Shows the copy popup above a text bubble; a second long press while it is open dismisses it
     * instead.
     */
    private class MyOnLongClickListener implements OnLongClickListener {
        View.OnClickListener myOnClickListener;
        View mParent;
        View mAnchor;

        public MyOnLongClickListener(View parent, View anchor, OnClickListener onClickListener) {
            myOnClickListener = onClickListener;
            mParent = parent;
            mAnchor = anchor;
        }

        @Override
        public boolean onLongClick(View v) {
            // Both views' window positions are read so the popup can be placed relative to them.
            int[] root = new int[2];
            mParent.getLocationInWindow(root);
            LayoutParams layoutParams = mParent.getLayoutParams();
            int[] anchor_root = new int[2];
            mAnchor.getLocationInWindow(anchor_root);
            System.out.println("layoutParams:" + layoutParams.height + " : " + layoutParams.width + ":" + mParent.getHeight());
            // A new popup is built on every long press and stored in the shared field, replacing
            // the previous reference.
            mPopupWindow = CopyAndPastePopWin.initPopWin(activity, myOnClickListener, 10);
            if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                // x is the anchor's offset from the reference view minus 20dp, and y is the
                // reference view's top minus 10dp. For example, an anchor at 200px and reference
                // at 50px with 20dp = 40px gives x = 110px.
                mPopupWindow.showAtLocation(mParent, Gravity.TOP, anchor_root[0] - root[0] - CommonUtil.dip2px(activity, 20), root[1] - CommonUtil.dip2px(activity, 10));
            } else if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Returns false, so the long press is not reported as consumed.
            return false;
        }
    }

    /**
     * Copy action handed to the popup; it closes the popup and puts the message text on the
     * clipboard.
     */
    private class MyOnclickListener implements OnClickListener {
        private String mContent;

        @SuppressWarnings("deprecation")
        public MyOnclickListener(String content) {
            // A null content becomes an empty string so that trim() in onClick cannot fail.
            mContent = content == null ? "" : content;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View view) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Uses the older text ClipboardManager API, which is why the deprecation warnings are
            // suppressed; the copied text is trimmed of surrounding whitespace.
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(mContent.trim());
        }
    }

}
