/*
 * Binds a list of chat records to six row layouts and plays voice clips from those rows. There are
 * three kinds of row, text, image and voice, each in a sent and a received form. getItemViewType
 * picks the layout from the record's thread id and message type. getView inflates that layout once
 * per recycled view and caches its child views in a type-specific holder kept as the view tag.
 * Sent rows show a send status, and tapping a failed one hands the record to the
 * ChatItemClickListener. Voice playback keeps its icon and animation in static fields, so
 * playVoice in any adapter instance first calls stopVoice to reset the icon of the last clip.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.im.ImageShowActivity;
import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.im.task.UpdateRecordTask;
import com.rd.motherbaby.im.tools.AudioPlayer;
import com.rd.motherbaby.im.tools.VoiceTools;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.util.MultithreadManager;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.io.File;
import java.util.List;

public final class ChatMessageAdapter extends BaseAdapter {

    Context context;

    List<ChatRecord> messages;

    private LayoutInflater inflater;

    /**
     * Supplies the avatar URL for every received row; sent rows take theirs from
     * CommonUtil.getPicUrl instead.
     */
    private ConversationInfo user;

    /**
     * Icon of the voice row whose animation is running or ran last; static, so it is shared by all
     * adapter instances and reachable from the static stopVoice.
     */
    static ImageView currentVoiceView;

    /**
     * Animation on currentVoiceView; it stays null until the first play, which makes stopVoice do
     * nothing before then.
     */
    static AnimationDrawable voiceAnimation = null;

    /**
     * Player of the latest clip; each call to playVoice replaces it with a new AudioPlayer unless
     * the tap only stops the clip that is playing.
     */
    private AudioPlayer voicePlayer;

    /**
     * Play state code, 3 for playing and 4 for idle as noted in playVoice; it starts idle, and
     * playVoice starts audio only while it is 4.
     */
    public int playState = 4;

    /**
     * Gets a failed sent record after its row has been switched to sending; while it is null, a
     * tap on the failed icon only changes the row.
     */
    ChatItemClickListener itemClickListener;

    public ChatMessageAdapter(Context context, List<ChatRecord> messages,
                              ConversationInfo user) {
        this.context = context;
        this.messages = messages;
        this.user = user;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any messages are set.
        return messages == null ? 0 : messages.size();
    }

    private ChatRecord getMessage(int position) {
        // A position outside the list gives null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private static final int BASIC_VIEW_TYPE_COUNT = 6;

    /**
     * Must equal the number of VIEW_TYPE constants, because list views recycle rows per view type
     * and expect every type below this count.
     */
    @Override
    public int getViewTypeCount() {
        /**
         * 自己发出的消息和接收到的消息各有3种类型：
         * 文本、图片、语音
         */
        return BASIC_VIEW_TYPE_COUNT;
    }

    /**
     * Type codes returned by getItemViewType and used as case labels in getView; they must stay
     * between 0 and BASIC_VIEW_TYPE_COUNT - 1.
     */
    private static final int VIEW_TYPE_SENT_TEXT = 0;

    private static final int VIEW_TYPE_SENT_IMAGE = 1;

    private static final int VIEW_TYPE_SENT_VOICE = 2;

    private static final int VIEW_TYPE_RECEIVED_TEXT = 3;

    private static final int VIEW_TYPE_RECEIVED_IMAGE = 4;

    private static final int VIEW_TYPE_RECEIVED_VOICE = 5;

    @Override
    public int getItemViewType(int position) {

        // The position must be valid: getMessage returns null outside the list, and the record is
        // used at once.
        final ChatRecord message = getMessage(position);

        // 1 表示自己发出的消息；消息类型 0 为文本，1 为图片，其余为语音
        if (message.getThreadId() == 1) {
            int type = message.getMsgType();
            switch (type) {
                case 0:
                    return VIEW_TYPE_SENT_TEXT;
                case 1:
                    return VIEW_TYPE_SENT_IMAGE;
                default:
                    return VIEW_TYPE_SENT_VOICE;
            }
        } else {
            // Any thread id other than 1, including 0, counts as received; for example, thread id
            // 0 with message type 7 gives VIEW_TYPE_RECEIVED_VOICE, which is 5.
            int type = message.getMsgType();
            switch (type) {
                case 0:
                    return VIEW_TYPE_RECEIVED_TEXT;
                case 1:
                    return VIEW_TYPE_RECEIVED_IMAGE;
                default:
                    return VIEW_TYPE_RECEIVED_VOICE;
            }
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatRecord record = getMessage(position);

        // Each case casts the tag to its own holder class, which works because the list only
        // passes back a convertView made for the same view type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SENT_TEXT: {

                final SentTextViewHolder holder;
                // The view is inflated with a null parent and its holder is stored as the tag, so
                // the findViewById lookups run once per created view.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.im_chart_type0, null);

                    holder = new SentTextViewHolder(this);
                    holder.avatar = (RoundedImageView) convertView
                            .findViewById(R.id.riv_photo);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.failedIcon = (ImageView) convertView.findViewById(R.id.failed_iv);
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.sending_pb);

                    convertView.setTag(holder);

                } else {
                    holder = (SentTextViewHolder) convertView.getTag();
                }

                // Sent rows always show the local user's picture, with head_default as the
                // placeholder.
                String photoUrl = CommonUtil.getPicUrl(context);
                ImageLoaderUtils.getInstance().displayImage(photoUrl, holder.avatar, R.drawable.head_default);

                holder.time.setText(record.getUserId());

                String description = record.getContent();
                String caitiao = record.getSessionId();
                String caizhi = record.getExtra();

                Spanned info = null;
                // When session id and extra are both non-empty, they are filled into the
                // im_addition_text resource after the content, extra first, and the result is
                // parsed as HTML; otherwise only the content is parsed.
                if (TextUtils.isEmpty(caitiao) || TextUtils.isEmpty(caizhi)) {
                    info = Html.fromHtml(description);
                } else {
                    description = context.getString(R.string.im_addition_text, description, caizhi, caitiao);
                    info = Html.fromHtml(description);
                }


                holder.content.setText(info);

                // 发送状态：1 失败，2 发送中，3 发送成功
                if (record.getImType() == 1) {
                    // Each bind of a failed row attaches a new listener that captures this row's
                    // record and holder.
                    holder.failedIcon.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.failedIcon.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The row switches to sending and the record's status becomes 2 before
                            // the listener runs, so a rebind in the meantime shows the progress
                            // bar too.
                            holder.failedIcon.setVisibility(View.GONE);
                            holder.progress.setVisibility(View.VISIBLE);
                            record
                                    .setImType(2);
                            if (itemClickListener != null) {
                                itemClickListener.onMessageClick(record);
                            }
                        }
                    });
                } else {
                    // Once the icon is hidden, a listener left by an earlier failed record on this
                    // recycled view can no longer be tapped.
                    holder.failedIcon.setVisibility(View.GONE);
                }

                // Status 1 has already hidden the progress bar above; here only 2 shows it and 3
                // hides it.
                if (record.getImType() == 2) {
                    holder.progress.setVisibility(View.VISIBLE);
                } else if (record.getImType() == 3) {
                    holder.progress.setVisibility(View.GONE);
                }
                break;
            }
            // Send status is handled as for sent text; the image is shown as a thumbnail that
            // opens the full file.
            case VIEW_TYPE_SENT_IMAGE: {
                final SentImageViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.im_chart_type1, null);

                    holder = new SentImageViewHolder(this);
                    holder.avatar = (RoundedImageView) convertView
                            .findViewById(R.id.riv_photo);
                    holder.image = (RoundedImageView) convertView.findViewById(R.id.iv_content);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.failedIcon = (ImageView) convertView.findViewById(R.id.failed_iv);
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.sending_pb);

                    convertView.setTag(holder);
                } else {
                    holder = (SentImageViewHolder) convertView.getTag();
                }

                String photoUrl = CommonUtil.getPicUrl(context);
                ImageLoaderUtils.getInstance().displayImage(photoUrl, holder.avatar, R.drawable.head_default);

                holder.time.setText(record.getUserId());

                if (record.getImType() == 1) {
                    holder.failedIcon.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.failedIcon.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            holder.failedIcon.setVisibility(View.GONE);
                            holder.progress.setVisibility(View.VISIBLE);
                            record
                                    .setImType(2);
                            if (itemClickListener != null) {
                                itemClickListener.onMessageClick(record);
                            }
                        }
                    });
                } else {
                    holder.failedIcon.setVisibility(View.GONE);
                }

                if (record.getImType() == 2) {
                    holder.progress.setVisibility(View.VISIBLE);
                } else if (record.getImType() == 3) {
                    holder.progress.setVisibility(View.GONE);
                }


                // The record's file path must be non-null, because File rejects null.
                String path = record.getFilePath();
                final File file = new File(path);
                // 缩略图位于同目录下的 small 子目录
                String smallPath = file.getParent() + "/small/" + file.getName();
                // The thumbnail sits in a small subfolder of the image's folder, so dir/chat/a.jpg
                // becomes dir/chat/small/a.jpg, loaded through a file URI.
                Uri uri = Uri.fromFile(new File(smallPath));
                ImageLoaderUtils.getInstance().displayImage(
                        uri.toString(), holder.image);

                final String filePath = path;
                // The full-size path, not the thumbnail, goes to ImageShowActivity in the imageUrl
                // extra.
                holder.image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ImageShowActivity.class);
                        intent.putExtra("imageUrl", filePath);
                        // NEW_TASK lets the activity start even when context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                });
                break;
            }
            case VIEW_TYPE_SENT_VOICE: {
                final SentVoiceViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.im_chart_type2, null);

                    holder = new SentVoiceViewHolder(this);

                    holder.avatar = (RoundedImageView) convertView
                            .findViewById(R.id.riv_photo);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.sending_pb);
                    holder.failedIcon = (ImageView) convertView.findViewById(R.id.failed_iv);
                    holder.duration = (TextView) convertView.findViewById(R.id.tv_voice_length);
                    holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice_right);

                    convertView.setTag(holder);

                } else {
                    holder = (SentVoiceViewHolder) convertView.getTag();
                }


                String photoUrl = CommonUtil.getPicUrl(context);
                ImageLoaderUtils.getInstance().displayImage(photoUrl, holder.avatar, R.drawable.head_default);

                holder.time.setText(record.getUserId());

                if (record.getImType() == 1) {
                    holder.failedIcon.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.failedIcon.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            holder.failedIcon.setVisibility(View.GONE);
                            holder.progress.setVisibility(View.VISIBLE);
                            record
                                    .setImType(2);
                            if (itemClickListener != null) {
                                itemClickListener.onMessageClick(record);
                            }
                        }
                    });
                } else {
                    holder.failedIcon.setVisibility(View.GONE);
                }

                if (record.getImType() == 2) {
                    holder.progress.setVisibility(View.VISIBLE);
                } else if (record.getImType() == 3) {
                    holder.progress.setVisibility(View.GONE);
                }

                // The duration gets an s suffix, so 12 shows as 12s.
                holder.duration.setText(record.getDuration() + "s");
                holder.voiceIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passing this row's icon lets playVoice tell a second tap on the playing
                        // clip from a tap on another clip.
                        playVoice(holder.voiceIcon, record);
                    }
                });

                break;
            }
            case VIEW_TYPE_RECEIVED_TEXT: {
                final ReceivedTextViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.im_chart_type3, null);

                    holder = new ReceivedTextViewHolder(this);

                    holder.avatar = (RoundedImageView) convertView
                            .findViewById(R.id.riv_photo);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_content);

                    convertView.setTag(holder);
                } else {
                    holder = (ReceivedTextViewHolder) convertView.getTag();
                }

                // Received rows show the conversation's avatar from user, not the local picture.
                String photoUrl = user.getAvatarUrl();
                ImageLoaderUtils.getInstance().displayImage(photoUrl, holder.avatar, R.drawable.head_default);

                // Received text is parsed as HTML by itself, without the addition text that sent
                // rows may get.
                Spanned info = Html.fromHtml(record.getContent());

                holder.content.setText(info);

                holder.time.setText(record.getUserId());
                break;
            }
            // Uses the same thumbnail path rule and full-size viewer as sent images, but shows no
            // send status.
            case VIEW_TYPE_RECEIVED_IMAGE: {
                final ReceivedImageViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.im_chart_type4, null);

                    holder = new ReceivedImageViewHolder(this);
                    holder.avatar = (RoundedImageView) convertView
                            .findViewById(R.id.riv_photo);
                    holder.image = (RoundedImageView) convertView.findViewById(R.id.iv_content);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);

                    convertView.setTag(holder);
                } else {
                    holder = (ReceivedImageViewHolder) convertView.getTag();
                }

                String photoUrl = user.getAvatarUrl();
                ImageLoaderUtils.getInstance().displayImage(photoUrl, holder.avatar, R.drawable.head_default);

                holder.time.setText(record.getUserId());

                String path = record.getFilePath();
                File file = new File(path);
                String smallPath = file.getParent() + "/small/" + file.getName();
                Uri uri = Uri.fromFile(new File(smallPath));
                ImageLoaderUtils.getInstance().displayImage(
                        uri.toString(), holder.image);

                final String filePath = path;
                holder.image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ImageShowActivity.class);
                        intent.putExtra("imageUrl", filePath);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                });
                break;
            }
            case VIEW_TYPE_RECEIVED_VOICE: {
                final ReceivedVoiceViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.im_chart_type5, null);

                    holder = new ReceivedVoiceViewHolder(this);
                    holder.avatar = (RoundedImageView) convertView
                            .findViewById(R.id.riv_photo);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unread);
                    holder.duration = (TextView) convertView.findViewById(R.id.tv_voice_length);
                    holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice_left);

                    convertView.setTag(holder);
                } else {
                    holder = (ReceivedVoiceViewHolder) convertView.getTag();
                }

                ImageLoaderUtils.getInstance().displayImage(user.getAvatarUrl(), holder.avatar, R.drawable.head_default);

                holder.time.setText(record.getUserId());

                // INVISIBLE rather than GONE keeps the dot's space, so the row's layout does not
                // shift when the dot is cleared.
                if (record.isUnread()) {
                    holder.unreadIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadIcon.setVisibility(View.INVISIBLE);
                }

                holder.duration.setText(record.getDuration() + "s");
                holder.voiceIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        playVoice(holder.voiceIcon, record);

                    }
                });

                break;
            }
            default:
                convertView = null;
                break;

        }

        return convertView;
    }

    /**
     * 设置消息列表
     */
    public void setMessages(List<ChatRecord> messages) {
        // Replaces the list and redraws it; playVoice also calls this with the same list to
        // refresh a row after marking it read.
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Starts, switches or stops playback for one voice row. It first resets the last icon, then
     * stops a playing clip and returns if the tap was on that clip's own icon. Otherwise it makes
     * a new player, swaps in the play animation, and starts audio only if the file exists and
     * playState is idle. When playback finishes, a record with thread id 0 that is still unread is
     * marked read, handed to UpdateRecordTask and redrawn.
     */
    public void playVoice(final ImageView voiceIcon, final ChatRecord record) {
        // Must run before voiceAnimation and currentVoiceView are reassigned below, since it uses
        // them to reset the previous icon.
        stopVoice();

        String voicePath = record.getFilePath();

        // 播放状态：3 播放中，4 空闲
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
            playState = 4;
            // A tap on the voice that is playing only stops it.
            if (voiceIcon == currentVoiceView) {
                return;
            }
        }
        // A new player is made for each clip; the old one has already been stopped if it was
        // playing.
        AudioPlayer player = new AudioPlayer();
        voicePlayer = player;

        try {

            // The icon's drawable becomes the play animation, which is read back so it can be
            // started here and stopped later by stopVoice.
            voiceIcon.setImageResource(R.anim.voice_play_to);
            voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
            // Audio starts only for a non-empty path that names an existing file.
            if (!TextUtils.isEmpty(voicePath) && VoiceTools.fileExists(voicePath)) {

                // In state 3 no new audio starts; the icon is only recorded as current.
                if (playState == 3) {
                    currentVoiceView = voiceIcon;
                } else if (playState == 4) {
                    player.play(voicePath, new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When the clip ends, the animation stops and the icon goes back to
                            // the still image.
                            stopVoice();
                            playState = 4;
                            // Only records with thread id 0 are marked read; sent records, thread
                            // id 1, are skipped.
                            if (record.getThreadId() == 0) {
                                if (record.isUnread()) {
                                    record.setUnread(false);
                                    MultithreadManager.getInstance()
                                            .submit(new UpdateRecordTask(record));

                                    // Rebinding the list redraws the row so its unread dot
                                    // disappears.
                                    setMessages(messages);
                                }
                            }

                        }
                    });
                }
            }
            voiceAnimation.start();
            currentVoiceView = voiceIcon;
        } catch (Exception e) {
            // Any failure, such as a ClassCastException if the drawable is not an
            // AnimationDrawable, is printed and dropped, and the fields keep whatever was set
            // before it.
            e.printStackTrace();
        }
    }


    /**
     * Must be set before a failed row is tapped, or the retry tap only changes the row.
     */
    public void setItemClickListener(ChatItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Static, so it can be called without an adapter instance. It stops the tracked animation and
     * puts the still voice image back on its icon, but it leaves the audio alone; playVoice stops
     * the audio through voicePlayer.
     */
    public static void stopVoice() {

        if (voiceAnimation != null) {
            voiceAnimation.stop();
            currentVoiceView
                    .setImageResource(R.drawable.im_icon_voice_0);
        }
    }

}
