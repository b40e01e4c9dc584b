package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.SupplierGroupList;
import unnamed.ApiCallback;
import unnamed.AppUtils;
import unnamed.SupplierItem;
import unnamed.CompanyListAdapter2;

/**
 * Screen listing suppliers from a SupplierGroupList passed in the intent, with a search bar that
 * filters the list as the user types. It takes no server calls itself, so the callback methods are
 * left empty.
 */
public class Suppliers extends Activity implements
		DialogListener, ApiCallback {

	public Activity activity;
	public RelativeLayout homeButton, headerLayout, searchLayout,
			supplierSearchLayout;
	public ListView suppliersList;
	public TextView suppliersTitle;
	public ImageView bottomLine;

	/**
	 * One filter carries both the menu and search actions, but the receiver below only acts on the
	 * menu action.
	 */
	public IntentFilter searchFilter = new IntentFilter();
	/**
	 * Set only when the intent carries "from" equal to "mainmenu" (any case). It is handed to the
	 * adapter when the list is built.
	 */
	public boolean fromMainMenu = false;

	public SupplierGroupList supplierListHolder;
	public ArrayList<SupplierItem> supplierItems;
	public CompanyListAdapter2 adapter;
	public EditText searchField;
	public ImageButton searchClearButton;

	@Override
	public void onPositiveClick(String aTag, String aResultParam) {

	}

	@Override
	public void onError(String aApiName, Exception aException) {
	}

	@Override
	public void onSuccess(String aApiName, Object aData, ArrayList<?> aList) {
	}

	@Override
	public void onNegativeClick(String aApiName, String aBinaryPath) {
	}

	/**
	 * Broadcast Receiver that finishes this screen when the main menu is selected
	 */
	public BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// finish activity if main menu has selected
			if (intent.getAction().equalsIgnoreCase(
                    "com.swiftcloud.menu")) {
				try {
					if (activity != null)
						activity.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * initialising views for suppliers page
	 */
	public final void initViews() {
		// set current activity to a member variable
		activity = this;

		// The dialog and the session id are created or read but not kept, so nothing later in this
		// class refers to them.
		new LoadingDialog(activity);
		SwiftCloudApplication.getInstance().getSessionId();

		// register for menu and search actions
		searchFilter.addAction("com.swiftcloud.menu");
		searchFilter.addAction("com.swiftcloud.search");
		// The receiver is registered here and unregistered in onDestroy.
		registerReceiver(menuReceiver, searchFilter);

		// assign id' to views that we have in layout
		homeButton = (RelativeLayout) findViewById(R.id.relHome);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		searchLayout = (RelativeLayout) findViewById(R.id.relSearch);
		supplierSearchLayout = (RelativeLayout) findViewById(R.id.relSupplierSearch);
		suppliersList = (ListView) findViewById(R.id.lstSuppliers);
		suppliersTitle = (TextView) findViewById(R.id.txtSuppliers);
		bottomLine = (ImageView) findViewById(R.id.imgBottomLine);
		searchField = (EditText) findViewById(R.id.edtSuppliersSearch);
		searchClearButton = (ImageButton) findViewById(R.id.ibtnSuppliersSearch);

		// set custom typeface of items
		suppliersTitle.setTypeface(FontManager.getInstance().getTypeface());
		// parseColor throws IllegalArgumentException if the theme color is not a valid color
		// string such as "#RRGGBB".
		headerLayout.setBackgroundColor(Color
				.parseColor(SwiftCloudApplication.getInstance()
                        .getThemeColor()));

		// Width and height both come from getHeaderButtonSize(), so the button is square in whatever
		// units that value holds.
		squareLayout(homeButton);
		// square layout of search bar
		squareLayout(supplierSearchLayout);

		// check if from main menu
		if (getIntent().getExtras() != null
				&& getIntent().hasExtra("from")) {
			// hasExtra alone does not prove the value is a String, and a null value would throw on
			// equalsIgnoreCase.
			if (getIntent().getStringExtra("from")
					.equalsIgnoreCase("mainmenu"))
				fromMainMenu = true;
		}

		// check if item list is in the intent
		if (getIntent().getExtras() != null
				&& getIntent().hasExtra("SUPPLIERITEMLIST")) {
			// Without this extra, adapter stays null; the text watcher checks for that, so
			// searching then only toggles the clear button.
			supplierListHolder = (SupplierGroupList) getIntent().getExtras()
					.getSerializable("SUPPLIERITEMLIST");
			supplierItems = supplierListHolder.getItems();
			adapter = new CompanyListAdapter2(activity, supplierItems,
					fromMainMenu);
			suppliersList.setAdapter(adapter);
		}

		searchField.addTextChangedListener(new TextWatcher() {
			/*
			 * (non-Javadoc)
			 * @see
			 * android.text.TextWatcher#afterTextChanged(android.text.Editable)
			 */
			@Override
			public void afterTextChanged(Editable edt) {
				// set search text to adapter
				if (adapter != null)
					adapter.filter((edt.toString()));
				// show or hide search clear button
				searchClearButton
						.setVisibility((edt.toString().length() == 0) ? View.GONE
								: View.VISIBLE);
			}

			/*
			 * (non-Javadoc)
			 * @see
			 * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			/*
			 * (non-Javadoc)
			 * @see
			 * android.text.TextWatcher#onTextChanged(java.lang.CharSequence,
			 * int, int, int)
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Checks if search is enabled and returns true if visible else false
	 * @return
	 */
	public final boolean isSearchOpen() {
		// The search bar counts as open only while VISIBLE; showHomeView sets it INVISIBLE, not
		// GONE.
		return (supplierSearchLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * Square layout handler
	 * @param layout
	 */
	public final void squareLayout(RelativeLayout layout) {
		// The cast assumes the view sits directly inside a RelativeLayout; any other parent makes
		// it throw ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance()
				.getHeaderButtonSize();
		layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * opens search header
	 */
	public final void openSearch() {
		supplierSearchLayout.setVisibility(View.VISIBLE);
		bottomLine.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the search button's space in the header, while the title is GONE so the
		// search bar can take its room.
		searchLayout.setVisibility(View.INVISIBLE);
		suppliersTitle.setVisibility(View.GONE);
		searchField.requestFocus();
	}

	/**
	 * shows default view of title and menu buttons
	 */
	public final void showHomeView() {
		supplierSearchLayout.setVisibility(View.INVISIBLE);
		bottomLine.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		// Clearing the text fires the watcher, which resets the filter and hides the clear button.
		searchField.setText("");
		suppliersTitle.setVisibility(View.VISIBLE);
		// hide keyboard
		AppUtils.hideActivityKeyboard(activity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.suppliers);
		// initialize some global variables and resources
		initViews();
	}

	/**
	 * handler for onclick events
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.relBasketCount:
			// The logged-in flag is cleared before opening the basket.
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			startActivity(new Intent(activity, Basket.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.relSearch:
			// show search layout
			if (!isSearchOpen())
				openSearch();
			break;
		case R.id.relHome:
			// close search, or finish activity on home button click
			if (isSearchOpen())
				showHomeView();
			else
				onBackPressed();
			break;
		case R.id.ibtnSuppliersSearch:
			// clear search text
			searchField.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(menuReceiver);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Must follow super.onBackPressed() so the closing animation replaces the default one.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
