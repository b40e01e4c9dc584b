/*
 * Holds app-wide state as one Application object that screens reach through the static
 * getInstance(), mostly plain public fields with getters and setters. Several getters return the
 * same field under different names. onCreate starts crash reporting, configures the Universal
 * Image Loader singleton, and builds the shared DisplayImageOptions and load listener that screens
 * pass to displayImage. It also measures the header height from a drawable. getInstance() returns
 * null until onCreate has run, so other code can only use it after the application is created.
 */
package com.mivenex.swiftcloud;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivenex.smallbeer.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.urbanairship.UAirship;
import com.urbanairship.channel.AirshipChannelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AddressData;
import unnamed.AnalyticsDelegate;
import unnamed.AnalyticsHelper;
import unnamed.AppSettings;
import unnamed.BasketData;
import unnamed.CompanyInfo;
import unnamed.CrashReporter;
import unnamed.LoginResponse;
import unnamed.NoticeMessage;
import unnamed.Supplier;
import unnamed.UnreadCountListener;
import unnamed.UserDetails;

/**
 * This class is used to handle initialized objects for the application.
 */
public class SwiftCloudApplication extends Application {

    /**
     * This method initializes the imageloader instance.
     */

    public static void initImageLoader(Context context) {
        // Configures the process-wide ImageLoader singleton; it must run before any displayImage
        // call. Decode threads run at NORM_PRIORITY - 2 (5 - 2 = 3), below normal UI work.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps one decoded size per URI in memory, so the same image shown at two sizes is not
        // cached twice.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 of the URI, so any URL maps to a fixed-length,
        // filesystem-legal name.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes; the loader evicts files beyond this.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO runs the most recently queued request first, so images for views just scrolled into
        // view load before older, stale requests.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        ImageLoaderConfiguration configuration = config.build();
        // Installs the built configuration on the shared ImageLoader that every screen uses.
        ImageLoader.getInstance().init(configuration);
    }


    public BasketData editedBasket;
    public String themeColor = "", shareText = "", defaultLanguage = "", headerColor = "";
    public String basketCountColor = "", basketBadgeColor = "", footerText = "";
    public String apiKey;
    public String serverUrl;
    public String channelId = null, scanUrlSuffix;
    public String companyId;
    public String customerEmail = null;
    /**
     * basketCount starts as "0", which getBasketCount and the screens' badges treat as an empty
     * basket.
     */
    public String paymentApiUrl = "", sessionId = "", cartToken = "", basketCount = "0";
    public String languageId = null;
    public String groupId = null, basketId = null;
    public LoginResponse configuration;
    public int headerButtonSize = 0;
    /**
     * Assigned in onCreate only after the image loader is initialized, so getInstance() returns
     * null before that.
     */
    public static SwiftCloudApplication instance;
    public ImageLoadingListener loadListener;
    public String scanUrlPrefix;
    public int headerHeight = 0;
    public String deviceToken;
    public AnalyticsHelper messageListener;
    public AccountInfo orderLine;
    public AddressData addressToEdit;
    public String baseUrl = null, mobileNumber = "";
    public String selectedCompanyId = "", txNumber, merchantReference, amount;
    public boolean navigationFlag = false;
    public UserDetails session;
    public ArrayList<String> imageUrls;
    public Supplier selectedSupplier;
    public boolean loggedIn = false;
    public boolean termsAccepted = false;
    public String supplierId = null;
    public UnreadCountListener unreadCountListener;
    public NoticeMessage noticeMessage;
    public AppSettings apiClient;

    public CompanyInfo getCartRepo() {
        return cartRepo;
    }

    public Supplier getSelectedSupplier() {
        return selectedSupplier;
    }

    /**
     * The list object itself is returned by getUnreadCountListeners, so callers add and remove
     * listeners on this shared list directly.
     */
    public ArrayList<UnreadCountListener> unreadCountListeners = new ArrayList<UnreadCountListener>();



    public CompanyInfo getBasketRepo() {
        return basketRepo;
    }

    public CompanyInfo getCompanyInfo() {
        // Returns basketRepo, the same object as getBasketRepo, not cartRepo.
        return basketRepo;
    }

    public CompanyInfo basketRepo;

    public CompanyInfo cartRepo;

    public static int launchCount = 0;

    public String scanUrl = null;



    public DisplayImageOptions displayOptions;

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    public DisplayImageOptions getImageOptions() {
        return displayOptions;
    }


    public LoginResponse getConfiguration() {
        return configuration;
    }

    public LoginResponse getCachedConfiguration() {
        return configuration;
    }

    public LoginResponse getLabelConfig() {
        return configuration;
    }

    public LoginResponse getFormConfig() {
        return configuration;
    }

    public void setConfiguration(LoginResponse configuration) {
        this.configuration = configuration;
    }

    public static SwiftCloudApplication getInstance() {
        return instance;
    }

    public String getScanUrlSuffix() {
        return scanUrlSuffix;
    }

    public String getScanUrlPrefix() {
        return scanUrlPrefix;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public NoticeMessage getNetworkHelper() {
        return noticeMessage;
    }

    public UnreadCountListener getUnreadCountListener() {
        return unreadCountListener;
    }

    public void setUnreadCountListener(UnreadCountListener unreadCountListener) {
        this.unreadCountListener = unreadCountListener;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getThemeColor() {
        return themeColor;
    }


    public String getFooterText() {
        return footerText;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public AppSettings getAppSettings() {
        return apiClient;
    }

    public AppSettings getApiClient() {
        return apiClient;
    }

    public AppSettings getSettings() {
        return apiClient;
    }

    public UserDetails getSession() {
        return session;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }



    public void setBasketCount(String basketCount){
        this.basketCount = basketCount;
    }

    public void setBasketId(String basketId){
        this.basketId = basketId;
    }

    public void setCartToken(String cartToken){
        this.cartToken = cartToken;
    }

    public void setBasketRepo(CompanyInfo repository){
        this.basketRepo = repository;
    }

    public void setEditedBasket(BasketData editedBasket){
        this.editedBasket = editedBasket;
    }

    public void setDeviceToken(String deviceToken){
        this.deviceToken = deviceToken;
    }

    public void setLoggedIn(boolean loggedIn){
        this.loggedIn = loggedIn;
    }

    public void setGroupId(String groupId){
        this.groupId = groupId;
    }

    public String getPaymentApiUrl() {
        return paymentApiUrl;
    }

    public void setPaymentApiUrl(String paymentApiUrl) {
        this.paymentApiUrl = paymentApiUrl;
    }

    public void setChannelId(String channelId){
        this.channelId = channelId;
    }

    public ImageLoadingListener getLoadListener() {
        return loadListener;
    }

    public ImageLoadingListener getImageLoadingListener() {
        return loadListener;
    }

    public ImageLoadingListener getImageListener() {
        return loadListener;
    }

    public void setPushToken(String companyId) {
        // Stores the argument into companyId, which getCompanyId returns.
        this.companyId = companyId;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }


    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getBasketCount(){
        // Pads a single-character count with a leading space and writes it back into the field.
        // For example, "5" becomes " 5"; a second call sees length 2 and leaves it. "12", "0" and
        // null are returned unchanged.
        if(basketCount != null  && !basketCount.equalsIgnoreCase("0")){
            if(basketCount.length() < 2){
                basketCount = " " + basketCount;
            }
        }
        return  basketCount;}

    public void setLanguage(String supplierId) {
        // Stores the argument into supplierId; getLanguage reads the same field back.
        this.supplierId = supplierId;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getButtonHeight() {
        // Same value as getHeaderHeight: the intrinsic height measured in onCreate.
        return headerHeight;
    }

    public void setHeaderButtonSize(int count){
        headerButtonSize = count;
    }

    public String getBasketId(){
        return this.basketId;
    }

    public void setOrderLine(AccountInfo orderLine){
        this.orderLine = orderLine;
    }

    public String getCartToken() {
        return cartToken;
    }

    public void setAddressToEdit(AddressData addressToEdit){
        this.addressToEdit = addressToEdit;
    }

    public AddressData getAddressToEdit() {
        return addressToEdit;
    }

    public AnalyticsHelper getMessageListener(){
        return messageListener;
    }

    public void setMessageListener(AnalyticsHelper messageListener){
        this.messageListener = messageListener;
    }


    public BasketData getEditedBasket() {
        return editedBasket;
    }

    public void setScanUrl(String scanUrl){
        this.scanUrl =  scanUrl;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setApiKey(String apiKey){
        this.apiKey = apiKey;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getChannelId(){
        return channelId;
    }

    public ArrayList<UnreadCountListener> getUnreadCountListeners(){
        return unreadCountListeners;
    }

    public String getCompanyId(){
        return companyId;
    }

    public void setScanUrlSuffix(String scanUrlSuffix) {
        this.scanUrlSuffix = scanUrlSuffix;
    }

    public String getLanguageId(){
        return languageId;
    }

    public AccountInfo getOrderLine(){
        return  orderLine;
    }

    public void setScanUrlPrefix(String scanUrlPrefix){
        this.scanUrlPrefix = scanUrlPrefix;
    }


    public void setServerUrl(String serverUrl){
        this.serverUrl = serverUrl;
    }

    public void setTermsAccepted(boolean termsAccepted){
        this.termsAccepted = termsAccepted;
    }

    public void setCartRepo(CompanyInfo repository){
        this.cartRepo = repository;
    }

    public void setSelectedSupplier(Supplier selectedSupplier) {
        this.selectedSupplier = selectedSupplier;
    }

    public void setMobileNumber(String mobileNumber){
        this.mobileNumber = mobileNumber;
    }

    public String getScanUrl(){
        return scanUrl;
    }

    public void setSession(UserDetails session) {
        this.session = session;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public int getHeaderButtonSize() {
        return headerButtonSize;
    }

    public String getLanguage() {
        return supplierId;
    }

    public NoticeMessage getNoticeMessage() {
        return noticeMessage;
    }

    public void setNoticeMessage(NoticeMessage noticeMessage) {
        this.noticeMessage = noticeMessage;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.apiClient = appSettings;
    }

    public String getSelectedCompanyId() {
        return selectedCompanyId;
    }

    public void setSelectedCompanyId(String selectedCompanyId) {
        this.selectedCompanyId = selectedCompanyId;
    }

    public void setNavigationFlag(boolean navigationFlag) {
        this.navigationFlag = navigationFlag;
    }

    public String getTxNumber() {
        return txNumber;
    }

    public void setTxNumber(String txNumber) {
        this.txNumber = txNumber;
    }

    /** The drop-in's payment reference is the transaction number PaymentSuccess sends with the order. */
    public void setPspReference(String pspReference) {
        // Shares the txNumber field with setTxNumber, so getTxNumber returns whichever of the two
        // was called last.
        this.txNumber = pspReference;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The crash reporter is configured and started before anything else in onCreate, so
        // failures during the rest of start-up are reported.
        final CrashReporter crashReporter = CrashReporter.getInstance(this);
        crashReporter.setEmail("crash-reports@mailhost.example");
        crashReporter.setSubject("Auto Crash Report");
        crashReporter.start();

        // Enable Urban Airship Push Notification
        if (!TextUtils.isEmpty("")){
            UAirship.M(this);

            UAirship.L().A().V(new AnalyticsDelegate());
            UAirship.L().A().W(true);

            UAirship.L().m().x(new AirshipChannelListener() {
                @Override
                public void g(String s) {
                    getInstance().setChannelId(s);
                }

                @Override
                public void i(String s) {
                    getInstance().setChannelId(s);
                }
            });
        }

        initImageLoader(getApplicationContext());
        instance = this;

        // One listener instance is shared by every screen through getLoadListener and its aliases.
        this.loadListener = new BitmapDisplayListener();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The same transparent drawable is shown while loading, for an empty URI and on failure,
        // so a view never shows a placeholder graphic.
        builder.showImageOnLoading(R.drawable.transparent);

        builder.showImageForEmptyUri(R.drawable.transparent);

        builder.showImageOnFail(R.drawable.transparent);
        // Caching is on in both memory and disk, so a repeated URI is served without a network
        // fetch while cached.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        // EXIF orientation is applied when decoding, so photos taken rotated display upright.
        builder.considerExifParams(true);
        // A fade duration of 0 makes the image appear at once.
        builder.displayer(new FadeInBitmapDisplayer(0));
        // EXACTLY decodes the bitmap scaled to the target view's size rather than at full
        // resolution.
        builder.imageScaleType(ImageScaleType.EXACTLY);

        displayOptions = builder.build();


        Drawable headerDrawable = this.getResources().getDrawable(R.drawable.edt_forgot_password);
        // The header's height is taken from this drawable's intrinsic height, which Drawable
        // reports as -1 when it has no intrinsic size.
        headerHeight = headerDrawable.getIntrinsicHeight();

    }

    /**
     * Sets each successfully decoded bitmap on its view and records the URI. The view must be an
     * ImageView, or the cast throws ClassCastException.
     */
    public static class BitmapDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so all listener instances share one list and loader threads can
         * append concurrently. Every completed load appends, duplicates included.
         */
        public static final List<String> loadedImageUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(loadedImage);
                loadedImageUris.add(imageUri);
            }
        }
    }

}
