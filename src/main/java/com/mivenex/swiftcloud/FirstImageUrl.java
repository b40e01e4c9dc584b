/*
 * Shows the first URL of the application's image list full screen and closes when a
 * "com.swiftcloud.launchscreens" broadcast arrives. Every touch is passed to an InactivityTimer,
 * which calls onNavigate: position 4 goes back and position 3 opens SecondImageUrl. Nothing is
 * registered or loaded when AppUtils.checkSession fails.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.InactivityTimer;
import unnamed.AppUtils;

public class FirstImageUrl extends Activity implements InactivityTimer.InactivityListener {

	public ImageView previewImage;
	public InactivityTimer gestureHandler;
	public ArrayList<String> imageUrls;
	
	public IntentFilter filter = new IntentFilter("com.swiftcloud.launchscreens");
	
	/**
	 * Tracks registration, because unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;
	
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			FirstImageUrl.this.finish();
		}
	};
	
	public void loadPreviewImage(){
		
		// Registration happens only after the session check passes, and onDestroy
		// unregisters the receiver only if it was registered.
		registerReceiver(finishReceiver, filter);
		receiverRegistered = true;
		
		previewImage = (ImageView) findViewById(R.id.imgPreviewUrl);
		gestureHandler = new InactivityTimer(this, this);

		imageUrls = SwiftCloudApplication.getInstance().getImageUrls();
		
		// Index 0 is shown only if the list exists, is non-empty and the entry is neither null nor
		// "". In any other case the image view keeps its layout content.
		if(imageUrls!=null && imageUrls.size() > 0 && imageUrls.get(0)!=null && !imageUrls.get(0).equalsIgnoreCase("")) {
			
	        ImageLoader.getInstance().displayImage(imageUrls.get(0), previewImage,
	        SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());                
		}
	}
	
	@Override
	public void onNavigate(int position){
		switch (position) {
		// Unlike FourImageUrl and FiveImageUrl, this class does not override onBackPressed, so
		// going back uses the default transition.
		case 4:onBackPressed();
			break;
		// Position 3 starts SecondImageUrl on top of this screen, which stays in the back stack
		// behind it.
		case 3:Intent toNext = new Intent(this,SecondImageUrl.class);
			startActivity(toNext);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		}
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// Every touch goes to the timer before normal dispatch. gestureHandler is null when the
		// session check failed, so the timer is skipped then.
		if(gestureHandler != null)
			gestureHandler.handleTouchEvent(ev);
	 	return super.dispatchTouchEvent(ev);
	}

	

	@Override
	public void onInactive(){
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_image_url);
		
		if(AppUtils.checkSession(this))
			loadPreviewImage();
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(receiverRegistered) {
			unregisterReceiver(finishReceiver);
			receiverRegistered = false;
		}
	}
}
