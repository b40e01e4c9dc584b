/*
 * Lets a user change the delivery details of one basket item, which arrives as the "obj" argument:
 * contact details, address, delivery date or option, order reference and instructions.
 * onCreateView fills the form from that item and picks the sections to show from the "purpose" and
 * "fromCollection" arguments. It then starts a request chain that loads delivery dates or options,
 * then saved addresses, then countries. Those responses set shared fields such as deliveryType,
 * selectedDate, startDate, endDate, disabledDates and deliveryOptionList, which the date picker
 * and submitUpdate read later. The update button, or a choice reported through onOptionSelected,
 * sends UpdateSupplierBasket; on success the checkout summary is reloaded and the back stack
 * popped. onAttach must run first, because nearly every method goes through checkout.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Checkout;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;

public class UpdateDeliveryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, DatePickerDialogFragment.DateSetListener, DeliveryOptionListener {
	/**
	 * The host activity, set in onAttach. It shows and hides progress, supplies the user id, runs
	 * every request task and receives the results of a successful update.
	 */
	private Checkout checkout;
	/**
	 * deliveryType is copied from an Ok delivery-dates response and decides how submitUpdate sends
	 * the date. deliveryDate, optionCode, collectionFlag and purpose come from the fragment
	 * arguments. deliveryOptionId is filled in submitUpdate and read again when its response
	 * arrives.
	 */
	private String supplierName="",accountId="",purpose,deliveryType="",deliveryDate="",optionCode="",selectedOptionCode,collectionFlag="",deliveryOptionId="";
	/**
	 * Every date string in this class is parsed and formatted with this one pattern, e.g. "05
	 * March 2024". It uses the device's default locale, so month names sent by the server must be
	 * in that locale to parse.
	 */
	public SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
	private TextView supplierNameView,	deliveryDateLabelView,contactDetailsView,deliveryAddressView,deliveryDateValueView,deliveryOtherView, showPackView,requireSmsView,searchTextView;
	private EditText contactNameEdit,contactPhoneEdit,contactEmailEdit,postcodeSearchEdit,nameNumberEdit,companyNameEdit,addressLine1Edit,
		addressLine2Edit,townEdit,countryEdit,postcodeEdit,customerOrderRefEdit,instructionsEdit, pincodeEdit;
	private	ImageButton contactNameClearButton, contactPhoneClearButton, contactEmailClearButton;
	private ImageButton postcodeSearchClearButton, nameNumberClearButton, companyNameClearButton, addressLine1ClearButton;
	private ImageButton addressLine2ClearButton, townClearButton, countryClearButton, postcodeClearButton, customerOrderRefClearButton;
	private ImageButton instructionsClearButton;
	private LinearLayout showPackLayout,requireSmsLayout;
	private RadioButton smsYesRadio,smsNoRadio,showPackYesRadio,showPackNoRadio;
	private Spinner countriesSpinner, deliveryDatesSpinner, deliveryAddressSpinner;
	private RelativeLayout countriesLayout, deliveryDateLayout, instructionsLayout,searchButtonLayout, deliveryOthersLayout,deliveryDateParentLayout,deliveryAddressParentLayout;
	private RelativeLayout contactDetailsLayout, deliveryAddressLayout,companyNameLayout,contactNameLayout,contactPhoneLayout,contactEmailLayout,addressLine1Layout,townLayout,countryLayout,postcodeLayout; 
	private ImageView deliveryAddressImage,arrowImage;
	private Button updateButton;
	/**
	 * editTexts and clearButtons are parallel arrays: index i of one belongs with index i of the
	 * other, and the shared text watcher relies on that pairing to find a field's clear button.
	 */
	private final   EditText[] editTexts = new EditText[13];
	private final   ImageButton[] clearButtons = new ImageButton[13];
	private String orderId="";
	/**
	 * Days between the first and last offered delivery date that the server did not offer. They
	 * are greyed out in the date picker; only the "Delivery Dates" list response refills them.
	 */
	private final ArrayList<String> disabledDates = new ArrayList<String>();
	private DatePickerDialogFragment datePickerDialog;
	/**
	 * startDate and endDate bound the date picker. When either is empty, the delivery-date row
	 * opens the options spinner instead. selectedDate holds the chosen date, or in options mode
	 * the chosen option's label.
	 */
	private String startDate,endDate,selectedDate;
	/**
	 * Options from the last "Delivery Options" response. resolveDeliveryOption matches
	 * selectedDate or the item's option text against their labels.
	 */
	public ArrayList<DeliveryOption> deliveryOptionList = new ArrayList<DeliveryOption>();
	private ListView lockerListView;
	/**
	 * The BasketItem passed as the "obj" argument. Several methods read its delivery date, option
	 * text and labels; it stays null when no item was passed.
	 */
	private BasketItem  deliveryOptions;
	/**
	 * Set from the item's editable flag being "Y". In that mode, required contact and address
	 * fields are highlighted while empty, and the update button demands all of them.
	 */
	private boolean editableMode=false;
	/**
	 * Maps string keys to form views so AppUtils.bindFormFields can apply configured custom fields
	 * to them.
	 */
	private final HashMap<String, View> viewMap = new HashMap<String, View>();
	private AddressListAdapter addressAdapter;
	private CountryAdapter countryAdapter;
	/**
	 * Index of the saved address that matches the form. It is written as a side effect of
	 * hasMatchingAddress and read right after by selectMatchingAddress.
	 */
	private int   selectedAddressIndex=0;
	/**
	 * Height of the town row after its first layout. It is used as the minimum height of fields
	 * highlighted as missing.
	 */
	private int minHeight;

	/**
	 * Sizes the list so every row shows at once, with no scrolling of its own. Each row comes from
	 * the adapter, passing back the previous row view for reuse, and is measured with unbounded
	 * height; the heights are summed and the dividers between rows are added. Example: 3 rows
	 * measured at 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Without an adapter the
	 * list is left as it is.
	 */
	public void fitListViewToContent(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}				
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		View view = null;
		for (int index = 0; index < adapter.getCount(); index++) {
			view = adapter.getView(index, view, listView);
			if (index == 0) {
				view.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight +=view.getMeasuredHeight();   
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The count minus one gives only the gaps between rows; no divider is counted after the
		// last row.
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	} 
	/**
	 * One watcher serves all 13 fields. onTextChanged receives only the text, not the view, so it
	 * has to work out which field changed.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A field counts as the edited one when its current text has the same hash code as the
			// changed text. The loop stops at the first match, so if two fields' texts hash alike,
			// the earlier field in editTexts is the one updated.
			for (int i=0;i<editTexts.length;i++){
				//check if same EditText got edited
				if (s.hashCode()==editTexts[i].getText().hashCode()){
					//update the clearButton
					updateFieldState(editTexts[i],clearButtons[i],s);
					break;
				}
			}
		}

	};

	private String  getContactName() {
		return contactNameEdit.getText().toString().trim();
	}
	private String  getContactPhone() {
		return contactPhoneEdit.getText().toString().trim();
	}
	private String  getContactEmail() {
		return contactEmailEdit.getText().toString().trim();
	}
	private String  getCompanyName() {
		return companyNameEdit.getText().toString().trim();
	}
	private String  getAddressLine1() {
		return addressLine1Edit.getText().toString().trim();
	}
	private String  getAddressLine2() {
		return addressLine2Edit.getText().toString().trim();
	}
	private String  getTown() {
		return townEdit.getText().toString().trim();
	}
	private String  getCountry() {
		return countryEdit.getText().toString().trim();
	}
	private String  getPostcode() {
		return postcodeEdit.getText().toString().trim();
	}
 
	private String  getAddressSummary() {
		String output="";

		String addressLine1 = addressLine1Edit.getText().toString().trim();
		String addressLine2 = addressLine2Edit.getText().toString().trim();
		String town = townEdit.getText().toString().trim();
		String country = countryEdit.getText().toString().trim();

		if (!addressLine2.equalsIgnoreCase(""))
			addressLine1+=","+addressLine2;
		if (!town.equalsIgnoreCase(""))
			addressLine1+=","+town;
		if (!country.equalsIgnoreCase(""))
			addressLine1+=","+country;

		output = addressLine1;

		return output;
	}
	private String  getCustomerOrderRef() {
		return customerOrderRefEdit.getText().toString().trim();
	}
	private String  getInstructions() {
		return instructionsEdit.getText().toString().trim();
	}
	/**
	 * Returns the first non-empty of three sources: the date shown on screen, selectedDate, and
	 * the item's own delivery date text. It returns "" when all three are empty, and also when
	 * reading them throws.
	 */
	private String getDeliveryDateText(){
		String output="";
		try{
			if(!TextUtils.isEmpty(deliveryDateValueView.getText().toString())){
				output = deliveryDateValueView.getText().toString();
			}
			else if(!TextUtils.isEmpty(selectedDate)){
				output = selectedDate;
			}
			else if(deliveryOptions!=null)
			{   
				if(!TextUtils.isEmpty(deliveryOptions.getDeliveryDateText())){
					output = deliveryOptions.getDeliveryDateText();
				}
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
		return output;
	}
	/**
	 * Returns the label of the last option whose code equals codeToFind, ignoring case, or null
	 * when none matches. loadDeliveryDates uses it to turn the incoming option code into the label
	 * kept in selectedDate. Any exception is logged and the label found so far is returned.
	 */
	private String findOptionValue(ArrayList<DeliveryOption> options, String codeToFind) {
		String result = null;	
		try {
			for (int index = 0; index < options.size(); index++) {	           
				if (options.get(index).getOptionCode().equalsIgnoreCase(codeToFind)) {	                  
					result = options.get(index).getLabel();
				} 
			}   
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		return result;
	}	
	/**
	 * Unlike findOptionValue, this matches on the label containing codeToFind, case-sensitively.
	 * It returns the first such index, or -1 when no label matches.
	 */
	private int indexOfOption(ArrayList<DeliveryOption> options, String codeToFind) {
		int result = -1;
		for (int index = 0; index < options.size(); index++) {	           
			if (options.get(index).getLabel().contains(codeToFind)) {	                  
				return index;
			} 
		}
		return result;
	}
	/**
	 * Sends a lookup by postcode and name or number. The results are AddressRecord entries; the
	 * chosen one is copied into the address fields, which fires the text watcher for each field
	 * set.
	 */
	private void searchPostcode(String postCode, String nameNumber) {
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("p_module", "PostCodeSearch"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPostcodeNumberRequest(postCode, nameNumber)));
		
		ApiRequestTask request = new ApiRequestTask(checkout, params, "PostCodeSearch", new ApiCallback() {
			public void onError(String module, Exception error) {
				checkout.hideProgress();
			}
			@SuppressWarnings("unchecked")
			public void onSuccess(String module, Object response, ArrayList<?> results) {
				checkout.hideProgress();
				// No results: builds a "No address found" message dialog with a single Ok button
				// that does nothing further.
				if(results==null){
					MessageDialog dialog = new MessageDialog(checkout, "Search",
							"No address found", "Ok", "", "",new DialogListener() {	
						@Override
						public void onNegativeClick(String code,String message) {	
						}
						@Override
						public void onPositiveClick(String code,String message) {	
						}
					});
				}else if (results.size()==1){
					// Exactly one match: it is copied straight into the form with no picker.
					AddressRecord record = (AddressRecord)results.get(0);
					if (record != null) {
					
						String line1= record.getLine1();
						String line2= record.getLine2();
						String town = record.getTown();
						String country= record.getCountry();
						String postcode= record.getPostcode();
						// A null part of the found address leaves that field's current text as it
						// is; it does not clear the field.
						if(line1!=null)
							addressLine1Edit.setText(line1);
						if(line2!=null)
							addressLine2Edit.setText(line2);
						if(town!=null)
							townEdit.setText(town);
						if(country!=null)
							countryEdit.setText(country);
						if(postcode!=null)
							postcodeEdit.setText(postcode);
										}
				
				}else if (results.size()>1){
					//check which item was picked in dialog
					final AddressPickerDialog picker = new AddressPickerDialog(checkout, (ArrayList<AddressRecord>)results);
					// Several matches: the user chooses in a picker. Its fields are read when it
					// is dismissed, and nothing is copied unless addressSelected is set, so
					// cancelling leaves the form unchanged.
					picker.show();
					picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialogInterface) {
							if(picker.addressSelected){

								AddressRecord record = (AddressRecord)results.get(picker.selectedIndex);
								if (record != null) {
								
								
									String line1= record.getLine1();
									String line2= record.getLine2();
									String town = record.getTown();
									String country= record.getCountry();
									String postcode= record.getPostcode();
									if(line1!=null)
										addressLine1Edit.setText(line1);
									if(line2!=null)
										addressLine2Edit.setText(line2);
									if(town!=null)
										townEdit.setText(town);
									if(country!=null)
										countryEdit.setText(country);
									if(postcode!=null)
										postcodeEdit.setText(postcode);
														}
							
							}
						}
					});
				}
			}
		});
		request.execute();
	}
	/**
	 * Second step of the loading chain. It asks for the account's saved delivery addresses for
	 * this order. On error the chain ends here, so the country list is never loaded.
	 */
	private void loadDeliveryAddresses(){	
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("p_module", "ListDeliveryAddresses"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountRequest(orderId, accountId)));
		
		ApiRequestTask request = new ApiRequestTask(checkout, params, "ListDeliveryAddresses", new ApiCallback() {
			public void onError(String module, Exception error) {
				checkout.hideProgress();
			}
			@SuppressWarnings("unchecked")
			public void onSuccess(String module, Object response, ArrayList<?> results) {
				checkout.hideProgress();
				addressAdapter = new AddressListAdapter(checkout, R.layout.custom_row_spinner,
						(ArrayList<AddressEntry>)results);					
				deliveryAddressSpinner.setAdapter(addressAdapter);
				// The spinner reports its selection at its first layout: select the address the
				// form holds, or the first address would overwrite it before the countries come.
				selectMatchingAddress();
				loadCountryList();
			}
		});
		request.execute();	
	}	
	/**
	 * First step of the loading chain. Its success handler always goes on to
	 * loadDeliveryAddresses, even when the status is not Ok, when the response is null, or when
	 * handling the response throws into the catch below.
	 */
	private void loadDeliveryDates() {
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("p_module", "DeliveryDates"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountSupplierMessage(orderId, accountId)));

		ApiRequestTask request = new ApiRequestTask(checkout, params, "DeliveryDates", new ApiCallback() {
			public void onError(String module, Exception error) {
				checkout.hideProgress();
			}
			@SuppressWarnings("unchecked")
			public void onSuccess(String module, Object response, ArrayList<?> results) {
				if (response != null) {
					try {
						DeliveryDatesResponse deliveryDatesResponse = (DeliveryDatesResponse) response;
						if (deliveryDatesResponse.getStatus().equalsIgnoreCase("Ok")) {
							// deliveryType is set only for an Ok response. Otherwise it keeps its
							// earlier value, "" on first load, and submitUpdate then sends no date
							// or option.
							deliveryType = deliveryDatesResponse.getType();

							if (deliveryDatesResponse.getType().equalsIgnoreCase("Delivery Options"))
							{
								deliveryOptionList  = deliveryDatesResponse.getOptions();
								if(deliveryOptionList!=null)
								{
									// The date row's label comes from the item when it has one;
									// otherwise the layout's own label stays.
									if(!TextUtils.isEmpty(deliveryOptions.getDeliveryDateLabel()))
										deliveryDateLabelView.setText(deliveryOptions.getDeliveryDateLabel());
									
									// In options mode the spinner takes the place of the date
									// text. startDate and endDate stay unset, which is what makes
									// the date row open this spinner.
									deliveryDateValueView.setVisibility(View.INVISIBLE);
									deliveryDatesSpinner.setVisibility(View.VISIBLE);
									DateOptionAdapter dateAdapter = new DateOptionAdapter(checkout,
											R.layout.custom_row_spinner_dates,deliveryOptionList);	
									
									deliveryDatesSpinner.setAdapter(dateAdapter);
									
									// Preselects the first option whose label contains the
									// "optionCode" argument.
									int position = indexOfOption(deliveryOptionList, optionCode);
									
									if(position!=-1)
										deliveryDatesSpinner.setSelection(position);
									deliveryDatesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {	
										@Override
										public void onNothingSelected(AdapterView<?> parent) {
										}
										@Override
										public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
											DeliveryOption selected = (DeliveryOption) deliveryDatesSpinner.getSelectedItem();
											// An option flagged as postcode-required ("Y") swaps
											// the update button for a postcode box. The editor
											// action in that box loads lockers for the postcode,
											// or marks the box with an error when it is empty. Any
											// other option hides the box, brings the update button
											// back and drops any locker code chosen earlier.
											if (!TextUtils.isEmpty(selected.getPostcodeRequired()) && selected.getPostcodeRequired().equalsIgnoreCase("Y")) {
												pincodeEdit.setVisibility(View.VISIBLE);
												updateButton.setVisibility(View.GONE);
												pincodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
													@Override
													public boolean onEditorAction(TextView textView, int actionId,
															KeyEvent event) {
														String pincode = pincodeEdit.getText().toString();
														if (!TextUtils.isEmpty(pincode)) {
															loadLockerList(pincode);
														} else {
															pincodeEdit.setError(getString(R.string.enter_post_code));
														}
														return false;
													}
												});
											} else {
												pincodeEdit.setVisibility(View.GONE);
												updateButton.setVisibility(View.VISIBLE);
												selectedOptionCode = null;
											}
										}
									});
									
									// selectedDate becomes the label of the last option whose code
									// matches the "optionCode" argument. When none matches, it
									// keeps its earlier value.
									if(!TextUtils.isEmpty(findOptionValue(deliveryOptionList, optionCode)))
									selectedDate = findOptionValue(deliveryOptionList, optionCode);
									
									if(!TextUtils.isEmpty(selectedDate))
									{	
										onPostcodeSubmitted(selectedDate);
										deliveryDateValueView.setText(selectedDate);
									}
									else
										deliveryDateValueView.setText(startDate);
									
								}

							} else if (deliveryDatesResponse.getType().equalsIgnoreCase("Delivery Dates")) {
								// Range flag "N": the server lists each offered date. The first
								// and last bound the picker, and the gaps between them become
								// disabledDates.
								if (deliveryDatesResponse.getRangeFlag().equalsIgnoreCase("N")) {
									List<String> allDates = deliveryDatesResponse.getDates();
									if (allDates != null && allDates.size() > 0) {
										startDate = allDates.get(0);
										endDate = allDates.get(allDates.size()-1);
										// The preselected date is the "deliveryDate" argument,
										// already turned into the sdf form in onCreateView.
										selectedDate = deliveryDate;
										disabledDates.clear();
										Date start = sdf.parse(startDate);
										// endDate is parsed even though the result is unused. An
										// unparseable end date therefore throws here, into the
										// catch, before the loop that has to reach it.
										sdf.parse(endDate);

										// collect every day up to the end date that the server did not offer
										Date current = start;
										String dateString = sdf.format(current);
										// Steps one day at a time from the day after startDate and
										// stops when the formatted day equals endDate. The start
										// day is never examined, and endDate is examined but never
										// listed, because both come from allDates. The loop relies
										// on endDate being no earlier than startDate, written in
										// the same "dd MMMM yyyy" form. For example, dates {"01
										// March 2024", "03 March 2024", "04 March 2024"} give
										// disabledDates = {"02 March 2024"}.
										while (!dateString.equalsIgnoreCase(endDate)) {
											// 86,400 seconds × 1000 = 86,400,000 ms, one day.
											current = new Date(current.getTime() + (long) 86400 * 1000);
											dateString = sdf.format(current);
											if (!allDates.contains(dateString))
												disabledDates.add(dateString);
										}

										if(!TextUtils.isEmpty(selectedDate))
											deliveryDateValueView.setText(selectedDate);
										else
											deliveryDateValueView.setText(startDate);
									}
								} else {
									// Otherwise the server sends a range. Its first and last dates
									// bound the picker, every day between stays selectable, and
									// disabledDates is left as it was.
									List<String> rangeDates = deliveryDatesResponse.getRangeDates();
									if (rangeDates != null) {
										startDate = rangeDates.get(0);
										endDate = rangeDates.get(rangeDates.size() - 1);
										if(!TextUtils.isEmpty(selectedDate))
											deliveryDateValueView.setText(selectedDate);
										else
										deliveryDateValueView.setText(startDate);
									}
								}
							}
						}
					}  catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// Runs after every success, whatever the response held.
				loadDeliveryAddresses();
			}
		});
		request.execute();
	}

	/**
	 * Reloads the supplier list after a successful update. On Ok it hands the items to checkout
	 * and pops the top back-stack entry. Any other status shows the server's title, message and
	 * button text.
	 */
	private void loadCheckoutSummary() {
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("p_module", "CheckoutSummary"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseRequest()));
		
		ApiRequestTask request = new ApiRequestTask(checkout, params, "CheckoutSummary", new ApiCallback() {
			public void onError(String module, Exception error) {
				checkout.hideProgress();
			}
			public void onSuccess(String module, Object response, ArrayList<?> results) {
				checkout.hideProgress();
				if (response != null) {
					CheckoutSummaryResponse checkoutSummaryResponse = (CheckoutSummaryResponse) response;
					if (checkoutSummaryResponse != null) {
						if (checkoutSummaryResponse.getStatus().equalsIgnoreCase("Ok")) {
							ArrayList<BasketItem>		items		= checkoutSummaryResponse.getItems();
							checkout.setSuppliers(items);
							checkout.getSupportFragmentManager().popBackStack();
						}  else {
							MessageDialog messageDialog = new MessageDialog(checkout, checkoutSummaryResponse.getTitle(),
									checkoutSummaryResponse.getMessage(), checkoutSummaryResponse.getButtonText(), "", "", new DialogListener() {						
								@Override
								public void onNegativeClick(String code,String message) {
								}
								@Override
								public void onPositiveClick(String code,String message) {
								}
							});
						}
					}
				}
			}
		});
		request.execute();
	}
	
	/**
	 * Finds the option code to record after a successful update. With a selectedDate, the result
	 * is the code of the last option whose label equals it, ignoring case. Otherwise the item's
	 * option text is used, unless it contains "please select" in any case: the last option whose
	 * label contains that text gives its code, or its alternate code when the code is empty. Any
	 * exception ends the search with what was found so far, "" if nothing.
	 */
	private String resolveDeliveryOption(){
		// This local hides the field of the same name; the field is not changed here.
		String deliveryOptionId="";

		try{
			if(deliveryOptionList!=null && !TextUtils.isEmpty(selectedDate))
			{
				for(int i=0; i<deliveryOptionList.size(); i++)
				{
					if(deliveryOptionList.get(i).getLabel().equalsIgnoreCase(selectedDate))
						deliveryOptionId = deliveryOptionList.get(i).getOptionCode();
				}	
			}
			else if(deliveryOptionList!=null && !TextUtils.isEmpty(deliveryOptions.getDeliveryOptionText())){

				// Example: the text "Please Select" lowercases to "please select" and is skipped,
				// so the method returns "".
				if(!deliveryOptions.getDeliveryOptionText().toLowerCase().contains("please select")){
					for(int i=0; i<deliveryOptionList.size(); i++)
					{
						if(deliveryOptionList.get(i).getLabel().contains(deliveryOptions.getDeliveryOptionText())){
							if(!TextUtils.isEmpty(deliveryOptionList.get(i).getOptionCode()))
								deliveryOptionId = deliveryOptionList.get(i).getOptionCode();
							else
								deliveryOptionId = deliveryOptionList.get(i).getAlternateCode();
						}
					}	
				}
			}
		}catch(Exception e1){

		}
		return deliveryOptionId;	
	}
	
	/**
	 * Validates the form, gathers every field and sends UpdateSupplierBasket. It is reached from
	 * the update button after onClick's own checks, and from onOptionSelected without them.
	 */
	private void submitUpdate() {
		String addressLine1 = addressLine1Edit.getText().toString().trim();

		if(contactDetailsLayout.getVisibility()==View.VISIBLE){
			if (addressLine1.equalsIgnoreCase("")) {
				addressLine1Edit.setError("Please enter address line 1");
				addressLine1Edit.requestFocus();
				return;
			}

			String email = contactEmailEdit.getText().toString().trim();
			if(editableMode)
			{
				if (!AppUtils.isValidEmail(email)) {
					contactEmailEdit.setError(getResources().getString(R.string.invalid_email));
					contactEmailEdit.requestFocus();
					return;
				}
			}
		}

		String addressLine2 = addressLine2Edit.getText().toString().trim();
		String town = townEdit.getText().toString().trim();
		String country = countryEdit.getText().toString().trim();
		String postcode = postcodeEdit.getText().toString().trim();
		String instructions = instructionsEdit.getText().toString().trim();
		String isShowPack = "";
		String isSMSRequired ="";
		// The show-pack and SMS flags are "Y" or "N" only when their question text was set from
		// the item. Otherwise each is sent as "".
		if(!showPackView.getText().toString().isEmpty())
			isShowPack=showPackYesRadio.isChecked()?"Y":"N";
		if(!requireSmsView.getText().toString().isEmpty()){
			isSMSRequired=smsYesRadio.isChecked()?"Y":"N";
		}
		String customerOrderRef = customerOrderRefEdit.getText().toString().trim();
		String contactName = contactNameEdit.getText().toString().trim();
		String contactPhone = contactPhoneEdit.getText().toString().trim();
		String contactEmail = contactEmailEdit.getText().toString().trim();
		String companyName = companyNameEdit.getText().toString().trim();
		String addressLabel = "";

		// The saved address label is sent only when the form's fields equal a saved address.
		// hasMatchingAddress also updates selectedAddressIndex. The key is taken from whatever the
		// address spinner has selected, matching or not.
		if (hasMatchingAddress()) {
			addressLabel = getSelectedAddressLabel();		
		} 
		String addressKey = getSelectedAddressKey();

		String optionCode="";
		String deliveryDateValue="";
		String optionLabel="";

		if(deliveryType.equalsIgnoreCase("Delivery Options"))
		{	   
			if(deliveryDatesSpinner!=null){
				DeliveryOption option =(DeliveryOption) deliveryDatesSpinner.getSelectedItem();
				if(option!=null){
					optionCode = option.getOptionCode();
					// The alternate code is kept in deliveryOptionId and also handed to
					// checkout.setPageTitle.
					deliveryOptionId = option.getAlternateCode();
					checkout.setPageTitle(deliveryOptionId);
					if(!android.text.TextUtils.isEmpty(selectedDate)){
						optionLabel= selectedDate;
					}else{
						optionLabel="";
					}	
				}
			}
		}else if(deliveryType.equalsIgnoreCase("Delivery Dates"))
		{
			// Dates mode: the shown date is sent and also kept in selectedDate, and the option
			// code and label go empty. For any other deliveryType, e.g. after a dates response
			// that was not Ok, the code, date and label are all sent empty.
			if(!TextUtils.isEmpty(deliveryDateValueView.getText().toString())){
				deliveryDateValue = deliveryDateValueView.getText().toString();
				selectedDate = deliveryDateValue;
			}else{
				deliveryDateValue = getDeliveryDateText();	
			}
			if(TextUtils.isEmpty(deliveryOptionId)&&!TextUtils.isEmpty(checkout.getPageTitleText())){
				deliveryOptionId= checkout.getPageTitleText();
			}
			optionLabel="";
			optionCode="";
		}
		// A non-empty page title text replaces deliveryOptionId in every mode, so it takes
		// precedence over whatever was set above.
		if(!TextUtils.isEmpty(checkout.getPageTitleText())){
			deliveryOptionId= checkout.getPageTitleText();
		}
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("p_module", "UpdateSupplierBasket"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildOrderXml(accountId,addressLine1, addressLine2, town, country,
				postcode, instructions,customerOrderRef,optionCode, deliveryDateValue, contactName, contactPhone,contactEmail,
				addressLabel,companyName,addressKey,deliveryOptionId,selectedOptionCode,isShowPack,isSMSRequired,checkout.getExtraOne(),checkout.getExtraTwo(),checkout.getNote(),optionLabel)));
	
		ApiRequestTask request = new ApiRequestTask(checkout, params, "UpdateSupplierBasket", new ApiCallback() {
			@Override
			public void onSuccess(String module, Object object, ArrayList<?> results) {
				checkout.hideProgress();
				if (object != null) {
					BasketItem item = (BasketItem) object;
					if (item != null) {
						// The form is read again here, when the response arrives, so the stored
						// values are what the fields hold at that moment. The trimmed values go
						// into the checkout's item setters, and the address summary returned by
						// the server goes to setItemAddress.
						if (item.getStatus().equalsIgnoreCase("Ok")) {
							checkout.setItemStatus(getAddressSummary());
							checkout.setItemNote(getCustomerOrderRef());
							checkout.setItemDate(getInstructions());
							checkout.setItemContactName(getContactName());
							checkout.setItemDiscount(getContactPhone());
							checkout.setItemTotal(getContactEmail());
							checkout.setItemContactName(getContactName());
							checkout.setItemName(getAddressLine1());
							checkout.setItemCode(getAddressLine2());
							checkout.setItemPrice(getTown());
							checkout.setItemQuantity(getCountry());
							checkout.setItemExtra(getPostcode());
							checkout.setItemUnit(getCompanyName());
							checkout.setItemAddress(item.getAddressSummary());
							// Dates mode records the date text; options mode records the resolved
							// option code, or deliveryOptionId when nothing resolves.
							if(deliveryType.equalsIgnoreCase("Delivery Dates"))
								checkout.setItemComment(getDeliveryDateText());
							else if(deliveryType.equalsIgnoreCase("Delivery Options")){
								// resolveDeliveryOption is evaluated twice here; it reads only
								// fields, so both calls give the same value.
								if(!TextUtils.isEmpty(resolveDeliveryOption()))
									checkout.setItemRemark(resolveDeliveryOption());
								else
									checkout.setItemRemark(deliveryOptionId);
							}
							loadCheckoutSummary();
						}else if (item.getStatus().equalsIgnoreCase("Fail")) {
							MessageDialog messageDialog = new MessageDialog(checkout, item.getErrorTitle(),	item.getErrorMessage(), item.getPrimaryButton(),
									item.getSecondaryButton(), "", new DialogListener() {		
								@Override
								public void onNegativeClick(String code,String message) {
								}
								@Override
								public void onPositiveClick(String code,String message) {
								}
							});
						}

					}
				}
			}

			@Override
			public void onError(String module, Exception error) {
				checkout.hideProgress();
			}
		});
		request.execute();
	}	

	/**
	 * Ignores a null result. Otherwise it keeps the chosen code for the request's
	 * selectedOptionCode and sends the update at once, without the field checks that onClick makes
	 * before submitUpdate.
	 */
	@Override
	public void onOptionSelected(OptionResult result) {
		if (result != null) {
			selectedOptionCode = result.getSelectedCode();
			submitUpdate();
		}
	}
	
	/**
	 * Measures townLayout once: the listener records its height at the first global layout, then
	 * removes itself so later layouts leave minHeight unchanged. Exceptions are only logged.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			townLayout.getViewTreeObserver().addOnGlobalLayoutListener(
		    		new ViewTreeObserver.OnGlobalLayoutListener() {
      
				   @Override
		    		public void onGlobalLayout() {
					minHeight = townLayout.getHeight();
					townLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);		    		}
				    });
		} catch (Exception e) {
		      e.printStackTrace();
		}
	}
	
	/**
	 * Request code 0 with RESULT_OK takes the "selecteddate" extra as the chosen date and shows
	 * it. Other results are ignored.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			selectedDate = data.getStringExtra("selecteddate");
			deliveryDateValueView.setText(selectedDate);	
		}
	}
	/**
	 * The host must be a Checkout; any other activity makes this cast throw. Every request and
	 * callback in this class goes through checkout, so this must run before onCreateView.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.checkout = (Checkout) activity;
	}	

	/**
	 * Handles the update button, the row taps that open spinners or the date picker, the postcode
	 * search and every clear button.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnUpdate:
			// && binds tighter than ||. Outside editable mode the update is always sent. In
			// editable mode with purpose "instructionsUpdate", it is sent once the order reference
			// or the instructions is non-empty. Otherwise all seven required fields must be
			// non-empty, untrimmed, so a lone space counts. When neither test passes, the click
			// does nothing and shows no message.
			if(!editableMode||editableMode&&purpose.equalsIgnoreCase("instructionsUpdate")&&(!TextUtils.isEmpty(customerOrderRefEdit.getText().toString())||!TextUtils.isEmpty(instructionsEdit.getText().toString())))
				submitUpdate();
			else  if(editableMode&&!TextUtils.isEmpty(contactNameEdit.getText().toString())
					&&!TextUtils.isEmpty(contactPhoneEdit.getText().toString())&&!TextUtils.isEmpty(contactEmailEdit.getText().toString())
					&&!TextUtils.isEmpty(addressLine1Edit.getText().toString())
					&&!TextUtils.isEmpty(townEdit.getText().toString())&&!TextUtils.isEmpty(countryEdit.getText().toString())&&!TextUtils.isEmpty(postcodeEdit.getText().toString()))
				submitUpdate();
			break;
		case R.id.relCountries:
			if(countriesSpinner!=null)
				countriesSpinner.performClick();
			break;
		case R.id.relDeliveryDate:
			// Without range bounds (delivery options) the options spinner opens; with both bounds
			// known (delivery dates) the date picker opens.
			if(TextUtils.isEmpty(startDate)||TextUtils.isEmpty(endDate)){
				deliveryDatesSpinner.performClick();
			}else{
				showDatePicker(startDate, endDate,selectedDate);
			}			 
			break;
		case R.id.imgArrow:
			if(deliveryDatesSpinner!=null)
				deliveryDatesSpinner.performClick();
			break;
		case R.id.relSearchBtn:
			// A search needs at least one of postcode and name/number; when both are empty the
			// click is dropped.
			String postCode = postcodeSearchEdit.getText().toString().trim();
			String nameNumber = nameNumberEdit.getText().toString().trim();
			if (postCode.equalsIgnoreCase("") && nameNumber.equalsIgnoreCase(""))	
				return;				
			searchPostcode(postCode, nameNumber);
			break;
		case R.id.ibtnPostcodeSearch:
			// Clearing a field fires the shared text watcher, which hides its clear button, or in
			// editable mode turns a required field red again.
			postcodeSearchEdit.setText("");
			break;
		case R.id.ibtnNameNumber:
			nameNumberEdit.setText("");
			break;
		case R.id.ibtnContactName:
			contactNameEdit.setText("");
			break;
		case R.id.ibtnContactPhone:
			contactPhoneEdit.setText("");
			break;
		case R.id.ibtnContactEmail:
			contactEmailEdit.setText("");
			break;
		case R.id.ibtnCompanyName:
			companyNameEdit.setText("");
			break;
		case R.id.ibtnAddressLine1:
			addressLine1Edit.setText("");
			break;
		case R.id.ibtnAddressLine2:
			addressLine2Edit.setText("");
			break;
		case R.id.ibtnTown:
			townEdit.setText("");
			break;
		case R.id.ibtnCountry:
			countryEdit.setText("");
			break;
		case R.id.ibtnPostcode:
			postcodeEdit.setText("");
			break;
		case R.id.ibtnRelCustomerOrderRef:
			customerOrderRefEdit.setText("");
			break;
		case R.id.ibtnInstructions:
			instructionsEdit.setText("");
			break;
		}
	}
	
	/**
	 * Wires every view, fills the form from the "obj" argument, sets each section's visibility
	 * from the arguments and starts loading. All of the setup after the views are wired runs only
	 * when arguments were passed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.update_fragment, container, false);
		// The activity's shared title label is renamed here and is also registered in viewMap
		// below.
		checkout.checkoutLabel.setText("Update Delivery");
		contactNameEdit= (EditText) view.findViewById(R.id.edtContactName);
		contactPhoneEdit= (EditText) view.findViewById(R.id.edtContactPhone);
		contactEmailEdit= (EditText) view.findViewById(R.id.edtContactEmail);
		postcodeSearchEdit= (EditText) view.findViewById(R.id.edtPostcodeSearch);
		nameNumberEdit= (EditText) view.findViewById(R.id.edtNmNbr);
		companyNameEdit= (EditText) view.findViewById(R.id.edtCompanyName);
		addressLine1Edit= (EditText) view.findViewById(R.id.edtAddressLine1);
		addressLine2Edit= (EditText) view.findViewById(R.id.edtAddressLine2);
		townEdit= (EditText) view.findViewById(R.id.edtTown);
		countryEdit= (EditText) view.findViewById(R.id.edtCountry);
		postcodeEdit= (EditText) view.findViewById(R.id.edtPostcode);
		customerOrderRefEdit= (EditText) view.findViewById(R.id.edtCustomerOrderRef);
		instructionsEdit= (EditText) view.findViewById(R.id.edtInstructions);

		contactNameClearButton=(ImageButton) view.findViewById(R.id.ibtnContactName);
		contactPhoneClearButton=(ImageButton) view.findViewById(R.id.ibtnContactPhone);
		contactEmailClearButton=(ImageButton) view.findViewById(R.id.ibtnContactEmail);
		postcodeSearchClearButton=(ImageButton) view.findViewById(R.id.ibtnPostcodeSearch);
		nameNumberClearButton=(ImageButton) view.findViewById(R.id.ibtnNameNumber);
		companyNameClearButton=(ImageButton) view.findViewById(R.id.ibtnCompanyName);
		addressLine1ClearButton=(ImageButton) view.findViewById(R.id.ibtnAddressLine1);
		addressLine2ClearButton=(ImageButton) view.findViewById(R.id.ibtnAddressLine2);
		townClearButton=(ImageButton) view.findViewById(R.id.ibtnTown);
		countryClearButton=(ImageButton) view.findViewById(R.id.ibtnCountry);
		postcodeClearButton=(ImageButton) view.findViewById(R.id.ibtnPostcode);
		customerOrderRefClearButton=(ImageButton) view.findViewById(R.id.ibtnRelCustomerOrderRef);
		instructionsClearButton=(ImageButton) view.findViewById(R.id.ibtnInstructions);
		searchTextView= (TextView) view.findViewById(R.id.txtSearch);
		updateButton=(Button) view.findViewById(R.id.btnUpdate);

		countriesSpinner=(Spinner) view.findViewById(R.id.spnCountries);
		deliveryDatesSpinner=(Spinner) view.findViewById(R.id.spnDeliveryDates);
		deliveryAddressSpinner=(Spinner) view.findViewById(R.id.spnDeliveryAddress);

		countriesLayout=(RelativeLayout) view.findViewById(R.id.relCountries);
		deliveryDateLayout=(RelativeLayout) view.findViewById(R.id.relDeliveryDate);
		deliveryDateValueView=(TextView) view.findViewById(R.id.txtDeliveryDateValue);
		instructionsLayout=(RelativeLayout) view.findViewById(R.id.relInstructions);
		searchButtonLayout=(RelativeLayout) view.findViewById(R.id.relSearchBtn);
		contactDetailsLayout=(RelativeLayout) view.findViewById(R.id.relContactDetails);
		deliveryAddressParentLayout = (RelativeLayout) view.findViewById(R.id.relDeliveryAddressParent);
		deliveryOthersLayout = (RelativeLayout) view.findViewById(R.id.relDeliveryOthers);
		deliveryAddressLayout = (RelativeLayout) view.findViewById(R.id.relDeliveryAddress);
		deliveryDateParentLayout=(RelativeLayout) view.findViewById(R.id.relDeliveryDateParent);
		companyNameLayout = (RelativeLayout) view.findViewById(R.id.relCompanyName);
		contactNameLayout = (RelativeLayout) view.findViewById(R.id.relContactName);
		contactPhoneLayout = (RelativeLayout) view.findViewById(R.id.relContactPhone);
		contactEmailLayout = (RelativeLayout) view.findViewById(R.id.relContactEmail);
		addressLine1Layout  = (RelativeLayout) view.findViewById(R.id.relAddressLine1);
		townLayout  = (RelativeLayout) view.findViewById(R.id.relTown);
		countryLayout  = (RelativeLayout) view.findViewById(R.id.relCountry);
		postcodeLayout  = (RelativeLayout) view.findViewById(R.id.relPostCode);
		ScrollView svMain  = (ScrollView) view.findViewById(R.id.svMain);
		showPackLayout  = (LinearLayout) view.findViewById(R.id.llShowPack);
		showPackView =(TextView) view.findViewById(R.id.txtShowPack);
		RadioGroup showPackGroup= (RadioGroup) view.findViewById(R.id.rgRadioButtonContainer);
		showPackNoRadio= (RadioButton) view.findViewById(R.id.rbRadioNo);
		showPackYesRadio= (RadioButton) view.findViewById(R.id.rbRadioYes);
		requireSmsLayout  = (LinearLayout) view.findViewById(R.id.llRequireSMS);
		requireSmsView =(TextView) view.findViewById(R.id.txtRequireSMS);
		RadioGroup requireSMSGroup= (RadioGroup) view.findViewById(R.id.rgRadioButtonContainerSMS);
		smsNoRadio= (RadioButton) view.findViewById(R.id.rbRadioNoSMS);
		smsYesRadio =(RadioButton) view.findViewById(R.id.rbRadioYesSMS);		

		supplierNameView=(TextView) view.findViewById(R.id.txtSupplierName);
		deliveryDateLabelView=(TextView) view.findViewById(R.id.txtDeliveryDate);
		contactDetailsView =(TextView) view.findViewById(R.id.txtContactDetails);
		deliveryAddressView =(TextView) view.findViewById(R.id.txtDeliveryAddress);
		deliveryOtherView=(TextView) view.findViewById(R.id.txtDeliveryOther);
		deliveryAddressImage=(ImageView) view.findViewById(R.id.imgDeliveryAddress);
		ImageView countriesImageView=(ImageView) view.findViewById(R.id.imgCountries);
		
		pincodeEdit = (EditText) view.findViewById(R.id.edt_optionsPincode);
		lockerListView = (ListView) view.findViewById(R.id.lstLockerList);
		arrowImage = (ImageView) view.findViewById(R.id.imgArrow);

		supplierNameView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		deliveryDateLabelView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		contactDetailsView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		deliveryAddressView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		deliveryOtherView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		contactNameEdit.setTypeface(FontManager.getInstance().getTypeface());
		
		pincodeEdit.setTypeface(FontManager.getInstance().getTypeface());
		showPackView.setTypeface(FontManager.getInstance().getTypeface());
		showPackNoRadio.setTypeface(FontManager.getInstance().getTypeface());
		showPackYesRadio.setTypeface(FontManager.getInstance().getTypeface());
		requireSmsView.setTypeface(FontManager.getInstance().getTypeface());
		smsNoRadio.setTypeface(FontManager.getInstance().getTypeface());
		smsYesRadio.setTypeface(FontManager.getInstance().getTypeface());
		deliveryDateValueView.setTypeface(FontManager.getInstance().getTypeface());
		contactPhoneEdit.setTypeface(FontManager.getInstance().getTypeface());
		postcodeSearchEdit.setTypeface(FontManager.getInstance().getTypeface());
		nameNumberEdit.setTypeface(FontManager.getInstance().getTypeface());
		addressLine1Edit.setTypeface(FontManager.getInstance().getTypeface());
		addressLine2Edit.setTypeface(FontManager.getInstance().getTypeface());
		townEdit.setTypeface(FontManager.getInstance().getTypeface());
		countryEdit.setTypeface(FontManager.getInstance().getTypeface());
		postcodeEdit.setTypeface(FontManager.getInstance().getTypeface());
		customerOrderRefEdit.setTypeface(FontManager.getInstance().getTypeface());
		instructionsEdit.setTypeface(FontManager.getInstance().getTypeface());
		searchTextView.setTypeface(FontManager.getInstance().getTypeface());
		updateButton.setTypeface(FontManager.getInstance().getTypeface());
		//	Add editTexts to the Array
		editTexts[0]=	contactNameEdit;
		// The order of the fields here must match clearButtons below, entry for entry; email sits
		// last, at index 12.
		editTexts[1] = contactPhoneEdit;
		editTexts[2] = postcodeSearchEdit;
		editTexts[3] = nameNumberEdit;
		editTexts[4] = companyNameEdit;
		editTexts[5] = addressLine1Edit;
		editTexts[6] = addressLine2Edit;
		editTexts[7] = townEdit;
		editTexts[8] = countryEdit;
		editTexts[9] = postcodeEdit;
		editTexts[10] = customerOrderRefEdit;
		editTexts[11] = instructionsEdit;
		editTexts[12] = contactEmailEdit;
		//	Add ClearButtons to the Array
		clearButtons[0]=contactNameClearButton;
		clearButtons[1] =contactPhoneClearButton;
		clearButtons[2] =postcodeSearchClearButton;
		clearButtons[3] =nameNumberClearButton;
		clearButtons[4] =companyNameClearButton;
		clearButtons[5] =addressLine1ClearButton;
		clearButtons[6] =addressLine2ClearButton;
		clearButtons[7] =townClearButton;
		clearButtons[8] =countryClearButton;
		clearButtons[9] =postcodeClearButton;
		clearButtons[10] =customerOrderRefClearButton;
		clearButtons[11] =instructionsClearButton;
		clearButtons[12] =contactEmailClearButton;
		//	Add the same TextWatcher to all editTexts
		for (EditText editText:editTexts)
		{
			// One watcher for all fields, so the pairing above decides which clear button each
			// edit updates.
			editText.addTextChangedListener(textWatcher);
		}

		searchButtonLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		contactNameClearButton.setOnClickListener(this);
		contactPhoneClearButton.setOnClickListener(this);
		postcodeSearchClearButton.setOnClickListener(this);
		nameNumberClearButton.setOnClickListener(this);
		companyNameClearButton.setOnClickListener(this);
		addressLine1ClearButton.setOnClickListener(this);
		addressLine2ClearButton.setOnClickListener(this);
		townClearButton.setOnClickListener(this);
		countryClearButton.setOnClickListener(this);
		postcodeClearButton.setOnClickListener(this);
		customerOrderRefClearButton.setOnClickListener(this);
		instructionsClearButton.setOnClickListener(this);
		contactEmailClearButton.setOnClickListener(this);
		countriesLayout.setOnClickListener(this);
		deliveryDateLayout.setOnClickListener(this);	
		deliveryAddressLayout.setOnClickListener(this);
		arrowImage.setOnClickListener(this);

		//Padding of spinner
		Drawable d = getResources().getDrawable(R.drawable.arrow_down);
		float scale = getResources().getDisplayMetrics().density;
		// Right padding reserves room for the arrow image. Example: a 24 px arrow at density 2.0
		// gives 24 × 2.0 + 20 + 0.5 = 68.5, truncated to 68 px.
		int width = (int) (d.getIntrinsicWidth() * scale + 20 + 0.5f);
		deliveryAddressSpinner.setPadding(0, 0, width, 0);
		searchButtonLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		deliveryAddressSpinner.setOnItemSelectedListener(this);
		// The search button takes the text box background's own height, so the two line up.
		int height = getResources().getDrawable(R.drawable.contact_detail_textbox).getIntrinsicHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchButtonLayout.getLayoutParams();
		params.height = height;
		searchButtonLayout.setLayoutParams(params);
		//Set the height for the instructions box
		instructionsEdit.setMinLines(8);
		instructionsEdit.setHorizontallyScrolling(false);
		// Set raw, so the keyboard gets these flags while the rest of the field's state is left as
		// is. Together with eight minimum lines and no horizontal scrolling, the text wraps inside
		// a tall box.
		instructionsEdit.setRawInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		instructionsEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		instructionsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event means an IME action: done, next and go hide the keyboard and are
				// consumed, while other actions are left to the default. A key event arriving as
				// IME_NULL, such as the enter key, is consumed without doing anything; any other
				// key event is left to the default.
				if (event==null) {
					if (actionId==EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_ACTION_NEXT||actionId==EditorInfo.IME_ACTION_GO)
						AppUtils.hideActivityKeyboard(getActivity());
					else
						return false;
				} else if (actionId==EditorInfo.IME_NULL) {
					if (event.getAction()==KeyEvent.ACTION_DOWN){
					}
				} else {
					return false;
				}
				return true;
			}
		});		
		// Without arguments the form stays empty and nothing is loaded.
		if (getArguments()!=null) {
			BasketItem item = (BasketItem) getArguments().getSerializable("obj");
			if (item != null) {
				deliveryOptions=item;	
				contactNameEdit.setText(item.getContactName());			
				contactPhoneEdit.setText(item.getContactPhone());
				contactEmailEdit.setText(item.getContactEmail());
				// The email falls back to the item's alternate email when the contact email is
				// empty or equals the please_update text.
				if(contactEmailEdit.getText()==null|| TextUtils.isEmpty(contactEmailEdit.getText()) ||contactEmailEdit.getText().toString().equalsIgnoreCase(getString(R.string.please_update))){
					contactEmailEdit.setText(item.getAlternateEmail());
				}
				customerOrderRefEdit.setText(item.getOrderRef());
				instructionsEdit.setText(item.getInstructions());
				addressLine1Edit.setText(item.getAddressLine1());
				addressLine2Edit.setText(item.getAddressLine2());
				townEdit.setText(item.getTown());
				countryEdit.setText(item.getCountry());
				postcodeEdit.setText(item.getPostcode());
				companyNameEdit.setText(item.getCompanyName());
				instructionsEdit.setHint(item.getInstructionsHint());
				accountId = item.getAccountId();
				orderId = item.getOrderId();

				supplierName = item.getSupplierName();
				if(editableMode = item.getEditableFlag().equalsIgnoreCase("Y")){
					//Mark contact name as red if it
					//is not available.
					if(item.getContactName()==null || TextUtils.isEmpty(item.getContactName().trim())||item.getContactName().contains(getString(R.string.please_update))){
						contactNameEdit.setHint(getString(R.string.your_name));
						contactNameEdit.setText("");
						contactNameLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						contactNameEdit.setMinHeight(minHeight);
						contactNameClearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}

					//Mark contact phone as red if it
					//is not available.
					if(item.getContactPhone()==null || TextUtils.isEmpty(item.getContactPhone())||item.getContactPhone().contains(getString(R.string.please_update))){
						contactPhoneEdit.setHint(getString(R.string.your_phone));
						contactPhoneEdit.setText("");
						contactPhoneLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						contactPhoneEdit.setMinHeight(minHeight);
						contactPhoneClearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}

					//Mark contact email as red if it
					//is not available.
					if(TextUtils.isEmpty(contactEmailEdit.getText().toString())|| contactEmailEdit.getText().toString().contains(getString(R.string.please_update))){
						contactEmailEdit.setHint(getString(R.string.your_email));
						contactEmailEdit.setText("");
						contactEmailLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						contactEmailEdit.setMinHeight(minHeight);
						contactEmailClearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}

					//Mark address line 1 as red if it
					//is not available.
					if(item.getAddressLine1()==null || TextUtils.isEmpty(item.getAddressLine1())|| item.getAddressLine1().contains(getString(R.string.please_update))||item.getAddressLine1().trim().equalsIgnoreCase(getString(R.string.please_enter_address))){
						addressLine1Edit.setHint(getString(R.string.address_line_1));
						addressLine1Edit.setText("");
						addressLine1Layout.setBackgroundResource(R.drawable.red_rounded_bg);
						addressLine1Edit.setMinHeight(minHeight);
						addressLine1ClearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}

					//Mark town as red if it
					//is not available.
					if(item.getTown()==null || TextUtils.isEmpty(item.getTown())|| item.getTown().contains(getString(R.string.please_update))){
						townEdit.setHint(getString(R.string.town));
						townEdit.setText("");
						townLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						townEdit.setMinHeight(minHeight);
						townClearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}

					//Mark country as red if it
					//is not available.
					if(item.getCountry()==null || TextUtils.isEmpty(item.getCountry())|| item.getCountry().contains(getString(R.string.please_update))){
						countryEdit.setHint(getString(R.string.county));
						countryEdit.setText("");
						countryLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						countryEdit.setMinHeight(minHeight);
						countryClearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}

					//Mark postcode as red if it
					//is not available.
					if(item.getPostcode()==null || TextUtils.isEmpty(item.getPostcode())|| item.getPostcode().contains(getString(R.string.please_update))){
						postcodeEdit.setHint(getString(R.string.postcode));
						postcodeEdit.setText("");
						postcodeLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						postcodeEdit.setMinHeight(minHeight);
						postcodeClearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}
				}
				supplierNameView.setText(item.getSupplierName());
				contactDetailsView.setText(item.getContactDetails());
				deliveryAddressView.setText(item.getDeliveryAddressText());
				deliveryOtherView.setText(item.getDeliveryOtherText());
				// The item's require-SMS flag "N" hides the instructions row; any other value, or
				// null, leaves it shown.
				if(item.getRequireSmsFlag()!=null && item.getRequireSmsFlag().equalsIgnoreCase("N"))
					instructionsLayout.setVisibility(View.GONE);		
				//Handle show pack option
				if(!TextUtils.isEmpty(item.getShowPackText())){
					// When the item has show-pack text, the question shows with No preselected, so
					// submitUpdate sends "N" unless the user changes it.
					showPackLayout.setVisibility(View.VISIBLE);
					showPackView.setText(item.getShowPackText());
					showPackNoRadio.setChecked(true);
				}else{
					showPackLayout.setVisibility(View.GONE);
				}
				//Handle SMS required option
				if(!TextUtils.isEmpty(item.getSmsText()))
				{
					requireSmsLayout.setVisibility(View.VISIBLE);
					requireSmsView.setText(item.getSmsText());
					smsNoRadio.setChecked(true);
				}else{
					requireSmsLayout.setVisibility(View.GONE);
				}	
				//Handle disablement of delivery address , country, 
				//and search section
				if(item.getLockedFlag()!=null && !item.getLockedFlag().equalsIgnoreCase("Y"))
				{
					// Reached when the locked flag is set and is not "Y". A null flag, or "Y",
					// leaves the address, postcode search and country controls enabled.
					addressLine1Edit.setEnabled(false);
					addressLine1ClearButton.setEnabled(false);
					addressLine2Edit.setEnabled(false);
					addressLine2ClearButton.setEnabled(false);
					companyNameEdit.setEnabled(false);
					companyNameClearButton.setEnabled(false);
					countryEdit.setEnabled(false);
					countryClearButton.setEnabled(false);
					nameNumberEdit.setEnabled(false);
					nameNumberClearButton.setEnabled(false);
					postcodeEdit.setEnabled(false);
					postcodeClearButton.setEnabled(false);
					postcodeSearchEdit.setEnabled(false);
					postcodeSearchClearButton.setEnabled(false);
					townEdit.setEnabled(false);
					townClearButton.setEnabled(false);
					searchTextView.setEnabled(false);
					countriesSpinner.setEnabled(false);
					searchButtonLayout.setEnabled(false);
					countriesLayout.setEnabled(false);			
				}
				// Dashes become spaces to match sdf, e.g. "05-March-2024" becomes "05 March 2024".
				deliveryDate=getArguments().getString("deliveryDate");
				try{
					if(!TextUtils.isEmpty(deliveryDate))
						deliveryDate =  deliveryDate.replace("-", " ");                 
				}catch(Throwable e1){
					e1.printStackTrace();
				}

				// Used by loadDeliveryDates both to preselect an option and to find its label.
				optionCode=getArguments().getString("optionCode");

				// Editable mode hides the saved-address picker, the country chooser and the
				// company name.
				if(this.editableMode){
					deliveryAddressLayout.setVisibility(View.GONE);
					countriesLayout.setVisibility(View.GONE);
					companyNameLayout.setVisibility(View.GONE);	
				}else{
					deliveryAddressLayout.setVisibility(View.VISIBLE);
					countriesLayout.setVisibility(View.VISIBLE);
					companyNameLayout.setVisibility(View.VISIBLE);	
				}			 

				collectionFlag = getArguments().getString("fromCollection");

				// Collection orders hide the whole address section and the other-details section.
				if(collectionFlag!=null && collectionFlag.equalsIgnoreCase("Y")){
					deliveryAddressParentLayout.setVisibility(View.GONE);
					deliveryOthersLayout.setVisibility(View.GONE);
				}else{
					deliveryAddressParentLayout.setVisibility(View.VISIBLE);
				}
				purpose = getArguments().getString("purpose");
				// "addressUpdate" shows contact and address, "dateUpdate" shows only the date, and
				// "instructionsUpdate" shows only the other details. Any other purpose, or none,
				// keeps the visibility set above.
				if (purpose!=null){
					if(purpose.equalsIgnoreCase("addressUpdate")){
						contactDetailsLayout.setVisibility(View.VISIBLE);
						if(collectionFlag!=null && collectionFlag.equalsIgnoreCase("Y")){
							deliveryAddressParentLayout.setVisibility(View.GONE);
						}else{
							deliveryAddressParentLayout.setVisibility(View.VISIBLE);
						}
						
						deliveryOthersLayout.setVisibility(View.GONE);
						deliveryDateParentLayout.setVisibility(View.GONE);
					}				
					else if (!purpose.equalsIgnoreCase("instructionsUpdate")){
						if(purpose.equalsIgnoreCase("dateUpdate")){
							contactDetailsLayout.setVisibility(View.GONE);
							deliveryAddressParentLayout.setVisibility(View.GONE);
							deliveryOthersLayout.setVisibility(View.GONE);
							deliveryDateParentLayout.setVisibility(View.VISIBLE);
						}	
					}
					else{
						contactDetailsLayout.setVisibility(View.GONE);
						deliveryAddressParentLayout.setVisibility(View.GONE);
						deliveryOthersLayout.setVisibility(View.VISIBLE);
						deliveryDateParentLayout.setVisibility(View.GONE);
					}				

				}		
			}

			// Two keys point to the title label and two to the update button, so bindFormFields
			// can reach each of these views through either key.
			viewMap.put("301", checkout.checkoutLabel);
			viewMap.put("302", contactDetailsView);
			viewMap.put("303", contactNameEdit);
			viewMap.put("304", contactPhoneEdit);
			viewMap.put("305", contactEmailEdit);
			viewMap.put("306", postcodeSearchEdit);
			viewMap.put("312", nameNumberEdit);
			viewMap.put("314", searchTextView);
			viewMap.put("307", companyNameEdit);
			viewMap.put("308", addressLine1Edit);
			viewMap.put("309", addressLine2Edit);
			viewMap.put("310", townEdit);
			viewMap.put("311", countryEdit);
			viewMap.put("313", postcodeEdit);
			viewMap.put("315", updateButton);
			viewMap.put("401", checkout.checkoutLabel);
			viewMap.put("280", deliveryOtherView);
			viewMap.put("281", customerOrderRefEdit);
			viewMap.put("282", instructionsEdit);
			viewMap.put("402", updateButton);
			viewMap.put("677", deliveryDateLabelView);
			viewMap.put("279", deliveryAddressView);

			// Custom fields are applied only when the client allows address edits ("Y") and the
			// configuration has custom fields.
			if (!android.text.TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getAllowAddressEdit()) && SwiftCloudApplication.getInstance().apiClient.getAllowAddressEdit().equalsIgnoreCase("Y")) {
				if (SwiftCloudApplication.getInstance().getConfiguration().getCustomFields() != null) {
					AppUtils.bindFormFields(viewMap,SwiftCloudApplication.getInstance().getConfiguration().getCustomFields());
				}
			}

			// This call starts a chain of requests: delivery dates, then delivery addresses, then
			// countries, then selectMatchingAddress(). Each step starts only from the previous
			// step's onSuccess. If a step ends in onError, every later step is skipped, except that
			// loadCountryList() still runs selectMatchingAddress() on error.
			loadDeliveryDates();

			// Tapping the address image opens the saved-address spinner, the same as tapping the
			// spinner.
			deliveryAddressImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(deliveryAddressSpinner!=null)
						deliveryAddressSpinner.performClick();
				}
			});
		}

		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Returns "" when there is no spinner, no selection or no key, and also on any exception.
	 */
	private String getSelectedAddressKey(){
		String output = "";
		try{
			if(deliveryAddressSpinner!=null){
				AddressEntry entry = (AddressEntry) deliveryAddressSpinner.getSelectedItem();
				if(entry!=null)
					output = (entry.getKey()!=null?entry.getKey():"");				
			}
		}catch(Exception e1){}
		return output; 
	}
	/**
	 * Same rules as getSelectedAddressKey, for the entry's label.
	 */
	private String getSelectedAddressLabel(){
		String output = "";
		try{
			if(deliveryAddressSpinner!=null){
				AddressEntry entry = (AddressEntry) deliveryAddressSpinner.getSelectedItem();
				if(entry!=null)
					output = (entry.getLabel()!=null?entry.getLabel():"");				
			}
		}catch(Exception e1){}
		return output; 
	}
	/**
	 * Only the saved-address spinner uses this fragment as its listener; the options spinner has
	 * its own listener and the country spinner has none.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Selecting a saved address overwrites the six address fields. It then moves the country
		// spinner to the entry's country code, comparing codes case-insensitively. The spinner
		// selects its first address as soon as the addresses are set, before the country list
		// (loaded next) has come back; then no country is moved.
		AddressEntry entry = addressAdapter.getAddresses().get(position);
		if (entry != null) {
			addressLine1Edit.setText(entry.getLine1());
			addressLine2Edit.setText(entry.getLine2());
			townEdit.setText(entry.getTown());
			countryEdit.setText(entry.getCountry());
			postcodeEdit.setText(entry.getPostcode());
			companyNameEdit.setText(entry.getCompanyName());
			// The countryAdapter test in the loop condition ends it at once while the country list
			// has not loaded.
			for (int i = 0; countryAdapter != null && i < countryAdapter.getCount(); i++) {
				if (countryAdapter.getItem(i).getCode().equalsIgnoreCase(entry.getCountryCode())) {
					countriesSpinner.setSelection(i);
					break;
				}
			}
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {		 
	}
	/**
	 * Re-attaches this fragment to a date picker still held by the activity's fragment manager
	 * under the tag used in showDatePicker, so a chosen date still reaches onDateSet.
	 */
	@Override
	public void onResume() {
		super.onResume();
		DatePickerDialogFragment pickerFragment = (DatePickerDialogFragment) (getActivity()
				.getFragmentManager().findFragmentByTag("Datepickerdialog")); 
		if (pickerFragment != null) {
			pickerFragment.setDateSetListener(this);
		}
	}
	/**
	 * Loads lockers near the given postcode. An empty postcode sends nothing, and exceptions while
	 * building the request are only logged.
	 */
	public void loadLockerList(String postcode) {
		try {
			if (!TextUtils.isEmpty(postcode)) {
				checkout.showProgress();
				List<NameValuePair> params = new ArrayList<NameValuePair>();	
				params.add(new BasicNameValuePair("p_module", "DisplayLockerList"));
				params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
				params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildFromPostCodeXml(postcode)));

				ApiRequestTask request = new ApiRequestTask(checkout, params, "DisplayLockerList", new ApiCallback() {
					public void onError(String module, Exception error) {
						checkout.hideProgress();
					}
					public void onSuccess(String module, Object response, ArrayList<?> results) {
						checkout.hideProgress();
						LockerListResponse lockerResponse = (LockerListResponse) response;
						// The list shows only for an Ok response with at least one locker.
						// Otherwise nothing on screen changes, so the update button stays as the
						// options spinner left it.
						if (lockerResponse != null && lockerResponse.getStatus().equalsIgnoreCase("Ok") && !lockerResponse.getLockers().isEmpty()) {
							//Show the locker list below the main form
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lockerListView.getLayoutParams();
							// Placed below the scrolling form, and sized by fitListViewToContent
							// to show every locker.
							layoutParams.addRule(RelativeLayout.BELOW, R.id.svMain);
							lockerListView.setLayoutParams(layoutParams);
							lockerListView.setVisibility(View.VISIBLE);
							updateButton.setVisibility(View.GONE);
							// The adapter gets this fragment, which implements
							// DeliveryOptionListener.
							LockerListAdapter lockerAdapter = new LockerListAdapter(getActivity(), lockerResponse.getLockers(), UpdateDeliveryFragment.this);
							lockerListView.setAdapter(lockerAdapter);
							fitListViewToContent(lockerListView);
						}
					}
				});
				request.execute();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * The month is zero-based, as in Calendar. Example: year 2024, month 2, day 5 is formatted as
	 * "05 March 2024" in an English locale. The time of day is left as now, but sdf prints only
	 * the date.
	 */
	@Override
	public void onDateSet(DatePickerDialogFragment dialog, int year, int month,int day) {	
		try{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, day);
			Date date = cal.getTime();
			selectedDate =sdf.format(date);
			deliveryDateValueView.setText(selectedDate);
		}catch(Throwable x){
			x.printStackTrace();
		}
	}

	/**
	 * Opens a picker limited to startDate through endDate, starting on selectedDate or else on
	 * startDate. One dialog instance is created once and re-initialised on later calls. If any of
	 * start, end, selected or disabled dates fails to parse, the whole call stops and no picker
	 * appears.
	 */
	public void showDatePicker(String startDate, String endDate,String selectedDate) {
		try {

			if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
				return;
			} 
			Date d1 = sdf.parse(startDate);
			Date d2 = sdf.parse(endDate);
			int day;
			int month;
			int year;

			// Example: with selectedDate "10 March 2024", the picker opens on day 10, month 2,
			// year 2024.
			if(!TextUtils.isEmpty(selectedDate))
			{
				Date d3 = sdf.parse(selectedDate);
				Calendar cal = Calendar.getInstance();
				cal.setTime(d3);
				day = cal.get(Calendar.DAY_OF_MONTH);
				month = cal.get(Calendar.MONTH);
				year = cal.get(Calendar.YEAR);
			}
			else{
				Calendar cal = Calendar.getInstance();
				cal.setTime(d1);
				day = cal.get(Calendar.DAY_OF_MONTH);
				month = cal.get(Calendar.MONTH);
				year = cal.get(Calendar.YEAR);	
			}				


			String sysDate = SwiftCloudApplication.getInstance().apiClient.getServerDate();

			if (datePickerDialog == null) {
				datePickerDialog = DatePickerDialogFragment.newInstance(UpdateDeliveryFragment.this,year, month,day);
			} else {
				datePickerDialog.init(UpdateDeliveryFragment.this, year, month,day);
			}
			// The year is hidden from the picker.
			datePickerDialog.setYearVisible(false);

			Calendar endDateC = Calendar.getInstance();
			endDateC.setTime(d2);			
			datePickerDialog.setMaxDate(endDateC);		
			Calendar d1C = Calendar.getInstance();
			d1C.setTime(d1);
			datePickerDialog.setMinDate(d1C);
			datePickerDialog.setServerDate(sysDate);

			// Each disabled string becomes a Calendar at that day, in list order.
			Calendar[] dayCal= new Calendar[disabledDates.size()];
			for (int i = 0; i < disabledDates.size(); i++) {
				//Transforming string into Date Object
				Date aDate = sdf.parse(disabledDates.get(i));
				Calendar cal = Calendar.getInstance(); //Creating a Calendar Object
				cal.setTime(aDate); //Setting the Calendar date time to the given Date
				dayCal[i] = cal;
			}
			datePickerDialog.setDisabledDays(dayCal);
			datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void onPostcodeSubmitted(String pincode){
	}

	/**
	 * Compares the five trimmed address fields with each saved address, ignoring case; company
	 * name is not compared. The first match's index goes into selectedAddressIndex. Returns false
	 * when the addresses or their list have not loaded.
	 */
	private boolean hasMatchingAddress() {
		if (addressAdapter != null) {
			String addressLine1 = addressLine1Edit.getText().toString().trim();
			String addressLine2 = addressLine2Edit.getText().toString().trim();
			String town = townEdit.getText().toString().trim();
			String country = countryEdit.getText().toString().trim();
			String postcode = postcodeEdit.getText().toString().trim();
			ArrayList<AddressEntry> addresses = addressAdapter.getAddresses();
			if (addresses != null) {
				int index = -1;
				for (AddressEntry entry : addresses) {
					index++;
					if (entry.getLine1().equalsIgnoreCase(addressLine1) &&
							entry.getLine2().equalsIgnoreCase(addressLine2) &&
							entry.getTown().equalsIgnoreCase(town) &&
							entry.getCountry().equalsIgnoreCase(country) &&
							entry.getPostcode().equalsIgnoreCase(postcode)) {
						selectedAddressIndex = index;
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Runs twice in the loading chain: after the addresses load and after the countries. On a
	 * match it selects that address and, once countries exist, its country. Otherwise it appends
	 * the form's address as a new entry and selects it. If the form is unchanged in between, the
	 * second run finds that appended entry, so it is added only once.
	 */
	private void selectMatchingAddress() {
		
		try{
			if (this.hasMatchingAddress()) {
				deliveryAddressSpinner.setSelection(selectedAddressIndex);
				// The country loop ends at once while the country list has not loaded.
				for (int i = 0; countryAdapter != null && i < countryAdapter.getCount(); i++) {
					if (countryAdapter.getItem(i).getCode().equalsIgnoreCase(addressAdapter.getAddresses().get(selectedAddressIndex).getCountryCode())) {
						countriesSpinner.setSelection(i);
						break;
					}
				}
			} else {
				//If no existing address exists
				//add it to the address
				if (addressAdapter == null)
					return;
				String addressLine1 = addressLine1Edit.getText().toString().trim();
				String addressLine2 = addressLine2Edit.getText().toString().trim();
				String town = townEdit.getText().toString().trim();
				String country = countryEdit.getText().toString().trim();
				String postcode = postcodeEdit.getText().toString().trim();
				ArrayList<AddressEntry> addresses = addressAdapter.getAddresses();
				// The new entry has no company name. Its country code is the country spinner's
				// selected item, or null before countries load.
				AddressEntry entry = new AddressEntry();
				entry.setLine1(addressLine1);
				entry.setLine2(addressLine2);
				entry.setTown(town);
				entry.setCountry(country);
				entry.setPostcode(postcode);
				entry.setCountryCode((String)countriesSpinner.getSelectedItem());
				addresses.add(entry);             
				deliveryAddressSpinner.setSelection(addresses.size()-1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	/**
	 * Third step of the loading chain. It ends by calling selectMatchingAddress whether the
	 * request succeeds or fails.
	 */
	private void loadCountryList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("p_module", "CountryList"));
		// This request sends the application's session id as p_usr_id, unlike the other requests
		// here, which send checkout.getAppUserId().
		params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseXml2()));
		
		ApiRequestTask request = new ApiRequestTask(checkout, params, "CountryList", new ApiCallback() {		
			@SuppressWarnings("unchecked")
			public void onSuccess(String module, Object response, ArrayList<?> results) {		    	
				// Null results keep any earlier country adapter.
				if (results != null) {
					if(countriesSpinner!=null){
						countryAdapter = new CountryAdapter(checkout, R.layout.custom_row_spinner,
								(ArrayList<CountryItem>)results);					
						countriesSpinner.setAdapter(countryAdapter);
					}
				}  
				selectMatchingAddress();
			}	

			public void onError(String module, Exception error) {
				selectMatchingAddress();

			}	
		});
		request.execute();
	}
	/**
	 * Keeps a field's clear button and error look in step with its text. Non-empty text shows the
	 * clear button. In editable mode, a required field loses its red look, and empty text brings
	 * back the red look with the error indicator shown in the clear button's place.
	 */
	private void updateFieldState(EditText editText, ImageButton clearButton,CharSequence text){

		if (editText != null && clearButton != null) {
			if (text.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);	
				if(this.editableMode)
				{
					// The three contact fields go back to the normal background only when their
					// text is exactly one character, as when the first character is typed into an
					// empty field. The four address fields do so on any non-empty text.
					if(editText==contactNameEdit&&text.length()==1)
					{	
						contactNameLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
						clearButton.setBackgroundResource(R.drawable.remove_entry_button);
					}
					if(editText==contactPhoneEdit&&text.length()==1){
						clearButton.setBackgroundResource(R.drawable.remove_entry_button);
						contactPhoneLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
					}
					if(editText==contactEmailEdit&&text.length()==1){
						clearButton.setBackgroundResource(R.drawable.remove_entry_button);
						contactEmailLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
					}
					if(editText==addressLine1Edit&&text.length()>0){
						clearButton.setBackgroundResource(R.drawable.remove_entry_button);
						addressLine1Layout.setBackgroundResource(R.drawable.contact_detail_textbox);
					}
					if(editText==townEdit&&text.length()>0){
						clearButton.setBackgroundResource(R.drawable.remove_entry_button);
						townLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
					}
					if(editText==countryEdit&&text.length()>0){
						clearButton.setBackgroundResource(R.drawable.remove_entry_button);	
						countryLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
					}
					if(editText==postcodeEdit&&text.length()>0){
						clearButton.setBackgroundResource(R.drawable.remove_entry_button);	
						postcodeLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
					}				
				}

			} else {
				// Empty text hides the clear button; for required fields in editable mode it is
				// shown again below as the error indicator.
				clearButton.setVisibility(View.GONE);		
				if(this.editableMode)
				{
					if(editText==contactNameEdit){
						clearButton.setVisibility(View.VISIBLE);	
						contactNameEdit.setHint(getString(R.string.your_name));
						contactNameLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						clearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}
					if(editText==contactPhoneEdit){
						clearButton.setVisibility(View.VISIBLE);	
						contactPhoneEdit.setHint(getString(R.string.your_phone));
						contactPhoneLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						clearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}
					if(editText==contactEmailEdit){
						clearButton.setVisibility(View.VISIBLE);
						contactEmailEdit.setHint(getString(R.string.your_email));
						contactEmailLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						clearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}
					if(editText==addressLine1Edit){
						clearButton.setVisibility(View.VISIBLE);
						addressLine1Edit.setHint(getString(R.string.address_line_1));
						addressLine1Layout.setBackgroundResource(R.drawable.red_rounded_bg);
						clearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}
					if(editText==townEdit){
						clearButton.setVisibility(View.VISIBLE);	
						townEdit.setHint(getString(R.string.town));
						townLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						clearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}
					if(editText==countryEdit){
						clearButton.setVisibility(View.VISIBLE);	
						countryEdit.setHint(getString(R.string.county));
						countryLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						clearButton.setBackgroundResource(R.drawable.indicator_input_error);
					}
					if(editText==postcodeEdit){
						clearButton.setVisibility(View.VISIBLE);	
						postcodeEdit.setHint(getString(R.string.postcode));
						postcodeLayout.setBackgroundResource(R.drawable.red_rounded_bg);
						clearButton.setBackgroundResource(R.drawable.indicator_input_error);				
					}
				}
			}		
			editText.setError(null);
		}
	}
}
