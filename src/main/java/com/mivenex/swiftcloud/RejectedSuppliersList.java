/*
 * Lists the rejected suppliers for the campaign id passed in the launching intent. onCreate runs
 * initViews after the session check, which reads the campID and count extras, styles the header
 * and registers the close-on-menu receiver. Each onResume either shows an empty list, when count
 * is empty, or sends a ListSuppliersByStatus request, and onSuccess binds the reply to the
 * ListView through a new adapter. The basket badge is refreshed on each resume, and one
 * LoadingDialog covers the request until onSuccess or onError dismisses it.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.Supplier;
import unnamed.SupplierListAdapter2;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * The activity to display list of rejected supplier.
 * 
 * 
 */
public class RejectedSuppliersList extends Activity implements ApiCallback,
        DialogListener
{
    public Activity activity;
    /**
     * Cached application instance. resizeLayout and updateBasketCount read it, so both need
     * initViews to have run first.
     */
    public SwiftCloudApplication app;
    
    public ListView supplierList;
    
    public TextView rejectedText;
    public TextView emptyText;
    public TextView basketText;
    
    public RelativeLayout homeButtonLayout;
    public RelativeLayout basketCountLayout;
    public RelativeLayout headerLayout;
    
    public SupplierListAdapter2 adapter;
    public LoadingDialog progressDialog;
    
    public String userId = "";
    /**
     * Filled from the campID extra and sent in the list request's message.
     */
    public String campId = "";
    /**
     * Only its emptiness is read, in onResume, to decide whether to request the list.
     */
    public String count = "";
    

    /**
     * Closes this activity when the menu broadcast is received.
     */
    public IntentFilter filter = new IntentFilter();
    /**
     * Registered in initViews after activity is set, so finish is called on this activity when the
     * menu broadcast arrives.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent)
        {
            try
            {
                if (activity != null)
                {
                    activity.finish();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onError(String action, Exception e)
    {
        // A failed request leaves the list with whatever adapter it already had, or none.
        hideProgress();
    }

    @Override
    public void onNegativeClick(String tag, String message)
    {
        // do nothing
    }

    /**
     * Handle button click events
     * 
     * @param v
     *            the clicked view
     */
    public void click(View v)
    {
        switch(v.getId())
        {
        case R.id.relBasketCount:
            // The logged-in flag is cleared before the basket opens, as on the detail screen.
            app.setLoggedIn(false);

            Intent basketIntent = new Intent(activity, Basket.class);
            startActivity(basketIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            break;

        case R.id.relHomeButton:
            onBackPressed();
            break;
        }
    }

    /**
     * Display list of suppliers
     */
    public final void displaySuppliers(ArrayList<Supplier> suppliers)
    {
        // Populating list with adapter
        adapter = new SupplierListAdapter2(activity, suppliers);
        
        // A new adapter replaces the old one on every call, so each reload rebuilds the whole
        // list.
        supplierList.setAdapter(adapter);
        // The ListView shows emptyText in place of rows whenever the adapter has none.
        supplierList.setEmptyView(emptyText);
    }

    @Override
    public void onPositiveClick(String tag, String message)
    {
        // do nothing
    }

    @Override
    public void onSuccess(String action, Object response,
            ArrayList<?> splitData)
    {
        hideProgress();

        // A null splitData leaves the current list unchanged, and an empty one shows emptyText.
        // The cast is unchecked, so the elements must be Supplier objects.
        if (action.equals("ListSuppliersByStatus") && splitData != null)
        {
            displaySuppliers((ArrayList<Supplier>)splitData);
        }
    }

    /**
     * Get a list of rejected suppliers for the proprietor.
     */
    public final void loadSuppliers()
    {
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair pairModule = new BasicNameValuePair("p_module",
                "ListSuppliersByStatus");
        NameValuePair pairUserId = new BasicNameValuePair("p_usr_id",
                userId);
        // Two-argument form: the campaign id and the rejected status "R".
        NameValuePair pairMessage = new BasicNameValuePair("p_msg",
                XmlMessageBuilder.buildStatusRequest(
                        campId, "R"));

        params.add(pairModule);
        params.add(pairUserId);
        params.add(pairMessage);
        ApiRequestTask task = new ApiRequestTask(activity, params,
                "ListSuppliersByStatus");
        task.execute();
    }

    public final void hideProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Initialize views and get references to layout components
     */
    public final void initViews()
    {
        activity = this;
        progressDialog = new LoadingDialog(activity);

        filter.addAction("com.swiftcloud.menu");
        registerReceiver(finishReceiver, filter);
        
        // Extras are read from the launching intent once, in initViews; later resumes reuse these
        // values.
        Intent intent = getIntent();
        
        // Both extras may be absent; a missing "count" leaves it null, which onResume treats as
        // empty.
        campId = intent.getStringExtra("campID");
        count = intent.getStringExtra("count");
        
        app = (SwiftCloudApplication) getApplication();        
        userId = app.getSessionId();

        supplierList = (ListView) findViewById(R.id.lstRejectedSuppliers);
        homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount); 
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        basketText = (TextView) findViewById(R.id.txtBasket);
        rejectedText = (TextView) findViewById(R.id.txtRejected);
        emptyText = (TextView) findViewById(R.id.txtNoRecordFound);
        
        rejectedText.setTypeface(FontManager
                .getInstance().getTypeface());
        emptyText.setTypeface(FontManager
                .getInstance().getTypeface());
        basketText.setTypeface(FontManager
                .getInstance().getTypeface());

        // themeColor is read as a field here and must parse as a colour string.
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
        
        // Both header buttons are made square at the application's header button size.
        resizeLayout(homeButtonLayout);
        resizeLayout(basketCountLayout);

        new Thread(new BackgroundLoader(activity)).start();
    }
    
    /**
     * Set the layout's width and height to the size given by the application.
     * 
     * @param layout
     *            The layout to be resized.
     */
    public final void resizeLayout(RelativeLayout layout)
    {
        LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        layoutParams.height = app.getHeaderButtonSize();
        layoutParams.width = app.getHeaderButtonSize();
        layout.setLayoutParams(layoutParams);
    }
    
    /**
     * Update the basket item count badge
     */
    public final void updateBasketCount()
    {
        String itemCount = app.getBasketCount();
        
        // A null count or "0" hides the badge; any other string, even "", is shown as it is.
        if (itemCount != null && !itemCount.equalsIgnoreCase("0"))
        {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(itemCount);
            
            try
            {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null 
                        && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
                {
                    GradientDrawable bgShape = (GradientDrawable) basketText.getBackground(); 
                    
                    bgShape.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            basketText.setVisibility(View.GONE);
        }
    }
    
    public final void showProgress()
    {
        if (progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.rejected_suppliers_list);

        if (AppUtils.checkSession(this))
        {
            initViews();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // activity is set only by initViews, which is also the only place the receiver is
        // registered.
        if (activity != null)
        {
            unregisterReceiver(finishReceiver);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // count is null or "" when the extra is missing or empty, and then an empty list is shown
        // with no request. Otherwise the list is requested again on every resume, so returning
        // from another screen reloads it.
        if (TextUtils.isEmpty(count))
        {
            ArrayList<Supplier> emptyList = new ArrayList<Supplier>();
            
            displaySuppliers(emptyList);
        }
        else
        {
            loadSuppliers();
        }
        
        updateBasketCount();
    }
}
