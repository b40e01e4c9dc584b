/*
 * Shows a list of help videos fetched from the server. onCreate sets up a title-less,
 * keep-screen-on window, and only a passing session check leads to initViews. initViews registers
 * for the menu broadcast, styles the header and sizes the header buttons. It then starts
 * loadVideos and a BackgroundLoader thread. loadVideos posts the "ShowHelpVideo" module with the
 * session id behind a loading dialog and binds the returned list to the ListView. onResume
 * refreshes the basket badge from the application's basket count, and click sends the home button
 * back and the basket button to the Basket screen.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.HelpVideoAdapter;
import unnamed.ApiRequestTask;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.BackgroundLoader;
import unnamed.AppUtils;

public class HelpVideo extends Activity
{

    /*------------- LAYOUT COMPONENTS --------------*/

    private RelativeLayout homeLayout, basketLayout, headerLayout;
    private TextView helpText, basketText;
    private ListView videoList;
    private HelpVideoAdapter videoAdapter;
    /**
     * Set to this activity in initViews and used as the Context for the dialog, the request task,
     * the adapter, the basket intent and the background loader.
     */
    private Activity activity;

    /*------------- MENU BROADCAST -----------------*/

    private IntentFilter menuFilter = new IntentFilter();
    /**
     * Closes this screen when the menu broadcast arrives; initViews registers it with a filter for
     * the same action.
     */
    private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
          // The action is compared without regard to case, so only the menu action finishes the
          // screen.
          if (intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {
              try {
                  if (HelpVideo.this != null) {
                      finish();
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.help_video);
        // When the session check fails, initViews does not run, so every view field stays null and
        // no videos are requested.
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    /**
     * Public with a single View parameter, matching the signature Android requires for an
     * android:onClick handler; it switches on the id of the view that was tapped.
     */
    public void click(View view)
    {
        switch (view.getId()) {

            case R.id.relHome:
                // The home button reuses onBackPressed so the same reverse slide animation plays.
                onBackPressed();
                break;

            case R.id.relBasketCount:
                // Sets the shared application's logged-in flag to false before the Basket screen
                // opens.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                Intent basket = new Intent(activity, Basket.class);
                startActivity(basket);
                // Forward slide animation, mirrored by the left_in/right_out pair in
                // onBackPressed.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    private void loadVideos()
    {
        // Declared final so both callback methods can hide the same dialog.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        loadingDialog.setLoadingText("Please Wait....");

        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("p_module", "ShowHelpVideo"));
        param.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));

        // The module name passed here is the moduleName both callback methods receive.
        new ApiRequestTask(activity, param, "ShowHelpVideo", new ApiCallback() {
            @Override
            public void onSuccess(String moduleName, Object response, ArrayList<?> dataList)
            {
                // The dialog is hidden first on both success and error, so it is hidden whatever
                // the outcome of the request.
                loadingDialog.hide();
                // A null list leaves the ListView without a new adapter; only a non-null list
                // replaces the one shown.
                if (dataList != null) {
                    videoAdapter = new HelpVideoAdapter(HelpVideo.this.activity, (ArrayList) dataList);
                    videoList.setAdapter(videoAdapter);
                }
            }

            @Override
            public void onError(String moduleName, Exception exception) {
                loadingDialog.hide();
            }
        }).execute();
    }

    private void initViews()
    {
        // Set first because loadVideos and the BackgroundLoader below both take it as their
        // Context.
        activity = this;
        menuFilter.addAction("com.swiftcloud.menu");
        registerReceiver(menuReceiver, menuFilter);
        this.homeLayout = (RelativeLayout) this.findViewById(R.id.relHome);
        this.basketLayout = (RelativeLayout) this.findViewById(R.id.relBasketCount);
        this.headerLayout = (RelativeLayout) this.findViewById(R.id.relHeader);
        this.helpText = (TextView) this.findViewById(R.id.txtHelp);
        this.basketText = (TextView) this.findViewById(R.id.txtBasket);
        this.videoList = (ListView) this.findViewById(R.id.lstVideos);
        this.helpText.setTypeface(FontManager.getInstance().getTypeface());
        this.basketText.setTypeface(FontManager.getInstance().getTypeface());
        // Color.parseColor throws IllegalArgumentException when the theme color is not a format it
        // accepts, such as "#RRGGBB".
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        this.sizeLayout(this.homeLayout);
        this.sizeLayout(this.basketLayout);

        /*********** Load Videos *************/

        loadVideos();

        // The loader runs on its own thread, started right after the video request; nothing here
        // waits for it.
        Thread thread = new Thread(new BackgroundLoader(activity));
        thread.start();

    }

    /**
     * Width and height both come from getHeaderButtonSize, so the layout is always square.
     */
    private void sizeLayout(RelativeLayout layout)
    {
        // The cast requires the layout's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        lp.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(lp);
    }

    /**
     * A count of "3" shows the badge with "3"; null or "0" hides it with GONE, so it takes no
     * space.
     */
    protected void updateBasketBadge()
    {
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(basketCount);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null
                        && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // If the background is not a GradientDrawable, the cast throws, the Throwable
                    // is caught and the badge keeps its default color.
                    GradientDrawable bgShape = (GradientDrawable) basketText.getBackground();
                    bgShape.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            basketText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on each return to the screen, so a basket count changed on another screen shows up
        // here.
        updateBasketBadge();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
