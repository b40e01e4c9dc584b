/*
 * Plays the video at the Intent's "url" full screen in a VideoView with a MediaController and
 * keeps the playback position across recreation. onCreate sets the window flags and the
 * orientation from the "orientation" extra before super.onCreate, then initPlayer binds the views
 * and sets the URI. onSaveInstanceState stores the position under "Position" and pauses;
 * onRestoreInstanceState reads it back and seeks, and the prepared listener seeks to it again,
 * starting on its own only from zero.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.mivenex.smallbeer.R;

import unnamed.AppUtils;

/**
 * This Class plays a video in full screen mode.
 *  			
 */

public class VideoPlayback extends Activity {
	/**
	 * Playback position in milliseconds; 0 means a fresh start.
	 */
	public int position = 0;
	public MediaController mediaController;
    public VideoView videoView ;
    public ProgressBar progressBar;
	public String videoUrl = "";
	public String orientation = "";
	
	public static ProgressBar getProgressBar(VideoPlayback videoPlayback) {
		return videoPlayback.progressBar;
	}

	public static int getPosition(VideoPlayback videoPlayback) {
		return videoPlayback.position;
	}

	public static VideoView getVideoView(VideoPlayback videoPlayback) {
		return videoPlayback.videoView;
	}

/**
	 * Initialize Controls.
	 */
	
	public void initPlayer ()
	{
		// The controller is created once and reused if initPlayer runs again.
		if (mediaController == null) {
            mediaController = new MediaController(VideoPlayback.this);
        }
		videoView = (VideoView)findViewById(R.id.video_view);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// An exception while parsing or setting the URI is printed, and the view is left without a
		// source.
		try{
			videoView.setMediaController(mediaController);
			videoView.setVideoURI(Uri.parse(videoUrl));
		}
		catch (Exception e)
		{
			String ex = e.getMessage();
			e.printStackTrace();
		}
	
		videoView.requestFocus();
		
		// Once prepared, the spinner is hidden and the view seeks to position; at 0 it plays,
		// while a restored value such as 45000 leaves it paused at 45 s until the user presses
		// play.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	         // Hide the progress bar and continue from the saved position
	         @Override
	         public void onPrepared(MediaPlayer mp) {
	        	
	        	 progressBar.setVisibility(View.GONE);
	              
	           videoView.seekTo(position);
	            if (position == 0) {
	                videoView.start();
	            } else {
	               
	            	videoView.pause();
	            }
	        }
	    });      
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();	
		// Plays the reverse slide animation on leaving.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and flags are set before setContentView; a missing or unknown
		// "orientation" value falls back to landscape.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		orientation = getIntent().getStringExtra("orientation");
        videoUrl = getIntent().getStringExtra("url");
        if(orientation != null && orientation.equalsIgnoreCase("L"))
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (orientation != null && orientation.equalsIgnoreCase("P"))
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.video_playback);
		// With no valid session, videoView stays null, so the state callbacks skip it.
		if (!AppUtils.checkSession(VideoPlayback.this))
		return;
		
		initPlayer();
	}
	
		
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so the view is already set up; the prepared listener also seeks to
		// this value.
		position = savedInstanceState.getInt("Position");
        if (videoView != null)
            videoView.seekTo(position);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
        // Saves the current time and pauses, so playback does not carry on while the screen is
        // recreated.
        if (videoView != null) {
            savedInstanceState.putInt("Position", videoView.getCurrentPosition());
            videoView.pause();
        }
	}

}
