/*
 * Shows the image at index 2 of the shared application's imageUrls in a preview ImageView, through
 * the common display options and load listener. It also moves to FourImageUrl or back when its
 * InactivityTimer reports navigation types 3 or 4. Every touch is fed to that timer first. A
 * "com.swiftcloud.launchscreens" broadcast finishes the screen, and setup only runs when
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

import unnamed.AppUtils;
import unnamed.InactivityTimer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ThirdImageUrl extends Activity implements InactivityTimer.InactivityListener {

    public InactivityTimer inactivityTimer;
    public ArrayList<String> imageUrls;
    public ImageView previewImage;
    public IntentFilter filter = new IntentFilter("com.swiftcloud.launchscreens");
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onInactive() {

    }

    public void initViews() {
        registerReceiver(finishReceiver, filter);
        previewImage = (ImageView) findViewById(R.id.imgPreviewUrl);
        inactivityTimer = new InactivityTimer(this, this);
        imageUrls = SwiftCloudApplication.getInstance().getImageUrls();
        // Needs at least three URLs and a non-empty third one. With only two, nothing is loaded
        // and the layout's own image stays.
        if (imageUrls != null && imageUrls.size() > 2 && imageUrls.get(2) != null && !imageUrls.get(2).equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(imageUrls.get(2), previewImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
        }
    }

    @Override
    public void onNavigate(int type) {
        // Only types 3 (forward) and 4 (back) act; other values from the timer are ignored.
        switch (type) {

            // next screen
            case 3:
                startActivity(new Intent(this, FourImageUrl.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            // previous screen
            case 4:
                onBackPressed();
                break;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the timer before normal dispatch; the timer is null when initViews
        // was skipped.
        if (inactivityTimer != null)
            inactivityTimer.handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_image_url);

        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if initViews ran, and initViews registers the receiver first, so
        // this pairs unregistering with registration.
        if (inactivityTimer != null) {
            unregisterReceiver(finishReceiver);
        }
    }
}
