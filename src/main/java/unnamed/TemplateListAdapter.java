/*
 * Binds a list of reorder-template rows and turns row taps, long presses, checkbox changes and
 * quantity edits into calls on the hosting ReorderTemplates activity or into UpdateTemplateQty
 * server requests. The constructor keeps a full copy of the rows and builds sorted first-letter
 * section titles. filter rebuilds the visible list from that copy. getView binds each row and
 * stores the row position as a tag, so the shared listeners can find their item in the visible
 * list. Quantity changes go through a dialog or an inline field, then updateQuantity, which
 * changes the row only after an "ok" reply; pendingPosition is shared state linking the edit click
 * to the dialog result and the Done key.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.ProductDetails;
import com.mivenex.swiftcloud.ReorderTemplates;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.common.MySpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TemplateListAdapter extends BaseAdapter {

	public Activity activity;
	/**
	 * The caller's own list, which the adapter uses as the visible rows; filter clears and refills
	 * it in place, so the caller sees the same changes.
	 */
	public ArrayList<SellingUnitItem> items;
	public LayoutInflater inflater;
	public ViewHolder holder;
	public String[] sectionTitles;
	public HashMap<String, Integer> sectionIndexes;
	/**
	 * Holds every row regardless of filtering and is the source that filter copies from; it is
	 * filled once in the constructor.
	 */
	public List<SellingUnitItem> allItems;
	public QuantitySpinnerAdapter spinnerAdapter;

	public int selectedPosition;
	public String selectedName;
	/**
	 * Set by editClickListener and read later by the dialog dismiss handler and the Done key
	 * handler to find the row being edited, so those handlers act on the last row whose quantity
	 * text was tapped.
	 */
	public int pendingPosition;
	public QuantityDialog quantityDialog;

	/**
	 * Reused on every getView call; the two keys are overwritten with the views of the row being
	 * bound, so bindFormFields always works on that row.
	 */
	public HashMap<String, View> viewsByKey = new HashMap<String, View>();

	private static final String CF_504 = "504"; // stock view
	private static final String CF_506 = "506"; // image title view

	public TemplateListAdapter(Activity activity, ArrayList<SellingUnitItem> items) {
		this.activity = activity;
		this.items = items;
		allItems = new ArrayList<SellingUnitItem>();
		allItems.addAll(items);

		inflater = LayoutInflater.from(activity);
		// A LinkedHashMap whose put replaces the value for a repeated letter, so each letter keeps
		// the index of its last row; for example, "Apple", "Avocado", "Beer" give A to 1 and B to
		// 2.
		sectionIndexes = new LinkedHashMap<String, Integer>();
		for (int x = 0; x < items.size(); x++) {
			// Every name must be non-empty, since substring(0, 1) throws on an empty string.
			String ch = items.get(x).getName().substring(0, 1);

			ch = ch.toUpperCase(Locale.US);

			sectionIndexes.put(ch, x);
		}

		Set<String> sectionLetters = sectionIndexes.keySet();

		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		// The keys are sorted alphabetically here, because the map keeps them in insertion order
		// rather than sorted order.
		Collections.sort(sectionList);

		sectionTitles = new String[sectionList.size()];

		sectionList.toArray(sectionTitles);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once filter changes the list.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
		// reuses that tag and skips the lookups.
		if (v == null) {
			v = inflater.inflate(R.layout.custom_row_templet_row, parent, false);

			holder = new ViewHolder();

			holder.rowLayout = (RelativeLayout) v.findViewById(R.id.relRow);
			holder.quantityLayout = (RelativeLayout) v.findViewById(R.id.relEditQuantity);
			holder.quantityEdit = (EditText) v.findViewById(R.id.edtEditQuantity);
			holder.clearButton = (ImageButton) v.findViewById(R.id.ibtnEditQuantity);

			holder.productImage = (ImageView) v.findViewById(R.id.imgProductLogo);
			holder.basketImage = (ImageView) v.findViewById(R.id.imgBasketCount);
			holder.nameView = (TextView) v.findViewById(R.id.txtProductName);
			holder.skuView = (TextView) v.findViewById(R.id.txtSKUCode);
			holder.quantityView = (TextView) v.findViewById(R.id.txtQuantity);
			holder.featuresView = (TextView) v.findViewById(R.id.txtFeatures);
			holder.priceView = (TextView) v.findViewById(R.id.txtProductPrice);
			holder.unitsView = (TextView) v.findViewById(R.id.txtQuantityUnits);
			holder.stockView = (TextView) v.findViewById(R.id.txtFreeStock);
			holder.quantitySpinner = (MySpinner) v.findViewById(R.id.spnQuantity);
			holder.templateCheck = (CheckBox) v.findViewById(R.id.chkTemplate);
			holder.imageTitleView  = (TextView) v.findViewById(R.id.txtimageTitle); 
			holder.logoContainer = (LinearLayout) v.findViewById(R.id.llCompanyLogoContainer);
			 
			holder.plusImage = (ImageView) v.findViewById(R.id.imgPlus);
			holder.nameView.setTypeface(FontManager.getInstance().getTypeface());
			holder.skuView.setTypeface(FontManager.getInstance().getTypeface());
			holder.quantityView.setTypeface(FontManager.getInstance().getTypeface());
			holder.unitsView.setTypeface(FontManager.getInstance().getTypeface());
			holder.stockView.setTypeface(FontManager.getInstance().getTypeface());
			holder.featuresView.setTypeface(FontManager.getInstance().getTypeface());
			holder.plusImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		SellingUnitItem item = items.get(position);
		 // These two map entries are filled before the flag check at the end, so bindFormFields
		 // sees this row's stock and title views.
		 viewsByKey.put(CF_504, holder.stockView);
	     viewsByKey.put(CF_506, holder.imageTitleView);
		holder.basketImage.setImageResource(R.drawable.product_search_basket);
		// The basket icon shows for any count other than null or "0", compared case-insensitively
		// as a string.
		if ((item.getBasketCount() != null && !item.getBasketCount().equalsIgnoreCase("0"))) {
			holder.basketImage.setVisibility(View.VISIBLE);
		} else {
			holder.basketImage.setVisibility(View.INVISIBLE);
		}
		holder.nameView.setText(Html.fromHtml(item.getName()));
		holder.skuView.setText(item.getSku());
		holder.quantityView.setText(item.getQuantity());
		holder.unitsView.setText(item.getUnits());
		
		// Stock is hidden only when the hide-stock flag is exactly "Y" in any case; null, empty or
		// any other value keeps it visible.
		if(SwiftCloudApplication.getInstance().apiClient.getHideStockFlag() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getHideStockFlag())
				&& SwiftCloudApplication.getInstance().apiClient.getHideStockFlag().equalsIgnoreCase("Y")){
			holder.stockView.setVisibility(View.GONE);
		} else{
			holder.stockView.setVisibility(View.VISIBLE);
		}
		holder.stockView.setText("Stock " + item.getStock());

		if (item.getFeatures() != null && !TextUtils.isEmpty(item.getFeatures())) {
			holder.featuresView.setVisibility(View.VISIBLE);
			holder.featuresView.setText(item.getFeatures());
		} else {
			holder.featuresView.setVisibility(View.GONE);
		}

		holder.priceView.setVisibility(View.GONE);
		if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("")) {
			ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.productImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
		} else {
			// Cancelling the load matters for a recycled row: without it, an image still loading
			// for the view's previous row could arrive and appear here.
			ImageLoader.getInstance().cancelDisplayTask(holder.productImage);
			holder.productImage.setImageDrawable(null);
		}

		if (item.getSellingUnits() != null) {
			// A new spinner adapter is built on every bind and given this row's position, and the
			// spinner is handed to it; the shared field keeps only the last one.
			spinnerAdapter = new QuantitySpinnerAdapter(activity, R.layout.custom_row_cloudfinalize_spinner, item.getSellingUnits(), holder.quantitySpinner, this, position);
			holder.quantitySpinner.setAdapter(spinnerAdapter);
		}

		// In editing mode the inline field replaces the quantity text, takes focus, forces the
		// soft keyboard open and gets a Done handler that submits the value.
		if (item.isEditing()) {
			holder.quantityLayout.setVisibility(View.VISIBLE);
			holder.quantityView.setVisibility(View.GONE);
			holder.quantityEdit.requestFocus();
			holder.quantityEdit.setCursorVisible(true);
			holder.quantityEdit.setOnEditorActionListener(new EditorActionListener(holder.quantityEdit));
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInputFromWindow(holder.quantityEdit.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			holder.quantityEdit.addTextChangedListener(new QuantityTextWatcher(holder.quantityEdit, holder.clearButton, position));
		} else {
			holder.quantityLayout.setVisibility(View.GONE);
			holder.quantityView.setVisibility(View.VISIBLE);
			// Clearing the field keeps a recycled row from showing text typed into another row.
			holder.quantityEdit.setText("");
		}
		
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getImageTitle())){
			holder.imageTitleView.setVisibility(View.VISIBLE);
			holder.imageTitleView.setText(SwiftCloudApplication.getInstance().apiClient.getImageTitle());
		}else{
			holder.imageTitleView.setVisibility(View.GONE);	
		}
		
		
		// Each clickable view carries its position as a tag, so the single shared listener
		// instances can parse it back to index the visible items.
		holder.productImage.setTag(position);
		holder.productImage.setOnClickListener(detailsClickListener);
		
		holder.logoContainer.setTag(position);
		holder.logoContainer.setOnClickListener(detailsClickListener);
		holder.rowLayout.setTag(position);
		holder.rowLayout.setOnLongClickListener(rowLongClickListener);
		holder.rowLayout.setTag(position);
		holder.rowLayout.setOnClickListener(rowClickListener);
		holder.quantityView.setTag(position);
		holder.quantityView.setOnClickListener(editClickListener);
		holder.unitsView.setTag(position);
		holder.unitsView.setOnClickListener(new SpinnerClickListener(holder.quantitySpinner));
		holder.templateCheck.setTag(position);
		holder.templateCheck.setOnCheckedChangeListener(checkChangeListener);
		holder.plusImage.setTag(position);
		holder.plusImage.setOnClickListener(reorderClickListener);
		holder.clearButton.setOnClickListener(new ClearTextClickListener(holder.quantityEdit));
		
		// The flag is one-shot: it is cleared before the simulated tap so that later rebinds of
		// the row don't open the spinner or reload the selling units again.
		if (item.needsAutoFocus()) {
			item.setNeedsAutoFocus(false);

			holder.unitsView.performClick();
		}

		// The change listener is attached before this call. A recycled checkbox whose state
		// differs therefore fires it, which writes the item's own value back and asks for another
		// refresh.
		holder.templateCheck.setChecked(item.isChecked());
		
		
		
		// Form field binding runs only when the show-logo flag is "Y", in any case, and the
		// configuration has form fields.
		if((!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getShowLogoFlag()))
				&& (SwiftCloudApplication.getInstance().apiClient.getShowLogoFlag().equalsIgnoreCase("Y"))){
			
			if(SwiftCloudApplication.getInstance().getConfiguration().getFormFields() !=null){
				AppUtils.bindFormFields(viewsByKey,
						                SwiftCloudApplication.getInstance().getConfiguration().getFormFields());
		    }
		}
		
		return v;
	}

	/**
	 * Filter
	 * 
	 * @param charText
	 */
	public void filter(String charText) {
		// Matching is a case-insensitive substring test in the default locale; for example, "be"
		// keeps "Small Beer". Empty text restores every row, and a null argument throws.
		String charText1 = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText1.length() == 0) {
			items.addAll(allItems);
		} else {
			for (SellingUnitItem noun : allItems) {
				String name = noun.getName();
				if (name.toLowerCase(Locale.getDefault()).contains(charText1)) {
					items.add(noun);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Get the names of all the items
	 * 
	 * @return
	 */
	public ArrayList<String> getNames() {
		// Collects template names, not display names, from the visible rows only, in list order.
		ArrayList<String> names = new ArrayList<String>();
		for (SellingUnitItem item : items) {
			names.add(item.getTemplateName());
		}
		return names;
	}

	/**
	 * Get the items that are currently visible after filtering
	 * 
	 * @return
	 */
	public ArrayList<SellingUnitItem> getVisibleItems() {
		return items;
	}

	/**
	 * Get the checked names
	 * 
	 * @return
	 */
	public ArrayList<String> getCheckedNames() {
		// Only visible rows are checked, so a checked row hidden by the current filter is left
		// out.
		ArrayList<String> names = new ArrayList<String>();
		for (SellingUnitItem item : items) {
			if (item.isChecked()) {
				names.add(item.getTemplateName());
			}
		}
		return names;
	}

	public OnClickListener rowClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping anywhere on the row toggles its checked state and redraws the list, which
			// also updates the checkbox.
			int index = Integer.parseInt(String.valueOf(v.getTag()));
			boolean checked = !items.get(index).isChecked();
			items.get(index).setChecked(checked);
			notifyDataSetChanged();
		}
	};

	public OnClickListener reorderClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Asks the activity to add this row's template to the basket, identified by template
			// name.
			int index = Integer.parseInt(String.valueOf(v.getTag()));
			((ReorderTemplates) activity).addItemToBasket(items.get(index).getTemplateName());
		}
	};

	public OnLongClickListener rowLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The template name and index are stored on the activity before the confirmation is
			// shown, so its delete handling knows which row to act on.
			int index = Integer.parseInt(String.valueOf(v.getTag()));
			((ReorderTemplates) activity).templateName = items.get(index).getTemplateName();
			((ReorderTemplates) activity).sellingUnitPosition = index;
			((ReorderTemplates) activity).showDeleteConfirmation();
			// Returning true consumes the long click, so the row click does not fire as well.
			return true;
		}
	};

	public OnClickListener editClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Records the row both as the selection and as the pending row, along with its selling
			// unit, and then opens the quantity picker.
			int position = Integer.parseInt(String.valueOf(v.getTag()));
			selectedPosition = position;
			selectedName = items.get(position).getSellingUnit();
			pendingPosition = position;
			showQuantityDialog(position);
		}
	};

	public final void closeKeyboard() {
		try {
			// Any exception from hiding the keyboard is printed and swallowed, so callers continue
			// normally.
			AppUtils.hideActivityKeyboard(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public OnClickListener detailsClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rows without an image URL do nothing on tap; otherwise the details screen receives
			// the name, SKU, id and a full image URL.
			int position = Integer.parseInt(v.getTag().toString());

			String productUrl = items.get(position).getImageUrl();

			if (productUrl == null || productUrl.equalsIgnoreCase("")) {

			} else {
				Intent intent = new Intent(activity, ProductDetails.class);
				intent.putExtra("name", items.get(position).getName());
				intent.putExtra("sku", items.get(position).getSku());
				intent.putExtra("id", items.get(position).getId());
				// Absolute URLs starting with "http" pass through unchanged. Others are prefixed,
				// e.g. "/img/a.png" becomes getBaseUrl() + "/img/a.png".
				intent.putExtra("url", items.get(position).getImageUrl().startsWith("http") ? items.get(position).getImageUrl() : SwiftCloudApplication.getInstance().getBaseUrl() + items.get(position).getImageUrl());
				activity.startActivity(intent);
				// Applies the slide-in animation pair to the details screen transition.
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}

		}
	};

	public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Mirrors the checkbox state onto the item at the tagged position, then redraws.
			int index = Integer.parseInt(String.valueOf(buttonView.getTag()));
			items.get(index).setChecked(isChecked);
			notifyDataSetChanged();
		}
	};

	/**
	 * Empties the bound quantity field; the text watcher then hides this button because the text
	 * length drops to zero.
	 */
	public class ClearTextClickListener implements OnClickListener {
		public EditText editText;

		public ClearTextClickListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onClick(View v) {
			editText.setText("");
		}
	}

	/**
	 * Caches a row's view lookups; one instance is stored as each row view's tag.
	 */
	public class ViewHolder {
		public ImageView productImage;
		public LinearLayout logoContainer;
		public TextView  imageTitleView;
		public ImageView basketImage;
		public TextView nameView;
		public TextView skuView;
		public TextView quantityView;
		public TextView featuresView;
		public TextView priceView;
		public TextView unitsView;
		public TextView stockView;
		public MySpinner quantitySpinner;
		public ImageView plusImage;
		public RelativeLayout rowLayout;
		public RelativeLayout quantityLayout;
		public EditText quantityEdit;
		public ImageButton clearButton;
		public CheckBox templateCheck;
	}

	public class SpinnerClickListener implements OnClickListener {
		public Spinner spinner;

		public SpinnerClickListener(Spinner spinner) {
			this.spinner = spinner;
		}

		@Override
		public void onClick(View v) {
			int position = Integer.parseInt(String.valueOf(v.getTag()));

			// Before acting, the row's position, quantity, template name, SKU and id are stored on
			// the activity's fields for later use. Rows with a spinner open it directly; others
			// ask the activity to load selling units.
			boolean hasSpinner = items.get(position).hasSpinner();
			((ReorderTemplates) activity).sellingUnitPosition = position;
			((ReorderTemplates) activity).templateId = items.get(position).getQuantity();
			((ReorderTemplates) activity).templateName = items.get(position).getTemplateName();
			((ReorderTemplates) activity).sellingUnitSku = items.get(position).getSku();
			((ReorderTemplates) activity).sellingUnitSupplier = items.get(position).getId();

			if (hasSpinner) {
				spinner.performClick();
			} else {
				((ReorderTemplates) activity).loadSellingUnits();
			}
		}
	};

	public class EditorActionListener implements OnEditorActionListener {
		public EditText editText;

		public EditorActionListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
			// Only the Done action with non-blank text submits. The trimmed value goes to the
			// activity and to updateQuantity for the pending row, and that row leaves editing mode
			// before the request is sent.
			if (arg1 == EditorInfo.IME_ACTION_DONE) {
				if (!editText.getText().toString().trim().equalsIgnoreCase("")) {
					((ReorderTemplates) activity).templateId = editText.getText().toString().trim();
					items.get(pendingPosition).setEditing(false);
					notifyDataSetChanged();
					updateQuantity(pendingPosition, editText.getText().toString().trim());
					closeKeyboard();

				}
			}
			// Returning false leaves the default editor-action handling in place.
			return false;
		}
	};

	public class QuantityTextWatcher implements TextWatcher {
		public EditText quantityEdit;
		public ImageButton clearButton;

		public QuantityTextWatcher(EditText quantityEdit, ImageButton clearButton, int position) {
			this.quantityEdit = quantityEdit;
			this.clearButton = clearButton;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear button is visible only while the field holds text, and any error shown on
			// the field is removed on every change.
			if (quantityEdit != null && clearButton != null) {
				clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				quantityEdit.setError(null);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Shows the quantity dialog; a result of 10 switches the row to manual entry.
	 */
	public final void showQuantityDialog(final int position) {
		// A new dialog is created on each call and replaces the shared field, so the dismiss
		// handler reads the most recent dialog.
		quantityDialog = new QuantityDialog(activity);
		quantityDialog.show();
		quantityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Only a confirmed dismiss acts. Any value other than 10 is sent as text, for
				// example 3 becomes "3", and the keyboard is hidden. For 10, the pending row
				// switches to inline editing.
				if (quantityDialog != null && quantityDialog.confirmed) {
					if (quantityDialog.quantity != 10) {
						updateQuantity(position, quantityDialog.quantity + "");
						AppUtils.hideActivityKeyboard(activity);
					} else {
						items.get(pendingPosition).setEditing(true);
						notifyDataSetChanged();
					}
				}

			}
		});
	}

	/**
	 * Update Quantity
	 * 
	 * @param position
	 * @param quantity
	 */
	public void updateQuantity(final int position, final String quantity) {
		// The loading dialog is created before the null check, but it is shown only when a request
		// is actually sent.
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		if (items == null) {
			return;
		}
		final String templateName = this.items.get(position).getTemplateName();
		final String sellingUnit = this.items.get(position).getSellingUnit();
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "UpdateTemplateQty"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
		// The message carries the row's template name, the new quantity and the row's current
		// selling unit, formatted by MessageBuilder.
		NameValuePair nameValuePair = new BasicNameValuePair("p_msg", MessageBuilder.buildQuantityRequest(templateName, quantity, sellingUnit));
		nameValuePairs.add(nameValuePair);
		ApiRequestTask nameTask = new ApiRequestTask(activity, nameValuePairs, "UpdateTemplateQty", new ApiCallback() {
			@Override
			public void onSuccess(String apiName, Object responseObject, ArrayList<?> responseList) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
				try {
					ServerResponse status = (ServerResponse) responseObject;
					// The local quantity changes only on a status of "ok" in any case. A failed
					// cast or a null status throws inside the try and is swallowed, leaving the
					// row unchanged.
					if (status != null && status.getStatus().equalsIgnoreCase("ok")) {
						items.get(position).setQuantity(quantity);
						notifyDataSetChanged();
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onError(String apiName, Exception exception) {
				// On a transport error only the loading dialog is hidden; the row keeps its old
				// quantity and no message is shown.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
			}
		});
		// The request runs asynchronously, so this method returns before the row is updated.
		nameTask.execute();

	}
	
	/**
	 * Update the selling unit and quantity text of a template row
	 * 
	 * @param position
	 * @param unitCode
	 * @param quantity
	 */
	public void updateTemplateFields(final int position, final String unitCode, final String quantity) {
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		if (items == null) {
			return;
		}
		final String templateName = items.get(position).getTemplateName();
		// The request sends the row's existing quantity together with the new unit code, so only
		// the unit changes on the server side of this call.
		final String oldQuantity  =  items.get(position).getQuantity();
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "UpdateTemplateQty"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
		NameValuePair nameValuePair = new BasicNameValuePair("p_msg", MessageBuilder.buildQuantityRequest(templateName, oldQuantity, unitCode));
		nameValuePairs.add(nameValuePair);
		ApiRequestTask nameTask = new ApiRequestTask(activity, nameValuePairs, "UpdateTemplateQty", new ApiCallback() {
			@Override
			public void onSuccess(String apiName, Object responseObject, ArrayList<?> responseList) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
				try {
					ServerResponse status = (ServerResponse) responseObject;
					// After an "ok" status the displayed quantity text and unit are replaced with
					// the passed values; any other status, or an error, leaves both as they were.
					if (status != null && status.getStatus().equalsIgnoreCase("ok")) {
						items.get(position).setQuantityText(quantity);
						items.get(position).setUnit(unitCode);		
						notifyDataSetChanged();
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onError(String apiName, Exception exception) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
			}
		});
		// Like updateQuantity, this starts the request and returns at once; the row updates later
		// in the callback.
		nameTask.execute();

	}

}
