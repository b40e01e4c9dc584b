/*
 * Builds the settings screen. After a session check, it finds its rows, applies the app font and
 * the theme, icon and label colors from the application's API client, and hides rows according to
 * server flags. It then starts a BackgroundLoader on a new thread. Taps go through click, which
 * opens the matching screen with a forward slide. A menu broadcast receiver registered in
 * initialize finishes the screen, and onDestroy unregisters it only when initialize has run.
 * onResume refreshes the basket badge from the application's basket count, even when initialize
 * never ran.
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

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.BackgroundLoader;
import unnamed.FontManager;

public class Setup extends Activity
{
    /**
     * Set to this activity in initialize, just before the menu receiver is registered. A non-null
     * value therefore marks that registration, which onDestroy relies on before unregistering.
     */
    public Activity hostActivity;
    /**
     * Gains the "com.swiftcloud.menu" action in initialize; menuReceiver is registered with it.
     */
    public IntentFilter menuFilter = new IntentFilter();
    /**
     * Views keyed by string ids, handed to AppUtils.bindFormFields with the configuration labels
     * when the custom labels flag is "Y".
     */
    public HashMap<String, View> viewsById = new HashMap<String, View>();
    public RelativeLayout headerLayout;
    public RelativeLayout basketCountLayout;
    public TextView setupLabel;
    public TextView userSetupLabel;
    public TextView userAuthenticationLabel;
    public TextView yourCompanySetupLabel;
    public TextView maintainDeliveryAddressLabel;
    public TextView privacyPolicyLabel;
    public TextView termsConditionsLabel;
    public TextView basketLabel;
    public TextView inviteUserLabel;
    public TextView deleteAccountLabel;
    public TextView versionLabel;
    public ImageView dividerLine1;
    public ImageView dividerLine2;
    public ImageView dividerLine3;
    public ImageView dividerLine4;
    public ImageView dividerLine5;
    public ImageView userSetupIcon;
    public ImageView userAuthenticationIcon;
    public ImageView yourCompanySetupIcon;
    public ImageView maintainDeliveryAddressIcon;
    public ImageView deleteAccountIcon;
    public ImageView inviteUserIcon;
    /**
     * Holds each icon's background in turn while its color is set; it keeps no lasting meaning
     * after initialize.
     */
    public GradientDrawable backgroundDrawable;
    public RelativeLayout homeButtonLayout;
    public RelativeLayout yourCompanySetupLayout;
    public RelativeLayout userAuthenticationLayout;
    public RelativeLayout maintainDeliveryAddressLayout;
    /**
     * Assigned in initialize. setSquareSize, click and refreshBasketBadge read it, so it is null
     * if the session check failed.
     */
    public SwiftCloudApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requesting a window feature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.setup);

        // Views are bound and the receiver registered only when the session check passes.
        // Otherwise every view field stays null, which refreshBasketBadge and onDestroy guard
        // against.
        if (AppUtils.checkSession(this))
        {
            initialize();
        }
    }

    public final void initialize()
    {
        hostActivity = this;
        application = (SwiftCloudApplication)getApplication();

        menuFilter.addAction("com.swiftcloud.menu");
        // Paired with the unregisterReceiver call in onDestroy, which is guarded by hostActivity
        // being set.
        registerReceiver(menuReceiver, menuFilter);

        setupLabel = (TextView)findViewById(R.id.txtSetup);
        userSetupLabel = (TextView)findViewById(R.id.txtUserSetup);
        inviteUserLabel = (TextView)findViewById(R.id.txtInviteUser);
        userAuthenticationLabel = (TextView)findViewById(R.id.txtUserAuthentication);
        yourCompanySetupLabel = (TextView)findViewById(R.id.txtYourCompanySetup);
        maintainDeliveryAddressLabel = (TextView)findViewById(R.id.txtMaintainDeliveryAddress);
        termsConditionsLabel = (TextView)findViewById(R.id.txtTermsConditions);
        privacyPolicyLabel = (TextView)findViewById(R.id.txtPrivacyPolicy);
        versionLabel = (TextView)findViewById(R.id.txtVersion);
        basketLabel = (TextView)findViewById(R.id.txtBasket);
        deleteAccountLabel = (TextView)findViewById(R.id.txtDeleteAccount);
        homeButtonLayout = (RelativeLayout)findViewById(R.id.relHomeButton);
        basketCountLayout = (RelativeLayout)findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout)findViewById(R.id.relHeader);
        yourCompanySetupLayout = (RelativeLayout)findViewById(R.id.relYourCompanySetup);
        userAuthenticationLayout = (RelativeLayout)findViewById(R.id.relUserAuthentication);
        maintainDeliveryAddressLayout = (RelativeLayout)findViewById(R.id.relMaintainDeliveryAddress);
        RelativeLayout deleteAccountLayout = (RelativeLayout)findViewById(R.id.relDeleteAccount);

        dividerLine1 = (ImageView)findViewById(R.id.imgLine1);
        dividerLine2 = (ImageView)findViewById(R.id.imgLine2);
        dividerLine3 = (ImageView)findViewById(R.id.imgLine3);
        dividerLine4 = (ImageView)findViewById(R.id.imgLine4);
        dividerLine5 = (ImageView)findViewById(R.id.imgLine5);
        userSetupIcon = (ImageView)findViewById(R.id.imgUserSetup);
        inviteUserIcon = (ImageView)findViewById(R.id.imgInviteUser);
        userAuthenticationIcon = (ImageView)findViewById(R.id.imgUserAuthentication);
        yourCompanySetupIcon = (ImageView)findViewById(R.id.imgYourCompanySetup);
        maintainDeliveryAddressIcon = (ImageView)findViewById(R.id.imgMaintainDeliveryAddress);
        deleteAccountIcon = (ImageView)findViewById(R.id.imgDeleteAccount);

        // Every label gets the same typeface from the FontManager singleton.
        setupLabel.setTypeface(FontManager.getInstance().getTypeface());
        userSetupLabel.setTypeface(FontManager.getInstance().getTypeface());
        userAuthenticationLabel.setTypeface(FontManager.getInstance().getTypeface());
        yourCompanySetupLabel.setTypeface(FontManager.getInstance().getTypeface());
        maintainDeliveryAddressLabel.setTypeface(FontManager.getInstance().getTypeface());
        termsConditionsLabel.setTypeface(FontManager.getInstance().getTypeface());
        privacyPolicyLabel.setTypeface(FontManager.getInstance().getTypeface());
        versionLabel.setTypeface(FontManager.getInstance().getTypeface());
        basketLabel.setTypeface(FontManager.getInstance().getTypeface());
        deleteAccountLabel.setTypeface(FontManager.getInstance().getTypeface());

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // theme color must be in a form such as "#RRGGBB".
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        dividerLine1.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        dividerLine2.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        dividerLine3.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        dividerLine4.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        dividerLine5.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        String iconColor = SwiftCloudApplication.getInstance().apiClient.getIconColor();

        // A null icon color falls back to the API client's default color.
        if (iconColor == null)
        {
            iconColor = SwiftCloudApplication.getInstance().apiClient.getDefaultColor();
        }

        // An empty icon color also falls back to the default, so parseColor below never sees an
        // empty string.
        if (iconColor.equalsIgnoreCase(""))
        {
            iconColor = SwiftCloudApplication.getInstance().apiClient.getDefaultColor();
        }

        // The cast requires each icon's background in the layout to be a GradientDrawable;
        // setColor then recolors that shape in place.
        backgroundDrawable = (GradientDrawable)userSetupIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(iconColor));
        backgroundDrawable = (GradientDrawable)inviteUserIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(iconColor));
        backgroundDrawable = (GradientDrawable)userAuthenticationIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(iconColor));
        backgroundDrawable = (GradientDrawable)yourCompanySetupIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(iconColor));
        backgroundDrawable = (GradientDrawable)maintainDeliveryAddressIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(iconColor));
        backgroundDrawable = (GradientDrawable)deleteAccountIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(iconColor));

        String setupLabelsColor = (SwiftCloudApplication.getInstance().apiClient.getLabelColor());

        // Label colors are applied only when a non-empty value exists; otherwise the colors from
        // the layout remain.
        if (setupLabelsColor!=null && !setupLabelsColor.equalsIgnoreCase(""))
        {
            userSetupLabel.setTextColor(Color.parseColor(setupLabelsColor));
            inviteUserLabel.setTextColor(Color.parseColor(setupLabelsColor));
            userAuthenticationLabel.setTextColor(Color.parseColor(setupLabelsColor));
            yourCompanySetupLabel.setTextColor(Color.parseColor(setupLabelsColor));
            maintainDeliveryAddressLabel.setTextColor(Color.parseColor(setupLabelsColor));
            deleteAccountLabel.setTextColor(Color.parseColor(setupLabelsColor));
        }

        viewsById.put("631", setupLabel);
        viewsById.put("632", userSetupLabel);
        viewsById.put("633", inviteUserLabel);

        String showCompanySetupTabFlag =  SwiftCloudApplication.getInstance().apiClient.getCompanySetupFlag();
        // The company setup and user authentication rows, with their dividers, are hidden here
        // regardless of the flags checked below.
        dividerLine3.setVisibility(View.GONE);
        yourCompanySetupLayout.setVisibility(View.GONE);
        dividerLine2.setVisibility(View.GONE);
        userAuthenticationLayout.setVisibility(View.GONE);

        if (showCompanySetupTabFlag!=null && showCompanySetupTabFlag.equalsIgnoreCase("N"))
        {
            dividerLine3.setVisibility(View.GONE);
            yourCompanySetupLayout.setVisibility(View.GONE);
        }

        // The same variable is reused for the delivery address flag. "N" in any case hides that
        // row and its divider, while null or any other value leaves them shown.
        showCompanySetupTabFlag =  SwiftCloudApplication.getInstance().apiClient.getDeliveryAddressFlag();

        if (showCompanySetupTabFlag!=null && showCompanySetupTabFlag.equalsIgnoreCase("N"))
        {
            dividerLine4.setVisibility(View.GONE);
            maintainDeliveryAddressLayout.setVisibility(View.GONE);
        }

        // Starts as VISIBLE and becomes GONE only when the hide terms flag equals "Y" ignoring
        // case. For example, "y" hides both links, while "N" or an empty flag shows them.
        int gone = View.VISIBLE;

        if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getHideTermsFlag())==false && SwiftCloudApplication.getInstance().apiClient.getHideTermsFlag().equalsIgnoreCase("Y"))
        {
            gone = View.GONE;
        }

        termsConditionsLabel.setVisibility(gone);
        privacyPolicyLabel.setVisibility(gone);

        // Custom labels are bound only when the flag is "Y" and the configuration actually has
        // labels.
        if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag())==false && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y"))
        {
            if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
            {
                AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
            }
        }

        // Must run after application is assigned, since setSquareSize reads the header button size
        // from it.
        setSquareSize(homeButtonLayout);
        setSquareSize(basketCountLayout);

        // The loader receives this activity and runs off the UI thread.
        new Thread(new BackgroundLoader(hostActivity)).start();
    }

    /**
     * This method makes sure the width and height of the home button and basket count are equal (forming a square).
     * @param layout the layout to resize
     */
    public final void setSquareSize(RelativeLayout layout)
    {
        // The cast requires the layout's parent to be a RelativeLayout. With a header button size
        // of 48, both width and height become 48.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        params.height = application.getHeaderButtonSize();
        params.width = application.getHeaderButtonSize();
        layout.setLayoutParams(params);
    }

    /**
     * Finishes this screen when the "com.swiftcloud.menu" broadcast arrives; any exception is
     * printed rather than thrown.
     */
    public BroadcastReceiver menuReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // hostActivity is this activity, read through the static accessor.
                if (Setup.getHostActivity(Setup.this)!=null)
                {
                    Setup.getHostActivity(Setup.this).finish();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Dispatches on the tapped view's id. Each known id starts one activity, and the forward slide
     * transition follows the switch.
     */
    public void click(View view)
    {
        Intent intent = null;
        switch (view.getId())
        {
            case R.id.imgCompanyProfile:
                // Some branches clear the application's logged-in flag before leaving; the user,
                // invite, authentication, company, delivery address and delete account rows do
                // not.
                application.setLoggedIn(false);
                intent = new Intent(hostActivity, YourCompanySetup.class);
                startActivity(intent);
                break;
            case R.id.txtCompanyAddress:
                application.setLoggedIn(false);
                intent = new Intent(hostActivity, YourCompanySetup.class);
                startActivity(intent);
                break;
            case R.id.relBasketCount:
                application.setLoggedIn(false);
                intent = new Intent(hostActivity, Basket.class);
                startActivity(intent);
                break;
            case R.id.relHomeButton:
                // Returns instead of breaking because onBackPressed already applies its own
                // reverse transition.
                onBackPressed();
                return;
            case R.id.relUserSetup:
                intent = new Intent(this, UserSetup.class);
                startActivity(intent);
                break;
            case R.id.relInviteUser:
                intent = new Intent(this, InviteUser.class);
                startActivity(intent);
                break;
            case R.id.relUserAuthentication:
                intent = new Intent(this, UserAuthentification.class);
                startActivity(intent);
                break;
            case R.id.relYourCompanySetup:
                intent = new Intent(this, YourCompanySetup.class);
                startActivity(intent);
                break;
            case R.id.relMaintainDeliveryAddress:
                intent = new Intent(this, MaintainDeliveryAddress.class);
                startActivity(intent);
                break;
            case R.id.relDeleteAccount:
                intent = new Intent(this, DeleteAccount.class);
                startActivity(intent);
                break;
            case R.id.txtTermsConditions:
                application.setLoggedIn(false);
                intent = new Intent(this, TermsAndConditions.class);
                startActivity(intent);
                break;
            case R.id.txtPrivacyPolicy:
                application.setLoggedIn(false);
                intent = new Intent(this, PrivacyPolicy.class);
                startActivity(intent);
                break;
            // Unknown ids do nothing and skip the transition.
            default:
                return;
        }
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Reverse slide to mirror the forward slide used when screens are opened.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshed on every resume so the badge reflects basket changes made on other screens.
        refreshBasketBadge();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters only when initialize ran, since that is the only place the receiver is
        // registered.
        if (hostActivity != null)
        {
            unregisterReceiver(menuReceiver);
        }
    }

    /**
     * Depending on the item count in the basket, the basket badge will be updated.
     */
    public final void refreshBasketBadge()
    {
        // onResume calls this even when the session check failed and initialize never bound the
        // views.
        if (application == null || basketLabel == null)
        {
            return;
        }
        String basketCount = application.getBasketCount();
        // A null or "0" count hides the badge; a count of "3" shows the badge with the text "3".
        if (basketCount == null || basketCount.equalsIgnoreCase("0"))
        {
            basketLabel.setVisibility(View.GONE);
        }
        else
        {
            basketLabel.setVisibility(View.VISIBLE);
            basketLabel.setText(basketCount);

            try
            {
                // Throwable is caught so that a bad color string or a background that is not a
                // GradientDrawable leaves the badge shown with its layout color.
                if (SwiftCloudApplication.getInstance().basketBadgeColor!=null && TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)==false)
                {
                    ((GradientDrawable) basketLabel.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessor for hostActivity, used by menuReceiver.
     */
    public static Activity getHostActivity(Setup setup)
    {
        return setup.hostActivity;
    }
}
