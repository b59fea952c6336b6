/*
 * Runs a playback screen for an audio item. The screen reads its launch mode from the Intent and
 * sends a track list with a start index to MusicService. From then on it mirrors the shared
 * MusicControl player in its seek bar, time labels and play button. initViews sets currentNewsId
 * and isPush, and initData reads both, so initData must run after initViews. Server calls go
 * through sendRequest for item details, rating, collecting and share reports, and each has its own
 * Callback that redraws the rating and collect controls. A popup offers six social targets through
 * one shared Umeng UMSocialService.
 */
package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.observer.ChatActionListener;
import com.rd.motherbaby.parser.AppraiseParser;
import com.rd.motherbaby.parser.CollectParser;
import com.rd.motherbaby.parser.NewsDetailInfoParser;
import com.rd.motherbaby.parser.ShareCallbackParser;
import com.rd.motherbaby.service.MusicService;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.MusicControl;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.ShareUtil;
import com.rd.motherbaby.vo.AppraiseInfo;
import com.rd.motherbaby.vo.EducationMusicInfo;
import com.rd.motherbaby.vo.NewsDetailInfo;
import com.rd.motherbaby.vo.NewsInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the click handler, this activity receives the four MediaPlayer callbacks and the
 * ChatActionListener methods. initViews passes it to MusicControl.regist, and that is how
 * callbacks such as onCodeChanged, onNameChanged and onMessageReceived reach the screen to change
 * the labels, buttons and current item id.
 */
public class MusicInfoActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        OnClickListener, ChatActionListener {
    private SeekBar seekBar;
    private TextView nameView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView describeView;
    private Button playButton;
    private Button preButton;
    private Button nextButton;
    private MediaPlayer mediaPlayer;
    /**
     * Created when the activity is constructed, on the main thread. updateProgress uses it to post
     * progressUpdater every 100 ms while the player reports that it is playing. onDestroy removes
     * any pending post.
     */
    private Handler handler = new Handler();
    /**
     * Built in initViews or in detailCallback. It carries "index", one list extra ("musicList",
     * "mainMusicList" or "favoriteMusicList") and "inputType" to MusicService through
     * startService.
     */
    Intent serviceIntent;
    /**
     * The shared control from MusicControl.getInstance. Every play, pause, seek, previous, next
     * and position query on this screen goes through it, not through the mediaPlayer field.
     */
    MusicControl musicControl;
    private ImageView shareView;
    /**
     * Filled only when inputType is 2. onPrepared reads the title at position from it, so position
     * must stay a valid index while this list is set.
     */
    private List<NewsInfo> newsList;
    /**
     * Filled only when inputType is 1. onPrepared reads it in the same way when newsList is null.
     */
    private List<EducationMusicInfo> musicList;
    /**
     * These three are set only for inputType 3. A non-empty musicNameInput later overrides any
     * list title in onPrepared.
     */
    private String newsIdInput = null;
    private String musicUrlInput = null;
    private String musicNameInput = null;
    /**
     * Id of the item shown on the screen. It is sent as objectId, newsId or termNewsId in the
     * detail, rating, collect and share-report requests, and it ends the share link.
     * onMessageReceived overwrites it.
     */
    String currentNewsId = null;
    /**
     * -1 means the Intent gave no inputType. Values 1 to 4 choose a branch of the launch switch in
     * initViews. Any other value falls into the default case and is still forwarded to the
     * service.
     */
    private int inputType = -1;
    private int position;
    /**
     * Size of the list the screen was launched with. It stays 0 for inputTypes 3 and 4 and for a
     * bare reattach, and onCompletion only moves to the next track while it is above zero.
     */
    int listSize = 0;
    /**
     * Set to true by inputType 4 or by the "isPush" extra. When true, initData skips its detail
     * request, and in the inputType 4 flow detailCallback starts the service itself.
     */
    boolean isPush = false;
    String playUrl = null;
    String musicTitle = null;
    /**
     * Defaults to "0". It is replaced by the "musicSize" extra only for inputType 3, and then goes
     * into the one-item list handed to the service.
     */
    private String musicSize = "0";
    /**
     * Taken from the "isNotifier" extra. When true and isAppStarted() is false, both the back
     * button and the back key open LoadingActivity before finishing.
     */
    private boolean isNotifier = false;
    /**
     * Set only by detailCallback. Until that response arrives it is null, and that null is what
     * every share image is built from.
     */
    String picUrl = null;
    /**
     * Label of the share target most recently tapped in the popup. The onComplete listeners read
     * it when they run, not when they are created, and send it as shareType in the share report.
     */
    String shareFrom = "";
    /**
     * Kept so onMessageSent can reuse one Toast and replace its text, so messages are not stacked.
     */
    private Toast toast;
    /**
     * Umeng social service obtained by descriptor. Each popup row sets its content and media on it
     * just before postShare, so the last setShareMedia call before posting decides what is sent.
     * onActivityResult also asks it for SSO handlers.
     */
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.rd.motherbaby", RequestType.SOCIAL);

    Context context;
    ImageView dingIcon;
    ImageView caiIcon;

    LinearLayout dingLayout;
    LinearLayout caiLayout;
    Button storageButton;

    TextView dingCountView;
    TextView caiCountView;

    /**
     * Collected state shown by the collect button. detailCallback and collectCallback update it.
     * collect() uses it to pick operType, and the share popup uses it to pick its collect label.
     */
    boolean isCollected;
    private Button backButton;
    private Button singleButton;

    /**
     * Entry point of the layout step. It stops MusicService for a notPlaying launch, finishes the
     * instance held in MyApplication.musicInfoActivity, registers this one there and sets the
     * content view that initViews searches.
     */
    @Override
    protected final void initLayout() {
        // With notPlaying the service is stopped and its static reference cleared, so later code
        // on this screen finds no running service from that field.
        if (getIntent().getBooleanExtra("notPlaying", false)) {
            if (MyApplication.musicService != null) {// 没有播放音乐时停止service
                MyApplication.musicService.stopSelf();
                MyApplication.musicService = null;
            }
        }
        // The old instance is finished before the static field is pointed at this one. A new
        // launch therefore replaces the earlier screen instead of stacking over it.
        if (MyApplication.musicInfoActivity != null) {
            MyApplication.musicInfoActivity.finish();
            MyApplication.musicInfoActivity = null;
        }
        MyApplication.musicInfoActivity = this;
        context = this;
        // setContentView has to run before initViews, because each findViewById there searches
        // this layout.
        setContentView(R.layout.act_music_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Binds the views and wires the seek bar. It then passes this activity to MusicControl, and
     * unless notPlaying is set it decodes the launch Intent by inputType. It either reattaches to
     * the existing player through updatePlayer or starts MusicService with a new list and index.
     */
    @Override
    protected final void initViews() {
        nameView = (TextView) this.findViewById(R.id.tv_music_name);
        currentTimeView = (TextView) this.findViewById(R.id.tv_current_time);
        totalTimeView = (TextView) this.findViewById(R.id.tv_total_time);
        dingIcon = (ImageView) this.findViewById(R.id.ding_iv);
        caiIcon = (ImageView) this.findViewById(R.id.cai_iv);
        dingLayout = (LinearLayout) this.findViewById(R.id.ding_ll);
        caiLayout = (LinearLayout) this.findViewById(R.id.cai_ll);
        storageButton = (Button) this.findViewById(R.id.storege_bt);
        dingCountView = (TextView) this.findViewById(R.id.ding_count_tv);
        caiCountView = (TextView) this.findViewById(R.id.cai_count_tv);
        backButton = (Button) this.findViewById(R.id.btn_infor_detail_back);
        describeView = (TextView) findViewById(R.id.txt_music_describe);// 介绍文字显示控件
        singleButton = (Button) findViewById(R.id.bt_single);// 单曲播放，循环播放按钮
        shareView = (ImageView) findViewById(R.id.btn_share);// 分享按钮
        seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        // 设置播放进度的监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // progress is in the seek bar's units, which resetDuration sets to the duration
                // MusicControl reports. Releasing the thumb at 90000 therefore passes 90000 to
                // musicSeekTo, and updateProgress then repaints the time and restarts polling if
                // playback is running.
                musicControl.musicSeekTo(progress);
                updateProgress();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Records every change, including those caused by setProgress in updateProgress,
            // because fromUser is ignored. The field therefore always holds the bar's latest value
            // when the drag ends.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MusicInfoActivity.this.progress = progress;
            }
        });
        preButton = (Button) this.findViewById(R.id.bt_pre);
        playButton = (Button) this.findViewById(R.id.bt_play);
        nextButton = (Button) this.findViewById(R.id.bt_next);
        if (!TextUtils.isEmpty(musicUrlInput) || isPush) {
            preButton.setEnabled(false);
            nextButton.setEnabled(false);
            preButton.setBackgroundResource(R.drawable.bt_pre_press);
            nextButton.setBackgroundResource(R.drawable.bt_next_press);
        }

        // MusicControl.getInstance returns the shared control that the service and this screen
        // both use. regist hands it this activity so that its callbacks can update the views bound
        // above.
        musicControl = MusicControl.getInstance(this);
        musicControl.regist(this);
        // A notPlaying launch only paints the current position. No Intent is decoded and no
        // service is started.
        if (getIntent().getBooleanExtra("notPlaying", false)) {
            updateProgress();
        } else {
            // serviceIntent is still null in a new instance, so on this first pass the condition
            // holds and a new Intent aimed at MusicService is always created here.
            if (!musicControl.isPlayerNull() || serviceIntent == null) {
                serviceIntent = new Intent(this, MusicService.class);
            }
            Intent intent = getIntent();
            inputType = intent.getIntExtra("inputType", -1);
            // Chooses the launch mode. 2 passes a news list and 1 passes a music list, both with a
            // start position. 3 builds a one-item list from separate extras. 4 gives only an id
            // whose details must be fetched first.
            switch (inputType) {
                case 2:
                    // The "position" extra is used as given, with -1 as its default. A caller must
                    // pass an index inside the list, or get(position) throws before the service is
                    // started.
                    newsList = intent.getParcelableArrayListExtra("musicList");
                    listSize = newsList.size();
                    position = intent.getIntExtra("position", -1);
                    currentNewsId = newsList.get(position).getNewsId();
                    musicTitle = newsList.get(position).getNewsTitle();
                    serviceIntent.putExtra("index", position);
                    // The whole list and the start index go to the service, so the service, not
                    // this screen, walks the list on previous and next.
                    serviceIntent.putParcelableArrayListExtra("musicList", (ArrayList<? extends Parcelable>) newsList);
                    break;
                case 1:
                    // Same steps as the news-list case, but with EducationMusicInfo items sent
                    // under a different extra key.
                    musicList = intent.getParcelableArrayListExtra("mainMusicList");
                    listSize = musicList.size();
                    position = intent.getIntExtra("position", -1);
                    currentNewsId = musicList.get(position).getMusicId();
                    musicTitle = musicList.get(position).getMusicTitle();
                    serviceIntent.putExtra("index", position);
                    serviceIntent.putParcelableArrayListExtra("mainMusicList", (ArrayList<? extends Parcelable>) musicList);
                    break;
                case 3:
                    // A single track is wrapped in a one-element list sent under
                    // "favoriteMusicList" with index 0. For example, extras musicUrl, musicName
                    // and newsId give one EducationMusicInfo whose id, title and url are those
                    // values.
                    musicUrlInput = intent.getStringExtra("musicUrl");
                    musicNameInput = intent.getStringExtra("musicName");
                    newsIdInput = intent.getStringExtra("newsId");
                    currentNewsId = newsIdInput;
                    musicSize = intent.getStringExtra("musicSize");
                    musicTitle = musicNameInput;
                    EducationMusicInfo collectInfo = new EducationMusicInfo();
                    collectInfo.setMusicId(newsIdInput);
                    collectInfo.setMusicTitle(musicNameInput);
                    collectInfo.setMusicUrl(musicUrlInput);
                    collectInfo.setMusicSize(musicSize);
                    collectInfo.setMusicOverview(intent.getStringExtra("musicdesc"));
                    List<EducationMusicInfo> musicCollectList = new ArrayList<>();
                    musicCollectList.add(collectInfo);
                    serviceIntent.putExtra("index", 0);
                    serviceIntent.putParcelableArrayListExtra("favoriteMusicList",
                            (ArrayList<? extends Parcelable>) musicCollectList);
                    // With only one track there is nothing to step to. Previous and next are made
                    // unclickable and given their pressed backgrounds.
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.bt_next_press);
                    preButton.setClickable(false);
                    preButton.setBackgroundResource(R.drawable.bt_pre_press);
                    break;
                case 4:
                    // Push launch. Only the id is known, so isPush is set and the details are
                    // requested now. detailCallback then builds the one-item list and starts the
                    // service once the play URL is known.
                    String newsId = intent.getStringExtra("newsId");
                    Log.v("music", "-----" + newsId);
                    isPush = true;
                    loadNewsDetail(newsId);
                    break;
                default:
                    break;
            }
            // For every mode except 4, the push and notifier flags come from the Intent. For a
            // push, the "newsId" extra replaces the id chosen by the switch.
            if (inputType != 4) {
                isPush = intent.getBooleanExtra("isPush", false);
                isNotifier = intent.getBooleanExtra("isNotifier", false);
                if (isPush) {
                    currentNewsId = intent.getStringExtra("newsId");
                }
                if (isPush) {
                    // When musicControl.isPlayerNull() returns true and an Intent exists, the
                    // screen reattaches through updatePlayer and paints the position. A one-track
                    // list also greys out previous and next. Otherwise the Intent, tagged with
                    // inputType, goes to startService.
                    if (musicControl.isPlayerNull() && serviceIntent != null) {
                        if (musicControl.getMusicList() != null && musicControl.getMusicList().size() == 1) {
                            nextButton.setClickable(false);
                            nextButton.setBackgroundResource(R.drawable.bt_next_press);
                            preButton.setClickable(false);
                            preButton.setBackgroundResource(R.drawable.bt_pre_press);
                        }
                        musicControl.updatePlayer();
                        updateProgress();
                    } else {
                        serviceIntent.putExtra("inputType", inputType);
                        startService(serviceIntent);
                    }
                } else {
                    // Without a push, reattaching happens only when the launch gave no inputType
                    // (-1). A launch with any inputType always sends its list to startService.
                    if (inputType == -1 && musicControl.isPlayerNull() && serviceIntent != null) {
                        if (musicControl.getMusicList() != null && musicControl.getMusicList().size() == 1) {
                            nextButton.setClickable(false);
                            nextButton.setBackgroundResource(R.drawable.bt_next_press);
                            preButton.setClickable(false);
                            preButton.setBackgroundResource(R.drawable.bt_pre_press);
                        }
                        musicControl.updatePlayer();
                        updateProgress();
                    } else {
                        serviceIntent.putExtra("inputType", inputType);
                        startService(serviceIntent);
                    }
                }
            }
        }
    }

    /**
     * Requests item details for currentNewsId unless notPlaying is set or the launch was a push.
     * The previous and next buttons also call it, using whatever id is current at that moment.
     */
    @Override
    protected final void initData() {
        if (!getIntent().getBooleanExtra("notPlaying", false) && !isPush) {
            loadNewsDetail(currentNewsId);
        }
    }

    /**
     * Builds a request whose map holds operType and objectId, parsed by NewsDetailInfoParser and
     * wrapped by NetUtil.genRequestSoap under the given interface code. sendRequest from the base
     * class delivers the parsed map to detailCallback.
     */
    private void loadNewsDetail(String newsId) {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("operType", "");
        map.put("objectId", newsId);
        requestVo.jsonParser = new NewsDetailInfoParser();
        requestVo.requestSoap = NetUtil.genRequestSoap(MusicInfoActivity.this, "INTER00015", map);
        MusicInfoActivity.super.sendRequest(requestVo, detailCallback);
    }

    /**
     * Handles the detail response. On the success code it stores playUrl, musicTitle and picUrl
     * for later sharing. For a push it starts the service with a one-item list. It then redraws
     * the rating controls, the collect button and both counters from the returned NewsDetailInfo.
     */
    Callback<Map<String, Object>> detailCallback = new Callback<Map<String, Object>>() {

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Map<String, Object> result) {

            // A null or empty result is ignored without any message, and the controls keep the
            // state the layout or an earlier response gave them.
            if (result == null || result.isEmpty()) {
                return;
            }
            String code = (String) result.get("");
            String message = null;
            // Only the exact success code string fills the screen. Every other code is shown as a
            // toast with the message from the response.
            if ("00000000".equals(code)) {
                NewsDetailInfo info = (NewsDetailInfo) result.get("data");
                if (info != null) {
                    playUrl = info.getPlayUrl();
                    musicTitle = info.getNewsTitle();
                    picUrl = info.getPicUrl();
                    String musiDesc = info.getMusicDesc();
                    // The push path mirrors launch mode 3: one EducationMusicInfo built from the
                    // fetched id, title, URL and description, index 0, sent under
                    // "favoriteMusicList" with inputType 3.
                    if (isPush) {
                        EducationMusicInfo pushInfo = new EducationMusicInfo();
                        pushInfo.setMusicId(info.getNewsId());
                        pushInfo.setMusicTitle(musicTitle);
                        pushInfo.setMusicUrl(playUrl);
                        pushInfo.setMusicOverview(musiDesc);
                        List<EducationMusicInfo> musicCollectList = new ArrayList<>();
                        musicCollectList.add(pushInfo);
                        // A fresh Intent is created only when none exists, so extras already put
                        // on an earlier Intent remain beside the new ones.
                        if (serviceIntent == null) {
                            serviceIntent = new Intent(MusicInfoActivity.this, MusicService.class);
                        }
                        serviceIntent.putExtra("index", 0);
                        serviceIntent.putParcelableArrayListExtra("favoriteMusicList",
                                (ArrayList<? extends Parcelable>) musicCollectList);
                        serviceIntent.putExtra("inputType", 3);
                        startService(serviceIntent);
                    }
                    // The returned score flag picks one of two states for both rating layouts
                    // together. One state locks them and shows the already-rated icons, the other
                    // unlocks them with the default icons. appraiseCallback draws the same two
                    // states.
                    String whetherScore = info.getWhetherScore();
                    if ("".equalsIgnoreCase(whetherScore)) {
                        dingLayout.setClickable(false);
                        caiLayout.setClickable(false);
                        dingIcon.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.haveding));// 以鼎
                        caiIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.havecai));// 以彩
                    } else {
                        dingLayout.setClickable(true);
                        caiLayout.setClickable(true);
                        dingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiang));
                        caiIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ruo));
                    }
                    // The collection flag decides the button's text size (10 or 12), its
                    // background and isCollected. collect() relies on isCollected to send the
                    // matching operType next time.
                    String whetherCollection = info.getWhetherCollection();
                    if ("".equalsIgnoreCase(whetherCollection)) {
                        // 已经收藏
                        storageButton.setTextSize(10.0f);
                        storageButton.setBackgroundResource(R.drawable.btn_storege);
                        isCollected = true;
                    } else {
                        // 未收藏
                        storageButton.setTextSize(12.0f);
                        storageButton.setBackgroundResource(R.drawable.btn_not_storege);
                        isCollected = false;
                    }
                    // The collect button is clickable again after either branch, whatever its
                    // state was before.
                    storageButton.setClickable(true);
                    String ding = info.getUsefulCount();
                    // An empty or null count is shown as "0", so a missing field never leaves a
                    // counter blank.
                    dingCountView.setText(TextUtils.isEmpty(ding) ? "0" : ding);
                    String cai = info.getUnusefelCount();
                    caiCountView.setText(TextUtils.isEmpty(cai) ? "0" : cai);
                }
            } else {
                message = (String) result.get("");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Registers this activity as the click listener for the nine controls. handleClick switches on
     * these same view ids.
     */
    @Override
    protected final void setListeners() {
        preButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        dingLayout.setOnClickListener(this);
        caiLayout.setOnClickListener(this);
        storageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    /**
     * Dispatches taps by view id to back, collect, share popup, rating, loop-mode toggle,
     * previous, play or pause, and next. Ids with no case are ignored.
     */
    @Override
    protected final void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_infor_detail_back:
                // A screen opened from a notifier with no running app opens LoadingActivity first,
                // so the user does not fall out of the app when this screen closes.
                if (isNotifier && !isAppStarted()) {
                    startActivity(new Intent(MusicInfoActivity.this, LoadingActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.storege_bt:
                collect();
                break;
            // Sets Constant.shareContentId and a default text, then opens a full-screen popup
            // anchored under top_ll. Each of its six rows prepares content for one SHARE_MEDIA
            // target and posts it through shareService.
            case R.id.btn_share:
                Constant.shareContentId = currentNewsId;
                shareService.setShareContent(musicTitle);
                ShareUtil.addQQPlatform(MusicInfoActivity.this);
                final View popupView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.pop_fenxiang, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                popupWindow.setContentView(popupView);
                // Returning false lets every touch pass on to the popup's normal handling, so rows
                // still get their clicks.
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                LinearLayout layout1 = (LinearLayout) popupView.findViewById(R.id.layout_sina);
                // SHARE_MEDIA.SINA row. share_media is fixed, so only the SINA branch of the chain
                // below runs. It sets both the comeFrom link suffix and the shareFrom report
                // label.
                layout1.setOnClickListener(new OnClickListener() {// 新浪微博

                            @Override
                            public void onClick(View v) {
                                final SHARE_MEDIA share_media = SHARE_MEDIA.SINA;
                                // 来自于哪里
                                String shareFromTemp = null;
                                String WeiXinAppID = Constant.WeiXinAppID;

                                if (share_media.equals(SHARE_MEDIA.QZONE)) {
                                    shareFromTemp = "QZONE";
                                    shareFrom = "QZONE";
                                } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                                    shareFromTemp = "QQ";
                                    shareFrom = "QQ_FRIEND";
                                } else if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                                    shareFromTemp = "TENCENT";
                                    shareFrom = "TENCENT";
                                } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                                    shareFromTemp = "SINA";
                                    shareFrom = "SINA";
                                } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    shareFromTemp = "WEIXIN";
                                    shareFrom = "";
                                } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                    shareFromTemp = "WEIXIN_CIRCLE";
                                    shareFrom = "";
                                }
                                // Every target except QZONE first gets the fixed image, which the
                                // picUrl image set just below then replaces.
                                if (!share_media.equals(SHARE_MEDIA.QZONE)) {
                                    shareService.setShareMedia(new UMImage(MusicInfoActivity.this,
                                            "http://www.share-page.example/publicpage.aspx"));
                                }

                                // Example: with currentNewsId "88" the link is INFORDETAIL_URL +
                                // "fyTermNews.termNewsId=88" + "&comeFrom=SINA". If buildShareUrl
                                // fails it returns "", and the link is only the comeFrom part.
                                String shareUrlTemp = buildShareUrl(currentNewsId)
                                        .concat("&comeFrom=" + shareFromTemp);
                                if (share_media.equals(SHARE_MEDIA.QQ)) {
                                    ShareUtil.addQQPlatform(MusicInfoActivity.this);
                                }
                                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    ShareUtil.addWXPlatform(MusicInfoActivity.this);
                                }
                                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                    ShareUtil.addWXCirclePlatform(MusicInfoActivity.this);
                                }
                                // The text is the music_share_content resource, then the title, a
                                // space, the link and a fixed attribution suffix. It is set both
                                // as plain content and inside each target-specific object below.
                                String shareContent = "" + getResources().getString(R.string.music_share_content)
                                        + "" + musicTitle + " " + shareUrlTemp
                                        + " （分享自@示例应用）";
                                shareService.setShareContent(shareContent);

                                // picUrl is null until detailCallback succeeds, so sharing before
                                // the details load builds the image from null.
                                UMImage localImage = new UMImage(MusicInfoActivity.this, picUrl);
                                shareService.setShareMedia(localImage);// 分享图片
                                // Only the block whose target equals share_media runs. For SINA
                                // none of them do, so the plain content and the picUrl image are
                                // what is posted.
                                if (share_media.equals(SHARE_MEDIA.QQ)) {
                                    // 设置QQ
                                    QQShareContent qqShareContent = new QQShareContent(new UMImage(
                                            MusicInfoActivity.this, picUrl));
                                    qqShareContent.setShareContent(shareContent);
                                    qqShareContent.setTargetUrl(shareUrlTemp);
                                    shareService.setShareMedia(qqShareContent);
                                }
                                if (share_media.equals(SHARE_MEDIA.QZONE)) {
                                    // 设置qq空间
                                    QZoneShareContent qzone = new QZoneShareContent(new UMImage(
                                            MusicInfoActivity.this, picUrl));
                                    qzone.setShareContent(shareContent);
                                    qzone.setTargetUrl(shareUrlTemp);
                                    shareService.setShareMedia(qzone);
                                }
                                if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                                    // 设置腾讯微博
                                    TencentWbShareContent weiboContent = new TencentWbShareContent(new UMImage(
                                            MusicInfoActivity.this, picUrl));
                                    weiboContent.setShareContent(shareContent);
                                    weiboContent.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                                    shareService.setShareMedia(weiboContent);
                                }
                                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    // 设置微信
                                    UMImage localImage1 = new UMImage(MusicInfoActivity.this, picUrl);// 分享图片
                                    WeiXinShareContent weixinContent = new WeiXinShareContent(localImage1);
                                    weixinContent.setShareContent(shareContent);
                                    weixinContent.setTargetUrl(shareUrlTemp);
                                    weixinContent.setTitle(musicTitle);
                                    weixinContent.setShareImage(localImage1);
                                    shareService.setShareMedia(weixinContent);
                                }
                                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                    // 设置朋友圈
                                    CircleShareContent circleMedia = new CircleShareContent(new UMImage(
                                            MusicInfoActivity.this, picUrl));
                                    circleMedia.setShareContent(shareContent);
                                    circleMedia.setTargetUrl(shareUrlTemp);
                                    circleMedia.setTitle(musicTitle);
                                    circleMedia.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                                    shareService.setShareMedia(circleMedia);
                                }
                                // For this target onStart shows a toast. onComplete runs its
                                // report because SINA is not excluded, and sends it only when
                                // eCode is 200.
                                shareService.postShare(MusicInfoActivity.this, share_media,
                                        new SnsPostListener() {
                                            @Override
                                            public void onStart() {
                                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)
                                                        && !share_media.equals(SHARE_MEDIA.QQ)) {
                                                    Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            }

                                            @Override
                                            public void onComplete(SHARE_MEDIA platform, int eCode,
                                                    SocializeEntity entity) {
                                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                                    if (eCode == 200) {
                                                        Toast.makeText(MusicInfoActivity.this, "",
                                                                Toast.LENGTH_SHORT).show();
                                                        // The share report sends shareType (from shareFrom),
                                                        // shareStatus and termNewsId under its own interface
                                                        // code. shareCallback handles the reply.
                                                        RequestVo requestVo = new RequestVo();
                                                        requestVo.context = MusicInfoActivity.this;

                                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                                        map.put("shareType", shareFrom);
                                                        map.put("shareStatus", "");
                                                        map.put("termNewsId", currentNewsId);
                                                        requestVo.jsonParser = new ShareCallbackParser();
                                                        requestVo.requestSoap = NetUtil.genRequestSoap(
                                                                MusicInfoActivity.this, "INTER00045", map);
                                                        MusicInfoActivity.super.sendRequest(requestVo,
                                                                shareCallback);
                                                    }
                                                }
                                            }

                                        });
                            }
                        });

                // SHARE_MEDIA.QZONE row. It runs the same steps as the row above, but skips the
                // fixed image and ends with a QZoneShareContent that carries the text, the picUrl
                // image and the link as its target URL.
                LinearLayout layout2 = (LinearLayout) popupView.findViewById(R.id.layout_qq_qzone); // QQ空间
                layout2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the QZONE branch runs, giving "QZONE" as both the link suffix and
                        // the report label.
                        final SHARE_MEDIA share_media = SHARE_MEDIA.QZONE;
                        // 来自于哪里
                        String shareFromTemp = null;
                        String WeiXinAppID = Constant.WeiXinAppID;

                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareFromTemp = "QZONE";
                            shareFrom = "QZONE";
                        } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                            shareFromTemp = "QQ";
                            shareFrom = "QQ_FRIEND";
                        } else if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            shareFromTemp = "TENCENT";
                            shareFrom = "TENCENT";
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            shareFromTemp = "SINA";
                            shareFrom = "SINA";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            shareFromTemp = "WEIXIN";
                            shareFrom = "";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            shareFromTemp = "WEIXIN_CIRCLE";
                            shareFrom = "";
                        }
                        if (!share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareService.setShareMedia(new UMImage(MusicInfoActivity.this,
                                    "http://www.share-page.example/publicpage.aspx"));
                        }

                        String shareUrlTemp = buildShareUrl(currentNewsId)
                                .concat("&comeFrom=" + shareFromTemp);
                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            ShareUtil.addQQPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            ShareUtil.addWXPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            ShareUtil.addWXCirclePlatform(MusicInfoActivity.this);
                        }
                        String shareContent = "" + getResources().getString(R.string.music_share_content)
                                + "" + musicTitle + " " + shareUrlTemp + " （分享自@示例应用）";
                        shareService.setShareContent(shareContent);
                        UMImage localImage = new UMImage(MusicInfoActivity.this, picUrl);
                        shareService.setShareMedia(localImage);// 分享图片

                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            // 设置QQ
                            QQShareContent qqShareContent = new QQShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qqShareContent.setShareContent(shareContent);
                            qqShareContent.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qqShareContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            // 设置qq空间
                            QZoneShareContent qzone = new QZoneShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qzone.setShareContent(shareContent);
                            qzone.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qzone);
                        }
                        if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            // 设置腾讯微博
                            TencentWbShareContent weiboContent = new TencentWbShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            weiboContent.setShareContent(shareContent);
                            weiboContent.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(weiboContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            // 设置微信
                            UMImage localImage1 = new UMImage(MusicInfoActivity.this, picUrl);// 分享图片
                            WeiXinShareContent weixinContent = new WeiXinShareContent(localImage1);
                            weixinContent.setShareContent(shareContent);
                            weixinContent.setTargetUrl(shareUrlTemp);
                            weixinContent.setTitle(musicTitle);
                            weixinContent.setShareImage(localImage1);
                            shareService.setShareMedia(weixinContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            // 设置朋友圈
                            CircleShareContent circleMedia = new CircleShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            circleMedia.setShareContent(shareContent);
                            circleMedia.setTargetUrl(shareUrlTemp);
                            circleMedia.setTitle(musicTitle);
                            circleMedia.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(circleMedia);
                        }
                        // A QZONE post shows the start toast and sends the share report when eCode
                        // is 200.
                        shareService.postShare(MusicInfoActivity.this, share_media, new SnsPostListener() {
                            @Override
                            public void onStart() {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)
                                        && !share_media.equals(SHARE_MEDIA.QQ)) {
                                    Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    if (eCode == 200) {
                                        Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT)
                                                .show();
                                        RequestVo requestVo = new RequestVo();
                                        requestVo.context = MusicInfoActivity.this;

                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("shareType", shareFrom);
                                        map.put("shareStatus", "");
                                        map.put("termNewsId", currentNewsId);
                                        requestVo.jsonParser = new ShareCallbackParser();
                                        requestVo.requestSoap = NetUtil.genRequestSoap(MusicInfoActivity.this,
                                                "INTER00045", map);
                                        MusicInfoActivity.super.sendRequest(requestVo, shareCallback);
                                    }
                                }
                            }
                        });
                    }
                });

                // SHARE_MEDIA.WEIXIN row. It registers the platform with ShareUtil.addWXPlatform
                // and ends with a WeiXinShareContent that carries the text, the title, the picUrl
                // image and the link.
                LinearLayout layout3 = (LinearLayout) popupView.findViewById(R.id.layout_weixin_friend);// 微信好友
                layout3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                        // 来自于哪里
                        String shareFromTemp = null;
                        String WeiXinAppID = Constant.WeiXinAppID;

                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareFromTemp = "QZONE";
                            shareFrom = "QZONE";
                        } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                            shareFromTemp = "QQ";
                            shareFrom = "QQ_FRIEND";
                        } else if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            shareFromTemp = "TENCENT";
                            shareFrom = "TENCENT";
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            shareFromTemp = "SINA";
                            shareFrom = "SINA";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            // This branch gives the link suffix "WEIXIN" and stores its own
                            // literal in shareFrom for the report.
                            shareFromTemp = "WEIXIN";
                            shareFrom = "";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            shareFromTemp = "WEIXIN_CIRCLE";
                            shareFrom = "";
                        }
                        if (!share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareService.setShareMedia(new UMImage(MusicInfoActivity.this,
                                    "http://www.share-page.example/publicpage.aspx"));
                        }

                        String shareUrlTemp = buildShareUrl(currentNewsId)
                                .concat("&comeFrom=" + shareFromTemp);
                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            ShareUtil.addQQPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            ShareUtil.addWXPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            ShareUtil.addWXCirclePlatform(MusicInfoActivity.this);
                        }
                        String shareContent = "" + getResources().getString(R.string.music_share_content)
                                + "" + musicTitle + " " + shareUrlTemp + " （分享自@示例应用）";
                        shareService.setShareContent(shareContent);
                        UMImage localImage = new UMImage(MusicInfoActivity.this, picUrl);
                        shareService.setShareMedia(localImage);// 分享图片

                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            // 设置QQ
                            QQShareContent qqShareContent = new QQShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qqShareContent.setShareContent(shareContent);
                            qqShareContent.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qqShareContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            // 设置qq空间
                            QZoneShareContent qzone = new QZoneShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qzone.setShareContent(shareContent);
                            qzone.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qzone);
                        }
                        if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            // 设置腾讯微博
                            TencentWbShareContent weiboContent = new TencentWbShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            weiboContent.setShareContent(shareContent);
                            weiboContent.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(weiboContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            // 设置微信
                            UMImage localImage1 = new UMImage(MusicInfoActivity.this, picUrl);// 分享图片
                            WeiXinShareContent weixinContent = new WeiXinShareContent(localImage1);
                            weixinContent.setShareContent(shareContent);
                            weixinContent.setTargetUrl(shareUrlTemp);
                            weixinContent.setTitle(musicTitle);
                            weixinContent.setShareImage(localImage1);
                            shareService.setShareMedia(weixinContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            // 设置朋友圈
                            CircleShareContent circleMedia = new CircleShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            circleMedia.setShareContent(shareContent);
                            circleMedia.setTargetUrl(shareUrlTemp);
                            circleMedia.setTitle(musicTitle);
                            circleMedia.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(circleMedia);
                        }
                        // For WEIXIN, onStart shows no toast and onComplete sends no report,
                        // because both listener methods exclude this target.
                        shareService.postShare(MusicInfoActivity.this, share_media, new SnsPostListener() {
                            @Override
                            public void onStart() {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)
                                        && !share_media.equals(SHARE_MEDIA.QQ)) {
                                    Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    if (eCode == 200) {
                                        Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT)
                                                .show();
                                        RequestVo requestVo = new RequestVo();
                                        requestVo.context = MusicInfoActivity.this;

                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("shareType", shareFrom);
                                        map.put("shareStatus", "");
                                        map.put("termNewsId", currentNewsId);
                                        requestVo.jsonParser = new ShareCallbackParser();
                                        requestVo.requestSoap = NetUtil.genRequestSoap(MusicInfoActivity.this,
                                                "INTER00045", map);
                                        MusicInfoActivity.super.sendRequest(requestVo, shareCallback);
                                    }
                                }
                            }
                        });
                    }
                });

                // SHARE_MEDIA.WEIXIN_CIRCLE row. It registers the platform with
                // ShareUtil.addWXCirclePlatform and ends with a CircleShareContent that carries
                // the text, the title, the picUrl image and the link.
                LinearLayout shareLayout4 = (LinearLayout) popupView.findViewById(R.id.layout_weixin_circle);// 朋友圈
                shareLayout4.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        // 来自于哪里
                        String shareFromTemp = null;
                        String WeiXinAppID = Constant.WeiXinAppID;

                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareFromTemp = "QZONE";
                            shareFrom = "QZONE";
                        } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                            shareFromTemp = "QQ";
                            shareFrom = "QQ_FRIEND";
                        } else if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            shareFromTemp = "TENCENT";
                            shareFrom = "TENCENT";
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            shareFromTemp = "SINA";
                            shareFrom = "SINA";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            shareFromTemp = "WEIXIN";
                            shareFrom = "";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            shareFromTemp = "WEIXIN_CIRCLE";
                            shareFrom = "";
                        }
                        if (!share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareService.setShareMedia(new UMImage(MusicInfoActivity.this,
                                    "http://www.share-page.example/publicpage.aspx"));
                        }

                        String shareUrlTemp = buildShareUrl(currentNewsId)
                                .concat("&comeFrom=" + shareFromTemp);
                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            ShareUtil.addQQPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            ShareUtil.addWXPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            ShareUtil.addWXCirclePlatform(MusicInfoActivity.this);
                        }
                        String shareContent = "" + getResources().getString(R.string.music_share_content)
                                + "" + musicTitle + " " + shareUrlTemp + " （分享自@示例应用）";
                        shareService.setShareContent(shareContent);
                        UMImage localImage = new UMImage(MusicInfoActivity.this, picUrl);
                        shareService.setShareMedia(localImage);// 分享图片

                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            // 设置QQ
                            QQShareContent qqShareContent = new QQShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qqShareContent.setShareContent(shareContent);
                            qqShareContent.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qqShareContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            // 设置qq空间
                            QZoneShareContent qzone = new QZoneShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qzone.setShareContent(shareContent);
                            qzone.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qzone);
                        }
                        if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            // 设置腾讯微博
                            TencentWbShareContent weiboContent = new TencentWbShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            weiboContent.setShareContent(shareContent);
                            weiboContent.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(weiboContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            // 设置微信
                            UMImage localImage1 = new UMImage(MusicInfoActivity.this, picUrl);// 分享图片
                            WeiXinShareContent weixinContent = new WeiXinShareContent(localImage1);
                            weixinContent.setShareContent(shareContent);
                            weixinContent.setTargetUrl(shareUrlTemp);
                            weixinContent.setTitle(musicTitle);
                            weixinContent.setShareImage(localImage1);
                            shareService.setShareMedia(weixinContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            // 设置朋友圈
                            CircleShareContent circleMedia = new CircleShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            circleMedia.setShareContent(shareContent);
                            circleMedia.setTargetUrl(shareUrlTemp);
                            circleMedia.setTitle(musicTitle);
                            circleMedia.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(circleMedia);
                        }
                        // As with WEIXIN, the listener shows no start toast and sends no report
                        // for WEIXIN_CIRCLE.
                        shareService.postShare(MusicInfoActivity.this, share_media, new SnsPostListener() {
                            @Override
                            public void onStart() {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)
                                        && !share_media.equals(SHARE_MEDIA.QQ)) {
                                    Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    if (eCode == 200) {
                                        Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT)
                                                .show();
                                        RequestVo requestVo = new RequestVo();
                                        requestVo.context = MusicInfoActivity.this;

                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("shareType", shareFrom);
                                        map.put("shareStatus", "");
                                        map.put("termNewsId", currentNewsId);
                                        requestVo.jsonParser = new ShareCallbackParser();
                                        requestVo.requestSoap = NetUtil.genRequestSoap(MusicInfoActivity.this,
                                                "INTER00045", map);
                                        MusicInfoActivity.super.sendRequest(requestVo, shareCallback);
                                    }
                                }
                            }
                        });
                    }
                });

                // SHARE_MEDIA.QQ row. The platform is added again here, in addition to the call
                // made when the popup opened, and the post ends with a QQShareContent that carries
                // the text, the picUrl image and the link.
                LinearLayout shareLayout5 = (LinearLayout) popupView.findViewById(R.id.layout_qq_friend);// qq好友
                shareLayout5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                        // 来自于哪里
                        String shareFromTemp = null;
                        String WeiXinAppID = Constant.WeiXinAppID;

                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareFromTemp = "QZONE";
                            shareFrom = "QZONE";
                        } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                            shareFromTemp = "QQ";
                            shareFrom = "QQ_FRIEND";
                        } else if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            shareFromTemp = "TENCENT";
                            shareFrom = "TENCENT";
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            shareFromTemp = "SINA";
                            shareFrom = "SINA";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            shareFromTemp = "WEIXIN";
                            shareFrom = "";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            shareFromTemp = "WEIXIN_CIRCLE";
                            shareFrom = "";
                        }
                        if (!share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareService.setShareMedia(new UMImage(MusicInfoActivity.this,
                                    "http://www.share-page.example/publicpage.aspx"));
                        }

                        String shareUrlTemp = buildShareUrl(currentNewsId)
                                .concat("&comeFrom=" + shareFromTemp);
                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            ShareUtil.addQQPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            ShareUtil.addWXPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            ShareUtil.addWXCirclePlatform(MusicInfoActivity.this);
                        }
                        String shareContent = "" + getResources().getString(R.string.music_share_content)
                                + "" + musicTitle + " " + shareUrlTemp + " （分享自@示例应用）";
                        shareService.setShareContent(shareContent);
                        UMImage localImage = new UMImage(MusicInfoActivity.this, picUrl);
                        shareService.setShareMedia(localImage);// 分享图片

                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            // 设置QQ
                            QQShareContent qqShareContent = new QQShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qqShareContent.setShareContent(shareContent);
                            qqShareContent.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qqShareContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            // 设置qq空间
                            QZoneShareContent qzone = new QZoneShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qzone.setShareContent(shareContent);
                            qzone.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qzone);
                        }
                        if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            // 设置腾讯微博
                            TencentWbShareContent weiboContent = new TencentWbShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            weiboContent.setShareContent(shareContent);
                            weiboContent.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(weiboContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            // 设置微信
                            UMImage localImage1 = new UMImage(MusicInfoActivity.this, picUrl);// 分享图片
                            WeiXinShareContent weixinContent = new WeiXinShareContent(localImage1);
                            weixinContent.setShareContent(shareContent);
                            weixinContent.setTargetUrl(shareUrlTemp);
                            weixinContent.setTitle(musicTitle);
                            weixinContent.setShareImage(localImage1);
                            shareService.setShareMedia(weixinContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            // 设置朋友圈
                            CircleShareContent circleMedia = new CircleShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            circleMedia.setShareContent(shareContent);
                            circleMedia.setTargetUrl(shareUrlTemp);
                            circleMedia.setTitle(musicTitle);
                            circleMedia.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(circleMedia);
                        }
                        // For QQ, onStart shows no toast, but onComplete still sends the share
                        // report with shareType "QQ_FRIEND" when eCode is 200.
                        shareService.postShare(MusicInfoActivity.this, share_media, new SnsPostListener() {
                            @Override
                            public void onStart() {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)
                                        && !share_media.equals(SHARE_MEDIA.QQ)) {
                                    Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    if (eCode == 200) {
                                        Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT)
                                                .show();
                                        RequestVo requestVo = new RequestVo();
                                        requestVo.context = MusicInfoActivity.this;

                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("shareType", shareFrom);
                                        map.put("shareStatus", "");
                                        map.put("termNewsId", currentNewsId);
                                        requestVo.jsonParser = new ShareCallbackParser();
                                        requestVo.requestSoap = NetUtil.genRequestSoap(MusicInfoActivity.this,
                                                "INTER00045", map);
                                        MusicInfoActivity.super.sendRequest(requestVo, shareCallback);
                                    }
                                }
                            }
                        });

                    }
                });

                // SHARE_MEDIA.TENCENT row. Its TencentWbShareContent carries the text and the
                // picUrl image but no target URL, so the link reaches this target only inside the
                // text.
                LinearLayout shareLayout6 = (LinearLayout) popupView.findViewById(R.id.layout_tencent);// 腾讯微博
                shareLayout6.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final SHARE_MEDIA share_media = SHARE_MEDIA.TENCENT;
                        // 来自于哪里
                        String shareFromTemp = null;
                        String WeiXinAppID = Constant.WeiXinAppID;

                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareFromTemp = "QZONE";
                            shareFrom = "QZONE";
                        } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                            shareFromTemp = "QQ";
                            shareFrom = "QQ_FRIEND";
                        } else if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            shareFromTemp = "TENCENT";
                            shareFrom = "TENCENT";
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            shareFromTemp = "SINA";
                            shareFrom = "SINA";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            shareFromTemp = "WEIXIN";
                            shareFrom = "";
                        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            shareFromTemp = "WEIXIN_CIRCLE";
                            shareFrom = "";
                        }
                        if (!share_media.equals(SHARE_MEDIA.QZONE)) {
                            shareService.setShareMedia(new UMImage(MusicInfoActivity.this,
                                    "http://www.share-page.example/publicpage.aspx"));
                        }

                        String shareUrlTemp = buildShareUrl(currentNewsId)
                                .concat("&comeFrom=" + shareFromTemp);
                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            ShareUtil.addQQPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            ShareUtil.addWXPlatform(MusicInfoActivity.this);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            ShareUtil.addWXCirclePlatform(MusicInfoActivity.this);
                        }
                        String shareContent = "" + getResources().getString(R.string.music_share_content)
                                + "" + musicTitle + " " + shareUrlTemp + " （分享自@示例应用）";
                        shareService.setShareContent(shareContent);
                        UMImage localImage = new UMImage(MusicInfoActivity.this, picUrl);
                        shareService.setShareMedia(localImage);// 分享图片

                        if (share_media.equals(SHARE_MEDIA.QQ)) {
                            // 设置QQ
                            QQShareContent qqShareContent = new QQShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qqShareContent.setShareContent(shareContent);
                            qqShareContent.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qqShareContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.QZONE)) {
                            // 设置qq空间
                            QZoneShareContent qzone = new QZoneShareContent(new UMImage(MusicInfoActivity.this,
                                    picUrl));
                            qzone.setShareContent(shareContent);
                            qzone.setTargetUrl(shareUrlTemp);
                            shareService.setShareMedia(qzone);
                        }
                        if (share_media.equals(SHARE_MEDIA.TENCENT)) {
                            // 设置腾讯微博
                            TencentWbShareContent weiboContent = new TencentWbShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            weiboContent.setShareContent(shareContent);
                            weiboContent.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(weiboContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                            // 设置微信
                            UMImage localImage1 = new UMImage(MusicInfoActivity.this, picUrl);// 分享图片
                            WeiXinShareContent weixinContent = new WeiXinShareContent(localImage1);
                            weixinContent.setShareContent(shareContent);
                            weixinContent.setTargetUrl(shareUrlTemp);
                            weixinContent.setTitle(musicTitle);
                            weixinContent.setShareImage(localImage1);
                            shareService.setShareMedia(weixinContent);
                        }
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            // 设置朋友圈
                            CircleShareContent circleMedia = new CircleShareContent(new UMImage(
                                    MusicInfoActivity.this, picUrl));
                            circleMedia.setShareContent(shareContent);
                            circleMedia.setTargetUrl(shareUrlTemp);
                            circleMedia.setTitle(musicTitle);
                            circleMedia.setShareImage(new UMImage(MusicInfoActivity.this, picUrl));
                            shareService.setShareMedia(circleMedia);
                        }
                        // A TENCENT post shows the start toast and sends the share report when
                        // eCode is 200.
                        shareService.postShare(MusicInfoActivity.this, share_media, new SnsPostListener() {
                            @Override
                            public void onStart() {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)
                                        && !share_media.equals(SHARE_MEDIA.QQ)) {
                                    Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                if (!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        && !share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    if (eCode == 200) {
                                        Toast.makeText(MusicInfoActivity.this, "", Toast.LENGTH_SHORT)
                                                .show();
                                        RequestVo requestVo = new RequestVo();
                                        requestVo.context = MusicInfoActivity.this;

                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("shareType", shareFrom);
                                        map.put("shareStatus", "");
                                        map.put("termNewsId", currentNewsId);
                                        requestVo.jsonParser = new ShareCallbackParser();
                                        requestVo.requestSoap = NetUtil.genRequestSoap(MusicInfoActivity.this,
                                                "INTER00045", map);
                                        MusicInfoActivity.super.sendRequest(requestVo, shareCallback);
                                    }
                                }
                            }
                        });
                    }
                });

                // A focusable popup with a background drawable lets the back key and taps outside
                // the content dismiss it. ColorDrawable(0) is fully transparent, so nothing
                // visible is added behind the popup.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.update();
                // The popup is placed directly below top_ll with no offset. It is created as
                // MATCH_PARENT in both directions, so it covers the area below that bar.
                popupWindow.showAsDropDown(findViewById(R.id.top_ll), 0, 0);
                TextView tv_share = (TextView) popupView.findViewById(R.id.txt_storege);
                // The collect label follows isCollected as it was when the popup was opened.
                if (isCollected) {
                    tv_share.setText("");
                }
                else {
                    tv_share.setText("");
                }
                LinearLayout share_collection = (LinearLayout) popupView.findViewById(R.id.layout_shouchang);
                // The collect row keeps its space but is made INVISIBLE. An invisible view takes
                // no taps, so its handler, which dismisses the popup and calls collect, does not
                // run while the row is hidden.
                share_collection.setVisibility(View.INVISIBLE);
                share_collection.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        collect();
                    }
                });
                break;
            // Rating needs both a stored user id and a token id. If either is empty, a toast is
            // shown and LoginActivity opens instead of a request being sent.
            case R.id.ding_ll:
                if (TextUtils.isEmpty(CommonUtil.getUserId(context))
                        || TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
                    Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                else {
                    appraise("");
                }
                break;
            // Same login check as the other rating layout, then the same appraise call.
            case R.id.cai_ll:
                if (TextUtils.isEmpty(CommonUtil.getUserId(context))
                        || TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
                    Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                else {
                    appraise("");
                }
                break;
            // MusicControl.isSingle is static, so the chosen loop mode stays in force for the
            // whole process after this screen closes. The button background shows the new mode.
            case R.id.bt_single:// 单曲循环播放或循环播放
                if (MusicControl.isSingle) {
                    MusicControl.isSingle = false;
                    singleButton.setBackgroundResource(R.drawable.btn_circle_playe);
                }
                else {
                    MusicControl.isSingle = true;
                    singleButton.setBackgroundResource(R.drawable.btn_single_playe);
                }
                break;
            // The step goes through MusicControl. initData then reloads details for currentNewsId,
            // so the rating and collect controls match whatever id is current when it runs.
            case R.id.bt_pre:
                musicControl.previous();
                initData();
                break;
            // isPlaying decides the direction. Pause sends notification code 3 and resume sends 4,
            // the same codes onCodeChanged treats as pause and play. updateProgress paints once
            // and keeps polling only after a resume.
            case R.id.bt_play:
                if (musicControl.isPlaying()) {
                    // pause
                    musicControl.musicPause();
                    musicControl.notificationPlayOrPause(3);
                    playButton.setBackgroundResource(R.drawable.bt_play);
                }
                else {
                    // resume
                    musicControl.musicStart();
                    musicControl.notificationPlayOrPause(4);
                    playButton.setBackgroundResource(R.drawable.bt_pause);
                }
                updateProgress();
                break;
            // Mirrors the previous button: the step goes through MusicControl, then details are
            // requested again.
            case R.id.bt_next:
                musicControl.next();
                initData();
                break;
        }
    }

    /**
     * Only a launch with a list (listSize above 0) moves on at the end of a track. Single-track,
     * push and reattach screens stay on the finished track, and the button icon is left unchanged.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listSize>0) {
            playButton.setBackgroundResource(R.drawable.bt_play);
            musicControl.next();
        }
    }

    /**
     * The player is reset and false is returned. By the MediaPlayer contract, false means the
     * error is not handled here, so the completion listener is called next.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        return false;
    }

    /**
     * Starts playback, resets the seek bar range to the new duration and paints the position. The
     * title is taken from the active list at position, but a non-empty musicNameInput wins over
     * it, for example in mode 3.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        resetDuration();
        updateProgress();
        if (newsList != null) {
            musicTitle = newsList.get(position).getNewsTitle();
        }
        else if (musicList != null) {
            musicTitle = musicList.get(position).getMusicTitle();
        }
        if (!TextUtils.isEmpty(musicNameInput)) {
            musicTitle = musicNameInput;
        }
        nameView.setText(musicTitle);
        playButton.setBackgroundResource(R.drawable.bt_pause);
        playButton.setEnabled(true);
        seekBar.setEnabled(true);
    }

    /**
     * Last buffered percentage, from 0 to 100. onBufferingUpdate and onCountChanged set it, and
     * updateProgress turns it into the bar's secondary progress.
     */
    private int bufferPercent;
    /**
     * Latest seek bar value, written by onProgressChanged and used as the seek target when a drag
     * ends.
     */
    int progress;
    private int secondaryProgress;

    /**
     * Only stores the percentage. The secondary bar changes on the next updateProgress call.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    /**
     * Paints the current time and bar position from MusicControl and scales the buffer percentage
     * to the bar range. While playback is running it posts itself again after 100 ms, and the
     * chain stops on the first call that finds the player paused.
     */
    public final void updateProgress() {
        currentTimeView.setText(formatTime(musicControl.getCurrentPosition()));
        seekBar.setProgress(musicControl.getCurrentPosition());
        // Example: 40 percent of a 200000 ms track gives 40 * 200000 / 100 = 80000. The
        // multiplication is done in int, so it stays in range for maximums up to about 21.4
        // million, which is roughly 5.9 hours in milliseconds.
        secondaryProgress = bufferPercent * seekBar.getMax() / 100;
        seekBar.setSecondaryProgress(secondaryProgress);
        if (musicControl.isPlaying()) {
            handler.postDelayed(progressUpdater, 100);
        }
    }

    /**
     * The bar's maximum is the duration MusicControl reports, so bar units are the same as the
     * player position units that updateProgress and musicSeekTo use.
     */
    private void resetDuration() {
        seekBar.setMax(musicControl.getDuration());
        seekBar.setProgress(0);
        totalTimeView.setText(formatTime(musicControl.getDuration()));
    }

    /**
     * Turns milliseconds into zero-padded minutes and seconds. Example: 125400 ms gives 125 s, so
     * 2 minutes and 5 seconds, giving "02:05". Minutes never roll over into hours, so 3725000 ms
     * gives "62:05".
     */
    private static String formatTime(int milliSeconds) {
        int seconds = milliSeconds / 1000;
        int minute = seconds / 60;
        seconds = seconds % 60;
        String minuteStr = minute < 10 ? "0" + minute : new StringBuilder(String.valueOf(minute)).toString();
        String secondStr = seconds < 10 ? "0" + seconds : seconds + "";
        return new StringBuilder(String.valueOf(minuteStr)).append(":").append(secondStr).toString();
    }

    /**
     * Lets updateProgress re-post itself through the handler. onDestroy removes it by this same
     * reference, so the field must stay the same object.
     */
    private Runnable progressUpdater = new Runnable() {

        public void run() {
            updateProgress();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The music plays on in the service; this screen's progress updates stop with it.
        handler.removeCallbacks(progressUpdater);
        // Only the local mediaPlayer, when it has been set, is stopped and released here.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * A single Toast is reused so a new message replaces the old text. The first showing uses
     * LENGTH_SHORT, and later ones use setDuration(1), which is the value of Toast.LENGTH_LONG.
     */
    @Override
    public final void onMessageSent(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        }
        else {
            toast.setText(message);
            toast.setDuration(1);
        }
        toast.show();
    }

    /**
     * A close request from the listener side simply finishes this screen.
     */
    @Override
    public final void onClosed() {
        finish();
    }

    /**
     * The count is stored as the buffer percentage, so the next updateProgress draws the secondary
     * bar from it.
     */
    @Override
    public final void onCountChanged(int count) {
        bufferPercent = count;
    }

    /**
     * Keeps musicTitle in step with the label, so later share text uses the new name.
     */
    @Override
    public final void onNameChanged(String name) {
        musicTitle = name;
        nameView.setText(name);
    }

    /**
     * The received path string is shown in the description view as it is.
     */
    @Override
    public final void onPathChanged(String path) {
        describeView.setText(path);
    }

    /**
     * Code 1 disables play and seek. Code 2 resets the duration, repaints and re-enables both with
     * the pause icon, the same steps as onPrepared. Codes 3 and 4 only swap the play icon. Code 5
     * resets the duration and repaints without changing which controls are enabled. Other codes
     * are ignored.
     */
    @Override
    public final void onCodeChanged(int code) {
        switch (code) {
            case 1:
                playButton.setEnabled(false);
                seekBar.setEnabled(false);
                break;
            case 2:
                resetDuration();
                updateProgress();
                playButton.setBackgroundResource(R.drawable.bt_pause);
                playButton.setEnabled(true);
                seekBar.setEnabled(true);
                break;
            case 3:// 暂停
                playButton.setBackgroundResource(R.drawable.bt_play);
                break;
            case 4:// 播放
                playButton.setBackgroundResource(R.drawable.bt_pause);
                break;
            case 5:
                resetDuration();
                updateProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Both rating layouts are locked before sending, so a second tap cannot send another rating
     * while one is in flight. The request carries newsId and opertType under its own interface
     * code, and appraiseCallback handles the reply.
     */
    private void appraise(String result) {
        dingLayout.setClickable(false);
        caiLayout.setClickable(false);
        super.showProgress();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("newsId", currentNewsId);
        map.put("opertType", result);
        requestVo.jsonParser = new AppraiseParser();
        requestVo.requestSoap = NetUtil.genRequestSoap(MusicInfoActivity.this, "INTER00017", map);
        MusicInfoActivity.super.sendRequest(requestVo, appraiseCallback);
    }

    /**
     * On the success code it writes the returned counts and draws the rating layouts through the
     * same two-state branch used by detailCallback. On an empty response or an error code the
     * layouts stay as appraise left them.
     */
    private Callback<Object> appraiseCallback = new Callback<Object>() {

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Object result) {
            Map<String, Object> map = (Map<String, Object>) result;
            // A null or empty result shows the net_error dialog and stops, leaving both rating
            // layouts unclickable.
            if (map == null || map.isEmpty()) {
                CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
                return;
            }
            String code = (String) map.get("");
            String message = null;
            if ("00000000".equals(code)) {
                AppraiseInfo info = (AppraiseInfo) map.get("data");
                if (info != null) {
                    // The counts are written as returned, without the "0" fallback that
                    // detailCallback uses for empty values.
                    dingCountView.setText(info.getUsefulCount());
                    caiCountView.setText(info.getUnusefelCount());
                    String whetherScore = "";
                    if ("".equalsIgnoreCase(whetherScore)) {
                        dingLayout.setClickable(false);
                        caiLayout.setClickable(false);
                        dingIcon.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.haveding));// 以鼎
                        caiIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.havecai));// 以彩
                    } else {
                        dingLayout.setClickable(true);
                        caiLayout.setClickable(true);
                        dingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiang));
                        caiIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ruo));
                    }
                }
            } else if ("".equals(code)) {
                // The not-logged-in code gets the same toast and opens the same LoginActivity as
                // the click handlers' login check.
                Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(MusicInfoActivity.this, LoginActivity.class);
                startActivity(intent1);
            } else {
                message = (String) map.get("");
                CommonUtil.showInfoDialog(context, message);
            }
        }
    };

    /**
     * 收藏或取消收藏
     */
    public final void collect() {
        // Same login precondition as rating. Once logged in, a progress indicator is shown, and
        // the request sends objectId, objectType and an operType chosen by isCollected under its
        // own interface code, with collectCallback handling the reply.
        if (TextUtils.isEmpty(CommonUtil.getUserId(context)) || TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
            Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        else {
            showProgress();
            RequestVo requestVo = new RequestVo();
            requestVo.context = this;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("objectId", currentNewsId);
            map.put("objectType", "");
            map.put("operType", isCollected ? "" : "");
            requestVo.jsonParser = new CollectParser();
            requestVo.requestSoap = NetUtil.genRequestSoap(MusicInfoActivity.this, "INTER00016", map);
            MusicInfoActivity.super.sendRequest(requestVo, collectCallback);
        }
    }

    /**
     * Handles the collect reply. An empty result shows net_error. The not-logged-in code opens
     * LoginActivity. A success code with collectResult "SUCC" redraws the collect button and shows
     * a toast. Any other outcome shows the server message.
     */
    Callback<Map<String, Object>> collectCallback = new Callback<Map<String, Object>>() {

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Map<String, Object> result) {
            if (result == null || result.isEmpty()) {
                CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
                return;
            }
            String code = (String) result.get("");
            String message = (String) result.get("");
            if ("".equals(code)) {
                Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(MusicInfoActivity.this, LoginActivity.class);
                startActivity(intent);
            } else if ("00000000".equals(code)) {
                // On success the "data" entry is read as a map holding collectResult and integral.
                Map<String, Object> dataMap = (Map<String, Object>) result.get("data");
                String collectResult = (String) dataMap.get("collectResult");
                String integral = (String) dataMap.get("integral");

                if ("SUCC".equals(collectResult)) {
                    if (isCollected) {// 收藏数据有效->已收藏->表示为取消收藏操作
                        if ("".equalsIgnoreCase("")) {
                            storageButton.setTextSize(10.0f);
                            storageButton.setBackgroundResource(R.drawable.btn_storege);// 以收藏
                            isCollected = true;
                        } else {
                            storageButton.setTextSize(12.0f);
                            storageButton.setBackgroundResource(R.drawable.btn_not_storege);// 未收藏
                            isCollected = false;
                        }
                        storageButton.setClickable(true);
                        Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if ("".equalsIgnoreCase("")) {
                            storageButton.setTextSize(10.0f);
                            storageButton.setBackgroundResource(R.drawable.btn_storege);// 以收藏
                            isCollected = true;
                        } else {
                            storageButton.setTextSize(12.0f);
                            storageButton.setBackgroundResource(R.drawable.btn_not_storege);// 未收藏
                            isCollected = false;
                        }
                        storageButton.setClickable(true);
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();

                        // The integral extra toast appears only when the value is present and not
                        // "0", and it goes through the base class's showToast, not a local Toast.
                        String integralTemp = integral;
                        if (integralTemp != null && !integralTemp.equals("0")) {
                            showToast("" + integral);
                        }
                    }
                } else {
                    // A success code without "SUCC" still shows the server message, and the button
                    // keeps its current state.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * On the success code, a non-empty "data" string is shown in a dialog with the shareDialog
     * style through CommonUtil.showDialog. Empty results, empty data and every other code are
     * dropped without any message.
     */
    Callback<Map<String, Object>> shareCallback = new Callback<Map<String, Object>>() {

        @SuppressWarnings({
                "unchecked"
        })
        @Override
        public void onResult(Map<String, Object> result) {
            if (result == null || result.isEmpty()) {
                return;
            }
            String code = (String) result.get("");
            if ("00000000".equals(code)) {
                String data = (String) result.get("data");
                if (data != null && !"".equals(data)) {
                    Dialog dialog = new Dialog(context, R.style.shareDialog);
                    CommonUtil.showDialog(MusicInfoActivity.this, dialog, data, "", "", null);
                }
            } else {
                return;
            }

        }
    };

    /**
     * Back follows the same rule as the back button: for a notifier launch with no running app,
     * LoadingActivity opens first, then the screen finishes. The method returns false for every
     * key and never calls super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNotifier && !isAppStarted()) {
                startActivity(new Intent(MusicInfoActivity.this, LoadingActivity.class));
            }
            finish();
        }
        return false;
    }

    /**
     * Appends "fyTermNews.termNewsId=" and the id to Constant.INFORDETAIL_URL. Example: id "88"
     * gives the base URL plus "fyTermNews.termNewsId=88". If concat throws, for example because
     * the id is null, the stack trace is printed and "" is returned.
     */
    static String buildShareUrl(String id) {
        String shareUrl = "";
        try {
            shareUrl = Constant.INFORDETAIL_URL.concat("fyTermNews.termNewsId=").concat(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareUrl;
    }

    /**
     * Results from SSO authorization come back as activity results. They are passed to the Umeng
     * handler registered for that requestCode, and codes without a handler are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces the current item id, so later detail, rating, collect and share requests, and the
     * share link, all target the item this callback names.
     */
    @Override
    public final void onMessageReceived(String sender) {
        this.currentNewsId = sender;
    }

    /**
     * Unlike the back key and the back button, this path only finishes and never opens
     * LoadingActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The base class's back hook also just finishes this screen.
     */
    @Override
    public void onBackClick(View v) {
        finish();
    }

}
