/*
 * Lets the user pick a value for one filter option of a product. init takes the full option list,
 * the chosen option and the sku from the intent, keeps only the options up to the chosen one,
 * clears that option's value and sends the result as a ListOptionValues request. onSuccess lists
 * the returned values behind a leading "no selection" entry and marks the value equal to the
 * chosen option's current value. The header buttons go back or open the basket, and the badge is
 * refreshed on every resume.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Intent;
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

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.FilterOption;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.OptionValuesResponse;
import unnamed.OptionListAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class ProductOptionsList extends Activity implements ApiCallback {

    public String sku, userId;

    public Activity activity;

    //Controls
    public RelativeLayout homeLayout, headerLayout, basketLayout;
    public TextView titleText, basketText, noDataText;

    //options
    public ListView optionsList;
    /**
     * options is the full list from the intent; selectedOptions is the leading part of it that is
     * sent to the server.
     */
    public ArrayList<FilterOption> options, selectedOptions;
    /**
     * The option whose values are listed; its name titles the screen and its value picks the
     * highlighted row.
     */
    public FilterOption selectedTitle;
    public OptionListAdapter optionsAdapter;

    //dialog
    public LoadingDialog progressDialog;

    @Override
    public void onError(String action, Exception ex) {
        // A failed request only closes the progress dialog, leaving the list as it was.
        dismissProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void init() {
        activity = this;
        progressDialog = new LoadingDialog(activity);

        titleText = (TextView) findViewById(R.id.txtTitle);
        noDataText = (TextView) findViewById(R.id.txtNoDataFound);
        basketText = (TextView) findViewById(R.id.txtBasket);
        optionsList = (ListView) findViewById(R.id.listProductOptions);
        homeLayout = (RelativeLayout) findViewById(R.id.relHome);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        titleText.setTypeface(FontManager.getInstance().getTypeface());
        noDataText.setTypeface(FontManager.getInstance().getTypeface());
        basketText.setTypeface(FontManager.getInstance().getTypeface());
        userId = SwiftCloudApplication.getInstance().getSessionId();
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        sizeSquareLayout(homeLayout);
        sizeSquareLayout(basketLayout);

        homeLayout.setOnClickListener(clickListener);
        basketLayout.setOnClickListener(clickListener);
        Intent intent = getIntent();
        // Both extras are deserialized Serializable objects, and the option list is cast without a
        // type check.
        options = (ArrayList<FilterOption>) intent.getSerializableExtra("options");
        sku = intent.getStringExtra("sku");
        selectedTitle = (FilterOption) intent.getSerializableExtra("title");
        titleText.setText(selectedTitle.getName());

        // send the options up to the selected one, with the selected one's value cleared
        selectedOptions = new ArrayList<>();
        // For options Colour=Red, Size=M, Length=L and the title Size, this sends Colour=Red and
        // Size with no value and leaves Length out. Names compare without regard to case, and the
        // first match ends the loop; if no name matches, every option is sent unchanged.
        for (int i = 0; i < options.size(); i++)
            if (options.get(i).getName().equalsIgnoreCase(selectedTitle.getName())) {
                // Clearing changes the object held in options; selectedTitle comes from its own
                // extra, so onSuccess can still match against its value.
                options.get(i).setValue(null);
                selectedOptions.add(options.get(i));
                break;
            } else
                selectedOptions.add(options.get(i));

        loadOptionValues(selectedOptions);
    }

    /**
     * Set on the home and basket layouts in init; any other id is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relHome:
                    onBackPressed();
                    break;
                case R.id.relBasketCount:
                    startActivity(new Intent(activity, Basket.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    break;
            }
        }
    };

    public void loadOptionValues(ArrayList<FilterOption> selectedOptions) {
        // Any exception while building or starting the request is printed and swallowed.
        try {
            showProgress();
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("p_module", "ListOptionValues"));
            nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
            nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuOptionsMessage(sku, selectedOptions)));
            new ApiRequestTask(activity, nameValuePairs, "ListOptionValues").execute();
        } catch (Throwable ev) {
            ev.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String action, Object result, ArrayList<?> list) {
        // The dialog is dismissed before the reply is checked, so it closes in every case; a
        // missing or empty value list leaves the list without an adapter.
        dismissProgress();
        try {
            if (action.equals("ListOptionValues")) {
                if (result != null) {
                    OptionValuesResponse response = (OptionValuesResponse) result;
                    if (response != null && response.getValues() != null && response.getValues().size() > 0) {
                        ArrayList<String> responseList = response.getValues();
                        // responseList is the same list object as response.getValues(), so the
                        // adapter below sees the added entry at index 0; for example, S, M, L
                        // become no-selection, S, M, L.
                        responseList.add(0, getString(R.string.no_selection));
                        optionsAdapter = new OptionListAdapter(activity, response.getValues(), selectedTitle);
                        optionsList.setAdapter(optionsAdapter);
                        // The last row equal to the title's value, ignoring case, wins; with no
                        // value or no match, row 0, the no-selection entry, is chosen. A value of
                        // "m" in the example above selects index 2.
                        int position = -1;
                        for (int i = 0; i < optionsAdapter.getCount(); i++)
                            if (selectedTitle.getValue() != null && selectedTitle.getValue().equalsIgnoreCase((String) optionsAdapter.getItem(i)))
                                position = i;
                        if (position == -1)
                            position = 0;
                        // The chosen row is marked in the adapter and scrolled into view.
                        optionsAdapter.setSelectedPosition(position);
                        optionsList.setSelection(position);
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the layout a square whose side is the application's getHeaderButtonSize value.
     */
    public final void sizeSquareLayout(RelativeLayout relativeLayout) {
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // The side length comes from the application's getHeaderButtonSize, and the cast requires
        // a RelativeLayout parent.
        relParam.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        relParam.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        relativeLayout.setLayoutParams(relParam);
    }

    public final void updateBasketBadge() {
        // The badge is hidden when the count is null or "0"; otherwise it shows the count and is
        // tinted with the configured colour when one is set.
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(basketCount);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    GradientDrawable gradientDrawable = (GradientDrawable) basketText.getBackground();
                    gradientDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            basketText.setVisibility(View.GONE);
        }
    }

    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.product_optionslist);
        //continue only when the session check passes
        if (AppUtils.checkSession(this))
            init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns, for example after the basket screen
        // has changed the count.
        updateBasketBadge();
    }

}
