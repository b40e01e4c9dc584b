/*
 * Shows the account history menu screen, with entries leading to order history and invoice
 * history, a home button and a basket badge. onCreate sets the layout and runs initViews only when
 * AppUtils.checkSession passes. initViews binds the views, registers a receiver that finishes the
 * screen on the "com.swiftcloud.menu" broadcast, and colours the header and icons from application
 * settings. onResume refreshes the badge from the basket count, and onDestroy unregisters the
 * receiver, taking a non-null basketText as the sign that initViews ran.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import unnamed.AppUtils;
import unnamed.FontManager;

public class AccountHistory extends Activity
{
    /**
     * Set to this in initViews and used as the Context for the Basket Intent in click.
     */
    public Activity activity;

    public RelativeLayout homeButtonLayout;
    public RelativeLayout basketCountLayout;
    public RelativeLayout headerLayout;

    public ImageView orderHistoryImage;
    public ImageView invoiceHistoryImage;

    public TextView basketText; 

    /**
     * Reused for each icon background in turn, so after initViews it refers to the invoice history
     * icon's drawable.
     */
    public GradientDrawable backgroundDrawable;

    public IntentFilter menuFilter = new IntentFilter();
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            // Finish this screen on the menu broadcast
            if(intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) 
            {
                try
                {
                    AccountHistory.this.finish();
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Must run after setContentView, since each findViewById looks in the inflated account_history
     * layout.
     */
    public void initViews()
    {            
        homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        
        RelativeLayout orderHistoryLayout = (RelativeLayout) findViewById(R.id.relOrderHistory);
        RelativeLayout invoiceHistoryLayout = (RelativeLayout) findViewById(R.id.relInvoiceHistory);
        
        basketText = (TextView) findViewById(R.id.txtBasket);
        
        orderHistoryImage = (ImageView) findViewById(R.id.imgOrderHistory);
        invoiceHistoryImage = (ImageView) findViewById(R.id.imgInvoiceHistory);
        
        // Registering here pairs with the unregister in onDestroy, which relies on basketText
        // having been set in this same method.
        menuFilter.addAction("com.swiftcloud.menu");
        registerReceiver(closeReceiver, menuFilter);
        
        basketText.setTypeface(FontManager.getInstance().getTypeface());
        // Color.parseColor throws IllegalArgumentException for a theme colour it cannot parse,
        // which would stop initViews at this point.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        
        activity = this;        
        
        resizeButton(homeButtonLayout);
        resizeButton(basketCountLayout);
        
        // The icon colour falls back to the API client's default when it is null or empty; the
        // null check must come first, or equalsIgnoreCase would be called on null.
        String bgColor = SwiftCloudApplication.getInstance().apiClient.getIconColor();
        
        if(bgColor == null)
        {
            bgColor = SwiftCloudApplication.getInstance().apiClient.getDefaultColor();
        }
        
        if(bgColor.equalsIgnoreCase(""))
        {
            bgColor = SwiftCloudApplication.getInstance().apiClient.getDefaultColor();
        }
        
        // The cast expects each icon's background to be a GradientDrawable; both icons get the
        // same fill colour.
        backgroundDrawable = (GradientDrawable)orderHistoryImage.getBackground();
        backgroundDrawable.setColor(Color.parseColor(bgColor));
        
        backgroundDrawable = (GradientDrawable)invoiceHistoryImage.getBackground();
        backgroundDrawable.setColor(Color.parseColor(bgColor));
    }
    
    /**
     * Makes the layout a square whose side is the application's header button size, reusing its
     * existing RelativeLayout params.
     */
    public final void resizeButton(RelativeLayout layout)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(params);
    }
    
    /**
     * A null count or exactly "0" hides the badge; any other string is shown as it is, so "3"
     * makes the badge visible with the text 3.
     */
    public final void updateBasketBadge()
    {
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
        
        if(basketCount != null && !basketCount.equalsIgnoreCase("0"))
        {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(basketCount);
            
            try
            {
                // The badge colour is applied only when one is set. Any failure, such as an
                // unparsable colour or a background that is not a GradientDrawable, is logged, and
                // the badge keeps its previous colour.
                if(SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
                {
                    GradientDrawable basketBackgroundDrawable = (GradientDrawable)basketText.getBackground();
                    basketBackgroundDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            }
            catch(Throwable e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            basketText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Handles taps from the layout. Basket, invoice history and order history open a new screen
     * with a right-to-left slide, home goes back, and any other view id returns without doing
     * anything.
     */
    public void click(View v)
    {
        Intent intent = null;
        
        switch(v.getId())
        {
            case R.id.relBasketCount:
            {
                // Opening the basket from this screen clears the application's logged-in flag
                // before Basket starts.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                
                intent = new Intent(activity,Basket.class);
                break;
            }
            
            case R.id.relHomeButton:
            {
                onBackPressed();
                return;
            }
            
            case R.id.relInvoiceHistory:
            {
                intent = new Intent(this,InvoiceHistory.class);
                break;
            }
            
            case R.id.relOrderHistory:
            {
                intent = new Intent(this,History.class);
                break;
            }
            
            default:
            {
                return;
            }
        }
        
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The platform requires requestWindowFeature to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.account_history);
        
        // Without a valid session initViews is skipped, and every view field stays null.
        if(AppUtils.checkSession(this))
        {
            initViews();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the badge each time the screen comes back, so a count changed on another
        // screen is shown.
        updateBasketBadge();
    }    

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // closeReceiver is registered only when initViews ran
        if (basketText != null)
            unregisterReceiver(closeReceiver);
    }
}
