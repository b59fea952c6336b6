/*
 * Renders a chat conversation as a list with six row layouts, chosen by whether the user sent the
 * message and whether it is text, an image or voice. getView asks getItemViewType for the type and
 * hands the position to the matching displayView method, which reuses or inflates its own layout
 * and binds avatar, time and content. Rows for the user's own messages also show sending state and
 * let a failed message be retried through the ReSendMessageListener. Voice rows go through
 * viewPlayAnim, which shares one player, one animated icon and one play state across taps. When
 * playback finishes, a received unread voice is marked read, saved in the background, and the list
 * is refreshed.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.im.ImageShowActivity;
import com.rd.motherbaby.im.model.ConversationInfo;
import com.rd.motherbaby.im.model.IMChatMsgDetail;
import com.rd.motherbaby.im.thread.MsgUpdateDBThread;
import com.rd.motherbaby.im.tools.MediaPlayTools;
import com.rd.motherbaby.im.tools.VoiceTools;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.util.MultithreadManager;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.io.File;
import java.util.List;

public class NewChatListAdapter extends BaseAdapter {

    /**
     * Play states held in vPlayState. The numbers 3 and 4 are unrelated to the view-type numbers
     * returned by getItemViewType.
     */
    public final static int TYPE_VOICE_PLAYING = 3; // 正在播放语言的listView中的某一个item
    public final static int TYPE_VOICE_STOP = 4; // 停止播放语言的listView中的某一个item

    /**
     * Static, so the animated icon and its drawable are shared by every instance of this adapter.
     * releaseAnim expects vAnimImage to be set whenever vAnimDra is.
     */
    static ImageView vAnimImage;// 当前正在播放的语音所在的图片控件引用
    static AnimationDrawable vAnimDra = null;// 当前正在播放的语音序列帧控件
    /**
     * Read by viewPlayAnim to decide whether to start playback. It is set back to TYPE_VOICE_STOP
     * when a player is stopped or finishes.
     */
    public int vPlayState = TYPE_VOICE_STOP;

    private Context context;
    private List<IMChatMsgDetail> values;
    private LayoutInflater mInflater;
    private ConversationInfo conversationInfo;
    /**
     * Created on the first voice tap that starts playback and replaced on each later one.
     */
    private MediaPlayTools mediaPlayTools;
    /**
     * Optional. Without a listener, a retry tap still switches the row to the sending state but
     * nothing is resent.
     */
    private ReSendMessageListener resendListener;

    public NewChatListAdapter(Context context, List<IMChatMsgDetail> objects,
            ConversationInfo conversationInfo) {
        this.context = context;
        this.values = objects;
        this.conversationInfo = conversationInfo;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return values == null ? 0 : values.size();
    }

    @Override
    public IMChatMsgDetail getItem(int position) {
        // Out-of-range positions give null instead of throwing. The display methods dereference
        // the result, so they rely on the list asking only for valid positions.
        return position >= 0 && position < getCount() ? values.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the six values getItemViewType returns, 0 to 5. The list recycles views per
        // type, so a convertView handed to a displayView method was built by that same method, and
        // its tag cast holds.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: msgType 1 with imType 1 gives 1, the user's own image; msgType 0 with imType 2
        // gives 5, a received voice. Any msgType other than 1 counts as received, and any imType
        // other than 0 or 1 counts as voice.
        int msgType = 0;
        IMChatMsgDetail chatInfo = getItem(position);
        // msgType 1: 本人发送; imType 0: 文字, 1: 图片, 其他: 语音
        if (chatInfo.getMsgType() == 1) {

            if (chatInfo.getImType() == 0) {
                msgType = 0;
            } else if (chatInfo.getImType() == 1) {
                msgType = 1;
            } else {
                msgType = 2;
            }
        } else {
            if (chatInfo.getImType() == 0) {
                msgType = 3;
            } else if (chatInfo.getImType() == 1) {
                msgType = 4;
            } else {
                msgType = 5;
            }
        }
        return msgType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View messageView = null;
        // Every type from 0 to 5 has a case, so messageView stays null only for a type outside
        // that range.
        switch (getItemViewType(position)) {
            case 0:
                messageView = displayView0(position, convertView);
                break;
            case 1:
                messageView = displayView1(position, convertView);
                break;
            case 2:
                messageView = displayView2(position, convertView);
                break;
            case 3:
                messageView = displayView3(position, convertView);
                break;
            case 4:
                messageView = displayView4(position, convertView);
                break;
            case 5:
                messageView = displayView5(position, convertView);
                break;
        }
        return messageView;
    }

    /**
     * Also notifies the list, so callers need no separate refresh call after swapping the data.
     */
    public void setValues(List<IMChatMsgDetail> values) {
        this.values = values;
        this.notifyDataSetChanged();
    }

    /**
     * imType=0, msgType=1 本人发送文字消息
     *
     * @param position 当前listView列表的位置
     * @param convertView 模板
     * @return
     */
    private View displayView0(int position, View convertView) {
        HolderView_0 holder = null;
        // The holder caches the row's child views in the view tag, so rebinding a recycled row
        // skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_chart_type0, null);
            holder = new HolderView_0();
            holder.riv_photo = (RoundedImageView) convertView.findViewById(R.id.riv_photo);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.failed_iv = (ImageView) convertView.findViewById(R.id.failed_iv);
            holder.sending_pb = (ProgressBar) convertView.findViewById(R.id.sending_pb);
            convertView.setTag(holder);
        } else {
            holder = (HolderView_0) convertView.getTag();
        }
        final IMChatMsgDetail chatInfo = getItem(position);

        // 头像
        String url = CommonUtil.getPicUrl(context);
        // The user's own avatar URL comes from CommonUtil.getPicUrl, with head_default passed as
        // the default image.
        ImageLoaderUtils.getInstance().displayImage(url, holder.riv_photo,
                R.drawable.head_default);

        // 消息发送时间
        holder.tv_time.setText(chatInfo.getDateCreated());
        // 文本内容
        String msgContent = chatInfo.getMsgContent();

        String age = chatInfo.getAge();
        String week = chatInfo.getWeek();

        // 添加周龄宝宝信息
        if (!TextUtils.isEmpty(age) && !TextUtils.isEmpty(week)) {

            // Week and age are merged into the text through the im_addition_text format string
            // only when both are present. If either is empty, the message text is shown unchanged.
            msgContent = context.getString(R.string.im_addition_text, msgContent, week, age);
        }

        // The content is parsed as HTML, so markup in the message text is rendered as formatting,
        // not shown as characters.
        Spanned spannedCont = Html.fromHtml(msgContent);
        holder.tv_content.setText(spannedCont);
        // sendType 1: 发送失败, 2: 发送中, 3: 发送成功
        if (chatInfo.getSendType() == 1) {
            holder.failed_iv.setVisibility(View.VISIBLE);
            holder.sending_pb.setVisibility(View.GONE);
            // Copied to a final local because the anonymous listener can only capture final or
            // effectively final variables.
            final HolderView_0 holder_ = holder;
            // On a retry tap the row switches at once to the sending look, and the message is set
            // to sendType 2 before the listener resends it. A redraw during the resend therefore
            // shows the spinner instead of the failure icon.
            holder.failed_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder_.failed_iv.setVisibility(View.GONE);
                    holder_.sending_pb.setVisibility(View.VISIBLE);
                    chatInfo.setSendType(2);
                    if (resendListener != null) {
                        resendListener.resend(chatInfo);
                    }
                }
            });
        } else {
            holder.failed_iv.setVisibility(View.GONE);
        }
        // Sending shows the spinner and sent hides it. The failed case above has already hidden
        // it.
        if (chatInfo.getSendType() == 2) {
            holder.sending_pb.setVisibility(View.VISIBLE);
        } else if (chatInfo.getSendType() == 3) {
            holder.sending_pb.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * imType=1, msgType=1 本人发送图片信息
     *
     * @param position listView的位置
     * @param convertView
     * @return
     */
    private View displayView1(int position, View convertView) {
        HolderView_1 holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_chart_type1, null);
            holder = new HolderView_1();
            holder.riv_photo = (RoundedImageView) convertView.findViewById(R.id.riv_photo);
            holder.iv_content = (RoundedImageView) convertView.findViewById(R.id.iv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.failed_iv = (ImageView) convertView.findViewById(R.id.failed_iv);
            holder.sending_pb = (ProgressBar) convertView.findViewById(R.id.sending_pb);
            convertView.setTag(holder);
        } else {
            holder = (HolderView_1) convertView.getTag();
        }
        final IMChatMsgDetail chatInfo = getItem(position);

        // 头像
        String url = CommonUtil.getPicUrl(context);
        ImageLoaderUtils.getInstance().displayImage(url, holder.riv_photo,
                R.drawable.head_default);

        // 时间
        holder.tv_time.setText(chatInfo.getDateCreated());

        // Send-state handling matches displayView0: failed shows the retry icon, sending shows the
        // spinner, sent hides it.
        if (chatInfo.getSendType() == 1) {
            holder.failed_iv.setVisibility(View.VISIBLE);
            holder.sending_pb.setVisibility(View.GONE);
            final HolderView_1 holder_ = holder;
            holder.failed_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder_.failed_iv.setVisibility(View.GONE);
                    holder_.sending_pb.setVisibility(View.VISIBLE);
                    chatInfo.setSendType(2);
                    if (resendListener != null) {
                        resendListener.resend(chatInfo);
                    }
                }
            });
        } else {
            holder.failed_iv.setVisibility(View.GONE);
        }
        if (chatInfo.getSendType() == 2) {
            holder.sending_pb.setVisibility(View.VISIBLE);
        } else if (chatInfo.getSendType() == 3) {
            holder.sending_pb.setVisibility(View.GONE);
        }

        // 原图的地址
        final String image_url = chatInfo.getFilePath();
        // 将压缩图片显示出来
        File imageFile = new File(image_url);
        String small_image = imageFile.getParent() + "/small/" + imageFile.getName();
        Uri uri = Uri.fromFile(new File(small_image));
        ImageLoaderUtils.getInstance().displayImage(uri.toString(), holder.iv_content);
        // A tap opens ImageShowActivity with the full-size path, not the thumbnail path.
        holder.iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开原图
                Intent i = new Intent(context, ImageShowActivity.class);
                i.putExtra("imageUrl", image_url);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires this new-task flag.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * msgType=1 本人发送语音信息
     *
     * @param position listView的位置
     * @param convertView
     * @return
     */
    private View displayView2(int position, View convertView) {
        HolderView_2 holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_chart_type2, null);
            holder = new HolderView_2();
            holder.riv_photo = (RoundedImageView) convertView.findViewById(R.id.riv_photo);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.sending_pb = (ProgressBar) convertView.findViewById(R.id.sending_pb);
            holder.failed_iv = (ImageView) convertView.findViewById(R.id.failed_iv);
            holder.tv_voice_length = (TextView) convertView.findViewById(R.id.tv_voice_length);
            holder.iv_voice_right = (ImageView) convertView.findViewById(R.id.iv_voice_right);
            convertView.setTag(holder);
        } else {
            holder = (HolderView_2) convertView.getTag();
        }
        final IMChatMsgDetail chatInfo = getItem(position);
        // 头像
        String url = CommonUtil.getPicUrl(context);
        ImageLoaderUtils.getInstance().displayImage(url, holder.riv_photo,
                R.drawable.head_default);
        // 时间
        holder.tv_time.setText(chatInfo.getDateCreated());
        // Same send-state and retry handling as the text and image rows of the user's own
        // messages.
        if (chatInfo.getSendType() == 1) {
            holder.failed_iv.setVisibility(View.VISIBLE);
            holder.sending_pb.setVisibility(View.GONE);
            final HolderView_2 holder_ = holder;
            holder.failed_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder_.failed_iv.setVisibility(View.GONE);
                    holder_.sending_pb.setVisibility(View.VISIBLE);
                    chatInfo.setSendType(2);

                    if (resendListener != null) {
                        resendListener.resend(chatInfo);
                    }
                }
            });
        } else {
            holder.failed_iv.setVisibility(View.GONE);
        }
        if (chatInfo.getSendType() == 2) {
            holder.sending_pb.setVisibility(View.VISIBLE);
        } else if (chatInfo.getSendType() == 3) {
            holder.sending_pb.setVisibility(View.GONE);
        }
        // The duration is shown as a bare number with an "s" suffix; for example, 7 becomes "7s".
        holder.tv_voice_length.setText(chatInfo.getDuration() + "s");

        // 设置语音播放动画
        final HolderView_2 view_ = holder;
        // Passes this row's icon so viewPlayAnim can animate it and compare it with the icon
        // already playing.
        holder.iv_voice_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPlayAnim(view_.iv_voice_right, chatInfo, vPlayState);
            }
        });
        return convertView;
    }

    /**
     * imType=0 对方发送文字消息
     *
     * @param position listView的位置
     * @param convertView
     * @return
     */
    private View displayView3(int position, View convertView) {
        HolderView_3 holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_chart_type3, null);
            holder = new HolderView_3();
            holder.riv_photo = (RoundedImageView) convertView.findViewById(R.id.riv_photo);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (HolderView_3) convertView.getTag();
        }
        IMChatMsgDetail chatInfo = getItem(position);

        // 头像
        String url = conversationInfo.getToIconUrl();
        ImageLoaderUtils.getInstance().displayImage(url, holder.riv_photo,
                R.drawable.head_default);
        // 文本内容
        Spanned spannedCont = Html.fromHtml(chatInfo.getMsgContent());
        holder.tv_content.setText(spannedCont);

        // 消息发送时间
        holder.tv_time.setText(chatInfo.getDateCreated());
        return convertView;
    }

    /**
     * imType=1 对方发送图片信息
     *
     * @param position listView的位置
     * @param convertView
     * @return
     */
    private View displayView4(int position, View convertView) {
        HolderView_4 holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_chart_type4, null);
            holder = new HolderView_4();
            holder.riv_photo = (RoundedImageView) convertView.findViewById(R.id.riv_photo);
            holder.iv_content = (RoundedImageView) convertView.findViewById(R.id.iv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (HolderView_4) convertView.getTag();
        }

        IMChatMsgDetail chatInfo = getItem(position);

        // 头像
        String url = conversationInfo.getToIconUrl();
        ImageLoaderUtils.getInstance().displayImage(url, holder.riv_photo,
                R.drawable.head_default);
        // 时间
        holder.tv_time.setText(chatInfo.getDateCreated());

        // 原图的地址
        final String image_url = chatInfo.getFilePath();
        // 将压缩图片显示出来
        File imageFile = new File(image_url);
        // Same thumbnail rule as displayView1: the image is read from the "small" folder beside
        // the original file path.
        String small_image = imageFile.getParent() + "/small/" + imageFile.getName();
        Uri uri = Uri.fromFile(new File(small_image));
        ImageLoaderUtils.getInstance().displayImage(uri.toString(), holder.iv_content);
        // Like the user's own image rows, a tap opens the full-size file path in
        // ImageShowActivity.
        holder.iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开原图
                Intent i = new Intent(context, ImageShowActivity.class);
                i.putExtra("imageUrl", image_url);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * 对方发送语音信息
     *
     * @param position listView的位置
     * @param convertView
     * @return
     */
    private View displayView5(int position, View convertView) {
        HolderView_5 holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_chart_type5, null);
            holder = new HolderView_5();
            holder.riv_photo = (RoundedImageView) convertView.findViewById(R.id.riv_photo);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_unread = (ImageView) convertView.findViewById(R.id.iv_unread);
            holder.tv_voice_length = (TextView) convertView.findViewById(R.id.tv_voice_length);
            holder.iv_voice_left = (ImageView) convertView.findViewById(R.id.iv_voice_left);
            convertView.setTag(holder);
        } else {
            holder = (HolderView_5) convertView.getTag();
        }
        final IMChatMsgDetail chatInfo = getItem(position);
        // 头像
        ImageLoaderUtils.getInstance().displayImage(conversationInfo.getToIconUrl(), holder.riv_photo,
                R.drawable.head_default);
        // 时间
        holder.tv_time.setText(chatInfo.getDateCreated());
        // INVISIBLE rather than GONE, so the dot keeps its space in the layout when hidden.
        if (chatInfo.getIsUnread()) {
            holder.iv_unread.setVisibility(View.VISIBLE);
        } else {
            holder.iv_unread.setVisibility(View.INVISIBLE);
        }
        holder.tv_voice_length.setText(chatInfo.getDuration() + "s");
        final HolderView_5 view_ = holder;
        // After this received voice finishes playing, updateAdapter clears its unread mark.
        holder.iv_voice_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPlayAnim(view_.iv_voice_left, chatInfo, vPlayState);
            }
        });
        return convertView;
    }

    /**
     * 设置语音播放界面
     */
    public void viewPlayAnim(ImageView view, final IMChatMsgDetail chatInfo, int state) {
        // Any running animation is stopped and its icon reset first, so at most one icon animates
        // at a time.
        releaseAnim();
        // 音频文件路径
        final String path = chatInfo.getFilePath();
        // 判断语音控件播放状态

        if (mediaPlayTools != null && mediaPlayTools.isPlaying()) {
            // Stopping the current player here lets a tap on a different voice interrupt it and go
            // on to start the new one.
            mediaPlayTools.stop();
            vPlayState = TYPE_VOICE_STOP;
            // A tap on the voice that is playing only stops it.
            if (view == vAnimImage) {
                return;
            }
        }
        // A new player is created on every tap that starts playback. The old one is only stopped
        // if it was still playing.
        mediaPlayTools = new MediaPlayTools();
        // 得到播放语音图标的控件对象
        try {
            // The icon's drawable must be an AnimationDrawable. Any other drawable throws
            // ClassCastException, which the catch below absorbs, so nothing plays.
            vAnimDra = (AnimationDrawable) view.getDrawable();
            // 判断语音文件是否存在，
            if (!TextUtils.isEmpty(path) && (VoiceTools.isLocalAmr(path))) { // 播放本地文件
                // Playback starts only in the stopped state, and only for a non-empty path that
                // VoiceTools.isLocalAmr accepts. In the playing state the icon is just recorded.
                if (vPlayState == TYPE_VOICE_PLAYING) {
                    vAnimImage = view;
                } else if (vPlayState == TYPE_VOICE_STOP) {
                    // When playback ends, the callback resets the animation, returns to the
                    // stopped state and lets updateAdapter mark a received voice as read.
                    mediaPlayTools.playVoice(path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            releaseAnim();
                            vPlayState = TYPE_VOICE_STOP;
                            updateAdapter(chatInfo);
                        }
                    });
                }
            }
            // The animation starts and the icon is recorded whenever the cast succeeded, whether
            // or not a local file was played.
            vAnimDra.start();
            vAnimImage = view;
        } catch (Exception e) {
            // Exceptions are printed and dropped, so a failed tap leaves the fields in whatever
            // state they had reached.
            e.printStackTrace();
        }

    }

    /**
     * Acts only on received (msgType 0) voices still marked unread. The flag is cleared in memory
     * at once and written to the database on a background task submitted to MultithreadManager.
     * setValues with the same list then triggers a redraw that hides the unread dot.
     */
    private void updateAdapter(IMChatMsgDetail chatInfo2) {
        // 收到的未读语音播放后标记为已读
        if (chatInfo2.getMsgType() == 0 && chatInfo2.getIsUnread()) {
            chatInfo2.setIsUnread(false);
            MultithreadManager.getInstance().submit(new MsgUpdateDBThread(chatInfo2));
            setValues(values);
        }
    }

    public void setReSendMessageListener(ReSendMessageListener reSendMessageListener) {
        // One listener per adapter; a later call replaces the earlier one.
        resendListener = reSendMessageListener;
    }

    /**
     * Called from the retry tap on the user's own failed messages, after the row has been set to
     * sendType 2.
     */
    public static interface ReSendMessageListener {
        public void resend(IMChatMsgDetail chatinfo);
    }

    /**
     * 释放语音播放动画
     */
    public void releaseAnim() {
        // Does nothing until a voice has been animated. vAnimDra is not cleared afterwards, so
        // later calls stop and reset the same icon again.
        if (vAnimDra != null) {
            vAnimDra.stop();
            int resId = 0;
            // Both the left and the right voice icon are reset to voice_play_to. An icon with any
            // other id gets resource 0.
            if (vAnimImage.getId() == R.id.iv_voice_left) {
                resId = R.anim.voice_play_to;
            } else if (vAnimImage.getId() == R.id.iv_voice_right) {
                resId = R.anim.voice_play_to;
            }
            vAnimImage.setImageResource(resId);
        }
    }


    /**
     * Holders match layouts im_chart_type0 to im_chart_type5 in order. Only the user's own rows, 0
     * to 2, carry failed_iv and sending_pb.
     */
    public class HolderView_0 {
        public RoundedImageView riv_photo;
        public TextView tv_time;
        public TextView tv_content;
        public ImageView failed_iv;
        public ProgressBar sending_pb;
    }

    public class HolderView_1 {
        public RoundedImageView riv_photo;
        public RoundedImageView iv_content;
        public TextView tv_time;
        public ImageView failed_iv;
        public ProgressBar sending_pb;
    }

    public class HolderView_2 {
        public RoundedImageView riv_photo;
        public TextView tv_time;
        public TextView tv_voice_length;
        public ImageView iv_voice_right;
        public ProgressBar sending_pb;
        public ImageView failed_iv;
    }

    public class HolderView_3 {
        public RoundedImageView riv_photo;
        public TextView tv_time;
        public TextView tv_content;

    }

    public class HolderView_4 {
        public RoundedImageView riv_photo;
        public RoundedImageView iv_content;
        public TextView tv_time;
    }

    /**
     * Only the received-voice holder has iv_unread, since only received voices are marked read
     * after playback.
     */
    public class HolderView_5 {
        public RoundedImageView riv_photo;
        public ImageView iv_unread;
        public TextView tv_time;
        public TextView tv_voice_length;
        public ImageView iv_voice_left;
    }
}
