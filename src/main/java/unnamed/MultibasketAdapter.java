/*
 * Shows product features as rows that are either a dropdown (type LIST) or a free-text field, and
 * writes the user's choices back into each item's selected FeatureValue. Picking a dropdown entry
 * either starts a cascade request that refills a later row's choices and resets the rows after it,
 * or directly reprices the order line held by the application singleton. Free-text edits are
 * recorded by a TextWatcher attached only while the field has focus. Whenever submitOnChange is
 * true, the activity is cast to Order to report price changes, so it must then be an Order or a
 * ClassCastException follows.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Order;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.common.MySpinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class MultibasketAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public Activity activity;
	/**
	 * Shared across rows and reassigned on every getView call; it is only meaningful during that
	 * call.
	 */
	public RowHolder holder;
	public ArrayList<BasketItem3> items;
	/**
	 * Rebuilt for each LIST row, so it holds only the most recently bound row's adapter.
	 */
	public FeatureSpinnerAdapter spinnerAdapter;
	public FeatureCallback listener;
	public boolean cascadeEnabled;
	public boolean submitOnChange;
	/**
	 * The watcher added at the most recent focus gain; FocusListener removes it when a field loses
	 * focus.
	 */
	public FreeTextWatcher textWatcher;
	public String cascadeKey;
	public ArrayList<FeatureValue> cascadeItems;
	/**
	 * Rebuilt from cascadeItems before each cascade request.
	 */
	public ArrayList<String> selectedValues;
	public String productCode;
	
	public MultibasketAdapter(Activity a, ArrayList<BasketItem3> featureList, boolean submit, String productCode, String cascadeKey, FeatureCallback listener, boolean cascadeEnabled) {
		this.activity = a;
		this.items = featureList;
		this.submitOnChange = submit;
		this.productCode = productCode;
		this.cascadeKey = cascadeKey;
		this.listener = listener;
		this.cascadeEnabled = cascadeEnabled;
		inflater = LayoutInflater.from(a);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Always false, so the list is never treated as empty, even with no items.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_row_multibasket, parent, false);
			holder = new RowHolder();
			holder.spinnerLayout = (RelativeLayout) convertView.findViewById(R.id.crm_spinner_layout);
			holder.freeTextLayout = (RelativeLayout) convertView.findViewById(R.id.crm_freetext_layout);
			holder.spinner = (MySpinner) convertView.findViewById(R.id.spnProductValues);
			holder.productLayout = (RelativeLayout) convertView.findViewById(R.id.relProduct);
			holder.freeText = (EditText) convertView.findViewById(R.id.edtLabel);
			holder.clearButton = (ImageButton) convertView.findViewById(R.id.ibtnLabel);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		
		// Any type other than LIST, including unknown ones, gets the free-text layout.
		if(items.get(position).getType().equalsIgnoreCase("LIST")) {
			spinnerAdapter = new FeatureSpinnerAdapter(activity, R.layout.custom_row_spinner, items.get(position).getValues());
			holder.spinner.setOnItemSelectedListener(new SpinnerListener(position));
			holder.spinner.setAdapter(spinnerAdapter);
			holder.spinner.setSpinnerTouched(true);
			// No match, or no selected value, gives index 0, so the first entry is shown.
			final int index = findSelectedIndex(items.get(position).getSelectedValue(), items.get(position).getValues());
			holder.spinner.setSelection(index);
			holder.spinner.setEnabled(items.get(position).isEnabled());
			if(items.get(position).isEnabled()) {
				holder.productLayout.setBackgroundResource(R.drawable.dropdown_product);
			} else {
				holder.productLayout.setBackgroundResource(R.drawable.dropdown_product_disable);
			}
			// Both layouts' visibility is set on every bind because a recycled row may last have
			// shown the other kind.
			holder.freeTextLayout.setVisibility(View.GONE);
			holder.spinnerLayout.setVisibility(View.VISIBLE);
		} else {
			holder.freeText.setHint(items.get(position).getHint());
			holder.freeText.setText(items.get(position).getSelectedValue().getValue());
			holder.freeText.setTextColor(activity.getResources().getColor(R.color.product_feature_label));
			// The row position is stored as the field's id; the focus, key and watcher code read
			// it back with getId() as the item index.
			holder.freeText.setId(position);
			holder.freeText.setOnFocusChangeListener(new FocusListener(holder.clearButton));
			// Enter key-down is always consumed, so it never inserts anything; only the last row's
			// field (id 2 with three items) also drops focus and hides the keyboard.
			holder.freeText.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
						final EditText editText = (EditText)v;
						if(editText.getId() == (items.size() -1)) {
							editText.clearFocus();
							AppUtils.hideActivityKeyboard(activity);
						}
						return true;
					}
					return false;
				}
			});
			// Only these three types set an input type; any other free-text type keeps whatever
			// input type the recycled field last had.
			if(items.get(position).getType().equalsIgnoreCase("NUMERIC")) {
       			holder.freeText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
       		} else if(items.get(position).getType().equalsIgnoreCase("INTEGER"))  {
       			holder.freeText.setInputType(InputType.TYPE_CLASS_NUMBER); 
       		} else if(items.get(position).getType().equalsIgnoreCase("TEXT"))  {
       			holder.freeText.setInputType(InputType.TYPE_CLASS_TEXT); 
       		}
       		
			// Compared case-insensitively with "YES".
			if(items.get(position).getClearFocus().equalsIgnoreCase("YES")) {
				holder.freeText.clearFocus();
			}
			
			// The clear button is shown only when there is stored text to clear.
			if(items.get(position).getSelectedValue().getValue().equalsIgnoreCase("") == false) {
				holder.clearButton.setVisibility(View.VISIBLE);
			} else {
				holder.clearButton.setVisibility(View.GONE);
			}
			holder.clearButton.setOnClickListener(new ClearClickListener(holder.freeText, position));
       		holder.freeTextLayout.setVisibility(View.VISIBLE);
       		holder.spinnerLayout.setVisibility(View.GONE);
		}
	    
		return convertView;
	}

	/**
	 * Values are trimmed and compared case-insensitively, and because the loop does not stop at a
	 * match, the last match wins: values [" Red", "Blue", "red "] with selected "RED" give 2.
	 * Returns 0 when selected, its value or values is null, or nothing matches.
	 */
	public final int findSelectedIndex(FeatureValue selected, ArrayList<FeatureValue> values) {
		int index = 0;
		if (selected != null && selected.getValue() != null && values != null) {
			for (int i = 0; i < values.size(); i++) {
				// Null entries in values are skipped.
				if(values != null && values.get(i) != null) {
					final String stringSelected = selected.getValue().trim();
					final String stringSpinner = values.get(i).getValue().trim();
					if (stringSpinner.equalsIgnoreCase(stringSelected)) {
						index = i;
					}
				}
			}
		}
		return index;
	}
	
	public ArrayList<BasketItem3> getItemList() {
		return this.items;
	}
	
	/**
	 * Mutates the shared order line: its features become the items whose selected value is
	 * non-empty, in item order, and become an empty list when none qualifies. Returns null,
	 * changing nothing, when there is no order line.
	 */
	public AccountInfo getOrderInfo() {
		final AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
		ArrayList<BasketItem3> list = new ArrayList<BasketItem3>();
		if(info != null) {
			info.setFeatures(list);
			if(items != null && items.size() > 0) {
				for(int i = 0; i < items.size(); i++) {
					if(items.get(i).getSelectedValue().getValue() != null && items.get(i).getSelectedValue().getValue().isEmpty() == false) {
						list.add(items.get(i));
					}
				}
				if(list.size() > 0) {
					info.setFeatures(list);
				}
			}
		}
		return info;
	}
	
	/**
	 * Keeps the source entries whose value is contained in keys, in source order, using
	 * String.equals, so matching is case-sensitive: source [A, B, C] with keys [C, A] gives [A,
	 * C]. A Throwable, such as a null list, is printed and the entries collected so far are
	 * returned.
	 */
	public ArrayList<FeatureValue> filterByKeys(ArrayList<FeatureValue> sourceList, ArrayList<String> keys) {
		ArrayList<FeatureValue> targetList = new ArrayList<FeatureValue>();
		try {
			for(int i = 0; i < sourceList.size(); i++) {
				if(keys.contains(sourceList.get(i).getValue())) {
					targetList.add(sourceList.get(i));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return targetList;
	}
	
	/**
	 * One entry per item in item order, empty strings included.
	 */
	public ArrayList<String> getSelectedValues() {
		final ArrayList<String> keys = new ArrayList<String>();
		if(items != null) {
			for(BasketItem3 item : items) {
				keys.add(item.getSelectedValue().getValue());
			}
		}
		return keys;
	}
	
	/**
	 * Only items whose mandatory flag is "Y" (any case) are checked; such an item fails when its
	 * value is null or empty, or, for LIST rows, when it equals the default value ignoring case.
	 * The loop stops at the first failure; a Throwable raised before any failure is printed and
	 * true is returned.
	 */
	public boolean isValid() {
		boolean valid = true;
		try {
			for(BasketItem3 item : items) {
				if(item.getMandatory() != null && item.getMandatory().isEmpty() == false && item.getMandatory().equalsIgnoreCase("Y")) {
					if(item.getSelectedValue().getValue() == null) {
						valid = false;
						break;
					} else if(TextUtils.isEmpty(item.getSelectedValue().getValue())) {
						valid = false;
						break;
					} else {
						if(item.getType().equalsIgnoreCase("LIST")) {
							if(item.getSelectedValue().getValue().equalsIgnoreCase(item.getDefaultValue())) {
								valid = false;
								break;
							}
						}
					}
				}
			} 
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return valid;
	}
	
	/**
	 * Requires at least one item, since items.get(0) is read before the size check. The first row
	 * passes when it is not mandatory or when its value is non-empty.
	 */
	public boolean isFirstRowValid() {
		boolean valid = false;
		if(items.get(0).getMandatory() != null && items.get(0).getMandatory().isEmpty() == false && items.get(0).getMandatory().equalsIgnoreCase("Y")) {
			if(items != null && items.size() > 0 && TextUtils.isEmpty(items.get(0).getSelectedValue().getValue()) == false) {
				valid = true;
			}
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * True exactly when the application singleton holds an order line.
	 */
	public boolean isReady() {
		boolean hasBasket = false;
		final AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
		if(info != null) {
			hasBasket = true;
		}
		return hasBasket;
	}
	
	/**
	 * Acts only when the first spinner entry (index 0) is chosen on a row other than the last.
	 * With four rows and position 1, rows 0 and 1 are enabled, rows 2 and 3 are disabled, and rows
	 * 1 to 3 get fresh selections. Exceptions are swallowed without logging.
	 */
	public void updateRowsUpTo(final int position, final int index) {
		try {
			if(items != null) {
				if(position != items.size() - 1) {
					if(index == 0) {
						for(int i = 0; i < items.size(); i++) {
							if(i <= position) {
								items.get(i).setEnabled(true);
							} else {
								items.get(i).setEnabled(false);
							}
							
							if(i >= position) {
								if(items.get(i).getSelectedValue() == null) {
									items.get(i).getSelectedValue().setValue("");
								} else {
									items.get(i).setSelectedValue(new FeatureValue());
								}
							}
						}
						notifyDataSetChanged();
					}
					
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Index 0 takes the reset path; any other index collects the selections of rows 0 to position,
	 * notifies the listener and the Order, and for rows other than the last requests a cascade.
	 */
	public final void onRowSelected(final int position, final int index) {
		if(index == 0) {
			updateRowsUpTo(position, index);
		} else {
			cascadeItems = new ArrayList<FeatureValue>();
			for(int i = 0; i < items.size(); i++) {
				if(i <= position) {
					// Collects the selected value of every row up to this one; these are the keys
					// sent in the cascade request.
					cascadeItems.add(items.get(i).getSelectedValue());
				}
			}
			
			// Completion is reported only when the last row gets a non-zero entry.
			if(position == (items.size() - 1)) {
				if(this.listener != null) {
					this.listener.onSelectionComplete(getSelectedValues());
				}
			}
		
			// The last row triggers a SKU check; earlier rows pass the items and their current
			// validity for pricing.
			if(submitOnChange) {
				if(position == (items.size() - 1)) {
					((Order)activity).checkForExistingSku();
				} else {
					((Order)activity).setPriceItems(items, isValid());
				}
			}
		
			if(activity != null) {
				if(position != (items.size() - 1)) {
					if(index != 0) {
						// Shown before the request and hidden in both onSuccess and onError.
						final LoadingDialog dialog = new LoadingDialog(activity);
						dialog.show();
						
						selectedValues = new ArrayList<String>();
						for(int i = 0 ; i < cascadeItems.size(); i++) {
							selectedValues.add(cascadeItems.get(i).getValue());
						}
				    	
						// The request carries the module name, the session id and an XML message
						// built from the product code, the cascade key and the selected values.
						List<NameValuePair> params = new ArrayList<NameValuePair>();
				    	params.add(new BasicNameValuePair("p_module", "CascadeList"));
				    	params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
				    	params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuFreeTextRequest(productCode, cascadeKey, selectedValues)));
				    	
						new ApiRequestTask(activity, params, "CascadeList", new ApiCallback(){
							@Override
							public void onSuccess(final String method, final Object result, final ArrayList<?> list) {
								dialog.hide();
								if(result != null) {
									final CascadeResponse apiResponse = (CascadeResponse)result;
						    		if(apiResponse != null) {
						    			if(apiResponse.getCascade() != null && apiResponse.getCascade().getIndex() != null && apiResponse.getCascade().getIndex().equalsIgnoreCase("") == false) {
						    				final ArrayList<String> values = apiResponse.getCascade().getValues();
						    				values.add(0, apiResponse.getCascade().getFirstValue());
						    				// With index "3" the response refers to the third row:
						    				// items.get(2)'s own values are filtered, and
						    				// applyCascade refills that row.
						    				final ArrayList<FeatureValue> items = filterByKeys(MultibasketAdapter.this.items.get(Integer.parseInt(apiResponse.getCascade().getIndex()) - 1).getValues(), values);
						    				// The response's values, with its first value put at
						    				// the front, decide which of the refilled row's own
						    				// values are kept.
						    				applyCascade(items, Integer.parseInt(apiResponse.getCascade().getIndex())); //the response gives the 1-based index of the drop down to refill
						    			}
						    			
						    			// Repricing runs for any non-null response, even one
						    			// without a cascade index.
						    			final AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
										if(info != null) {
											if(activity instanceof Order) {
												info.setFeatures(getOrderInfo().getFeatures());
												((Order)activity).calculatePrice(info, true, "ADAPTER_ONITEMSELECTED");
											}
										}
						    		}
								}
							}

							@Override
							public void onError(final String method, Exception exception) {
								// On error only the dialog is hidden; no rows change.
								dialog.hide();
							}
						}).execute();
					}
				}
			}
		}
	}
	
	/**
	 * index is 1-based; an index of 0 makes items.get(-1) throw, which is swallowed, so nothing
	 * changes. notifyDataSetChanged rebinds the rows, which reselects each stored value.
	 */
	public void applyCascade(final ArrayList<FeatureValue> list, final int index) {
		try {
			items.get(index - 1).setValues(list);
			
			//Enable rows up to the index, disable the rest and clear their selection
			for(int i = 0; i < items.size(); i++) {
				if(i <= (index - 1)) {
					items.get(i).setEnabled(true);
				} else {
					items.get(i).setEnabled(false);
				}
				
				// Clearing starts at the refilled row itself, so after rebinding it shows its
				// first entry, since findSelectedIndex returns 0 when nothing matches.
				if(i >= (index - 1)) {
					if(items.get(i).getSelectedValue() == null) {
						items.get(i).getSelectedValue().setValue("");
					} else {
						items.get(i).setSelectedValue(new FeatureValue());
					}
				}
			}
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Attaches a new watcher to a field when it gains focus and removes the stored watcher when
	 * focus is lost, so text is recorded only while a field is focused.
	 */
	public class FocusListener implements View.OnFocusChangeListener {
		public ImageButton clearButton;
		
		public FocusListener(ImageButton clearButton) {
			this.clearButton = clearButton;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The item index set as the view id in getView.
			final int position = v.getId();
			final EditText editText = (EditText) v;
            if (hasFocus == false) {
            	AppUtils.hideActivityKeyboard(activity);
            	if (textWatcher != null) {
                    editText.removeTextChangedListener(textWatcher);
                }
            	
            	//Recalculate the price when a numeric field in the first row loses focus
            	if(submitOnChange && position == 0 && (items.get(0).getType().equalsIgnoreCase("NUMERIC") || items.get(0).getType().equalsIgnoreCase("INTEGER"))) {
					final AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
					if(info != null) {
						info.setFeatures(getOrderInfo().getFeatures());
						((Order)activity).calculatePrice(info, true, "Multibasket adapter");
					}
				}
            } else {
                // The previous watcher reference is overwritten, so only this one can be removed
                // later.
                textWatcher = new FreeTextWatcher(editText, position, clearButton);
                editText.addTextChangedListener(textWatcher);
			}            
		}
	}
	
	/**
	 * Writes the field's text into the item's current FeatureValue in place, toggles the clear
	 * button and, when submitOnChange is set, passes the items and their validity to the Order.
	 */
	public class FreeTextWatcher implements TextWatcher {
        public EditText editText;
        public ImageButton clearButton;
        public int position;
        
        public FreeTextWatcher(EditText editText, int position, ImageButton clearButton) {
            this.editText = editText;
            this.clearButton = clearButton;
            this.position = position;
        }
       
        @Override
        public void afterTextChanged(Editable s) {
        	final FeatureValue fv = items.get(position).getSelectedValue();
			// Stored trimmed: "  12 " is saved as "12".
			fv.setValue(editText.getText().toString().trim());
            if(s.toString().trim().equalsIgnoreCase("")){
            	this.clearButton.setVisibility(View.GONE);
        	} else {
        		this.clearButton.setVisibility(View.VISIBLE);
        	}
            if (submitOnChange) {
				((Order)activity).setPriceItems(items, isValid());
            }
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			//No need to implement
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//No need to implement
		}
    }
	
	/**
	 * setText("") runs first, so a watcher attached to a focused field records "" in the old value
	 * before a new FeatureValue replaces it.
	 */
	public class ClearClickListener implements View.OnClickListener {
		public EditText editText;
		public int position;
		
		public ClearClickListener(EditText editText, int position) {
			this.editText = editText;
			this.position = position;
		}
		
		@Override
		public void onClick(final View v) {
			editText.setText("");
			items.get(position).setSelectedValue(new FeatureValue());
			if(submitOnChange) {
				((Order)activity).setPriceItems(items, isValid());
			}
			
			// v is the clear button itself.
			v.setVisibility(View.GONE);
			// Like FocusListener, repricing here happens only when the first row is NUMERIC or
			// INTEGER.
			if(submitOnChange && position == 0 && (items.get(0).getType().equalsIgnoreCase("NUMERIC") || items.get(0).getType().equalsIgnoreCase("INTEGER"))) {
				final AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
				if(info != null) {
					info.setFeatures(getOrderInfo().getFeatures());
					((Order)activity).calculatePrice(info, true, "Multibasket adapter");
				}
			}
		}
	}
	
	/**
	 * Handles dropdown picks for the row at the captured position.
	 */
	public class SpinnerListener implements AdapterView.OnItemSelectedListener {
		public int position;
		public SpinnerListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int index, long id) {
			// Setting a spinner's selection in getView also fires this callback; when it only
			// restores the stored value, no cascade or repricing is started.
			final boolean restored = index == findSelectedIndex(items.get(position).getSelectedValue(), items.get(position).getValues());
			// Stored before the restore check returns, so even a restore replaces the value with
			// the list's own entry: a stored "red " becomes the entry " Red".
			items.get(position).setSelectedValue((FeatureValue) parent.getSelectedItem());
			AppUtils.hideActivityKeyboard(activity);
			// Restyles child 0 of the selected row view as a TextView; any failure is printed and
			// the rest of the handler still runs.
			try {
				((TextView)((ViewGroup)v).getChildAt(0)).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dropdown_product));
				((TextView)((ViewGroup)v).getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.product_feature_label));
				((TextView)((ViewGroup)v).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			 // The listener is told of a change even when the selection only restores the stored
			 // value.
			 if(listener != null) {
					listener.onSelectionChanged(true);
			}
			if(restored) {
				return;
			}
			
			// With cascading on, onRowSelected decides between reset and cascade request;
			// otherwise the order line is repriced directly when the activity is an Order.
			if(cascadeEnabled) {
				onRowSelected(position, index);
			} else {
				final AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
				if(info != null) {
					if(activity instanceof Order) {
						info.setFeatures(getOrderInfo().getFeatures());
						((Order)activity).calculatePrice(info, true, "ADAPTER_ONITEMSELECTED");
					}
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	}
	
	/**
	 * Holds the views of both row kinds, since every inflated row contains the dropdown and the
	 * free-text layouts and getView shows one of them.
	 */
	public class RowHolder {
		public EditText freeText;
		public MySpinner spinner;
		public ImageButton clearButton;
        
		public RelativeLayout productLayout;
		public RelativeLayout spinnerLayout;
		public RelativeLayout freeTextLayout;
    }
}
