/*
 * Lists the documents of the user's media library in an expandable list, one group per category.
 * init runs from onCreate only when AppUtils.checkSession passes; it binds the views, applies the
 * theme, title and optional custom labels, and sends a "DisplayDocLibrary" request through
 * ApiRequestTask. onSuccess takes the document list from resultHolder, groups and sorts it with
 * groupByCategory and gives the groups to a DocumentAdapter; with no groups the list shows
 * emptyView instead. A broadcast with the menu action finishes the screen, and each resume
 * refreshes the basket badge from the application.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppUtils;
import unnamed.Document;
import unnamed.DocumentAdapter;
import unnamed.DocumentGroup;
import unnamed.DialogListener;
import unnamed.BackgroundLoader;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.FontManager;

public class MediaLibrary extends Activity implements ApiCallback, DialogListener{

    /**
     * Set in init; null means init never ran, which the receiver and onDestroy test.
     */
    public Activity activity;
    public DocumentAdapter documentAdapter;
    public LoadingDialog loader;
    public ExpandableListView listView;
    public TextView titleView, basketView;
    public TextView emptyView;
    /**
     * Replaced by the application's session id in init and sent as p_usr_id.
     */
    public String userId = "";
    public RelativeLayout headerLayout, basketCountLayout, homeButtonLayout;

    public final IntentFilter intentFilter = new IntentFilter();
    /**
     * Pairs string keys with the views filled in init, and is passed to AppUtils.bindFormFields
     * together with the configured labels.
     */
    public final HashMap<String, View> viewsById = new HashMap<String, View>();

    public final android.content.BroadcastReceiver receiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Needed by resizeLayout, updateBasketBadge and click; set in init.
     */
    public SwiftCloudApplication app;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when init ran, since that is where the receiver is registered.
        if (receiver != null && activity != null) {
            unregisterReceiver(receiver);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_medialibrary);

        if(AppUtils.checkSession(MediaLibrary.this)){
            init();
        }
    }

    public void init(){
        this.activity = MediaLibrary.this;
        loader = new LoadingDialog(activity);

        intentFilter.addAction("com.swiftcloud.menu");
        registerReceiver(receiver, intentFilter);
        // app is assigned before resizeLayout below, which reads the header button size from it.
        app = (SwiftCloudApplication) getApplication();
        userId = app.getSessionId();
        basketView =(TextView)findViewById(R.id.txtBasket);
        titleView = (TextView)findViewById(R.id.txtMediaLibrary);
        emptyView = (TextView)findViewById(R.id.txtNoDataFound);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
        emptyView = (TextView)findViewById(R.id.txtNoDataFound);
        listView = (ExpandableListView) findViewById(R.id.listMedia);
        // With the empty view set, the list hides itself and shows emptyView whenever it has no
        // adapter or no groups.
        listView.setEmptyView(emptyView);

        titleView.setTypeface(FontManager.getInstance().getTypeface());

        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));

        resizeLayout(homeButtonLayout);
        resizeLayout(basketCountLayout);
        //set titile
        if(!TextUtils.isEmpty( SwiftCloudApplication.getInstance().apiClient.getMediaLibraryTitle())){
            titleView.setText(SwiftCloudApplication.getInstance().apiClient.getMediaLibraryTitle());
        }

        viewsById.put("601",emptyView);
        viewsById.put("14",titleView);

        // The request runs asynchronously; the grouped list arrives later in onSuccess.
        loadDocuments();
        new Thread(new BackgroundLoader(activity)).start();
        // Code for resize the layout.
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) homeButtonLayout
                .getLayoutParams();
        // resizeLayout already made this layout square; setting the height again leaves its width
        // at the header button size and its height at the header height.
        backButtonParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        homeButtonLayout.setLayoutParams(backButtonParams);

        // Custom labels apply only when the flag is "Y" in any letter case and the configuration
        // has labels.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getUseCustomLabels()) && SwiftCloudApplication.getInstance().apiClient.getUseCustomLabels().equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null ) {
                AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
            }
        }

    }

    private Activity getActivity() {
        // Returns the field, so before init this is null and the receiver does nothing.
        return this.activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the badge follows basket changes made on other screens.
        updateBasketBadge();
    }



    /*
    * Basket Update
    * */

    /**
     * Update the basket count.
     *
     */
    public final void updateBasketBadge() {
        String basketCount=app.getBasketCount();
        // A null count or "0" hides the badge; any other string is shown as it is.
        if(basketCount!=null && !basketCount.equalsIgnoreCase("0")){
            basketView.setVisibility(View.VISIBLE);
            basketView.setText(basketCount);
            try
            {
                // A background that isn't a GradientDrawable, or an unparsable colour, is caught
                // below and leaves the current badge colour.
                if(SwiftCloudApplication.getInstance().basketBadgeColor!=null&&!TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
                {
                    GradientDrawable gradientDrawable=(GradientDrawable) basketView.getBackground();
                    gradientDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }

            }
            catch (Throwable e){
                e.printStackTrace();
            }
        }else{
            basketView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onError(String callingModule, Exception error) {
        hideProgress();

    }


    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String callingModule, Object resultHolder, ArrayList<?> resultList) {
        // Hidden first for every module, so the dialog goes away even if the grouping below
        // throws.
        hideProgress();
        if (callingModule.equals("DisplayDocLibrary")){
            try{
                // The documents come in resultHolder, not resultList; a holder that is not a list
                // fails the cast, and the catch at the end prints the error.
                ArrayList<Document> docList = (ArrayList<Document>)resultHolder;
                String documentCount = docList.size()+"";

                ArrayList<DocumentGroup> documentGroupList = groupByCategory(docList);

                documentAdapter = new DocumentAdapter(activity, documentGroupList);
                listView.setEmptyView(emptyView);
                // With no groups the adapter is never set, so the empty view from init stays
                // visible.
                if (documentGroupList.size() > 0) {
                    listView.setAdapter(documentAdapter);
                    listView.setDivider(null);
                    listView.setChildDivider(null);
                    String adapterCount = listView.getAdapter().getCount()+"";
                    // The listener is never removed, so it runs on every layout pass; it places
                    // the group indicator from 80 to 30 pixels left of the list's right edge, for
                    // example 1000 to 1050 for a list 1080 wide.
                    listView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {

                                    listView.setIndicatorBoundsRelative(
                                            listView.getMeasuredWidth()-80,
                                            listView.getMeasuredWidth()-30);


                                }

                            });
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Groups the documents by category and sorts the groups by their sort order.
     */
    public ArrayList<DocumentGroup> groupByCategory(ArrayList<Document> list) {
        // parent holds the groups and tempParent holds their category names at the same indexes.
        ArrayList<DocumentGroup> parent = new ArrayList<DocumentGroup>();
        ArrayList<String> tempParent = new ArrayList<String>();
        try {
            // A document with an empty category goes to "Uncategorized". A name not yet in
            // tempParent by exact match starts a new group with that document and takes its sort
            // order; otherwise the document is added to every group whose name matches ignoring
            // case. For example A("Forms","2"), B("","1") and C("Forms","5") give Forms [A, C]
            // with order 2 and Uncategorized [B] with order 1, sorted to Uncategorized then Forms.
            for (int i = 0; i < list.size(); i++) {
                if (tempParent.isEmpty()) {
                    DocumentGroup documentGroup = new DocumentGroup();
                    documentGroup.setCategory(TextUtils.isEmpty(list.get(i).getCategory()) ? "Uncategorized" : list.get(i).getCategory());
                    ArrayList<Document> documentArrayList = new ArrayList<Document>();
                    documentArrayList.add(list.get(i));
                    documentGroup.setDocuments(documentArrayList);
                    documentGroup.setSortOrder(list.get(i).getSortOrder());
                    parent.add(documentGroup);
                    tempParent.add(documentGroup.getCategory());
                }
                else {
                    for (int j = 0; j < tempParent.size(); j++) {
                        // contains tests the whole name list case-sensitively, so every j gets the
                        // same answer; the group itself is chosen by the equalsIgnoreCase test
                        // below.
                        if (tempParent.contains(TextUtils.isEmpty(list.get(i).getCategory()) ? "Uncategorized" : list.get(i).getCategory())) {

                            // A group with a null document list only receives an empty list here,
                            // without the current document.
                            if (parent.get(j).getDocuments() == null) {
                                ArrayList<Document> documentArrayList = new ArrayList<Document>();
                                parent.get(j).setDocuments(documentArrayList);
                            } else if (parent.get(j).getCategory().equalsIgnoreCase(
                                    TextUtils.isEmpty(list.get(i).getCategory()) ? "Uncategorized" : list.get(i).getCategory())) {
                                parent.get(j).getDocuments().add(list.get(i));
                            }
                        } else {
                            DocumentGroup documentGroup = new DocumentGroup();
                            documentGroup.setCategory(TextUtils.isEmpty(list.get(i).getCategory()) ? "Uncategorized" : list.get(i).getCategory());
                            ArrayList<Document> documentArrayList = new ArrayList<Document>();
                            documentArrayList.add(list.get(i));
                            documentGroup.setDocuments(documentArrayList);
                            documentGroup.setSortOrder(list.get(i).getSortOrder());
                            parent.add(documentGroup);
                            tempParent.add(documentGroup.getCategory());
                            // Stops the inner loop once the new group is added, so the document
                            // isn't matched against that group again.
                            break;
                        }
                    }
                }
            }
            // Groups are ordered by sort order parsed as an integer, lowest first; a value that
            // isn't an integer throws, the catch prints it, and the list is returned without a
            // guaranteed order.
            if (parent.size() > 1) {
                Collections.sort(parent, new Comparator<DocumentGroup>() {
                    @Override
                    public int compare(DocumentGroup lhs, DocumentGroup rhs) {
                        return Integer.parseInt(lhs.getSortOrder()) - Integer.parseInt(rhs.getSortOrder());
                    }
                });
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        // A null input list fails on its first size call and is caught the same way, which gives
        // an empty list.
        return parent;
    }

    @Override
    public void onPositiveClick(String callingModule, String results) {


    }

    /**
     * Shows the dialog and posts the library request; an exception while building the request is
     * printed and leaves the dialog showing.
     */
    public void loadDocuments() {
        try {
            showProgress();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("p_module",
                    "DisplayDocLibrary"));
            params.add(new BasicNameValuePair("p_usr_id", userId));
            params.add(new BasicNameValuePair("p_msg", MessageBuilder
                    .buildPlainMessageXml()));
            // The result comes back through onSuccess with the "DisplayDocLibrary" module name, and
            // the loading dialog is hidden there or in onError.
            ApiRequestTask httpTask = new ApiRequestTask(activity, params, "DisplayDocLibrary");
            httpTask.execute();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNegativeClick(String callingModule, String message) {
    }

    /**
     * Handle click events.
     *
     * @param view
     */
    public void click(View view) {
        switch (view.getId()) {
            // Back and home both leave the screen with the back transition.
            case R.id.relBack:
                onBackPressed();
                break;
            case R.id.relHomeButton:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                app.setLoggedIn(false);
                Intent basketIntent = new Intent(activity, Basket.class);
                startActivity(basketIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    /**
     * Handle view resize layout.
     *
     * @param layout
     */
    public final void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) layout
                .getLayoutParams();
        // Both sides take the header button size, which makes the layout square; app must already
        // be set.
        backButtonParams.height = app.getHeaderButtonSize();
        backButtonParams.width = app.getHeaderButtonSize();
        layout.setLayoutParams(backButtonParams);

    }

    public final void showProgress() {
        // The null check covers a loader that init never created, and isShowing keeps show and
        // dismiss from running twice.
        if (loader != null && !loader.isShowing()) {
            loader.show();
        }
    }

    public final void hideProgress() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

}
