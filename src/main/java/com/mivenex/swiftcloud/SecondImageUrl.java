/*
 * Displays the second of the app's image URLs and feeds every touch to an InactivityTimer, which
 * reports back through onNavigate: destination 3 opens ThirdImageUrl and 4 goes back. initialize
 * runs only after the session check passes. It registers a receiver that finishes the screen on
 * the launch screens broadcast, and onDestroy unregisters it only when initialize has run.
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

public class SecondImageUrl extends Activity implements InactivityTimer.InactivityListener {

    public InactivityTimer touchHelper;
    public ArrayList<String> imageUrls;
    public ImageView previewImage;
    /**
     * finishReceiver is registered with this filter in initialize.
     */
    public IntentFilter filter = new IntentFilter("com.swiftcloud.launchscreens");
    //Finishes this activity when the launch screens broadcast is received
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Initializes the views and loads the second image
     */
    public void initialize() {

        registerReceiver(finishReceiver, filter);

        //initialize the controls
        previewImage = (ImageView) findViewById(R.id.imgPreviewUrl);
        // This activity is passed both as itself and as the InactivityListener it implements.
        touchHelper = new InactivityTimer(this, this);

        imageUrls = SwiftCloudApplication.getInstance().getImageUrls();

        // Index 1 is the second URL. With fewer than two URLs, or a null or empty second one,
        // nothing is loaded.
        if (imageUrls != null && imageUrls.size() > 1) {
            if (imageUrls.get(1) != null && !imageUrls.get(1).equalsIgnoreCase("")) {
                // Universal Image Loader loads the image asynchronously, using the app's shared
                // display options and load listener.
                ImageLoader.getInstance().displayImage(imageUrls.get(1), previewImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This screen reuses the first_image_url layout.
        setContentView(R.layout.first_image_url);

        //only initialize when the session check passes
        if (AppUtils.checkSession(this)) {
            initialize();
        }
    }

    @Override
    public void onInactive() {

    }

    @Override
    public void onNavigate(int destination) {
        // Destinations other than 3 and 4 are ignored.
        switch (destination) {
            case 3:
                startActivity(new Intent(this, ThirdImageUrl.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case 4:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // touchHelper is null when initialize did not run, and then touches pass through
        // unchanged. Otherwise each event reaches the timer before normal dispatch.
        if (touchHelper != null) {
            touchHelper.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // touchHelper is only set by initialize, after the receiver is registered
        if (touchHelper != null) {
            unregisterReceiver(finishReceiver);
        }
    }
}
