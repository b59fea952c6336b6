/*
 * Plays the video whose URI is the launching intent's data in a VideoView with standard media
 * controls, starting on its own once the player is prepared.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rd.motherbaby.R;

public class VideoPlayerAcitity extends Activity{
    private Uri videoUri = null;
    VideoView videoView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置内容视图
		 setContentView(R.layout.video);
		 videoUri  = getIntent().getData();
		 videoView = (VideoView)findViewById(R.id.vv);
		 
		 // Without a data URI no source is set, so the view stays empty and the prepared listener
		 // never fires.
		 if ((videoUri!=null) && (videoView != null)){
			 videoView.setVideoURI(videoUri);
		 }
		 
		 /*
		  * 视频准备好后自动开始播放
		  */
		 if (videoView != null ){
			 videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener(){ 
				 public void onPrepared( MediaPlayer mp ) { 
					 // Playback starts from the prepared callback, after the media is ready.
					 if (videoView != null) 
						 videoView.start(); 
				 }  
			});  
			 videoView.setMediaController( new MediaController ( this)); 
		}  
	}
}
