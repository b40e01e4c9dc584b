/*
 * Runs the app's main menu screen: it colours and labels a fixed set of menu rows from settings
 * held by the shared SwiftCloudApplication instance and its apiClient, then changes those rows
 * according to server replies. Each request method posts a p_module name, the session id and an
 * XML message through ApiRequestTask, and onSuccess and onError handle the replies by checking
 * that same module name. Startup runs onCreate, a session check, setupViews, then refreshMainMenu,
 * which builds menuRows before PostLogin is sent, because the PostLogin reply hides and relabels
 * rows by their index in that list. Notifications are polled in a chain: each NotifyUser reply,
 * and every error, posts the next fetchNotifications to the handler after notifyIntervalMs. When
 * the slide-menu flag is "Y", a left menu lists the user's accounts, and picking one stores its
 * push token, language and group id in the application and then reloads the default company.
 */
package com.mivenex.swiftcloud;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;

import unnamed.AccountAdapter;
import unnamed.ActivityPermissions;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.CompanyInfo;
import unnamed.DeliverySetResponse;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.LoginResponse;
import unnamed.MenuRow;
import unnamed.MessageDialog;
import unnamed.MessageListResponse;
import unnamed.NotificationItem;
import androidx.core.content.PermissionChecker;
import unnamed.PreferenceStore;
import unnamed.ProductAttribute;
import unnamed.ServerResponse;
import unnamed.SupplierGroupList;
import unnamed.UnreadCountListener;
import unnamed.UserAccount;
import unnamed.UserAccountsBean;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Receives replies from ApiRequestTask as an ApiCallback, implements DialogListener with empty
 * handlers, and registers as the application's unread-count listener. It also handles the results
 * of the supplier list, the collection locations and the barcode scanner activities.
 */
public class MainMenu extends BaseActivity implements ApiCallback, DialogListener, UnreadCountListener {
    public static final String simpleName = MainMenu.class.getSimpleName();
    /**
     * Request code used to start CollectionLocationsActivity after a ListLocationAddress reply, so
     * its result can be told apart from the supplier list (1) and the scanner (2).
     */
    private static final int REQ_COLLECTION_LOC = 100;
    /**
     * Runnable for the delayed notification poll
     */
    public Runnable notifyRunnable;
    /**
     * Main menu labels
     */
    public TextView searchLabel, browseLabel, basketCountRowLabel, favoritesLabel, shoppingListsLabel, historyLabel,
            suppliersLabel, messagesLabel, setupLabel, logoutLabel, basketCountLabel, messageCountLabel, basketLabel,
            offersLabel, helpLabel, emailLabel, machineScanLabel, deliveryCollectionLabel, supplierListLabel,
            quotesLabel;
    public TextView scanLabel, contactUsLabel, mediaLibraryLabel, customerAdminLabel;
    /**
     * Hidden by refreshMainMenu while PostLogin is pending, and shown again by hideScrollVisible
     * when that reply or any error arrives. This keeps rows from being seen before the server
     * decides which of them to hide.
     */
    public ScrollView mainScroll;
    /**
     * Main menu icons and divider lines
     */
    public ImageView searchIcon, browseIcon, basketCountRowIcon, favoritesIcon, shoppingListsIcon, historyIcon, suppliersIcon,
            messagesIcon, setupIcon, logoutIcon, basketCountIcon, messageCountIcon, offersIcon, helpIcon;
    /**
     * Divider images drawn under the menu rows; buildMenuRows gives each MenuRow one of them, so
     * that hideMenuRow can hide a row and its divider together.
     */
    public ImageView lineMinusOne, line0, line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11,
    line12, line13, line14, lineQuote;
    /**
     * clickAndCollectIcon is visible only when the click-and-collect flag is "Y"; otherwise it is
     * INVISIBLE, so it still takes up its place in the header.
     */
    public ImageView contactUsIcon, customerAdminIcon, mediaLibraryIcon, machineScanIcon, deliveryCollectionIcon,
            supplierListIcon, quotesIcon, clickAndCollectIcon;
    /**
     * Shown or hidden from the supplier-list flag once the PostLogin reply is handled.
     */
    public RelativeLayout supplierListLayout;
    /**
     * Sliding Menu Variable Declarations
     */
    public SlidingMenu slidingMenu;
    /**
     * Left-menu views; initSlidingMenu assigns them only when the slide-menu flag is "Y", so code
     * that uses them must allow for null.
     */
    public TextView userNameLabel, userEmailLabel, pleaseSelectLabel, accountsTextLabel, accountRefLabel;
    public ImageView leftMenuIcon, userNameArrow, userEmailArrow, leftMenuLine1, leftMenuLine2, leftMenuLine3, accountsDropdownArrow;
    /**
     * Lists the account names from the latest AccountChangeMenu1 reply through an AccountAdapter;
     * tapping an item selects that account.
     */
    public ListView accountNamesList;
    public RelativeLayout leftMenuHeader, accountsDropdownLayout;
    /**
     * Shows the selected account's name and also works as the search box for filtering accounts.
     * It is null unless the sliding menu was built, which refreshBasketCount checks before
     * touching it.
     */
    public EditText accountNamesEdit;
    public RelativeLayout swipeMenuContainer;
    public ImageButton searchAccountsButton;
    /**
     * Set to true when an account is picked in the left menu, and cleared by refreshBasketCount
     * once the new group id is found in userAccountsBean. Only while it is true does
     * refreshBasketCount overwrite the editor text with the account name.
     */
    public boolean pendingAccountSelect = false;
    /**
     * Action received by updateReceiver. setupViews registers the receiver with this filter and
     * onDestroy unregisters it.
     */
    public final IntentFilter bgFilter = new IntentFilter("com.swiftcloud.backgrounddetails");
    /**
     * Value of the offers-highlight setting from the PostLogin reply. "Y" makes the offers label
     * fade in and then turn bold, and opening Offers turns it back to normal.
     */
    public String offersBoldFlag;
    public Animation fadeInAnimation;
    /**
     * Local copy of the application's company record (getBasketRepo); refreshBasketCount reloads
     * it every time before it draws the basket count or the account name.
     */
    public CompanyInfo defaultCompany;
    /**
     * Scratch reference reused for each recolouring. Every assignment casts a view's background to
     * GradientDrawable, so those backgrounds must be shape drawables, or the cast throws
     * ClassCastException.
     */
    public GradientDrawable backgroundDrawable;
    /*
     * Header Layout Dimensions
     */
    public RelativeLayout headerLayout;
    /**
     * Replaced on each AccountChangeMenu1 reply that has accounts. The list item click handler
     * reads this field, so it always searches the newest list.
     */
    public ArrayList<UserAccount> userAccounts = new ArrayList<UserAccount>();
    /**
     * Filled by buildMenuRows in on-screen order, 16 rows at positions 0 to 15. hideMenuRow takes
     * an index into this list, while updateMenuLabels and the custom-label code match on each
     * row's menuId instead.
     */
    public final ArrayList<MenuRow> menuRows = new ArrayList<MenuRow>();
    public ImageView barcodeIcon;
    /**
     * Measured size of the main header, set by the one-time pre-draw listener in setupViews and
     * used to give the left menu header the same height.
     */
    public int menuHeight, menuWidth;
    /**
     * Last account list received from the server; refreshBasketCount uses it to find the account
     * whose group id matches the application's group id.
     */
    public UserAccountsBean userAccountsBean;
    /**
     * Account change Filter Variables
     */
    public final EditText[] accountEditors = new EditText[1];
    public final ImageView[] accountArrows = new ImageView[1];
    /**
     * Created while the activity is constructed, so its runnables run on that thread's looper.
     * Only the notification poll is posted to it, and each reschedule first clears everything
     * queued, so at most one poll is waiting at a time.
     */
    public final Handler handler = new Handler();
    /**
     * Set to true in onResume and onRestart and to false only in onDestroy. A NotifyUser reply
     * opens NotifyUserList on its own only while this is true.
     */
    public boolean resumed = false;
    /**
     * Copy of the messages from the latest NotifyUser reply that had a count above zero or a
     * non-empty message list.
     */
    public final ArrayList<NotificationItem> notificationList = new ArrayList<NotificationItem>();
    /*
     * Notification poll interval in milliseconds
     */
    public int notifyIntervalMs = 1 * 90 * 1000;
    /**
     * Container of the unread-message badge; NotifyUser replies show or hide it together with the
     * count label and icon.
     */
    public RelativeLayout messagesCountLayout;
    public RelativeLayout basketCountLayout;
    /*
     * Machine Scan Variables
     */
    public boolean machineScanMode = false;
    /**
     * Parts of the machine-scan address taken from the FetchMSURL reply; after a scan the target
     * address is scanUrlPrefix + code + scanUrlSuffix, and scanUrl holds the result.
     */
    public String scanUrl, scanUrlPrefix, scanUrlSuffix;
    /**
     * Read on logout for the stored "TEMPUSERID" value, which becomes the new session and user id.
     */
    public PreferenceStore preferences;
    /**
     * Created in setupViews. showLoading and dismissLoading check it for null, but
     * fetchNotifications and the methods that set the loading text use it directly, so they need
     * setupViews to have run first.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set to this activity in onCreate and setupViews; it is the context for dialogs, intents and
     * ApiRequestTask.
     */
    public Activity activity;
    /**
     * Ends the offers fade-in and shows the offers label in bold
     */
    public Runnable boldOffersRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted 2000 ms after the fade-in starts. Clearing the animation ends the fade, and
            // the label is then drawn bold in the app font.
            offersLabel.clearAnimation();
            offersLabel.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        }
    };
    /**
     * Receiver for background detail updates
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the background-details action closes the loader and redraws the
            // basket count from the cached company; the intent's contents are not read.
            dismissLoading();
            refreshBasketCount();
        }
    };
    /**
     * Maps attribute ids to left-menu views; setupViews adds "629" and "630", and showUserAccounts
     * passes the map to AppUtils.bindFormFields to apply custom labels.
     */
    public final HashMap<String, View> viewsById = new HashMap<String, View>();
    public final TextWatcher accountFilterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Picks the editor whose current text has the same hash code as s, or the first editor
            // whenever s is empty, and updates only that editor's arrow and error, then stops.
            for (int index = 0; index < accountEditors.length; index++) {
                if (s.hashCode() == accountEditors[index].getText().hashCode() || s.toString().isEmpty()) {
                    updateAccountFilter(accountEditors[index], accountArrows[index], s);
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Opens the sliding menu from the menu icon or the swipe container, but only while the
     * slide-menu flag is "Y", case-insensitively; otherwise the click does nothing.
     */
    public View.OnClickListener leftMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivLeftMenu || v.getId() == R.id.rel_swipemenucontainer) {
                if (SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag())
                        && SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag().equalsIgnoreCase("Y")) {
                    slidingMenu.showMenu(true);
                }
            }
        }
    };
    /**
     * Set on the user name and email labels in the left menu, so tapping either one opens
     * UserSetup.
     */
    public View.OnClickListener userDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvUserName || v.getId() == R.id.tvUserEmail) {
                openUserSetup();
            }
        }
    };

    public MainMenu() {
        new IntentFilter("NotifyUpdate");
    }

    /**
     * Fetch user accounts, optionally filtered by a search key
     */
    public final void postAccountChange(String searchKey) {
        // The keyboard is hidden and the loader shown before the request goes out. The
        // sliding-menu setup and its open listener pass null; the search button and the keyboard
        // action pass the typed text. The reply reaches onSuccess as AccountChangeMenu1.
        AppUtils.hideActivityKeyboard(this);
        showLoading();
        // Sets the text on the dialog that showLoading has just shown.
        loadingDialog.setLoadingText("Please Wait....");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "AccountChangeMenu1"));
        pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSearchRequest(searchKey)));
        // ApiRequestTask gets this activity as its context, and the third argument is the action
        // name onSuccess and onError later receive.
        ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "AccountChangeMenu1");
        mTask.execute();
    }

    /**
     * Check Delivery Set
     */
    public void fetchDeliverySet() {
        // Sent from onResume when delivery/collection is enabled and the user is not a temporary
        // user; a reply whose delivery-set value is "N" opens DeliveryCollection.
        showLoading();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "CheckDeliverySet"));
        pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPlainMessageXml()));
        ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "CheckDeliverySet");
        mTask.execute();

    }

    /**
     * Find Scan Url for Machine Scan
     */
    public final void fetchMachineScanUrl() {
        // machineScanMode is set before the permission check so that, if the camera must be
        // requested, the grant dialog in onRequestPermissionsResult calls this method again
        // instead of startScan.
        machineScanMode = true;
        boolean valid = true;
        // On API 23 and above without the camera permission, the permission is requested and no
        // request is sent. Below API 15 the request is sent straight away through the else branch.
        if (Build.VERSION.SDK_INT >= 15) {
            if (Build.VERSION.SDK_INT >= 23 && PermissionChecker.checkSelfPermission(MainMenu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
                valid = false;
            }
            if (valid) {
                showLoading();
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("p_module", "FetchMSURL"));
                pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
                pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPlainMessageXml()));
                ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "FetchMSURL");
                mTask.execute();
            }

        } else {
            showLoading();
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("p_module", "FetchMSURL"));
            pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPlainMessageXml()));
            ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "FetchMSURL");
            mTask.execute();
        }

    }

    /**
     * Sends DisplaySupplierGroupList with the session id in both the user field and the XML
     * message; the reply opens Suppliers for result with request code 1.
     */
    public final void fetchSupplierGroups() {
        showLoading();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "DisplaySupplierGroupList"));
        pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserIdRequest(SwiftCloudApplication.getInstance().getSessionId())));
        ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "DisplaySupplierGroupList");
        mTask.execute();
    }

    /**
     * Verify storage permission
     */
    public void checkStoragePermission() {
        // Called from onCreate on API 23 and above only. It asks for storage permission when it is
        // not granted, and any Throwable is printed instead of thrown.
        try {
            if (PermissionChecker.checkSelfPermission(MainMenu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Update Account Change Filters
     *
     * @param editor Edit Text
     * @param arrow  Clear arrow image
     * @param s      Search Keys
     */
    public final void updateAccountFilter(EditText editor, ImageView arrow, CharSequence s) {
        // Does nothing when either view is missing. The arrow shows only while the text is
        // non-empty, e.g. typing "a" shows it and clearing the text hides it, and any error mark
        // on the editor is cleared.
        if (editor == null || arrow == null) {
            return;
        }
        arrow.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        editor.setError(null);
    }

    /**
     * Fetch Default Account
     */
    public final void fetchDefaultCompany() {
        // Called from setupViews, refreshMainMenu (when the application has no company),
        // onRestart, the account-list reply and the OK button of the set-default-account dialog.
        // onSuccess stores the reply and redraws the basket.
        showLoading();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "DisplayDefaultCompany"));
        pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSupplierMessageXml()));
        ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "DisplayDefaultCompany");
        mTask.execute();
    }

    /**
     * Used only on logout by a temporary user, with its own callback instead of this activity's
     * onSuccess.
     */
    public void refetchDefaultCompany() {
        showLoading();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "DisplayDefaultCompany"));
        pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSupplierMessageXml()));
        ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "DisplayDefaultCompany", new ApiCallback() {

            @Override
            public void onError(String channelName, Exception e) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String channelName, Object result, ArrayList<?> resultList) {
                // A failed request only closes the loader, while a successful one always restarts
                // MainMenu below, even if the result is null.
                dismissLoading();

                // Unlike onSuccess, this keeps an existing group id and language and only fills
                // them when they are empty.
                if (channelName.equals("DisplayDefaultCompany") && result != null) {
                    CompanyInfo info = (CompanyInfo) result;
                    SwiftCloudApplication.getInstance().setBasketRepo(info);
                    SwiftCloudApplication.getInstance().setPushToken(info.getPushToken());
                    // Unlike onSuccess, the group id is only filled in when no channel id is set
                    // yet.
                    if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getGroupId())) {
                        SwiftCloudApplication.getInstance().setGroupId(info.getGroupId());
                    }
                    if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguage())) {
                        SwiftCloudApplication.getInstance().setLanguage(info.getLanguage());
                    }
                }

                // CLEAR_TOP plus finish() replaces this screen with a fresh MainMenu, which runs
                // setupViews again with the stored company and the temporary user's session.
                Intent mainMenuIntent = new Intent(activity, MainMenu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainMenuIntent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);

            }
        });
        mTask.execute();

    }

    /**
     * Navigate To User Setup
     */
    public void openUserSetup() {
        // Closes an open sliding menu first, because toggle() flips its state and the user details
        // are tapped from inside it. Then it marks the app as not logged in and slides to
        // UserSetup.
        if (slidingMenu != null) {
            slidingMenu.toggle();
        }
        SwiftCloudApplication.getInstance().setLoggedIn(false);
        Intent userIntent = new Intent(activity, UserSetup.class);
        startActivity(userIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Dismiss Loading Dialog
     */
    public void dismissLoading() {
        // Dismisses only a dialog that exists and is showing; any Throwable raised while
        // dismissing is printed instead of being passed on.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Paired with hideScrollVisible: refreshMainMenu hides the scroll, and the PostLogin reply or
     * any error shows it again.
     */
    public void hideScroll() {
        try {
            mainScroll.setVisibility(View.INVISIBLE);
        } catch (Throwable e) {
            mainScroll.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Hide a menu row and its divider line
     *
     * @param row Menu Row
     */
    public void hideMenuRow(int row) {
        // row is an index into menuRows, not a menu id. For example, hideMenuRow(14) hides the
        // machine-scan row and line14. An index at or past the list size is ignored, so calls made
        // before buildMenuRows do nothing.
        try {
            if (menuRows == null || menuRows.isEmpty() || menuRows.size() <= row) {
                return;
            }
            menuRows.get(row).getLayout().setVisibility(View.GONE);
            menuRows.get(row).getDivider().setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Init Views In Main Menu
     */
    public void setupViews() {

        // activity and loadingDialog are set first because the requests started further down call
        // showLoading and pass activity to ApiRequestTask.
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        // Registered here and unregistered in onDestroy, so a screen whose session check failed,
        // and which therefore never reached this point, has no receiver to remove.
        registerReceiver(updateReceiver, bgFilter);
        defaultCompany = SwiftCloudApplication.getInstance().getBasketRepo();
        {
            SwiftCloudApplication.getInstance().getSession();
        }
        mainScroll = (ScrollView) findViewById(R.id.scrollMain);
        searchLabel = (TextView) findViewById(R.id.txtSearch);
        browseLabel = (TextView) findViewById(R.id.txtBrowse);
        basketCountRowLabel = (TextView) findViewById(R.id.txtBasketCountRow);
        favoritesLabel = (TextView) findViewById(R.id.txtFavorites);
        shoppingListsLabel = (TextView) findViewById(R.id.txtShoppingLists);
        historyLabel = (TextView) findViewById(R.id.txtHistory);
        suppliersLabel = (TextView) findViewById(R.id.txtSuppliers);
        messagesLabel = (TextView) findViewById(R.id.txtMessages);
        setupLabel = (TextView) findViewById(R.id.txtSetup);
        logoutLabel = (TextView) findViewById(R.id.txtLogout);
        basketCountLabel = (TextView) findViewById(R.id.txtBasketCount);
        messageCountLabel = (TextView) findViewById(R.id.txtMessageCount);
        basketLabel = (TextView) findViewById(R.id.txtBasket);
        offersLabel = (TextView) findViewById(R.id.txtOffers);
        emailLabel = (TextView) findViewById(R.id.txtEmail);
        helpLabel = (TextView) findViewById(R.id.txtHelp);
        scanLabel = (TextView) findViewById(R.id.txtScan);
        contactUsLabel = (TextView) findViewById(R.id.txtContactUs);
        customerAdminLabel = (TextView) findViewById(R.id.txtCustomerAdmin);
        mediaLibraryLabel = (TextView) findViewById(R.id.txtMediaLibrary);
        machineScanLabel = (TextView) findViewById(R.id.txtMachineScan);
        deliveryCollectionLabel = (TextView) findViewById(R.id.txtDeliveryCollection);
        supplierListLabel = (TextView) findViewById(R.id.txtSupplierList);
        quotesLabel = (TextView) findViewById(R.id.txtQuotes);
        /*
         * Relative Layout Variables
         */
        RelativeLayout deliveryCollectionLayout = (RelativeLayout) findViewById(R.id.relDeliveryCollection);
        supplierListLayout = (RelativeLayout) findViewById(R.id.relSupplierList);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        RelativeLayout offerLayout = (RelativeLayout) findViewById(R.id.relOffers);
        RelativeLayout quoteLayout = (RelativeLayout) findViewById(R.id.relQuotes);
        messagesCountLayout = (RelativeLayout) findViewById(R.id.rlMessagesCount);
        searchIcon = (ImageView) findViewById(R.id.imgSearch);
        browseIcon = (ImageView) findViewById(R.id.imgBrowse);
        offersIcon = (ImageView) findViewById(R.id.imgOffers);
        favoritesIcon = (ImageView) findViewById(R.id.imgFavorites);
        shoppingListsIcon = (ImageView) findViewById(R.id.imgShoppingLists);
        basketCountRowIcon = (ImageView) findViewById(R.id.imgBasketCountRow);
        historyIcon = (ImageView) findViewById(R.id.imgHistory);
        suppliersIcon = (ImageView) findViewById(R.id.imgSuppliers);
        messagesIcon = (ImageView) findViewById(R.id.imgMessages);
        setupIcon = (ImageView) findViewById(R.id.imgSetup);
        helpIcon = (ImageView) findViewById(R.id.imgHelp);
        contactUsIcon = (ImageView) findViewById(R.id.imgContactUs);
        customerAdminIcon = (ImageView) findViewById(R.id.imgCustomerAdmin);
        mediaLibraryIcon = (ImageView) findViewById(R.id.imgMediaLibrary);
        machineScanIcon = (ImageView) findViewById(R.id.imgMachineScan);
        deliveryCollectionIcon = (ImageView) findViewById(R.id.imgDeliveryCollection);
        logoutIcon = (ImageView) findViewById(R.id.imgLogout);
        supplierListIcon = (ImageView) findViewById(R.id.imgSupplierList);
        quotesIcon = (ImageView) findViewById(R.id.imgQuotes);
        lineMinusOne = (ImageView) findViewById(R.id.imgLineminusone);
        line0 = (ImageView) findViewById(R.id.imgLine0);
        line1 = (ImageView) findViewById(R.id.imgLine1);
        line2 = (ImageView) findViewById(R.id.imgLine2);
        line3 = (ImageView) findViewById(R.id.imgLine3);
        line4 = (ImageView) findViewById(R.id.imgLine4);
        line5 = (ImageView) findViewById(R.id.imgLine5);
        line6 = (ImageView) findViewById(R.id.imgLine6);
        line7 = (ImageView) findViewById(R.id.imgLine7);
        line8 = (ImageView) findViewById(R.id.imgLine8);
        line9 = (ImageView) findViewById(R.id.imgLine9);
        line10 = (ImageView) findViewById(R.id.imgLine10);
        line11 = (ImageView) findViewById(R.id.imgLine11);
        line12 = (ImageView) findViewById(R.id.imgLine12);
        line13 = (ImageView) findViewById(R.id.imgLine13);
        line14 = (ImageView) findViewById(R.id.imgLine14);
        lineQuote = (ImageView) findViewById(R.id.imgLineQuote);
        basketCountIcon = (ImageView) findViewById(R.id.imgBasketCount);
        messageCountIcon = (ImageView) findViewById(R.id.imgMessageCount);
        leftMenuIcon = (ImageView) findViewById(R.id.ivLeftMenu);
        swipeMenuContainer = (RelativeLayout) findViewById(R.id.rel_swipemenucontainer);
        accountRefLabel = (TextView) findViewById(R.id.txtAccountRef);
        barcodeIcon = (ImageView) findViewById(R.id.imgBarcode);
        clickAndCollectIcon = (ImageView) findViewById(R.id.ivClickandCollect);
        // Icon colour is the configured icon colour; when that is null or empty, the primary
        // colour is used instead.
        String color = SwiftCloudApplication.getInstance().apiClient.getIconColor();
        if (color == null) {
            color = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        }
        if (color.equalsIgnoreCase("")) {
            color = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        }
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on anything it cannot parse, which is not caught in setupViews.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        // Each icon's shape background is recoloured in place; only the fill changes, not the
        // shape.
        backgroundDrawable = (GradientDrawable) searchIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) browseIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) offersIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) favoritesIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) shoppingListsIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) basketCountRowIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) historyIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) suppliersIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) messagesIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) setupIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) helpIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) contactUsIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) mediaLibraryIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) machineScanIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) customerAdminIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) logoutIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) deliveryCollectionIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) supplierListIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        backgroundDrawable = (GradientDrawable) quotesIcon.getBackground();
        backgroundDrawable.setColor(Color.parseColor(color));
        // Divider lines and both count badges use the theme colour, the same colour as the header.
        lineMinusOne.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line0.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line1.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line2.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line3.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line4.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line5.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line6.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line7.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line8.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line9.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line10.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line11.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line12.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line13.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        line14.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        basketCountIcon.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        messageCountIcon.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        lineQuote.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        // All labels use the app font from FontManager; only the two count badges are bold.
        searchLabel.setTypeface(FontManager.getInstance().getTypeface());
        browseLabel.setTypeface(FontManager.getInstance().getTypeface());
        basketCountRowLabel.setTypeface(FontManager.getInstance().getTypeface());
        favoritesLabel.setTypeface(FontManager.getInstance().getTypeface());
        shoppingListsLabel.setTypeface(FontManager.getInstance().getTypeface());
        historyLabel.setTypeface(FontManager.getInstance().getTypeface());
        suppliersLabel.setTypeface(FontManager.getInstance().getTypeface());
        messagesLabel.setTypeface(FontManager.getInstance().getTypeface());
        setupLabel.setTypeface(FontManager.getInstance().getTypeface());
        helpLabel.setTypeface(FontManager.getInstance().getTypeface());
        contactUsLabel.setTypeface(FontManager.getInstance().getTypeface());
        customerAdminLabel.setTypeface(FontManager.getInstance().getTypeface());
        mediaLibraryLabel.setTypeface(FontManager.getInstance().getTypeface());
        machineScanLabel.setTypeface(FontManager.getInstance().getTypeface());
        logoutLabel.setTypeface(FontManager.getInstance().getTypeface());
        supplierListLabel.setTypeface(FontManager.getInstance().getTypeface());
        basketCountLabel.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        messageCountLabel.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        basketLabel.setTypeface(FontManager.getInstance().getTypeface());
        offersLabel.setTypeface(FontManager.getInstance().getTypeface());
        deliveryCollectionLabel.setTypeface(FontManager.getInstance().getTypeface());
        emailLabel.setTypeface(FontManager.getInstance().getTypeface());
        scanLabel.setTypeface(FontManager.getInstance().getTypeface());
        quotesLabel.setTypeface(FontManager.getInstance().getTypeface());
        emailLabel.setText(SwiftCloudApplication.getInstance().customerEmail);
        // A configured offers label replaces the default offers string; a null or empty value
        // keeps the default.
        if (SwiftCloudApplication.getInstance().apiClient != null && SwiftCloudApplication.getInstance().apiClient.getOffersLabel() != null
                && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getOffersLabel())) {
            offersLabel.setText(SwiftCloudApplication.getInstance().apiClient.getOffersLabel());
        } else {
            offersLabel.setText(getString(R.string.offers));
        }
        // The scan button background uses the scan colour when set, or the primary colour
        // otherwise. A PostLogin attribute with id 17 can recolour it again later.
        if (SwiftCloudApplication.getInstance().apiClient.getScanColor() != null && !SwiftCloudApplication.getInstance().apiClient.getScanColor().equalsIgnoreCase("")) {
            backgroundDrawable = (GradientDrawable) scanLabel.getBackground();
            backgroundDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getScanColor()));

        } else {
            backgroundDrawable = (GradientDrawable) scanLabel.getBackground();
            backgroundDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getPrimaryColor()));
        }
        // INVISIBLE rather than GONE keeps the icon's space in the header when click-and-collect
        // is off.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getClickCollectFlag())
                && SwiftCloudApplication.getInstance().apiClient.getClickCollectFlag().equalsIgnoreCase("Y")) {
            clickAndCollectIcon.setVisibility(View.VISIBLE);
        } else {
            clickAndCollectIcon.setVisibility(View.INVISIBLE);
        }
        // The custom text colour is applied only when it is set; otherwise the labels keep the
        // colours from the layout.
        String textColour = SwiftCloudApplication.getInstance().apiClient.getTextColor();
        if (textColour != null && !textColour.equalsIgnoreCase("")) {
            offersLabel.setTextColor(Color.parseColor(textColour));
            searchLabel.setTextColor(Color.parseColor(textColour));
            browseLabel.setTextColor(Color.parseColor(textColour));
            favoritesLabel.setTextColor(Color.parseColor(textColour));
            shoppingListsLabel.setTextColor(Color.parseColor(textColour));
            basketCountRowLabel.setTextColor(Color.parseColor(textColour));
            historyLabel.setTextColor(Color.parseColor(textColour));
            suppliersLabel.setTextColor(Color.parseColor(textColour));
            messagesLabel.setTextColor(Color.parseColor(textColour));
            setupLabel.setTextColor(Color.parseColor(textColour));
            helpLabel.setTextColor(Color.parseColor(textColour));
            contactUsLabel.setTextColor(Color.parseColor(textColour));
            customerAdminLabel.setTextColor(Color.parseColor(textColour));
            mediaLibraryLabel.setTextColor(Color.parseColor(textColour));
            machineScanLabel.setTextColor(Color.parseColor(textColour));
            logoutLabel.setTextColor(Color.parseColor(textColour));
            deliveryCollectionLabel.setTextColor(Color.parseColor(textColour));
            supplierListLabel.setTextColor(Color.parseColor(textColour));
        }
        // Runs after the text colour block, so a configured offers colour takes priority over the
        // general text colour for the offers label, and it also fills the offers icon background.
        if (SwiftCloudApplication.getInstance().apiClient != null && SwiftCloudApplication.getInstance().apiClient.getOffersColor() != null
                && !SwiftCloudApplication.getInstance().apiClient.getOffersColor().equalsIgnoreCase("")) {
            offersLabel.setTextColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getOffersColor()));
            backgroundDrawable = (GradientDrawable) offersIcon.getBackground();
            backgroundDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getOffersColor()));
        }
        /*
         * Header Bar Calculation
         */
        Drawable headerDrawable = getResources().getDrawable(R.drawable.header_blue);
        // The email label takes its height from the header drawable's intrinsic height, so it
        // lines up with the header bar.
        int headerHeight = headerDrawable.getIntrinsicHeight();
        int headerWidth = headerDrawable.getIntrinsicWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emailLabel.getLayoutParams();
        params.height = headerHeight;
        emailLabel.setLayoutParams(params);
        // Default handler: it opens the menu only when one exists. When the slide-menu flag is
        // "Y", leftMenuClickListener replaces it further down.
        leftMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingMenu != null)
                    slidingMenu.showMenu(true);
            }
        });
        // Requests the company record and then sets up the menu; refreshMainMenu draws the basket
        // from whatever company is already stored, and the reply redraws it.
        fetchDefaultCompany();
        refreshMainMenu();
        /*
         * Notification poll interval, given in seconds
         */
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getNotifyInterval())) {
            // The setting is in seconds: "45" gives 45 * 1000 = 45000 ms. A non-numeric value
            // throws NumberFormatException here, and an empty one keeps the default of 1 * 90 *
            // 1000 = 90000 ms.
            String notifyIntervalSecs = SwiftCloudApplication.getInstance().apiClient.getNotifyInterval();
            notifyIntervalMs = Integer.parseInt(notifyIntervalSecs);
            notifyIntervalMs = notifyIntervalMs * 1000;
        }
        // Polling starts only when the terms are accepted and messages are not disabled (anything
        // but "Y"). The same check runs in every scheduled poll, in onError and in onRestart.
        if (SwiftCloudApplication.getInstance().isTermsAccepted() && (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag()) ||
                !SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag().equalsIgnoreCase("Y"))) {
            fetchNotifications();
            startService(new Intent(activity, com.mivenex.swiftcloud.background.NotificationServiceBackground.class));
        }
        // Registers only when no listener is set, so a listener registered earlier by another
        // screen is kept.
        if (SwiftCloudApplication.getInstance().getUnreadCountListener() == null) {
            SwiftCloudApplication.getInstance().setUnreadCountListener(this);
        }
        // With the slide menu on, the email label gives way to the menu icon and the swipe
        // container, the left menu is built, and the account list is requested right away.
        if (SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag())
                && SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag().equalsIgnoreCase("Y")) {
            leftMenuIcon.setVisibility(View.VISIBLE);
            swipeMenuContainer.setVisibility(View.VISIBLE);
            emailLabel.setVisibility(View.GONE);
            swipeMenuContainer.setOnClickListener(leftMenuClickListener);
            leftMenuIcon.setOnClickListener(leftMenuClickListener);
            initSlidingMenu();
            postAccountChange(null);
        } else {
            leftMenuIcon.setVisibility(View.GONE);
            swipeMenuContainer.setVisibility(View.GONE);
            emailLabel.setVisibility(View.VISIBLE);
        }
        // A temporary user gets the login/register prompt in place of the account name, and the
        // menu icon, the swipe container and sliding are all disabled.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getTempUser())) {
            leftMenuIcon.setVisibility(View.GONE);
            accountRefLabel.setText(getString(R.string.login_register));
            swipeMenuContainer.setEnabled(false);
            if (slidingMenu != null) {
                slidingMenu.setSlidingEnabled(false);
                slidingMenu.setEnabled(false);
            }
        } else {
            // For a full user the icon is made visible even when the slide-menu branch above hid
            // it; its default listener opens nothing because slidingMenu is null in that case.
            leftMenuIcon.setVisibility(View.VISIBLE);
            swipeMenuContainer.setEnabled(true);
            if (slidingMenu != null) {
                slidingMenu.setSlidingEnabled(true);
                slidingMenu.setEnabled(true);
            }
        }
        /*
         * Match the left menu header height to the main header
         */
        headerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                // The listener removes itself on its first call, so this measuring runs only once;
                // returning true lets that first frame draw.
                headerLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                menuHeight = headerLayout.getMeasuredHeight();
                menuWidth = headerLayout.getMeasuredWidth();
                // The left menu header is given the measured main-header height at full width,
                // pinned to the top, but only when the sliding menu was built.
                if (slidingMenu != null && leftMenuHeader != null) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, menuHeight);
                    param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    leftMenuHeader.setLayoutParams(param);
                }
                return true;
            }
        });

        // Starts in barcode-icon mode; a PostLogin attribute with id 627 can switch this to the
        // text scan button.
        barcodeIcon.setVisibility(View.VISIBLE);
        scanLabel.setVisibility(View.GONE);
    }

    /**
     * Init Sliding Menu From Left
     */
    public final void initSlidingMenu() {
        try {

            slidingMenu = new SlidingMenu(this);
            slidingMenu.setMode(0);
            slidingMenu.setTouchModeAbove(1);
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            slidingMenu.setShadowDrawable(R.drawable.shadow);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.attachToActivity(this, 1);
            slidingMenu.setMenu(R.layout.left_menu_layout);
            // The account list is requested again every time the menu opens, and the keyboard is
            // hidden when it closes so it does not stay over the main screen.
            slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                @Override
                public void onOpened() {
                    postAccountChange(null);
                }
            });
            slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed() {
                    AppUtils.hideActivityKeyboard(MainMenu.this);
                }
            });
            if (slidingMenu != null) {
                userNameLabel = (TextView) slidingMenu.findViewById(R.id.tvUserName);
                userEmailLabel = (TextView) slidingMenu.findViewById(R.id.tvUserEmail);
                pleaseSelectLabel = (TextView) slidingMenu.findViewById(R.id.tvPleaseSelect);
                accountsTextLabel = (TextView) slidingMenu.findViewById(R.id.tvAccountsText);
                leftMenuHeader = (RelativeLayout) slidingMenu.findViewById(R.id.relLeftMenuHeader);
                accountsDropdownLayout = (RelativeLayout) slidingMenu.findViewById(R.id.relAccountsDropdown);
                RelativeLayout userNameContainer = (RelativeLayout) slidingMenu.findViewById(R.id.rl_lmUserNameContainer);
                RelativeLayout userEmailContainer = (RelativeLayout) slidingMenu.findViewById(R.id.rl_lmEmailContainer);
                userNameArrow = (ImageView) slidingMenu.findViewById(R.id.ivUserNamearrow);
                userEmailArrow = (ImageView) slidingMenu.findViewById(R.id.ivEmailarrow);
                leftMenuLine1 = (ImageView) slidingMenu.findViewById(R.id.leftmenu_imgLine1);
                leftMenuLine2 = (ImageView) slidingMenu.findViewById(R.id.leftmenu_imgLine2);
                leftMenuLine3 = (ImageView) slidingMenu.findViewById(R.id.leftmenu_imgLine3);
                accountNamesEdit = (EditText) slidingMenu.findViewById(R.id.act_accountNames);
                accountNamesList = (ListView) slidingMenu.findViewById(R.id.list_accountNames);
                accountsDropdownArrow = (ImageView) slidingMenu.findViewById(R.id.ivAccountsDropdownArrow);
                searchAccountsButton = (ImageButton) slidingMenu.findViewById(R.id.ibtnSearchAccounts);
                // The editor and arrow are registered at index 0 before the watcher is attached;
                // the watcher's loop reads these arrays.
                accountEditors[0] = accountNamesEdit;
                accountArrows[0] = accountsDropdownArrow;
                accountEditors[0].addTextChangedListener(accountFilterWatcher);
                // Clearing the text here fires the watcher with an empty value, which hides the
                // arrow. Focus and the soft keyboard then let the user type a new search.
                accountsDropdownArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accountNamesEdit.setText("");
                        accountNamesEdit.setHintTextColor(getResources().getColor(R.color.grey));
                        accountNamesEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(accountNamesEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                leftMenuHeader.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                userNameLabel.setText(SwiftCloudApplication.getInstance().getSession().getUserName());
                userEmailLabel.setText(SwiftCloudApplication.getInstance().getSession().getEmail());
                // Attribute ids "629" and "630" are bound to the prompt label and the account
                // editor, so bindFormFields can set their text from custom labels.
                viewsById.put("629", pleaseSelectLabel);
                viewsById.put("630", accountNamesEdit);
                // With a custom text colour, the name and email labels and their arrows use it;
                // without one, the arrows copy the name label's default text colour so they still
                // match the text.
                String textColour = SwiftCloudApplication.getInstance().apiClient.getTextColor();
                if (textColour != null && !TextUtils.isEmpty(textColour)) {
                    userNameLabel.setTextColor(Color.parseColor(textColour));
                    userEmailLabel.setTextColor(Color.parseColor(textColour));
                    pleaseSelectLabel.setTextColor(Color.parseColor(textColour));
                    accountsTextLabel.setTextColor(Color.parseColor(textColour));
                    backgroundDrawable = (GradientDrawable) userNameArrow.getBackground();
                    backgroundDrawable.setColor(Color.parseColor(textColour));
                    backgroundDrawable = (GradientDrawable) userEmailArrow.getBackground();
                    backgroundDrawable.setColor(Color.parseColor(textColour));
                } else {
                    backgroundDrawable = (GradientDrawable) userNameArrow.getBackground();
                    backgroundDrawable.setColor(userNameLabel.getTextColors().getDefaultColor());
                    backgroundDrawable = (GradientDrawable) userEmailArrow.getBackground();
                    backgroundDrawable.setColor(userNameLabel.getTextColors().getDefaultColor());
                }
                leftMenuLine1.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                leftMenuLine2.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                leftMenuLine3.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                // The editor uses the configured text colour, or dark grey from resources when
                // none is set.
                accountNamesEdit.setTextColor(SwiftCloudApplication.getInstance().apiClient.getTextColor() != null
                        && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getTextColor()) ? Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getTextColor()) :
                        getResources().getColor(R.color.dark_grey));
                // The search button sends a filtered account request only when the box has text;
                // it ignores an empty box.
                searchAccountsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (accountNamesEdit.getText().toString() != null && !TextUtils.isEmpty(accountNamesEdit.getText().toString())) {
                            postAccountChange(accountNamesEdit.getText().toString());
                        }
                    }
                });
                // The editor wraps instead of scrolling sideways and grows to at most four lines
                // for long account names.
                accountNamesEdit.setHorizontallyScrolling(false);
                accountNamesEdit.setMaxLines(4);
                accountNamesEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Done, Search, Go and the unspecified action (IME_NULL, sent for the
                        // Enter key) are all consumed, even when the box is empty and no request
                        // is sent; other actions are passed on.
                        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO ||
                                actionId == EditorInfo.IME_NULL) {

                            if (accountNamesEdit.getText().toString() != null && !TextUtils.isEmpty(accountNamesEdit.getText().toString())) {
                                postAccountChange(accountNamesEdit.getText().toString());
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // Black is the fallback for the list border and dividers. NumberFormatException is
                // a subclass of IllegalArgumentException, so only that kind of parse failure is
                // caught here; any other exception reaches the outer catch and stops the rest of
                // this setup.
                int dividerColor = Color.BLACK;
                GradientDrawable shapeDrawable = new GradientDrawable();
                ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
                try {
                    if (SwiftCloudApplication.instance.getThemeColor() != null) {
                        dividerColor = Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor());
                        colorDrawable = new ColorDrawable(dividerColor);
                    }
                    shapeDrawable.setColor(Color.WHITE);
                    shapeDrawable.setCornerRadius(7);
                    shapeDrawable.setStroke(2, dividerColor);
                } catch (NumberFormatException nF) {
                    nF.printStackTrace();
                    shapeDrawable.setColor(Color.WHITE);
                    shapeDrawable.setCornerRadius(7);
                    colorDrawable = new ColorDrawable(dividerColor);
                    shapeDrawable.setStroke(2, dividerColor);
                }
                // The dropdown box's shape background gets a 2-pixel border in the theme colour.
                backgroundDrawable = (GradientDrawable) accountsDropdownLayout.getBackground();
                backgroundDrawable.setStroke(2, Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                // The account list gets a white rounded background with a 2-pixel border, and
                // 2-pixel dividers in the theme colour.
                accountNamesList.setBackgroundDrawable(shapeDrawable);
                accountNamesList.setDivider(colorDrawable);
                accountNamesList.setDividerHeight(2);
            }
        } catch (Throwable e) {
            // Any failure during setup is printed and leaves the left menu only partly configured;
            // fields assigned before the failure stay set.
            e.printStackTrace();
        }
    }

    /**
     * Fetch Location Addresses
     */
    public void fetchLocationAddresses() {
        // Triggered by the click-and-collect icon. The reply opens CollectionLocationsActivity
        // with the address list, and the try block prints any failure while building the request.
        try {
            showLoading();
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("p_module", "ListLocationAddress"));
            pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserIdXml(SwiftCloudApplication.getInstance().getSessionId())));
            ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "ListLocationAddress");
            mTask.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetch notifications
     */
    public final void fetchNotifications() {
        // Unlike the other requests, this one never calls showLoading, so background polls do not
        // put up the loader; it only sets the text, which needs loadingDialog to exist.
        loadingDialog.setLoadingText("Please Wait....");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "NotifyUser"));
        pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequestXml(SwiftCloudApplication.getInstance().getSessionId())));
        ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "NotifyUser");
        mTask.execute();
    }

    /**
     * Its reply carries the menu configuration: which rows to hide, the custom labels, the user
     * type and the offers highlight.
     */
    public final void postLogin() {
        showLoading();
        loadingDialog.setLoadingText("Please Wait....");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "PostLogin"));
        pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildHeaderMessage()));
        ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "PostLogin");
        mTask.execute();
    }

    /**
     * Update Menu Labels
     */
    public void updateMenuLabels(ArrayList<ProductAttribute> userAttributes) {
        // Each attribute id is parsed to a menu id, and an empty id gives -1, which matches no
        // row. For example, id "4" with an empty label and default "Favourites" sets the row whose
        // menuId is 4. A non-numeric id throws NumberFormatException, which is printed and stops
        // the remaining attributes.
        try {
            for (int i = 0; i < userAttributes.size(); i++) {
                int rowIndex = android.text.TextUtils.isEmpty(userAttributes.get(i).getId()) ? -1 : Integer.parseInt(userAttributes.get(i).getId());
                // Id 13 renames the logout label. Logout is not one of menuRows, so it is handled
                // here instead of in the loop below.
                if (rowIndex == 13) {
                    if (!android.text.TextUtils.isEmpty(userAttributes.get(i).getLabel())) {
                        logoutLabel.setText(userAttributes.get(i).getLabel());
                    } else {
                        logoutLabel.setText(userAttributes.get(i).getDefaultLabel());
                    }
                }
                for (int j = 0; j < menuRows.size(); j++) {
                    if (menuRows.get(j).getMenuId() == rowIndex) {
                        // The label wins over the default label, and the row text is left alone
                        // when both are empty.
                        String s = android.text.TextUtils.isEmpty(userAttributes.get(i).getLabel()) ? userAttributes.get(i).getDefaultLabel() : userAttributes.get(i).getLabel();
                        if (!android.text.TextUtils.isEmpty(s)) {
                            menuRows.get(j).getLabel().setText(s);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Request the Camera permission
     */
    public final void requestCameraPermission() {
        // Both paths request the permission with request code 3, which onRequestPermissionsResult
        // handles. When a rationale is due, it waits for the user to press OK in the explanation
        // dialog first.
        try {
            // Permission has not been granted and must be requested.
            if (ActivityPermissions.shouldShowRequestPermissionRationale(MainMenu.this, Manifest.permission.CAMERA)) {
                // Provide an additional rationale to the user before requesting again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission_title));
                builder.setMessage(getString(R.string.camera_permission));
                builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        ActivityPermissions.requestPermissions(MainMenu.this, new String[]{Manifest.permission.CAMERA}, 3);
                    }
                });
                builder.show();
            } else {
                // Camera permission has not been granted yet. Request it directly.
                ActivityPermissions.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Request storage permission
     */
    public final void requestStoragePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityPermissions.shouldShowRequestPermissionRationale(MainMenu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user before requesting again.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Storage uses request code 0, which onRequestPermissionsResult does not handle, so
            // nothing follows a grant or refusal here.
            builder.setTitle(getString(R.string.permission_title));
            builder.setMessage(getString(R.string.sdcard_permission));
            builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    ActivityPermissions.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            });
            builder.show();
        } else {
            // Storage permission has not been granted yet. Request it directly.
            ActivityPermissions.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }


    /**
     * Post Default Account
     */
    public final void postDefaultAccount(String token, String language, String groupId) {
        // Sends the chosen account's push token, language and group id. The reply shows a message
        // dialog, and its OK button reloads the default company, which updates the basket and
        // account name.
        showLoading();
        loadingDialog.setLoadingText("Please Wait....");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "setDefaultAccount"));
        pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountXml(token, language, groupId)));
        ApiRequestTask mTask = new ApiRequestTask(activity, pairs, "setDefaultAccount");
        mTask.execute();
    }

    /**
     * Does nothing when there is no sliding menu. Custom labels are bound before the bean's null
     * check, so they apply even when no account data arrived.
     */
    public void showUserAccounts(UserAccountsBean bean) {
        if (slidingMenu == null) {
            return;
        }
        if (slidingMenu.isEnabled() && !android.text.TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag())
                && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getConfiguration().getAttributes() != null) {
                AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getAttributes());
            }
        }
        if (bean == null) {
            return;
        }
        // The name and email labels open UserSetup when tapped.
        userNameLabel.setText(bean.getUserName());
        userEmailLabel.setText(bean.getUserEmail());
        pleaseSelectLabel.setText(bean.getPromptText());
        userNameLabel.setOnClickListener(userDetailsClickListener);
        userEmailLabel.setOnClickListener(userDetailsClickListener);
        if (bean.getUserAccounts() != null && bean.getUserAccounts().size() > 0) {
            // refreshResult is true when an earlier list existed. In that case only the adapter
            // and visibility change, and the editor text and item listener set on the first load
            // stay as they are.
            boolean refreshResult = userAccounts != null && userAccounts.size() > 0;
            userAccounts = bean.getUserAccounts();
            // Custom Adapter
            AccountAdapter adapter = new AccountAdapter(this, R.layout.custom_row_spinner, bean.getUserAccounts());
            accountNamesList.setAdapter(adapter);
            accountsTextLabel.setVisibility(View.GONE);
            accountsDropdownLayout.setVisibility(View.VISIBLE);
            accountNamesList.setVisibility(View.VISIBLE);
            if (refreshResult) {
                return;
            }

            // On the first load, the editor shows the account whose group id matches the
            // application's group id, compared case-insensitively. For example, group "g2" matches
            // an account with "G2" at index 1, and that account's name is shown. With no match,
            // the raw group id is shown.
            int position = -1;
            for (int i = 0; i < bean.getUserAccounts().size(); i++) {
                if (bean.getUserAccounts().get(i).getGroupId().equalsIgnoreCase(SwiftCloudApplication.getInstance().getGroupId())) {
                    position = i;
                    break;
                }
            }
            String stra = "userAccountsBean.getUserAccounts().size() -->" + bean.getUserAccounts().size();
            if (position > -1) {
                accountNamesEdit.setText(bean.getUserAccounts().get(position).getAccountName());
            } else {
                accountNamesEdit.setText(SwiftCloudApplication.getInstance().getGroupId());
            }
            accountNamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    // Maps the tapped list text back to an account by name, compared
                    // case-insensitively; with duplicate names the first match is used, and an
                    // unmatched name does nothing. It relies on the adapter returning String
                    // items.
                    int position = -1;
                    for (int i = 0; i < userAccounts.size(); i++) {
                        if (userAccounts.get(i).getAccountName().equalsIgnoreCase((String) accountNamesList.getAdapter().getItem(itemPosition))) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        return;
                    }
                    String pushToken = userAccounts.get(position).getPushToken();
                    String language = userAccounts.get(position).getLanguage();
                    String groupId = userAccounts.get(position).getGroupId();
                    // The new account's token, language and group id are stored before the
                    // request, and pendingAccountSelect makes the next refreshBasketCount put the
                    // account's name into the editor.
                    SwiftCloudApplication.getInstance().setPushToken(pushToken);
                    SwiftCloudApplication.getInstance().setLanguage(language);
                    SwiftCloudApplication.getInstance().setGroupId(groupId);
                    pendingAccountSelect = true;
                    postDefaultAccount(pushToken, language, groupId);
                    AppUtils.hideActivityKeyboard(MainMenu.this);

                }
            });

        } else {
            if (bean.getUserAccounts() != null && bean.getUserAccounts().size() == 1) {
                accountsTextLabel.setText(bean.getUserAccounts().get(0).getDescription());
                accountsTextLabel.setVisibility(View.VISIBLE);
            } else {
                accountsTextLabel.setVisibility(View.GONE);
            }
            // With no accounts the list is hidden, and the dropdown keeps whatever visibility it
            // had before.
            accountNamesList.setVisibility(View.GONE);

        }

    }

    public final void refreshMainMenu() {
        // Requests the company record when the application has none; the code below draws the
        // basket from what is stored, and the reply redraws it.
        CompanyInfo companyInfo = SwiftCloudApplication.getInstance().getBasketRepo();
        if (companyInfo == null) {
            fetchDefaultCompany();
        }
        // The history row reads "account history" when the account-history flag is "Y" and "order
        // history" otherwise, matching the screen that click() opens for it.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getApiClient().getAccountHistoryFlag()) && SwiftCloudApplication.getInstance().getApiClient().getAccountHistoryFlag().equalsIgnoreCase("Y")) {
            historyLabel.setText(getString(R.string.account_history));
        } else {
            historyLabel.setText(getString(R.string.order_history));
        }
        // Rows must exist before postLogin because its reply hides rows by index; the scroll stays
        // hidden until then.
        buildMenuRows();
        hideScroll();
        postLogin();
        refreshBasketCount();
        sizeSquare(basketCountLayout);
    }

    @Override
    public void onError(String action, Exception e) {
        // Runs for a failure of any request, not only notification polls: it closes the loader,
        // shows the menu and restarts the poll timer, so a failed poll is retried after
        // notifyIntervalMs.
        dismissLoading();
        hideScrollVisible();
        notifyRunnable = new Runnable() {
            @Override
            public void run() {

                if (SwiftCloudApplication.getInstance().isTermsAccepted() && (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag()) ||
                        !SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag().equalsIgnoreCase("Y"))) {
                    fetchNotifications();
                }
            }
        };
        // Clearing every queued message first keeps a single pending poll even if several errors
        // arrive close together.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(notifyRunnable, notifyIntervalMs);

    }

    /**
     * Build Menu Rows
     */
    public void buildMenuRows() {
        // The position equals the row's index in menuRows and is what hideMenuRow uses; the menuId
        // is what server attributes refer to. They differ for some rows, e.g. help is at position
        // 10 with menuId 12, and contact-us is at 11 with menuId 10. Rows are appended on each
        // call.
        try {
            MenuRow row = new MenuRow();
            RelativeLayout relDeliveryCollection = (RelativeLayout) findViewById(R.id.relDeliveryCollection);
            deliveryCollectionLabel = (TextView) findViewById(R.id.txtDeliveryCollection);
            row.setLayout(relDeliveryCollection);
            row.setLabel(deliveryCollectionLabel);
            row.setDivider(line0);
            row.setPosition(0);
            row.setMenuId(16);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relOffers = (RelativeLayout) findViewById(R.id.relOffers);
            offersLabel = (TextView) findViewById(R.id.txtOffers);
            row.setLayout(relOffers);
            row.setLabel(offersLabel);
            row.setDivider(line2);
            row.setPosition(1);
            row.setMenuId(1);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relSearch = (RelativeLayout) findViewById(R.id.relSearch);
            searchLabel = (TextView) findViewById(R.id.txtSearch);
            row.setLayout(relSearch);
            row.setLabel(searchLabel);
            row.setDivider(line1);
            row.setPosition(2);
            row.setMenuId(2);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relBrowse = (RelativeLayout) findViewById(R.id.relBrowse);
            browseLabel = (TextView) findViewById(R.id.txtBrowse);
            row.setLayout(relBrowse);
            row.setLabel(browseLabel);
            row.setDivider(line3);
            row.setPosition(3);
            row.setMenuId(3);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relFavorites = (RelativeLayout) findViewById(R.id.relFavorites);
            favoritesLabel = (TextView) findViewById(R.id.txtFavorites);
            row.setLayout(relFavorites);
            row.setLabel(favoritesLabel);
            row.setDivider(line4);
            row.setPosition(4);
            row.setMenuId(4);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relShoppingLists = (RelativeLayout) findViewById(R.id.relShoppingLists);
            shoppingListsLabel = (TextView) findViewById(R.id.txtShoppingLists);
            row.setLayout(relShoppingLists);
            row.setLabel(shoppingListsLabel);
            row.setDivider(line5);
            row.setPosition(5);
            row.setMenuId(5);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relBasketCount = (RelativeLayout) findViewById(R.id.relMenuBasketCount);
            basketCountRowLabel = (TextView) findViewById(R.id.txtBasketCountRow);
            row.setLayout(relBasketCount);
            row.setLabel(basketCountRowLabel);
            row.setDivider(line6);
            row.setPosition(6);
            row.setMenuId(6);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relHistory = (RelativeLayout) findViewById(R.id.relHistory);
            historyLabel = (TextView) findViewById(R.id.txtHistory);
            row.setLayout(relHistory);
            row.setLabel(historyLabel);
            row.setDivider(line7);
            row.setPosition(7);
            row.setMenuId(7);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relMessages = (RelativeLayout) findViewById(R.id.relMenuMessages);
            messagesLabel = (TextView) findViewById(R.id.txtMessages);
            row.setLayout(relMessages);
            row.setLabel(messagesLabel);
            row.setDivider(line8);
            row.setPosition(8);
            row.setMenuId(8);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relSetup = (RelativeLayout) findViewById(R.id.relSetup);
            setupLabel = (TextView) findViewById(R.id.txtSetup);
            row.setLayout(relSetup);
            row.setLabel(setupLabel);
            row.setDivider(line9);
            row.setPosition(9);
            row.setMenuId(9);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relHelp = (RelativeLayout) findViewById(R.id.relHelp);
            helpLabel = (TextView) findViewById(R.id.txtHelp);
            row.setLayout(relHelp);
            row.setLabel(helpLabel);
            row.setDivider(line10);
            row.setPosition(10);
            row.setMenuId(12);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relContactUs = (RelativeLayout) findViewById(R.id.relContactUs);
            contactUsLabel = (TextView) findViewById(R.id.txtContactUs);
            row.setLayout(relContactUs);
            row.setLabel(contactUsLabel);
            row.setDivider(line11);
            row.setPosition(11);
            row.setMenuId(10);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout customerAdmin = (RelativeLayout) findViewById(R.id.relCustomerAdmin);
            customerAdminLabel = (TextView) findViewById(R.id.txtCustomerAdmin);
            row.setLayout(customerAdmin);
            row.setLabel(customerAdminLabel);
            row.setDivider(line12);
            row.setPosition(12);
            row.setMenuId(11);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout mediaLibrary = (RelativeLayout) findViewById(R.id.relMediaLibrary);
            mediaLibraryLabel = (TextView) findViewById(R.id.txtMediaLibrary);
            row.setLayout(mediaLibrary);
            row.setLabel(mediaLibraryLabel);
            row.setDivider(line13);
            row.setPosition(13);
            row.setMenuId(14);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relMachineScan = (RelativeLayout) findViewById(R.id.relMachineScan);
            machineScanLabel = (TextView) findViewById(R.id.txtMachineScan);
            row.setLayout(relMachineScan);
            row.setLabel(machineScanLabel);
            row.setDivider(line14);
            row.setPosition(14);
            row.setMenuId(15);
            menuRows.add(row);
            row = new MenuRow();
            RelativeLayout relQuotes = (RelativeLayout) findViewById(R.id.relQuotes);
            quotesLabel = (TextView) findViewById(R.id.txtQuotes);
            row.setLayout(relQuotes);
            row.setLabel(quotesLabel);
            row.setDivider(lineQuote);
            row.setPosition(15);
            row.setMenuId(19);
            menuRows.add(row);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNegativeClick(String action, String channelName) {
    }

    /**
     * Sets both width and height to the application's header button size, so the basket badge
     * container is square.
     */
    public final void sizeSquare(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(params);
    }

    /**
     * Click Event For Menu Rows
     *
     * @param v View
     */
    public void click(View v) {
        // Handles clicks by view id. Cases that return leave at once; only the left-menu case with
        // the slide flag on, and the account-reference case for a full user, break out of the
        // switch and reach the showMenu call at the end.
        boolean validOs = true;
        Intent intent;
        switch (v.getId()) {
            case R.id.tvUserName:
            case R.id.tvUserEmail:
                openUserSetup();
                return;
            case R.id.ivLeftMenu:
            case R.id.rel_swipemenucontainer:
                if (SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag())
                        && SwiftCloudApplication.getInstance().apiClient.getSlideMenuFlag().equalsIgnoreCase("Y")) {
                    // Refreshes the account list and then, after the switch, opens the sliding
                    // menu.
                    postAccountChange(null);
                } else {
                    return;
                }
                break;
            case R.id.relAccountsDropdown:
                // A tap on the dropdown box is passed on to the editor inside it.
                accountNamesEdit.performClick();
                return;

            case R.id.relBrowse:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, Browse.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relMessages:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, MessagesActivity.class);
                intent.putExtra("fromMainMenu", true);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relSearch:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, SearchAndOffer.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relSuppliers:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, SupplierMenu.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relSetup:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, Setup.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;

            case R.id.relHelp:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, HelpVideo.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relContactUs:
                intent = new Intent(activity, ContactUs.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relCustomerAdmin:
                intent = new Intent(activity, CustomerAdminActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relMediaLibrary:
                intent = new Intent(activity, MediaLibrary.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relMachineScan:
                fetchMachineScanUrl();
                return;
            case R.id.relDeliveryCollection:
                intent = new Intent(activity, DeliveryCollection.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relSupplierList:
                fetchSupplierGroups();
                return;
            case R.id.relOffers:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                // Opens Offers when no supplier id is set and OffersCategories otherwise, and
                // passes the supplier id as "sid" in both cases. With the highlight flag "Y", the
                // label goes back to normal weight once the offers have been opened.
                startActivity(new Intent(activity, TextUtils.isEmpty(SwiftCloudApplication.getInstance().supplierId) ? Offers.class : OffersCategories.class).putExtra("sid", SwiftCloudApplication.getInstance().supplierId));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                if ("Y".equalsIgnoreCase(offersBoldFlag)) {
                    offersLabel.setTypeface(FontManager.getInstance().getTypeface(), Typeface.NORMAL);
                }
                return;
            case R.id.ivClickandCollect:
                fetchLocationAddresses();
                return;
            case R.id.txtAccountRef:
                // A temporary user is taken to register or log in. A full user breaks out of the
                // switch, which opens the sliding menu.
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getTempUser())) {
                    intent = new Intent(activity, TempUserRegisterLogin.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    return;
                }
                break;

            // The basket row and the header basket badge both open Basket, and these are the only
            // entries that set the logged-in flag to true.
            case R.id.relBasketCountRow:
                SwiftCloudApplication.getInstance().setLoggedIn(true);
                intent = new Intent(activity, Basket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relBasketCount:
                SwiftCloudApplication.getInstance().setLoggedIn(true);
                intent = new Intent(activity, Basket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relQuotes:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, QuotesActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relSubscriptions:
                startActivity(new Intent(activity, SubscriptionActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relHistory:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                // Picks AccountHistory or History with the same flag that chose the history label
                // in refreshMainMenu.
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getApiClient().getAccountHistoryFlag()) && SwiftCloudApplication.getInstance().getApiClient().getAccountHistoryFlag().equalsIgnoreCase("Y")) {
                    intent = new Intent(activity, AccountHistory.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    intent = new Intent(activity, History.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                return;
            case R.id.relShoppingLists:
                // The shopping-categories flag "Y" opens ShoppingListCategories; otherwise the row
                // opens ReorderTemplates.
                if (!android.text.TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getShoppingCategoriesFlag()) && SwiftCloudApplication.getInstance().apiClient.getShoppingCategoriesFlag().equalsIgnoreCase("Y")) {
                    SwiftCloudApplication.getInstance().setLoggedIn(false);
                    intent = new Intent(activity, ShoppingListCategories.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    SwiftCloudApplication.getInstance().setLoggedIn(false);
                    intent = new Intent(activity, ReorderTemplates.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                return;
            case R.id.relFavorites:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, Favourite.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.relLogout:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                // The session and the API user id both switch to the stored "TEMPUSERID", and the
                // company, language, push token and group id are cleared before leaving.
                SwiftCloudApplication.getInstance().setSessionId(preferences.getString("TEMPUSERID"));
                SwiftCloudApplication.getInstance().setBasketRepo(null);
                SwiftCloudApplication.getInstance().setLanguage("");
                SwiftCloudApplication.getInstance().setPushToken("");
                SwiftCloudApplication.getInstance().setGroupId("");
                SwiftCloudApplication.getInstance().apiClient.setUserId(preferences.getString("TEMPUSERID"));
                // A temporary user reloads the company under that id and reopens MainMenu. Anyone
                // else goes to Login, with CLEAR_TOP and finish() removing this screen from the
                // stack.
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getTempUser())) {
                    refetchDefaultCompany();
                } else {
                    Intent intentLogout = new Intent(activity, Login.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentLogout);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
                return;
            case R.id.relScan:
                // Clearing machineScanMode sends the scanned code to product search instead of the
                // machine-scan web view. Without camera permission on API 23 and above, it only
                // asks for the permission, and the grant dialog starts the scan.
                machineScanMode = false;
                if (Build.VERSION.SDK_INT >= 15) {
                    if (Build.VERSION.SDK_INT >= 23 && PermissionChecker.checkSelfPermission(MainMenu.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestCameraPermission();
                        validOs = false;
                    }

                    if (validOs) {

                        startScan();
                    }
                }
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            case R.id.txtEmail:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, UserSetup.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            default:
                return;
        }
        // Reached only from the cases that break; it assumes the sliding menu exists.
        slidingMenu.showMenu(true);
    }

    public void refreshBasketBadge() {
        // A null or "0" count hides the basket label, the count and the icon. A one-character
        // count gets a leading space, e.g. "7" becomes " 7", while "12" is shown as is.
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
        if (basketCount == null || basketCount.equalsIgnoreCase("0")) {
            basketLabel.setVisibility(View.INVISIBLE);
            basketCountLabel.setVisibility(View.INVISIBLE);
            basketCountIcon.setVisibility(View.INVISIBLE);
        } else {
            if (basketCount != null && !basketCount.equalsIgnoreCase("0") && basketCount.length() < 2) {
                basketCount = " " + basketCount;
            }
            basketLabel.setVisibility(View.VISIBLE);
            basketCountLabel.setVisibility(View.VISIBLE);
            basketCountIcon.setVisibility(View.VISIBLE);
            basketLabel.setText(basketCount);
            basketCountLabel.setText(basketCount);
            try {
                // The badge colour comes from the application's basketBadgeColor; a colour that
                // cannot be parsed is printed and the fill stays as it was.
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {

                    backgroundDrawable = (GradientDrawable) basketLabel.getBackground();
                    backgroundDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));

                }
            } catch (Throwable f) {
                f.printStackTrace();
            }
        }
    }

    @Override
    public void onPositiveClick(String action, String channelName) {
    }

    /**
     * Refresh Basket Count and Account Names
     */
    public final void refreshBasketCount() {
        {
            // Reloads the company from the application every time, because account switches and
            // logout replace or clear it there. With no company there is nothing to draw.
            defaultCompany = SwiftCloudApplication.getInstance().getBasketRepo();
        }
        {
            SwiftCloudApplication.getInstance().getSession();
        }
        if (defaultCompany == null) {
            return;
        }
        if (defaultCompany.getBasketCount() != null) {
            // "0" is stored as an empty string, "5" as " 5", and "23" stays "23". Visibility
            // follows the raw value, so only "0" hides the badge views.
            String basketCount = defaultCompany.getBasketCount() != null && !defaultCompany.getBasketCount().equalsIgnoreCase("0")
                    ? defaultCompany.getBasketCount().length() < 2 ? " " + defaultCompany.getBasketCount() : defaultCompany.getBasketCount() : "";
            SwiftCloudApplication.getInstance().setBasketCount(basketCount);
            basketCountLabel.setText(SwiftCloudApplication.getInstance().getBasketCount());
            basketLabel.setText(SwiftCloudApplication.getInstance().getBasketCount());
            if (defaultCompany.getBasketCount().equalsIgnoreCase("0")) {
                basketCountLabel.setVisibility(View.INVISIBLE);
                basketCountIcon.setVisibility(View.INVISIBLE);
                basketLabel.setVisibility(View.INVISIBLE);
            } else {
                basketCountLabel.setVisibility(View.VISIBLE);
                basketLabel.setVisibility(View.VISIBLE);
                basketCountIcon.setVisibility(View.VISIBLE);
            }
            // A full user sees the company's account name; a temporary user keeps the
            // login/register prompt set in setupViews.
            if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getTempUser())) {
                accountRefLabel.setText(defaultCompany.getAccountName());
            }
        }
        // The account-name part needs both the left-menu editor and a received account list;
        // without either, the method ends after the basket.
        if (accountNamesEdit == null || userAccountsBean == null) {
            return;
        }
        int accountPosition = -1;
        // Finds the first account whose group id matches the application's group id, compared
        // case-insensitively.
        for (int i = 0; i < userAccountsBean.getUserAccounts().size(); i++) {
            if (userAccountsBean.getUserAccounts().get(i).getGroupId().equalsIgnoreCase(SwiftCloudApplication.getInstance().getGroupId())) {
                accountPosition = i;
                break;
            }
        }
        // The editor shows the new account's name only after a selection from the list, and the
        // flag is cleared so later refreshes keep whatever the user typed.
        if ((accountPosition > -1 && pendingAccountSelect)) {
            accountNamesEdit.setText(userAccountsBean.getUserAccounts().get(accountPosition).getAccountName());
            pendingAccountSelect = false;

        } else if (accountNamesEdit.getText().toString() != null && accountNamesEdit.getText().toString().trim().length() < 1) {
            if (accountPosition > -1 && pendingAccountSelect) {
                accountNamesEdit.setText(userAccountsBean.getUserAccounts().get(accountPosition).getAccountName());
                pendingAccountSelect = false;
            }
        }
        // For a full user with a matching account, the header shows the company's account name
        // when the company's group id equals that account's group id, and the account's own name
        // otherwise.
        if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getTempUser()) && accountPosition > -1) {
            if (defaultCompany.getGroupId().equalsIgnoreCase(userAccountsBean.getUserAccounts().get(accountPosition).getGroupId())) {
                accountRefLabel.setText(defaultCompany.getAccountName());
            } else {
                accountRefLabel.setText(userAccountsBean.getUserAccounts().get(accountPosition).getAccountName());
            }
        }
    }

    @Override
    public void onSuccess(String action, Object result, ArrayList<?> resultList) {
        // The loader is closed first for every action, so branches that start another request show
        // it again through their own calls.
        dismissLoading();
        // Unlike refetchDefaultCompany, this always replaces the stored group id with the
        // company's, and fills the language only when it is empty.
        if (action.equals("DisplayDefaultCompany") && result != null) {
            CompanyInfo info = (CompanyInfo) result;
            SwiftCloudApplication.getInstance().setBasketRepo(info);
            SwiftCloudApplication.getInstance().setPushToken(info.getPushToken());
            SwiftCloudApplication.getInstance().setGroupId(info.getGroupId());
            if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguage())) {
                SwiftCloudApplication.getInstance().setLanguage(info.getLanguage());
            }
            refreshBasketCount();
            return;
        }
        // The reply is stored as the application's configuration before use, and the highlight
        // flag is kept for the offers animation and for the offers click.
        if (action.equalsIgnoreCase("PostLogin")) {
            LoginResponse resp = (LoginResponse) result;
            if (resp != null) {
                SwiftCloudApplication.getInstance().setConfiguration(resp);
                offersBoldFlag = resp.getOffersHighlight();
                if (resp.getMainMenuItems() != null && !resp.getMainMenuItems().isEmpty()) {
                    for (int i = 0; i < resp.getMainMenuItems().size(); i++) {
                        // Items for the "MAIN" screen give row positions, i.e. indexes in
                        // menuRows, e.g. "6" hides the basket row. A non-numeric position throws
                        // NumberFormatException, which is not caught here.
                        if (resp.getMainMenuItems().get(i).getScreen().equalsIgnoreCase("MAIN")) {
                            int pos = Integer.parseInt(resp.getMainMenuItems().get(i).getPosition());
                            hideMenuRow(pos);
                        }
                    }
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSupplierListLabel())) {
                    supplierListLabel.setText(SwiftCloudApplication.getInstance().apiClient.getSupplierListLabel());
                }
                if (!android.text.TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag())
                        && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y")) {
                    if (resp.getAttributes() != null && !resp.getAttributes().isEmpty()) {
                        for (int i = 0; i < resp.getAttributes().size(); i++) {
                            // A MENU attribute with visible flag "N" hides every row whose menuId
                            // equals the attribute id; the index passed to hideMenuRow is the
                            // row's place in the list.
                            if (resp.getAttributes().get(i).getType().equalsIgnoreCase("MENU") && resp.getAttributes().get(i).getVisibleFlag().equalsIgnoreCase("N")) {
                                // For MENU attributes marked invisible, the attribute id is a
                                // menu id, as in updateMenuLabels: the row with that id is hidden.
                                int itemCount = Integer.parseInt(resp.getAttributes().get(i).getId());
                                for (int j = 0; j < menuRows.size(); j++) {
                                    if (menuRows.get(j).getMenuId() == itemCount) {
                                        hideMenuRow(j);
                                    }
                                }
                            }
                            // Attribute 501's label becomes the search placeholder and attribute
                            // 639's the password label, but only when the label is non-empty.
                            if (resp.getAttributes().get(i).getId().equalsIgnoreCase("501")) {
                                String placeholderStr = resp.getAttributes().get(i).getLabel();
                                if (!TextUtils.isEmpty(placeholderStr)) {
                                    SwiftCloudApplication.getInstance().apiClient.setSearchPlaceholder(placeholderStr);
                                }
                            }
                            if (resp.getAttributes().get(i).getId().equalsIgnoreCase("639")) {
                                String newPass = resp.getAttributes().get(i).getLabel();
                                if (!TextUtils.isEmpty(newPass)) {
                                    SwiftCloudApplication.getInstance().apiClient.setPasswordLabel(newPass);
                                }
                            }
                            if (resp.getAttributes().get(i).getId() != null && !android.text.TextUtils.isEmpty(resp.getAttributes().get(i).getId())) {
                                // Attribute 17 sets the scan button text, using the default label
                                // when the label is empty, and colours its background when a
                                // colour is given.
                                if (resp.getAttributes().get(i).getId().equalsIgnoreCase("17")) {
                                    if (android.text.TextUtils.isEmpty(resp.getAttributes().get(i).getLabel())) {
                                        scanLabel.setText(resp.getAttributes().get(i).getDefaultLabel());
                                    } else {
                                        scanLabel.setText(resp.getAttributes().get(i).getLabel());
                                    }
                                    if (!android.text.TextUtils.isEmpty(resp.getAttributes().get(i).getColor())) {
                                        backgroundDrawable = (GradientDrawable) scanLabel.getBackground();
                                        backgroundDrawable.setColor(Color.parseColor(resp.getAttributes().get(i).getColor()));
                                    }
                                }
                                // Attribute 627 chooses between the barcode icon (visible flag
                                // "Y") and the text scan button (any other or empty flag).
                                if (resp.getAttributes().get(i).getId().equalsIgnoreCase("627")) {
                                    barcodeIcon.setVisibility(View.VISIBLE);
                                    scanLabel.setVisibility(View.GONE);
                                    if (!android.text.TextUtils.isEmpty(resp.getAttributes().get(i).getColor())) {
                                        barcodeIcon.getBackground();
                                    }
                                    if (!android.text.TextUtils.isEmpty(resp.getAttributes().get(i).getVisibleFlag()) && resp.getAttributes().get(i).getVisibleFlag().equalsIgnoreCase("Y")) {
                                        barcodeIcon.setVisibility(View.VISIBLE);
                                        scanLabel.setVisibility(View.GONE);
                                    } else {
                                        barcodeIcon.setVisibility(View.GONE);
                                        scanLabel.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSupplierListLabel())) {
                                supplierListLabel.setText(SwiftCloudApplication.getInstance().apiClient.getSupplierListLabel());
                            }
                            // Attribute 1077 sets the supplier list label, using the default label
                            // when the label is empty.
                            if (resp.getAttributes().get(i).getId() != null && !android.text.TextUtils.isEmpty(resp.getAttributes().get(i).getId())
                                    && resp.getAttributes().get(i).getId().equalsIgnoreCase("1077")) {
                                if (TextUtils.isEmpty(resp.getAttributes().get(i).getLabel())) {
                                    supplierListLabel.setText(resp.getAttributes().get(i).getDefaultLabel());
                                } else {
                                    supplierListLabel.setText(resp.getAttributes().get(i).getLabel());
                                }
                            }
                        }
                    }
                    // Labels are applied after the hiding pass, and only when the custom-labels
                    // flag is "Y".
                    updateMenuLabels(resp.getAttributes());
                }
                if (SwiftCloudApplication.getInstance().apiClient.getSupplierListFlag().equalsIgnoreCase("Y")) {
                    supplierListLayout.setVisibility(View.VISIBLE);
                } else {
                    supplierListLayout.setVisibility(View.GONE);
                }
                // A temporary user never sees logout or delivery/collection. A full user sees
                // logout, and sees delivery/collection only when its flag is "Y".
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getTempUser())) {
                    findViewById(R.id.relLogout).setVisibility(View.GONE);
                    findViewById(R.id.relDeliveryCollection).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relLogout).setVisibility(View.VISIBLE);
                    if (SwiftCloudApplication.getInstance().apiClient.getDeliveryCollectionFlag().equalsIgnoreCase("Y")) {
                        findViewById(R.id.relDeliveryCollection).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.relDeliveryCollection).setVisibility(View.GONE);
                    }
                }
                // The machine-scan row (position 14) is shown only when a machine-scan label is
                // configured, and it then uses that label as its text.
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getApiClient().getMachineScanLabel())) {
                    machineScanLabel.setText(SwiftCloudApplication.getInstance().getApiClient().getMachineScanLabel());
                } else {
                    hideMenuRow(14);
                }
                // The row at position 12 is kept only for user type "S", compared
                // case-insensitively; a null or empty type hides it.
                if (resp.getUserType() == null || TextUtils.isEmpty(resp.getUserType()) || !resp.getUserType().equalsIgnoreCase("S")) {
                    hideMenuRow(12);
                }
                if (SwiftCloudApplication.getInstance().apiClient != null) {
                    // Rows hidden by settings: 11 when hide-contact-us is "Y", 10 when hide-help
                    // is "Y", 13 when media library is "N", 15 when the quotes flag is empty or
                    // "N", and 8 below when messages are disabled.
                    if (SwiftCloudApplication.getInstance().apiClient.getHideContactUsFlag() != null
                            && SwiftCloudApplication.getInstance().apiClient.getHideContactUsFlag().equalsIgnoreCase("Y")) {
                        hideMenuRow(11);
                    }
                    if (SwiftCloudApplication.getInstance().apiClient.getHideHelpFlag() != null &&
                            SwiftCloudApplication.getInstance().apiClient.getHideHelpFlag().equalsIgnoreCase("Y")) {
                        hideMenuRow(10);
                    }
                    if (SwiftCloudApplication.getInstance().apiClient.getMediaLibraryFlag() != null &&
                            SwiftCloudApplication.getInstance().apiClient.getMediaLibraryFlag().equalsIgnoreCase("N")) {
                        hideMenuRow(13);
                    }
                    // The configured media library label is used only when custom labels are
                    // turned off ("N"), so custom labels win when both are set.
                    if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getMediaLibraryLabel())) {
                        if (!android.text.TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag())
                                && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("N")) {
                            mediaLibraryLabel.setText(SwiftCloudApplication.getInstance().apiClient.getMediaLibraryLabel());
                        }
                    }
                    if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getQuotesFlag())
                            || !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getQuotesFlag()) &&
                            SwiftCloudApplication.getInstance().apiClient.getQuotesFlag().equalsIgnoreCase("N")) {
                        hideMenuRow(15);
                    }
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getContactUsLabel())) {
                    contactUsLabel.setText(SwiftCloudApplication.getInstance().apiClient.getContactUsLabel());
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag()) && SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag().equalsIgnoreCase("Y")) {
                    hideMenuRow(8);
                }
                SwiftCloudApplication.getInstance().footerText = resp.getFooterText();
                // The fade-in plays now and the label turns bold 2000 ms later. This uses a new
                // Handler rather than the poll handler, so clearing the poll queue does not cancel
                // it.
                if ("Y".equalsIgnoreCase(offersBoldFlag)) {
                    fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                    offersLabel.startAnimation(fadeInAnimation);
                    new Handler().postDelayed(boldOffersRunnable, 2000);
                }
            }
            // The menu scroll is shown even when the reply was null, so the screen never stays
            // hidden after PostLogin.
            hideScrollVisible();
        } else if (action.equalsIgnoreCase("FetchMSURL")) {
            // The address parts are kept both here and in the application. The scan starts only
            // when the camera may be used; otherwise nothing follows, since fetchMachineScanUrl
            // already asked for the permission.
            if (result != null) {
                dismissLoading();
                ServerResponse webResponse = (ServerResponse) result;
                String url = webResponse.getUrl();
                String prefix = webResponse.getUrlPrefix();
                String suffix = webResponse.getUrlSuffix();
                scanUrl = url;
                scanUrlPrefix = prefix;
                scanUrlSuffix = suffix;
                SwiftCloudApplication.getInstance().setScanUrl(scanUrl);
                SwiftCloudApplication.getInstance().setScanUrlPrefix(scanUrlPrefix);
                SwiftCloudApplication.getInstance().setScanUrlSuffix(scanUrlSuffix);
                machineScanMode = true;
                boolean validOs = true;
                if (Build.VERSION.SDK_INT >= 15) {
                    if (Build.VERSION.SDK_INT >= 23 && PermissionChecker.checkSelfPermission(MainMenu.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        validOs = false;
                    }

                    if (validOs) {
                        startScan();
                    }
                }
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else if (action.equalsIgnoreCase("AccountChangeMenu1")) {
            if (result != null) {
                // Every account-list reply also reloads the company, so the basket and account
                // name redraw once both replies are in.
                fetchDefaultCompany();
                userAccountsBean = (UserAccountsBean) result;
                showUserAccounts(userAccountsBean);
            }
        } else if (action.equalsIgnoreCase("setDefaultAccount")) {
            if (result != null) {
                // Builds the server's message dialog, whose OK button reloads the company. The
                // sliding menu, where the account was picked, is toggled closed.
                ServerResponse res = (ServerResponse) result;
                new MessageDialog(activity, res.getTitle(), res.getMessage(),
                        res.getButtonText(), "", "", new DialogListener() {
                    @Override
                    public void onPositiveClick(String channelName, String message) {
                        fetchDefaultCompany();
                    }

                    @Override
                    public void onNegativeClick(String channelName, String message) {
                    }
                });
                slidingMenu.toggle();
                return;
            }
        } else if (action.equalsIgnoreCase("GetBasketCount")) {
            if (result != null) {
                dismissLoading();
                if (result != null) {
                    // The count is stored only when the status is "Ok"; the badge is redrawn in
                    // any case from the stored count.
                    ServerResponse basketRes = (ServerResponse) result;
                    if (basketRes.getStatus() != null && basketRes.getStatus().equalsIgnoreCase("Ok")) {
                        SwiftCloudApplication.getInstance().setBasketCount(basketRes.getBasketCount());
                    }
                }
                refreshBasketBadge();
                return;
            }
        } else if (action.equalsIgnoreCase("NotifyUser") && result != null) {
            {
                if (result != null) {
                    MessageListResponse notifyResp = (MessageListResponse) result;
                    // Handles the reply when the status is "Ok", the count is empty, or there are
                    // messages; any other reply hides the badge.
                    if (notifyResp.getStatus() != null && notifyResp.getStatus().equalsIgnoreCase("Ok")
                            || android.text.TextUtils.isEmpty(notifyResp.getCount())
                            || notifyResp.getMessages() != null && notifyResp.getMessages().size() > 0) {
                        Intent notificationIntent = new Intent(this, NotifyUserList.class);
                        notificationIntent.putExtra("messagelist", notifyResp.getMessages());
                        // The badge shows when the count parses above zero or messages are
                        // present, e.g. count "3" shows "3". A non-numeric count throws
                        // NumberFormatException, which is not caught here.
                        if ((notifyResp != null && !android.text.TextUtils.isEmpty(notifyResp.getCount()) && Integer.parseInt(notifyResp.getCount()) > 0)
                                || notifyResp.getMessages() != null && notifyResp.getMessages().size() > 0) {
                            messageCountLabel.setVisibility(View.VISIBLE);
                            messageCountIcon.setVisibility(View.VISIBLE);
                            messagesCountLayout.setVisibility(View.VISIBLE);
                            messageCountLabel.setText("" + notifyResp.getCount());
                            notificationList.clear();
                            notificationList.addAll(notifyResp.getMessages());
                        } else {
                            messageCountLabel.setVisibility(View.INVISIBLE);
                            messageCountIcon.setVisibility(View.INVISIBLE);
                            messagesCountLayout.setVisibility(View.INVISIBLE);
                        }
                        // Opens NotifyUserList on its own only while the screen is active and not
                        // finishing, and only when there are messages to show.
                        if (!isFinishing() && (resumed)) {
                            if (notifyResp.getMessages() != null && notifyResp.getMessages().size() > 0) {
                                startActivity(notificationIntent);
                            }

                        }
                        // The application's message listener, when set, gets the messages from
                        // every reply handled here.
                        if (SwiftCloudApplication.getInstance().getMessageListener() != null) {
                            SwiftCloudApplication.getInstance().getMessageListener().onNotificationsUpdated(notifyResp.getMessages());
                        }

                    } else {
                        messageCountLabel.setVisibility(View.INVISIBLE);
                        messageCountIcon.setVisibility(View.INVISIBLE);
                        messagesCountLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Queues the next poll after each NotifyUser reply. A reply with a null result matches
            // none of the branches, so no poll is queued until onError or onRestart starts one.
            notifyRunnable = new Runnable() {
                @Override
                public void run() {

                    if (SwiftCloudApplication.getInstance().isTermsAccepted() && (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag()) ||
                            !SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag().equalsIgnoreCase("Y"))) {
                        fetchNotifications();
                    }
                }
            };
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(notifyRunnable, notifyIntervalMs);
        } else if (action.equalsIgnoreCase("NotifyUpdate")) {
            try {
                if (result != null && (((MessageListResponse) result).getStatus() != null &&
                        ((MessageListResponse) result).getStatus().equalsIgnoreCase("Ok")
                        || android.text.TextUtils.isEmpty(((MessageListResponse) result).getCount()))) {
                    // The count is passed to the registered unread-count listener. An empty or
                    // non-numeric count throws NumberFormatException, which is printed, and no
                    // update is sent.
                    int value = Integer.parseInt(((MessageListResponse) result).getCount());
                    if (SwiftCloudApplication.getInstance().getUnreadCountListener() != null) {
                        SwiftCloudApplication.getInstance().getUnreadCountListener().onUnreadCountChanged(value);
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("ListLocationAddress")) {
            try {
                if (result != null) {
                    new ArrayList<Object>();
                    // The address list goes to CollectionLocationsActivity as the
                    // "DeliveryAddress" extra, started for result with REQ_COLLECTION_LOC; a null
                    // reply only closes the loader.
                    ArrayList deliveryAddress = (ArrayList) result;
                    Intent collectionDetailsIntent = new Intent(this, CollectionLocationsActivity.class);
                    collectionDetailsIntent.putExtra("DeliveryAddress", deliveryAddress);
                    startActivityForResult(collectionDetailsIntent, REQ_COLLECTION_LOC);
                } else {
                    dismissLoading();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("CheckDeliverySet")) {
            dismissLoading();
            if (result == null) {
                return;
            }
            try {
                DeliverySetResponse res = (DeliverySetResponse) result;
                // A delivery-set value of "N" sends the user to DeliveryCollection; any other or
                // empty value does nothing.
                if (!TextUtils.isEmpty(res.getDeliverySet()) && res.getDeliverySet().equalsIgnoreCase("N")) {
                    startActivity(new Intent(this, DeliveryCollection.class));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else if (action.equalsIgnoreCase("DisplaySupplierGroupList")) {
            try {
                dismissLoading();
                SupplierGroupList container = (SupplierGroupList) result;
                // Sends the launch-screens broadcast, then opens Suppliers with the group list and
                // "from" = "mainmenu". Its result comes back with request code 1, and
                // onActivityResult reads a "barcode" extra from it.
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                Intent intent = new Intent(activity, Suppliers.class);
                intent.putExtra("SUPPLIERITEMLIST", container);
                intent.putExtra("from", "mainmenu");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog only when it exists and is not already showing, so calls made back to back
     * do not try to show it twice.
     */
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onUnreadCountChanged(int qty) {
        if (messageCountLabel != null) {
            if (qty <= 0) {
                messageCountLabel.setVisibility(View.INVISIBLE);
            } else {
                messageCountLabel.setVisibility(View.VISIBLE);
                messageCountLabel.setText("" + qty);
            }

        }
    }

    /**
     * Makes the main scroll visible again after hideScroll; any failure is printed.
     */
    public void hideScrollVisible() {
        try {
            mainScroll.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Start Machine Scan
     */
    public void startScan() {
        try {
            PackageManager manager = getPackageManager();
            // Builds a QR-mode SCAN intent; the result comes back with request code 2.
            Intent scanIntent = new Intent("com.google.zxing.client.android.SCAN");
            scanIntent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
            Intent.createChooser(scanIntent, "Scan Code");
            // Among the activities that resolve the intent, one from this app's own package is
            // preferred, so the built-in scanner is used when present. With no handler, the start
            // fails, and the catch prints the error.
            List<ResolveInfo> list = manager.queryIntentActivities(scanIntent, 0);
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo res = list.get(i);
                String pkgName = res.activityInfo.packageName;
                if (pkgName.contains(getPackageName())) {
                    scanIntent.setPackage(pkgName);
                }
            }
            /*
             * Zxing Bar or QR code scan
             */
            startActivityForResult(scanIntent, 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 carries a "barcode" extra from Suppliers, and request 2 carries SCAN_RESULT
        // from the scanner. In both, machine-scan mode builds a web address, e.g. prefix "p/" +
        // "123" + suffix "/s" gives "p/123/s", and otherwise the code goes to product search.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String message = data.getStringExtra("barcode");
            if (message == null) {
                return;
            }
            Intent searchIntent = null;
            if (!machineScanMode) {
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                searchIntent = new Intent(activity, SearchAndOffer.class).putExtra("scan", message);
            } else {
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                scanUrl = scanUrlPrefix + message + scanUrlSuffix;
                searchIntent = new Intent(activity, MachineScanWebview.class).putExtra("url", scanUrl);
            }
            startActivity(searchIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            String barcodeStr = data.getStringExtra("barcode");
            String barcode = data.getStringExtra("SCAN_RESULT");
            String barCodeFormat = data.getStringExtra("SCAN_RESULT_FORMAT");
            // A scan with no SCAN_RESULT shows a "Scan failed" dialog with the returned intent's
            // text instead of navigating.
            if (barcode == null) {
                if (requestCode == REQ_COLLECTION_LOC) {
                    return;
                }
                new MessageDialog(activity, "Scan failed", data.toString(),
                        "OK", "", "", new DialogListener() {
                    @Override
                    public void onPositiveClick(String channelName, String message) {
                    }

                    @Override
                    public void onNegativeClick(String channelName, String message) {
                    }
                });
                return;
            }
            Intent searchIntent = null;
            if (!machineScanMode) {
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                searchIntent = new Intent(activity, SearchAndOffer.class).putExtra("scan", barcode);
            } else {
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                scanUrl = scanUrlPrefix + barcode + scanUrlSuffix;
                searchIntent = new Intent(activity, MachineScanWebview.class).putExtra("url", scanUrl);

            }
            startActivity(searchIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open sliding menu first. Otherwise it sets RESULT_OK with
        // "isLoginSignupDone" set to true and lets the activity finish.
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else {
            Intent data = new Intent();
            data.putExtra("isLoginSignupDone", true);
            setResult(RESULT_OK, data);
            super.onBackPressed();
        }
        setResult(RESULT_OK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and the keep-screen-on flag stops
        // the display sleeping while the menu is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Keep Screen Alive
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_menu);
        activity = this;
        preferences = new PreferenceStore(activity);
        // Storage permission is checked at runtime only on API 23 and above, where such
        // permissions are granted at runtime.
        if (Build.VERSION.SDK_INT >= 23) {
            checkStoragePermission();
        }
        /*
         * Check Session
         */
        if (!AppUtils.checkSession(this)) {
            return;
        }
        setupViews();
    }


    @Override
    public void onDestroy() {
        // Stops the poll, unregisters the receiver (IllegalArgumentException if it was never
        // registered) and clears the application's company, so the next MainMenu fetches it again.
        super.onDestroy();
        resumed = false;
        if (updateReceiver != null) {
            try {
                unregisterReceiver(updateReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        handler.removeCallbacks(notifyRunnable);
        SwiftCloudApplication.getInstance().setBasketRepo(null);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the camera request (code 3) is handled. A grant shows a dialog whose OK repeats the
        // machine-scan URL fetch or starts a plain scan, according to machineScanMode; a refusal
        // shows an explanation dialog.
        if (requestCode == 3) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MessageDialog(activity, getString(R.string.permission_title), getString(R.string.camera_permission_granted), getString(R.string.button_ok), "", "", new DialogListener() {
                    @Override
                    public void onPositiveClick(String channelName, String message) {
                        if (machineScanMode) {
                            fetchMachineScanUrl();
                        } else {
                            startScan();
                        }
                    }

                    @Override
                    public void onNegativeClick(String channelName, String message) {
                    }
                });

            } else {
                new MessageDialog(activity, getString(R.string.permission_title), getString(R.string.camera_permission_refused), getString(R.string.button_ok), "", "");
            }
        }
    }

    @Override
    public void onRestart() {
        // On return to this screen, the company and the poll interval are read again and
        // notifications are fetched at once. The reply resets the poll queue, so only one poll
        // stays pending.
        super.onRestart();
        resumed = true;
        fetchDefaultCompany();
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getNotifyInterval())) {
            String notifyIntervalSecs = SwiftCloudApplication.getInstance().apiClient.getNotifyInterval();
            notifyIntervalMs = Integer.parseInt(notifyIntervalSecs);
            notifyIntervalMs = notifyIntervalMs * 1000;
        }
        if (SwiftCloudApplication.getInstance().isTermsAccepted() && (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag()) ||
                !SwiftCloudApplication.getInstance().apiClient.getMessagesDisabledFlag().equalsIgnoreCase("Y"))) {
            fetchNotifications();
        }
    }

    @Override
    public void onResume() {
        // Resizes and redraws the basket badge from the stored count, then checks the delivery
        // setting for full users when delivery/collection is enabled.
        super.onResume();
        resumed = true;
        AppUtils.hideActivityKeyboard(activity);
        sizeSquare(basketCountLayout);
        refreshBasketBadge();
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getDeliveryCollectionFlag())
                && SwiftCloudApplication.getInstance().apiClient.getDeliveryCollectionFlag().equalsIgnoreCase("Y") && TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getTempUser())) {
            fetchDeliverySet();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
