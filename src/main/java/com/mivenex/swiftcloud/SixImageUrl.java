/*
 * Shows the sixth entry of the application's image URL list as a full-screen preview. Touches are
 * passed to an InactivityTimer, whose navigation callback either opens SevenImageUrl or goes back.
 * A "com.swiftcloud.launchscreens" broadcast closes this screen. The receiver is registered in
 * loadPreview, which runs only after a passing session check, and is removed in onDestroy.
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

import unnamed.InactivityTimer;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.AppUtils;

public class SixImageUrl extends Activity implements InactivityTimer.InactivityListener{


	public ImageView previewImage;
	public InactivityTimer touchDetector;
	public ArrayList<String> urls;
	public IntentFilter launchFilter = new IntentFilter("com.swiftcloud.launchscreens");
	/**
	 * Set once loadPreview registers the receiver, so onDestroy unregisters only a receiver that
	 * was registered.
	 */
	private boolean receiverRegistered;

	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};


	@Override
	public void onNavigate(int buttonId) {
		// Button id 3 moves forward, id 4 goes back, and other ids are ignored.
		switch(buttonId){
		case 3:
			Intent intent = new Intent(this,SevenImageUrl.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case 4:
			onBackPressed();
			break;
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stays null until loadPreview runs; touches are passed on before normal dispatch so the
		// timer sees each one.
		if(touchDetector != null)
			touchDetector.handleTouchEvent(ev);
		return super.dispatchTouchEvent(ev);     
	}

	@Override
	public void onInactive() {

	}

	public void loadPreview(){
		registerReceiver(finishReceiver, launchFilter);
		receiverRegistered = true;
		previewImage	= (ImageView)findViewById(R.id.imgPreviewUrl);
		touchDetector	= new InactivityTimer(this,this);
		urls=SwiftCloudApplication.getInstance().getImageUrls();
		// Index 5 is the sixth URL, so the list needs at least six entries; for example, a list of
		// five, or a null or empty sixth entry, leaves the image as laid out.
		if(urls!= null&&urls.size()>5
				&& urls.get(5)!=null && !urls.get(5).equalsIgnoreCase("")){
			ImageLoader.getInstance().displayImage(urls.get(5), previewImage, SwiftCloudApplication.getInstance().getDisplayOptions(),SwiftCloudApplication.getInstance().getLoadListener());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_image_url);
		if(AppUtils.checkSession(this)){
			loadPreview();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();  
		// Unregisters at most once, and skips it when loadPreview never ran.
		if(receiverRegistered){
			unregisterReceiver(finishReceiver);
			receiverRegistered = false;
		}
	}

}
