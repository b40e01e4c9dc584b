/*
 * Shows the fourth URL of the application's image list, at index 3, in the first_image_url layout,
 * and closes when a "com.swiftcloud.launchscreens" broadcast arrives. An InactivityTimer receives
 * every touch and calls onNavigate: position 4 goes back with the left_in and right_out
 * animations, and position 3 opens FiveImageUrl. Nothing is registered or loaded unless
 * AppUtils.checkSession passes.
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

public class FourImageUrl extends Activity implements InactivityTimer.InactivityListener {

	public ImageView previewImage;
	public InactivityTimer gestureHandler;
	public ArrayList<String> imageUrls;
	
	public IntentFilter filter = new IntentFilter("com.swiftcloud.launchscreens");
	/**
	 * Defaults to false and is set only after registerReceiver returns. Unregistering a receiver
	 * that was never registered would throw IllegalArgumentException.
	 */
	private boolean receiverRegistered;
	
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			FourImageUrl.this.finish();
		}
	};
	
	public void loadPreviewImage(){
		
		// Registration happens only after the session check passes, so onDestroy
		// unregisters the receiver only when it was registered.
		registerReceiver(finishReceiver, filter);
		receiverRegistered = true;
		
		previewImage = (ImageView) findViewById(R.id.imgPreviewUrl);
		gestureHandler = new InactivityTimer(this, this);
		
		imageUrls = SwiftCloudApplication.getInstance().getImageUrls();
		
        // size() > 3 guards get(3). With a list of three URLs, for example, nothing is loaded and
        // the view keeps its layout content.
        if(imageUrls!=null && imageUrls.size() > 3 && imageUrls.get(3)!=null && !imageUrls.get(3).equalsIgnoreCase("")) {
			
	         ImageLoader.getInstance().displayImage(imageUrls.get(3), previewImage,
	          SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());                
		}
		
	}
	
	@Override
	public void onNavigate(int position){
		switch (position) {
		case 4:onBackPressed();
			break;
		// Position 3 starts FiveImageUrl on top of this screen, which stays in the back stack
		// behind it.
		case 3:Intent toNext = new Intent(this,FiveImageUrl.class);
			startActivity(toNext);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		}
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// The timer sees each touch before normal dispatch, even when a child view consumes it.
		// gestureHandler is null if the session check failed.
		if(gestureHandler != null)
			gestureHandler.handleTouchEvent(ev);
	 	return super.dispatchTouchEvent(ev);
	}

	
	@Override
	public void onBackPressed(){
		// super finishes the activity first, and then the exit transition is replaced.
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onInactive(){
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is the same one FirstImageUrl uses; only the URL index differs.
		setContentView(R.layout.first_image_url);
		
		if(AppUtils.checkSession(this))
			loadPreviewImage();
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(finishReceiver);
			receiverRegistered = false;
		}
	}
}
