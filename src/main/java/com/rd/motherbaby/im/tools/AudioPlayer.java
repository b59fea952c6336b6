/*
 * Plays one audio file at a time through a MediaPlayer and keeps a small status code so that play
 * only starts from the idle state and stop only acts while playing. play stores the caller's
 * completion listener and hands the path to startPlay, which first tries the music stream and
 * retries once on the voice-call stream if that attempt throws. When playback completes, the
 * stored listener is called with null and status returns to 0. stop releases the player, and
 * playInternal builds a new one on the next play.
 */
package com.rd.motherbaby.im.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public final class AudioPlayer {

    private static AudioPlayer instance = null;

    private MediaPlayer mediaPlayer = new MediaPlayer();

    private String path = "";

    int status = 0;// 0初始 1起播 2pause -1error

    private boolean paused = false;

    MediaPlayer.OnCompletionListener completionListener;

    /**
     * The completion callback forwards to whatever listener the latest play call stored, so that
     * listener must be set before playback ends.
     */
    public AudioPlayer() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                completionListener.onCompletion(null);
                status = 0;
            }
        });
        mediaPlayer.setOnErrorListener(null);
    }

    private void playInternal(final boolean isSpeaker) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            // isSpeaker true selects STREAM_VOICE_CALL and false selects STREAM_MUSIC.
            int streamType = isSpeaker ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
            // stop releases the player and sets it to null, so recreating it here is what lets
            // play work again after a stop.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        completionListener.onCompletion(null);
                        status = 0;
                    }
                });
            }

            try {

                // reset returns the player to its idle state, so a new data source can be set even
                // after an earlier playback.
                mediaPlayer.reset();

                mediaPlayer.setAudioStreamType(streamType);
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("MediaPlayTools", "playImp : fail, exception = " + e.getMessage());
                // Rethrowing lets startPlay catch the failure and retry on the other stream.
                throw new RuntimeException(e);
            }
        } else {
            throw new IllegalStateException("playImp : file not found, path = " + path);
        }
    }


    private boolean startPlay(String pathToPlay) {
        // Only status 0 may start playback, so a status of -1 left by a failed stop also makes
        // this return false.
        if (status != 0) {
            Log.e("MediaPlayTools", "startPlay error status:" + status);
            return false;
        }


        this.path = pathToPlay;


        // Example: a file that the music stream cannot prepare is retried on the voice-call
        // stream. This stays true unless both attempts throw, and in that case status is left
        // unchanged.
        boolean started = true;
        try {
            playInternal(false);
            status = 1;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                playInternal(true);
                status = 1;
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.v("MediaPlayTools", "startPlay File[" + path + "] failed");
                started = false;
            }
        }
        return started;
    }

    public boolean play(String pathToPlay, MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
        return startPlay(pathToPlay);

    }


    public boolean stop() {
        // Only status 1 or 2 is accepted here; a successful stop releases the player and returns
        // status to 0.
        if (status != 1 && status != 2) {
            Log.e("MediaPlayTools", "stop not STATUS_PLAYING or STATUS_PAUSE error status:" + status);
            return false;
        }
        boolean result = true;
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            status = 0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.v("MediaPlayTools", "stop File[" + path + "] ErrMsg[" + e.getStackTrace() + "]");
            status = -1;
            result = false;
        }
        return result;
    }

    public boolean isPlaying() {
        return status == 1;
    }

}
