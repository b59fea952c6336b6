/*
 * Records voice messages with MediaRecorder and drives the recording dialog, which shows a volume
 * icon, a slide-to-cancel hint and a too-short warning. startRecording opens a fresh recorder and
 * polls the microphone amplitude every 200 ms to update the icon. finishRecording stops the
 * recorder, measures the elapsed wall-clock time and rejects clips shorter than one second. The
 * recording state, file name, duration and volume view are static, so every instance shares them.
 */
package com.rd.motherbaby.im.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;

import java.io.File;

/**
 * 语音对讲类.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public final class VoiceTools {

    /** 当前状态：Idel. */
    public static int STATE_IDLE = 0;

    public static int STATE_READY = 1;

    public static int STATE_RECORDING = 2;

    /** 当前状态. */
    public static int state = STATE_IDLE;//录音状态，　默认是空闲状态
    /**
     * This name is computed once when the class loads and does not change between recordings.
     */
    public static String fileName = System.currentTimeMillis() + ".amr";//record file'name

    private static long recordDuration;//record time

    private static int minDuration = 1 * 1000;//1second;
    /**
     * This is static and reassigned by each constructor, so updateVolumeIcon draws on the view of
     * the most recently built instance.
     */
    private static ImageView volumeView;

    private long startTime;//record start time;

    private long endTime;//record end time;

    MediaRecorder recorder = null;

    final Handler handler = new Handler();

    Context context;

    private View dialogView;

    private TextView cancelText;

    private ImageView cancelIcon;

    private RelativeLayout recordLayout;

    private LinearLayout tooShortLayout;

    private ImageView signalIcon;

    private Dialog dialog;

    /**
     * The context is cast to Activity to inflate the layout, so any other kind of Context fails
     * with a ClassCastException.
     */
    public VoiceTools(Context context) {
        this.context = context;
        dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.voice_rec_dialog,
                null);
        cancelText = (TextView) dialogView.findViewById(R.id.voice_rcd_cancel);
        cancelIcon = (ImageView) dialogView.findViewById(R.id.voice_rcd_cancle_icon);
        recordLayout = (RelativeLayout) dialogView.findViewById(R.id.voice_rcd_rl);
        tooShortLayout = (LinearLayout) dialogView.findViewById(R.id.voice_rcd_tooshort);
        volumeView = (ImageView) dialogView.findViewById(R.id.dialog_img);
        signalIcon = (ImageView) dialogView.findViewById(R.id.imageView1);
        // The dialog is styled, has no title and runs fullscreen.
        dialog = new Dialog(context, com.rd.motherbaby.R.style.RecDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 展示录音声音波型和下滑取消
     */
    public final void showDialog() {
        recordLayout.setVisibility(View.VISIBLE);
        tooShortLayout.setVisibility(View.GONE);
        // A view can have only one parent, so setContentView is called only the first time, before
        // dialogView is attached.
        if (dialogView.getParent() != null) {
            dialog.show();
        } else {
            dialog.setContentView(dialogView);
            dialog.show();
        }
    }

    /**
     * 解除dialog
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 完成录音
     * 
     * @param btn
     */
    public final long finishRecording(Button btn) {
        long finishTime = 0;
        // This acts only when state is STATE_READY; otherwise it returns 0 without stopping
        // anything. The state then moves to STATE_RECORDING, and it returns to STATE_IDLE only for
        // a clip that is too short.
        if (state == STATE_READY) {
            state = STATE_RECORDING;
            recordDuration = stopRecorder();
            btn.setText(R.string.voice_chat_recode_start);
            // Example: a 700 ms clip shows the too-short warning and returns 0, while a 1500 ms
            // clip returns 1500.
            if (recordDuration < minDuration) {
                recordLayout.setVisibility(View.GONE);
                tooShortLayout.setVisibility(View.VISIBLE);
                state = STATE_IDLE;
                recordDuration = 0;
            }
            btn.setEnabled(true);
            finishTime = recordDuration;
        }
        return finishTime;
    }

    /**
     * 更新录音时声波下滑取消的状态
     * 
     * @param distance
     */
    public final void updateCancelHint(float distance) {
        System.out.println("mDistance:" + distance);
        // An upward swipe makes distance negative. Beyond 25 units up, the hint switches to
        // release-to-cancel and the volume icons are hidden.
        if (distance < -25.0f) {// 如果y归0计算（上划的距离 < 上下滑动临界时
            if (cancelText != null) {
                cancelText.setText(R.string.voice_cancel_rcd_release);
                cancelIcon.setVisibility(View.VISIBLE);
                volumeView.setVisibility(View.GONE);
                signalIcon.setVisibility(View.GONE);
            }
        } else {
            cancelText.setText(R.string.voice_cancel_rcd);
            cancelIcon.setVisibility(View.GONE);
            volumeView.setVisibility(View.VISIBLE);
            signalIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变录音声音波型
     * 
     * @param amplitude
     */
    public static void updateVolumeIcon(double amplitude) {
        // Each amplitude range maps to one of six icons. Amplitudes of exactly 200, 800, 2400,
        // 10000 or 28000 match no branch and leave the icon unchanged.
        if (amplitude < 200) {
            volumeView.setBackgroundResource(R.drawable.voice_interphone01);
        } else if (amplitude > 200 && amplitude < 800) {
            volumeView.setBackgroundResource(R.drawable.voice_interphone02);
        } else if (amplitude > 800 && amplitude < 2400) {
            volumeView.setBackgroundResource(R.drawable.voice_interphone03);
        } else if (amplitude > 2400 && amplitude < 10000) {
            volumeView.setBackgroundResource(R.drawable.voice_interphone04);
        } else if (amplitude > 10000 && amplitude < 28000) {
            volumeView.setBackgroundResource(R.drawable.voice_interphone05);
        } else if (amplitude > 28000) {
            volumeView.setBackgroundResource(R.drawable.voice_interphone06);
        }
    }

    /**
     * 判断文件是否存在
     * 
     * @param path
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public final void startRecording(final File path) {
        Log.i("VOICEDEV", "startRecording.........................");
        try {
            // Any earlier recorder is released first, so only one recorder holds the microphone at
            // a time.
            if (recorder == null) {
                recorder = new MediaRecorder();
            } else {
                recorder.release();
                recorder = new MediaRecorder();
            }
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    Toast.makeText(context, "录制错误", Toast.LENGTH_LONG).show();
                }
            });
            // MediaRecorder needs its source, then output format, then encoder, then output file,
            // all set before prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 音频格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 音频编码

            recorder.setOutputFile(path.getAbsolutePath());
            recorder.prepare();// 预示的开始记录

            recorder.start();
            // startTime is stamped only after start succeeds; stopRecorder measures the duration
            // from it.
            startTime = System.currentTimeMillis();
            // The first amplitude poll runs after 200 ms, and the runnable then reposts itself.
            handler.postDelayed(amplitudeRunnable, 200);
        } catch (Exception e) {
            Toast.makeText(context, "录制失败", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     */
    private long stopRecorder() {
        long duration = 0;
        if (recorder != null) {
            try {
                // The duration is the wall-clock time between start and stop. If stop throws, the
                // duration stays 0, and the recorder is released either way.
                endTime = System.currentTimeMillis();
                recorder.stop();

                duration = endTime - startTime;

                Log.i("VOICEDV", "start:  " + startTime + "   +end:　" + endTime + "   duration:  "
                        + duration);

            } catch (Exception e) {
            } finally {
                recorder.release();// 释放资源
                // Setting the recorder to null also ends the amplitude polling loop, which reposts
                // itself only while a recorder exists.
                recorder = null;
            }
        }

        return duration;
    }

    /**
     * 更新声音波形相关的参数
     */
    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                int amplitude = recorder.getMaxAmplitude();
                Log.i("VOICEDEV", "amplitude:  " + amplitude);
                updateVolumeIcon(amplitude);
                handler.postDelayed(this, 200);
            }
        }
    };
}
