/*
 * Builds a customer administration menu of five rows (meeting notes, invite user, sales report,
 * customer account, new account) with a home button and a basket badge, and opens a screen for
 * each row on click. onCreate runs initViews only when the session check passes. initViews looks
 * up the views, registers a receiver that finishes the screen on the "com.swiftcloud.menu"
 * broadcast, applies fonts and theme colours, builds menuItems and then hides the rows listed in
 * the app configuration. onResume refreshes the basket badge, and onDestroy unregisters the
 * receiver when initViews ran.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.LoginResponse;
import unnamed.MenuRow;
import unnamed.ProductAttribute;
import unnamed.AppUtils;

public class CustomerAdminActivity extends Activity {

    public RelativeLayout            homeButtonLayout;
    public RelativeLayout            basketCountLayout;
    public RelativeLayout            headerLayout;
    public RelativeLayout            meetingNotesLayout;
    public RelativeLayout            inviteUserLayout;
    public RelativeLayout            salesReportLayout;
    public RelativeLayout            customerAccountLayout;
    public RelativeLayout            newAccountLayout;
    public TextView                  basketCountText;
    public TextView                  titleText;
    public TextView                  meetingNotesText;
    public TextView                  inviteUserText;
    public TextView                  salesReportText;
    public TextView                  customerAccountText;
    public TextView                  newAccountText;
    public ImageView                 meetingNotesIcon;
    public ImageView                 inviteUserIcon;
    public ImageView                 salesReportIcon;
    public ImageView                 customerAccountIcon;
    public ImageView                 newAccountIcon;
    /**
     * Reused for each of the five icon backgrounds in turn; after initViews it refers to the new
     * account icon's background.
     */
    public GradientDrawable          tintedBackground;
    public Activity                  activity;
    /**
     * Set from the application configuration in initViews; its CUSTOMADMIN attributes choose which
     * menu rows to hide.
     */
    public LoginResponse             menu;
    /**
     * Filled by initMenuItems in position order, so list index equals position minus one, which
     * hideMenuItem relies on.
     */
    public ArrayList<MenuRow>        menuItems                   = new ArrayList<MenuRow>();
    /**
     * Matches only the "com.swiftcloud.menu" action once initViews adds it.
     */
    public IntentFilter              filter                      = new IntentFilter();
    /**
     * The keys in this map are the lookup keys handed to AppUtils.bindFormFields together with the
     * configured form fields.
     */
    public HashMap<String, View> viewsById = new HashMap<String, View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.customer_admin);
        // When the session check fails, initViews is skipped and every view field stays null,
        // which is why onDestroy tests basketCountText before unregistering.
        boolean isValidSession = AppUtils.checkSession(this);
        if (isValidSession) {
            initViews();
        }
    }

    /**
     * The index is 1-based and matches the values given to setPosition in initMenuItems. For example,
     * index 3 hides the sales report row and its divider imgLine3. An index above the row count,
     * such as 6, is ignored by the size check.
     */
    public void hideMenuItem(int index) {
        try {
            // The size check accepts any index up to the row count. Index 0 or a negative index
            // also passes it, and the resulting get(-1) throws, which the catch below prints and
            // swallows.
            if (menuItems != null && !menuItems.isEmpty()
                    && menuItems.size() > (index - 1)) {
                // Both the row and its divider are hidden so no stray line remains between the
                // visible rows.
                menuItems.get(index - 1).getLayout().setVisibility(View.GONE);
                menuItems.get(index - 1).getDivider().setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the activity's TextViews, RelativeLayouts and ImageViews
     * and applies fonts and theme colours to them
     */
    public void initViews() {
        homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        salesReportLayout = (RelativeLayout) findViewById(R.id.relSalesReport);
        customerAccountLayout = (RelativeLayout) findViewById(R.id.relCustomerAccount);
        newAccountLayout = (RelativeLayout) findViewById(R.id.relNewAccount);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        meetingNotesIcon = (ImageView) findViewById(R.id.imgMeetingNotes);
        inviteUserIcon = (ImageView) findViewById(R.id.imgInviteUser);
        salesReportIcon = (ImageView) findViewById(R.id.imgSalesReport);
        customerAccountIcon = (ImageView) findViewById(R.id.imgCustomerAccount);
        newAccountIcon = (ImageView) findViewById(R.id.imgNewAccount);
        meetingNotesLayout = (RelativeLayout) findViewById(R.id.relMeetingNotes);
        inviteUserLayout = (RelativeLayout) findViewById(R.id.relInviteUser);
        meetingNotesText = (TextView) findViewById(R.id.txtMeetingNotes);
        inviteUserText = (TextView) findViewById(R.id.txtInviteUser);
        salesReportText = (TextView) findViewById(R.id.txtSalesReport);
        customerAccountText = (TextView) findViewById(R.id.txtCustomerAccount);
        newAccountText = (TextView) findViewById(R.id.txtNewAccount);
        titleText = (TextView) findViewById(R.id.txtCustomerAdminTitle);
        filter.addAction("com.swiftcloud.menu");
        // Registration happens after basketCountText is assigned and before the font and colour
        // steps, so a failure later in initViews still leaves the receiver for onDestroy to
        // remove.
        registerReceiver(menuReceiver, filter);
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        meetingNotesText.setTypeface(FontManager.getInstance().getTypeface());
        inviteUserText.setTypeface(FontManager.getInstance().getTypeface());
        salesReportText.setTypeface(FontManager.getInstance().getTypeface());
        customerAccountText.setTypeface(FontManager.getInstance().getTypeface());
        newAccountText.setTypeface(FontManager.getInstance().getTypeface());
        titleText.setTypeface(FontManager.getInstance().getTypeface());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // configured theme colour must be a valid colour string such as "#RRGGBB".
        headerLayout.setBackgroundColor(Color
                .parseColor(SwiftCloudApplication.getInstance()
                        .getThemeColor()));

        // The title and the five row labels map to keys 591 to 596 in menu order; bindFormFields
        // looks views up by these keys.
        viewsById.put("591",titleText);
        viewsById.put("592",meetingNotesText);
        viewsById.put("593",inviteUserText);
        viewsById.put("594",salesReportText);
        viewsById.put("595",customerAccountText);
        viewsById.put("596",newAccountText);

        // A plain reference to this screen, used as the Context for the loading dialog and the
        // basket intent.
        activity = CustomerAdminActivity.this;
        new LoadingDialog(activity);
        // Makes the home and basket buttons square at the configured header button size.
        resizeLayout(homeButtonLayout);
        resizeLayout(basketCountLayout);
        String themeColor = SwiftCloudApplication.getInstance().apiClient
                .getHeaderColor();
        // A null or empty header colour falls back to the API client's default colour for the icon
        // tints.
        if (themeColor == null
                || themeColor.equalsIgnoreCase(""))
            themeColor = SwiftCloudApplication.getInstance().apiClient
                    .getDefaultColor();
        // The cast requires each icon's background to be a GradientDrawable; setColor then fills
        // that shape with the theme colour.
        tintedBackground = (GradientDrawable) meetingNotesIcon.getBackground();
        tintedBackground.setColor(Color.parseColor(themeColor));
        tintedBackground = (GradientDrawable) inviteUserIcon.getBackground();
        tintedBackground.setColor(Color.parseColor(themeColor));
        tintedBackground = (GradientDrawable) salesReportIcon.getBackground();
        tintedBackground.setColor(Color.parseColor(themeColor));
        tintedBackground = (GradientDrawable) customerAccountIcon
                .getBackground();
        tintedBackground.setColor(Color.parseColor(themeColor));
        tintedBackground = (GradientDrawable) newAccountIcon.getBackground();
        tintedBackground.setColor(Color.parseColor(themeColor));

        // Must run before the CUSTOMADMIN loop below, because hideMenuItem works on menuItems and
        // does nothing while the list is empty.
        initMenuItems();

        menu = SwiftCloudApplication.getInstance().getConfiguration();
        if (menu.getAttributes() != null
                && !menu.getAttributes().isEmpty()) {
            for (int index = 0; index < menu.getAttributes().size(); index++) {
                // Each attribute named CUSTOMADMIN, in any letter case, hides one row. Its value
                // must be a whole-number string, because Integer.parseInt throws otherwise. For
                // example, two attributes with values "2" and "5" hide the invite user and new
                // account rows.
                if (menu.getAttributes().get(index).getName()
                        .equalsIgnoreCase("CUSTOMADMIN")) {
                    hideMenuItem(Integer.parseInt(menu.getAttributes()
                            .get(index).getValue()));
                }
            }
        }

        // Form fields are bound only when the API client's account info flag is "Y" in any letter
        // case and the configuration has a form field list; otherwise the labels keep their layout
        // text.
        if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getShowAccountInfo())) {
            if (SwiftCloudApplication.getInstance().apiClient.getShowAccountInfo().equalsIgnoreCase("Y")) {
                if(SwiftCloudApplication.getInstance().getConfiguration().getFormFields()!=null){
                    AppUtils.bindFormFields(viewsById,SwiftCloudApplication.getInstance().getConfiguration().getFormFields());
                }
            }
        }


    }

    /**
     * Initializes menu items and save them in ArrayList
     */
    public void initMenuItems() {
        try {
            // Each MenuRow pairs a row layout with the divider line below it and its 1-based
            // position, which the CUSTOMADMIN values refer to.
            MenuRow meetingNotesRow = new MenuRow();
            meetingNotesRow.setLayout(meetingNotesLayout);
            meetingNotesRow.setDivider((ImageView) findViewById(R.id.imgLine1));
            meetingNotesRow.setPosition(1);
            menuItems.add(meetingNotesRow);

            MenuRow inviteUserRow = new MenuRow();
            inviteUserRow.setLayout(inviteUserLayout);
            inviteUserRow.setDivider((ImageView) findViewById(R.id.imgLine2));
            inviteUserRow.setPosition(2);
            menuItems.add(inviteUserRow);

            MenuRow salesReportRow = new MenuRow();
            salesReportRow.setLayout(salesReportLayout);
            salesReportRow.setDivider((ImageView) findViewById(R.id.imgLine3));
            salesReportRow.setPosition(3);
            menuItems.add(salesReportRow);

            MenuRow customerAccountRow = new MenuRow();
            customerAccountRow.setLayout(customerAccountLayout);
            customerAccountRow.setDivider((ImageView) findViewById(R.id.imgLine4));
            customerAccountRow.setPosition(4);
            menuItems.add(customerAccountRow);

            MenuRow newAccountRow = new MenuRow();
            newAccountRow.setLayout(newAccountLayout);
            newAccountRow.setDivider((ImageView) findViewById(R.id.imgLine5));
            newAccountRow.setPosition(5);
            menuItems.add(newAccountRow);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles all onClick events of CustomerAdminActivity and
     * open the relevant activity or exit the current one.
     */
    public void click(View view) {
        // The basket case and each row case start a new activity with the same slide-in animation;
        // the home case goes back instead, and unknown ids do nothing.
        switch (view.getId()) {
            case R.id.relHomeButton:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                // The logged-in flag is cleared before the basket screen opens.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                Intent i = new Intent(activity, Basket.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relMeetingNotes:
                i = new Intent(CustomerAdminActivity.this,
                        MeetingNotesActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relInviteUser:
                i = new Intent(CustomerAdminActivity.this,
                        InviteUserCustomer.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relSalesReport:
                i = new Intent(CustomerAdminActivity.this,
                        SalesmanReportActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relCustomerAccount:
                i = new Intent(CustomerAdminActivity.this,
                        CustomerAccount.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relNewAccount:
                i = new Intent(CustomerAdminActivity.this,
                        AddNewContactActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Resize RelativeLayouts. This is used to have RelativeLayouts 1:1 ratio
     */
    public final void resizeLayout(RelativeLayout relativeLayout) {
        // Width and height both come from getHeaderButtonSize, so the layout becomes a square. The cast
        // requires the view to sit in a RelativeLayout.
        LayoutParams buttonLayoutParams = (LayoutParams) relativeLayout
                .getLayoutParams();
        buttonLayoutParams.height = SwiftCloudApplication.getInstance()
                .getHeaderButtonSize();
        buttonLayoutParams.width = SwiftCloudApplication.getInstance()
                .getHeaderButtonSize();
        relativeLayout.setLayoutParams(buttonLayoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a basket changed elsewhere shows its new count
        // here.
        updateBasketCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // menuReceiver is registered only when initViews ran
        if (basketCountText != null)
            unregisterReceiver(menuReceiver);
    }

    /**
     * Updates the count of product items inside basket
     */
    public final void updateBasketCount() {
        // The count is a string; null or "0" hides the badge, and any other value, such as "3", is
        // shown as is.
        String itemCount = SwiftCloudApplication.getInstance().getBasketCount();
        if (itemCount != null
                && !itemCount.equalsIgnoreCase("0")) {
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(itemCount);
            try {
                // A null or empty badge colour leaves the drawable's own colour. An unparseable
                // colour or a non-gradient background throws and is caught, so the count still
                // shows.
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    ((GradientDrawable) basketCountText.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            basketCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes this screen when the menu broadcast arrives, which lets another screen close it by
     * sending that action.
     */
    public BroadcastReceiver menuReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared case-insensitively; the filter admits only this action, so
            // the check passes for every delivered intent.
            if (action.equalsIgnoreCase("com.swiftcloud.menu")) {
                try {
                    Activity activity = CustomerAdminActivity.this;
                    if (activity != null) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

}
