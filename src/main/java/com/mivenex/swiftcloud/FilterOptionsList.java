/*
 * Lists the options of the FilterGroup passed under the "title" extra and lets the user pick among
 * them. When the group has options, one more option from apiClient.getAllOption is inserted at the
 * top. Tapping Done copies the adapter's selected options into the group and returns it under
 * "selected_filter" with RESULT_OK, while the home button goes back with no result. Setup runs
 * only if AppUtils.checkSession passes in onCreate.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.HashMap;

import unnamed.FilterGroup;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.OptionsAdapter;
import unnamed.AppUtils;

public class FilterOptionsList extends Activity {

	public RelativeLayout homeLayout,headerLayout;
	public TextView titleText,noDataText,countText,doneText;
	public ImageView filterBackImage;
	
	public OptionsAdapter optionsAdapter;
	
	public ListView optionsList;

	public HashMap<String , View> viewsById = new HashMap<String, View>();
	
	public FilterGroup filterData;
	
	public Activity activity;
	
	public final void initViews() {
		
		activity = this;
		new LoadingDialog(activity);
		
		titleText = (TextView) findViewById(R.id.txtTitle);
		noDataText = (TextView) findViewById(R.id.txtNoDataFound);
		doneText = (TextView) findViewById(R.id.txtDone);
		countText = (TextView) findViewById(R.id.txtCount);

		optionsList = (ListView) findViewById(R.id.listProductOptions);
		
		homeLayout = (RelativeLayout) findViewById(R.id.relHome);
		RelativeLayout basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		filterBackImage = (ImageView) findViewById(R.id.img_filterback);
		
		titleText.setTypeface(FontManager.getInstance().getTypeface());
		noDataText.setTypeface(FontManager.getInstance().getTypeface());
		doneText.setTypeface(FontManager.getInstance().getTypeface());
		countText.setTypeface(FontManager.getInstance().getTypeface());
		
		SwiftCloudApplication.getInstance().getSessionId();
		
		headerLayout.setBackgroundColor(getResources().getColor(R.color.filter_header));
		filterBackImage.setBackgroundColor(getResources().getColor(R.color.filter_btndone));
		
		viewsById.put("637", doneText);
		
		// Configuration is bound only when getFavouritesEnabled returns Y in any case and the
		// attributes exist.
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getFavouritesEnabled()) && 
				SwiftCloudApplication.getInstance().apiClient.getFavouritesEnabled().equalsIgnoreCase("Y")) {
			
			if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes()!=null) {
			
				AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getAttributes());
			}
		}
		
		resizeLayout(homeLayout);
		homeLayout.setOnClickListener(homeClickListener);
		
		//retrieve the data from intent.
		filterData = (FilterGroup) getIntent().getSerializableExtra("title");
		
		// The extra must be present, because its title is read here. Its key is "title" even
		// though it holds the whole group.
		titleText.setText(filterData.getTitle());
		
		// The count is taken before loadOptions inserts its extra option, so one is added to it.
		// With 3 options it shows "4 Results", and after the insert the list also holds 4 entries.
		// With no options list, the count text keeps its layout value.
		if(filterData.getOptions()!=null)
		countText.setText((filterData.getOptions().size()+1)+" "+"Results");
		
		loadOptions();
		
		doneText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
				    // Nothing happens until optionsAdapter exists. The launching intent is reused
				    // as the result, so any extras it already carried go back to the caller along
				    // with "selected_filter". Any failure is caught and the screen stays open.
				    if(optionsAdapter!=null) {
				    	filterData.setSelectedOptions(optionsAdapter.getSelectedOptions());
						Intent intent = getIntent();
						intent.putExtra("selected_filter", filterData);
						setResult(RESULT_OK, intent);
						finish();
				    }
				}catch(Throwable t) {
					t.printStackTrace();
				}
			}
		});
	}
	
	public View.OnClickListener homeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Only relHome is handled, and this listener is set on homeLayout alone.
			switch(v.getId()) {
			
			  case R.id.relHome:
				 onBackPressed();
				break;
			}
		}
	};
	
	public void loadOptions() {
		
		try {
			
			// The insert goes to index 0 of the list that getOptions returns, once per call. An
			// empty or null list gets no extra option.
			if(filterData.getOptions()!=null && filterData.getOptions().size() > 0)
				filterData.getOptions().add(0, SwiftCloudApplication.getInstance().apiClient.getAllOption());
			
		    // The adapter receives the whole group, and the Done handler later reads
		    // getSelectedOptions from it.
		    optionsAdapter = new OptionsAdapter(activity, filterData);
		    optionsList.setAdapter(optionsAdapter);
		    optionsList.setEmptyView(noDataText);
		    
		}catch(Throwable t) {
			// A failure before the adapter is created leaves optionsAdapter null, so a Done tap
			// then does nothing.
			t.printStackTrace();
		}
	}
	
	public final void resizeLayout(RelativeLayout layout) {
		
		// The cast requires RelativeLayout params. Width and height both get getHeaderButtonSize,
		// so the result is square.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) layout.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(params);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.filter_optionslist);
		
		if(AppUtils.checkSession(this))
		   initViews();
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Static accessor that returns null before initViews runs or when the session check failed.
	 */
	public static OptionsAdapter getOptionsAdapter(FilterOptionsList activity){
		return activity.optionsAdapter;
	}
	
	
	/**
	 * Static accessor that returns null before initViews runs or when the session check failed.
	 */
	public static FilterGroup getFilterData(FilterOptionsList activity){
		return activity.filterData;
	}
}
