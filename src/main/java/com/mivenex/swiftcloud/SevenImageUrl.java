/*
 * Shows one preview image, the seventh entry in the application's image URL list, and passes every
 * touch to an InactivityTimer that calls back onNavigate. Navigation state 3 opens Login with a
 * forward slide, and state 4 goes back. A receiver for the launch screens broadcast finishes this
 * screen. It is registered in initPreview and unregistered in onDestroy only when initPreview ran.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.InactivityTimer;

public class SevenImageUrl extends Activity implements InactivityTimer.InactivityListener
{
    /**
     * Matches the "com.swiftcloud.launchscreens" broadcast that finishReceiver listens for.
     */
    public IntentFilter launchFilter = new IntentFilter("com.swiftcloud.launchscreens");
    public ImageView previewImage;
    public ArrayList<String> urls;
    /**
     * Created in initPreview right after the receiver is registered, so a non-null value also
     * marks that registration.
     */
    public InactivityTimer touchTracker;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_image_url);

        // On a failed session check nothing is registered and touchTracker stays null.
        if (AppUtils.checkSession(this))
        {
            initPreview();
        }
    }

    public void initPreview()
    {
        registerReceiver(finishReceiver, launchFilter);
        previewImage = (ImageView) findViewById(R.id.imgPreviewUrl);
        touchTracker = new InactivityTimer(this, this);

        urls = SwiftCloudApplication.getInstance().getImageUrls();

        // Index 6 is the seventh URL. A list of seven or more entries with a non-empty seventh
        // entry loads that image; a shorter list, or a null or empty entry, leaves the image view
        // as laid out.
        if (urls!=null && urls.size() > 6 && urls.get(6)!=null && !urls.get(6).equalsIgnoreCase(""))
        {
            ImageLoader.getInstance().displayImage(urls.get(6), previewImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
        }
    }

    /**
     * Finishes this screen when the launch screens broadcast is received.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            SevenImageUrl.this.finish();
        }
    };

    @Override
    public void onNavigate(int state)
    {
        // Perform the appropriate action depending upon the users' interaction...
        switch(state)
        {
            // State 3 opens Login; state 4 behaves like the back button; any other state is
            // ignored.
            case 3:
                startActivity(new Intent(this, Login.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case 4:
                onBackPressed();
                break;
        }
    }

    /**
     * Inactivity produces no action on this screen.
     */
    @Override
    public void onInactive()
    {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        //Notify the touch tracker when the user interacts with the screen.
        if (touchTracker != null)
        {
            touchTracker.handleTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Reverse slide, mirroring the forward slide used when Login is opened.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // touchTracker is set only after registerReceiver, so this guard avoids unregistering a
        // receiver that was never registered.
        if (touchTracker != null)
        {
            unregisterReceiver(finishReceiver);
        }
    }
}
