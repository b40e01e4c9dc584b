/*
 * An Android screen where the user enters a PO number and notes and submits a purchase order for
 * one supplier entry of the checkout, and can also change that entry's delivery date. The supplier
 * entry and its index arrive through the launching intent. Tapping the delivery-date area requests
 * the offered dates. The response either opens UpdateDeliveryFragment or a date picker with the
 * unoffered days disabled, and then loads delivery addresses. A picked date goes through onDateSet
 * to updateSupplierBasket, whose success reloads the checkout summary to refresh supplierBean and
 * the delivery line. Every server call sends p_module, p_usr_id and p_msg through ApiRequestTask
 * and shares the one progress dialog that the callbacks dismiss.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mivenex.smallbeer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AddressEntry;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BasketItem;
import unnamed.CheckoutSummaryResponse;
import unnamed.DatePickerDialogFragment;
import unnamed.DeliveryDatesResponse;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.UpdateDeliveryFragment;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Implementing OnDateSetListener lets the shared DatePickerDialogFragment report the chosen day
 * back through onDateSet.
 */
public class OrderApproval extends FragmentActivity implements DatePickerDialogFragment.OnDateSetListener {
	public RelativeLayout headerLayout, homeButtonLayout,
			basketCountLayout;

	public EditText poNumberEdit, notesEdit;

	public Button submitButton;

	/**
	 * editTexts and clearButtons are parallel arrays: index 0 pairs the PO number field with its
	 * clear button, and index 1 pairs the notes field with its own, so the text watcher can find a
	 * field's button by position.
	 */
	public final EditText[] editTexts = new EditText[2];
	public final ImageButton[] clearButtons = new ImageButton[2];

	public ImageButton poNumberClearButton, notesClearButton;

	public TextView orderApprovalText, basketText,
			arrowDeliveryText, estimatedDeliveryText;

	public Activity activity;

	/**
	 * The supplier entry being approved. It starts as the intent extra and is replaced by the
	 * matching entry of each successful checkout summary, and its ids and fields feed every
	 * request built here.
	 */
	public BasketItem supplierBean;

	public LoadingDialog progressDialog;

	/**
	 * Position of this supplier in the checkout summary list. It is used to pick the refreshed
	 * entry, and it falls back to 0 when the intent carries no index.
	 */
	public int supplierIndex;

	public DatePickerDialogFragment datePicker;
	/**
	 * Ends of the offered delivery range, kept as strings in the dateFormat pattern.
	 */
	public String firstDate, lastDate;
	/**
	 * Day to preselect in the picker and to send as the delivery date. It is seeded from the
	 * supplier's delivery date and overwritten by onDateSet.
	 */
	public String selectedDate;
	/**
	 * Days inside the offered range that the server did not list. showDatePicker turns them into
	 * disabled days; it is cleared and rebuilt only in the "Delivery Dates" branch with date flag
	 * "N".
	 */
	public final ArrayList<String> missingDates = new ArrayList<String>();
	/**
	 * Delivery type from the last successful DeliveryDates response, empty until one arrives.
	 * updateSupplierBasket sends a delivery date only when it is "Delivery Dates".
	 */
	public String deliveryOption = "";
	/**
	 * Filled from the list handed to the ListDeliveryAddresses callback; it stays null until that
	 * call succeeds.
	 */
	public ArrayList<AddressEntry> deliveryAddresses;

	/**
	 * One pattern (day, full month name, year) is used to parse server date strings, to step
	 * through the range and to format picked days. Comparisons with the server lists depend on
	 * both sides using this exact text form.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar must be removed before setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_approval);

		// check session
		if (AppUtils.checkSession(OrderApproval.this))
			init();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is refreshed on every return to this screen, so a change made in the Basket
		// screen shows up here.
		updateBasketCount();
	}

	public void init() {
		activity = OrderApproval.this;

		progressDialog = new LoadingDialog(activity);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);

		RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.relMainContainer);

		RelativeLayout poNumberLayout = (RelativeLayout) findViewById(R.id.relPONumber);
		RelativeLayout notesLayout = (RelativeLayout) findViewById(R.id.relNotes);
		RelativeLayout dateMessageLayout = (RelativeLayout) findViewById(R.id.relDeliveryDateMessage);

		orderApprovalText = (TextView) findViewById(R.id.txtOrderApproval);
		basketText = (TextView) findViewById(R.id.txtBasket);
		arrowDeliveryText = (TextView) findViewById(R.id.txtArrowDelivery);
		estimatedDeliveryText = (TextView) findViewById(R.id.txtEstimatedDelivery);

		ImageView basketImage = (ImageView) findViewById(R.id.imgBasket);

		poNumberClearButton = (ImageButton) findViewById(R.id.ibtnRelPONumber);
		notesClearButton = (ImageButton) findViewById(R.id.ibtnNotes);

		poNumberEdit = (EditText) findViewById(R.id.edtPONumber);
		notesEdit = (EditText) findViewById(R.id.edtNotes);

		submitButton = (Button) findViewById(R.id.btnSubmit);

		orderApprovalText.setTypeface(FontManager.getInstance().getTypeface());
		basketText.setTypeface(FontManager.getInstance().getTypeface());
		arrowDeliveryText
				.setTypeface(FontManager.getInstance().getTypeface());
		estimatedDeliveryText.setTypeface(FontManager.getInstance()
				.getTypeface());
		submitButton.setTypeface(FontManager.getInstance().getTypeface());

		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));

		setSquareLayout(homeButtonLayout);
		setSquareLayout(basketCountLayout);

		// Throughout the rest of this method the extra is assumed to be present, because its
		// fields are read without a null check.
		supplierBean = (BasketItem) getIntent().getSerializableExtra("checkoutbean");
		supplierIndex = getIntent().getIntExtra("supplierindex",0);

		if (!TextUtils.isEmpty(supplierBean.getDescription()))
			orderApprovalText.setText(supplierBean.getDescription());

		// The arrays are filled here rather than at declaration because the views exist only after
		// the lookups above.
		editTexts[0] = poNumberEdit;
		editTexts[1] = notesEdit;

		clearButtons[0] = poNumberClearButton;
		clearButtons[1] = notesClearButton;

		for (EditText editText : editTexts) {
			editText.addTextChangedListener(textWatcher);
		}

		// Option type "O" means the line shows the supplier's option code; any other type shows
		// its delivery date. Both are wrapped in green font markup rendered by Html.fromHtml.
		if(supplierBean.getDeliveryOptionType().equalsIgnoreCase("O"))
			estimatedDeliveryText.setText(Html
					.fromHtml("Delivery&nbsp;&nbsp;<font color=\"#35B44B\">"
							+ supplierBean.getOptionCode()
							+ "</font><font color=\"#c1c1c1\">  </font>"));
		else
			estimatedDeliveryText.setText(Html
				.fromHtml("Delivery&nbsp;&nbsp;<font color=\"#35B44B\">"
						+ supplierBean.getDeliveryDate()
						+ "</font><font color=\"#c1c1c1\">  </font>"));

	}

	public final TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// The watcher is shared by both fields, so it finds the field being edited by comparing
		// the changed text's hash code with each field's current text, and then stops at the first
		// match.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			for (int i = 0; i < editTexts.length; i++) {
				if (s.hashCode() == editTexts[i].getText().hashCode()) {
					updateClearButton(editTexts[i], clearButtons[i], s);
					break;
				}
			}
		}
	};

	public final void updateClearButton(EditText editText, ImageButton clearButton,
			CharSequence text) {
		if (editText != null && clearButton != null) {
			// The clear button is shown only while the field has text. Any validation error set by
			// submitPurchaseOrder is removed as soon as the user edits the field.
			clearButton.setVisibility(text.length() > 0 ? View.VISIBLE
					: View.GONE);
			editText.setError(null);
		}
	}

	/**
	 * Forces a header button container to a square whose side is the app-wide header button size.
	 */
	public final void setSquareLayout(RelativeLayout layout) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance()
				.getHeaderButtonSize();
		layoutParams.width = SwiftCloudApplication.getInstance()
				.getHeaderButtonSize();
		layout.setLayoutParams(layoutParams);
	}

	public final void updateBasketCount() {
		String basketCount = SwiftCloudApplication.getInstance()
				.getBasketCount();

		// A null count or the text "0" hides the badge; any other string is shown as is.
		if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
			basketText.setVisibility(View.VISIBLE);
			basketText.setText(basketCount);

			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					// The badge background is assumed to be a GradientDrawable. A different
					// drawable or an unparsable colour string lands in the catch, leaving the
					// badge visible with its default colour.
					GradientDrawable shape = (GradientDrawable) basketText
							.getBackground();
					shape.setColor(Color.parseColor(
							SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else
			basketText.setVisibility(View.GONE);
	}

	/**
	 * Dispatches taps by view id: submit, back, basket, delivery date and the two clear buttons.
	 * Any other id is ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {
			case R.id.btnSubmit:
				submitPurchaseOrder();
				break;

			case R.id.relHomeButton:
				onBackPressed();
				break;

			case R.id.relBasketCount: {
				// The logged-in flag on the application is cleared before the Basket screen opens.
				SwiftCloudApplication.getInstance().setLoggedIn(false);
				Intent intentBasket = new Intent(OrderApproval.this,
						Basket.class);
				startActivity(intentBasket);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			}

			case R.id.relDeliveryDateMessage:
				loadDeliveryDates();
				break;

			case R.id.ibtnRelPONumber:
				// Setting empty text fires the text watcher, which hides this clear button again.
				poNumberEdit.setText("");
				break;

			case R.id.ibtnNotes:
				notesEdit.setText("");
				break;
		}
	}

	public final void showProgress() {
		if (progressDialog != null && progressDialog.isShowing() == false)
			progressDialog.show();
	}

	public final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void submitPurchaseOrder() {
		try {
			// Checks the PO number first and then the notes, so only one field shows an error at a
			// time and focus moves to the first empty one.
			if (TextUtils.isEmpty(poNumberEdit.getText().toString())) {
				poNumberEdit.setError(getString(R.string.enter_po_number));
				poNumberEdit.requestFocus();
			} else if (TextUtils.isEmpty(notesEdit.getText().toString())) {
				notesEdit.setError(getString(R.string.enter_notes));
				notesEdit.requestFocus();
			} else {
				showProgress();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("p_module",
						"SubmitPOAuth"));
				nameValuePairs.add(new BasicNameValuePair("p_usr_id",
						SwiftCloudApplication.getInstance().getSessionId()));
				// Both field values go into a single XML message built by XmlMessageBuilder and
				// sent as p_msg.
				nameValuePairs
						.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
								.buildPurchaseOrderNotesXml(poNumberEdit
										.getText().toString(), notesEdit
										.getText().toString())));

				ApiRequestTask task = new ApiRequestTask(activity,
						nameValuePairs, "SubmitPOAuth", new ApiCallback() {

					@Override
					public void onError(String tag, Exception error) {
						hideProgress();
					}

					@Override
					public void onSuccess(String tag, Object output,
										  ArrayList<?> list) {
						hideProgress();

						// Only an "ok" status gives feedback. Any other status, or null output,
						// just dismisses the progress dialog. An empty server message is replaced
						// with "Order sent".
						if (output != null) {
							ServerResponse response = (ServerResponse) output;
							if (response.getStatus().equalsIgnoreCase("ok")) {
								String message = TextUtils.isEmpty(response
										.getMessage()) ? "Order sent" : response
										.getMessage();
								new MessageDialog(activity,
										response.getTitle(), message,
										getString(R.string.button_ok),null,
										"", new DialogListener() {

									@Override
									public void onPositiveClick(String tag,
															   String typedValue) {
										// Confirming the dialog returns RESULT_OK to the caller
										// and closes this screen.
										setResult(RESULT_OK);
										finish();
									}

									@Override
									public void onNegativeClick(
											String tag, String typedValue) {

									}
								});
							}
						}
					}
				});
				task.execute();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server which delivery choices this customer and account have. The result decides
	 * whether the option fragment or the date picker appears.
	 */
	public void loadDeliveryDates() {
		try {
			showProgress();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("p_module",
					"DeliveryDates"));
			nameValuePairs.add(new BasicNameValuePair("p_usr_id",
					SwiftCloudApplication.getInstance().getSessionId()));
			nameValuePairs.add(new BasicNameValuePair("p_msg",
					XmlMessageBuilder.buildAccountSupplierMessage(supplierBean.getCustomerId(), supplierBean.getAccountId())));

			ApiRequestTask task = new ApiRequestTask(activity, nameValuePairs,
					"DeliveryDates", new ApiCallback() {
				@Override
				public void onError(String tag, Exception error) {
					hideProgress();
				}

				@Override
				public void onSuccess(String tag, Object output,
									  ArrayList<?> list) {
					// The progress dialog shown before this request is dismissed here;
					// loadDeliveryAddresses shows it again and dismisses it when it completes.
					hideProgress();
					if (output != null) {
						try {
							DeliveryDatesResponse response = (DeliveryDatesResponse) output;

							if (response.getStatus().equalsIgnoreCase(
									"Ok")) {
								deliveryOption = response
										.getDeliveryType();

								// "Delivery Options" swaps in UpdateDeliveryFragment with the
								// supplier's option code, delivery date and the entry itself. The
								// transaction is added to the back stack so Back returns here, and
								// it is committed allowing state loss because this runs from an
								// asynchronous callback.
								if (response.getDeliveryType().equalsIgnoreCase("Delivery Options")) {

									FragmentTransaction ft = getSupportFragmentManager()
											.beginTransaction();
									ft.setCustomAnimations(
											R.anim.enter_from_right,
											R.anim.exit_to_left,
											R.anim.enter_from_left,
											R.anim.exit_to_right);
									Fragment fragment = new UpdateDeliveryFragment();
									Bundle fragmentArgument = new Bundle();
									fragmentArgument.putString(
											"optionCode",
											supplierBean.getOptionCode());
									fragmentArgument
											.putString(
													"deliveryDate",
													supplierBean.getDeliveryDate());
									fragmentArgument.putString("purpose",
											"dateUpdate");
									fragmentArgument.putSerializable("obj",
											supplierBean);
									fragment.setArguments(fragmentArgument);
									ft.replace(R.id.frame,
											fragment);
									ft.addToBackStack(null);
									ft.commitAllowingStateLoss();
								} else if (response
										.getDeliveryType()
										.equalsIgnoreCase(
												"Delivery Dates")) {
									// Date flag "N" means the picker uses the server's own date
									// list, and the unlisted days between its first and last
									// entries are disabled. Any other flag uses the alternative
									// date list instead.
									if (response.getDateFlag()
											.equalsIgnoreCase("N")) {
										ArrayList<String> responseDeliveryDates = response
												.getDates();
										if (responseDeliveryDates != null) {
											int deliveryDateCount = responseDeliveryDates
													.size();

											if (deliveryDateCount > 0) {
												firstDate = responseDeliveryDates
														.get(0);
												lastDate = responseDeliveryDates
														.get(deliveryDateCount - 1);

												// The supplier's stored delivery date becomes the
												// preselection. Hyphens are turned into spaces so a
												// hyphen-separated value takes the form dateFormat
												// can parse.
												selectedDate = supplierBean
														.getDeliveryDate();

												try {
													if (!TextUtils
															.isEmpty(selectedDate))
														selectedDate = selectedDate
																.replace(
																		"-",
																		" ");
												} catch (Throwable e) {
													e.printStackTrace();
												}

												// Cleared before rebuilding, so days left from an
												// earlier response do not stay disabled.
												missingDates.clear();

												Date start = dateFormat
														.parse(firstDate);
												Date end = dateFormat
														.parse(lastDate);

												Date current = start;
												String currentStr;
												// collect the days between the first and last date that are not offered
												do {
													// Steps forward one day at a time in milliseconds.
													// For example, if the first date is day D, the last
													// is D+4 and the list holds D, D+2 and D+4, the loop
													// visits D+1 through D+4 and records D+1 and D+3 as
													// missing.
													current = new Date(
															current.getTime()
																	+ 24 * 60 * 60 * 1000);
													currentStr = dateFormat
															.format(current);

													if (!responseDeliveryDates
															.contains(currentStr))
														missingDates
																.add(currentStr);
												}
												// The loop ends when the formatted day equals the
												// last date or has reached its end instant. Being a
												// do-while loop, it always checks at least one day
												// after the first date.
												while (!currentStr
														.equalsIgnoreCase(lastDate)
														&& current.before(end));


												// The picker opens on the preselected date if there
												// is one, otherwise on the first offered date.
												if (!TextUtils
														.isEmpty(selectedDate))
													showDatePicker(
															firstDate,
															lastDate,
															selectedDate);
												else
													showDatePicker(
															firstDate,
															lastDate,
															firstDate);
											}
										}
									} else {
										// In this branch missingDates is not rebuilt, so the
										// picker disables whatever days the last flag "N" response
										// left, or none if there was none.
										ArrayList<String> alternativeDates = response
												.getAlternativeDates();

										if (alternativeDates != null && !alternativeDates.isEmpty()) {
											firstDate = alternativeDates
													.get(0);
											lastDate = alternativeDates
													.get(alternativeDates
															.size() - 1);

											// selectedDate here is whatever the field already
											// holds, because this branch does not seed it from the
											// supplier entry.
											if (!TextUtils
													.isEmpty(selectedDate))
												showDatePicker(firstDate,
														lastDate,
														selectedDate);
											else
												showDatePicker(firstDate,
														lastDate,
														firstDate);
										}
									}
								}

								// Addresses are fetched after every "Ok" response, whichever
								// delivery type it had, and that call shows its own progress
								// dialog.
								loadDeliveryAddresses();
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			});
			task.execute();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	public final void loadCheckoutSummary() {
		// showProgress already skips a dialog that is showing, so this guard only repeats that
		// check.
		if (progressDialog == null
				|| (progressDialog != null && !progressDialog.isShowing())) {
			showProgress();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "CheckoutSummary"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id",SwiftCloudApplication.getInstance().getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseRequest()));

		ApiRequestTask task = new ApiRequestTask(activity, nameValuePairs,
				"CheckoutSummary", new ApiCallback() {

			@Override
			public void onError(String tag, Exception error) {
				hideProgress();
			}

			@Override
			public void onSuccess(String tag, Object output,
								  ArrayList<?> list) {
				hideProgress();
				if (output != null) {
					CheckoutSummaryResponse response = (CheckoutSummaryResponse) output;
					if (response != null) {
						if (response.getStatus()
								.equalsIgnoreCase("Ok")) {
							ArrayList<BasketItem> checkoutDataList = response
									.getBasketItems();
							// The refreshed entry is taken only when the stored index is still
							// inside the returned list. The delivery line then always shows the
							// delivery date, whatever the option type.
							if (supplierIndex < checkoutDataList.size()) {
								supplierBean = checkoutDataList.get(supplierIndex);
								estimatedDeliveryText.setText(Html
										.fromHtml("Delivery&nbsp;&nbsp;<font color=\"#35B44B\">"
												+ supplierBean
												.getDeliveryDate()
												+ "</font><font color=\"#c1c1c1\">  </font>"));
							}
						} else {
							// A status other than "Ok" shows the server's title, message and
							// button label, and the dialog buttons do nothing.
							new MessageDialog(activity, response.getTitle(),
									response.getMessage(),
									response.getButtonLabel(), "", "",
									new DialogListener() {

										@Override
										public void onPositiveClick(String tag,
															   String typedValue) {
										}

										@Override
										public void onNegativeClick(String tag,
															   String typedValue) {
										}
									});
						}
					}
				}
			}
		});
		task.execute();
	}

	@Override
	public void onDateSet(DatePickerDialogFragment view, int year, int month,
						  int day) {
		try {
			// Calendar.MONTH takes the zero-based month that the picker supplies. Time-of-day
			// fields keep the current time, which does not matter because only the formatted day
			// is used.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);
			c.set(Calendar.DAY_OF_MONTH, day);

			Date date = c.getTime();
			String dateString = dateFormat.format(date);
			selectedDate = dateString;
			// The picked day is pushed to the server at once; there is no separate confirm step.
			updateSupplierBasket();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the supplier entry back to the server with its current fields and, where allowed, the
	 * newly picked day. On "Ok" it reloads the checkout summary.
	 */
	public final void updateSupplierBasket() {
		String supplierCode = supplierBean.getSupplierCode();
		String productCode = supplierBean.getProductCode();
		String supplierGroup = supplierBean.getSupplierGroup();
		String deliveryMethod = supplierBean.getDeliveryMethod();
		String deliveryInstructions = supplierBean.getDeliveryInstructions();
		String orderNote = supplierBean.getOrderNote();
		String orderPrefix = supplierBean.getCustomerRef();
		String deliveryDateRequirement = supplierBean
				.getDeliveryDateValue();
		String deliveryOptionType = supplierBean.getDeliveryType();
		String defaultCurrencyCode = supplierBean.getCurrencyCode();
		String lockerId = supplierBean.getLockerId();
		String lockerDate = "";

		// A delivery date is sent only when the last DeliveryDates response had type "Delivery
		// Dates" and a day is selected. Every other case, including no response yet, sends an
		// empty date.
		if (!deliveryOption.equalsIgnoreCase("Delivery Options")) {
			if (deliveryOption.equalsIgnoreCase("Delivery Dates")) {
				if (!org.apache.http.util.TextUtils.isEmpty(selectedDate)) {
					lockerDate = selectedDate;
				}
			} else
				lockerDate = "";
		} else
			lockerDate = "";

		showProgress();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module",
				"UpdateSupplierBasket"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id",
				SwiftCloudApplication.getInstance().getSessionId()));
		// The positional arguments of buildOrderXml fill the fields taken from supplierBean. Empty
		// strings and nulls fill the slots this screen does not set, and lockerDate goes in its
		// own slot.
		nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
				.buildOrderXml(supplierBean.getAccountId(),
						supplierCode, productCode, supplierGroup,
						deliveryMethod, deliveryInstructions,
						orderNote, orderPrefix, "", lockerDate,
						deliveryDateRequirement, deliveryOptionType,
						defaultCurrencyCode, "", lockerId, "", "",
						null, null, null,
						supplierBean.getBasketLineTotal(),
						supplierBean.getDeliveryAddressKey(),
						null, null)));

		ApiRequestTask task = new ApiRequestTask(activity, nameValuePairs,
				"UpdateSupplierBasket", new ApiCallback() {

			@Override
			public void onError(String tag, Exception error) {
				hideProgress();
			}

			@Override
			public void onSuccess(String tag, Object output,
								  ArrayList<?> list) {
				hideProgress();
				if (output != null) {
					// The update response is read as a BasketItem. Only "Ok" and "Fail" statuses
					// are acted on, and any other status just dismisses the progress dialog.
					ServerResponse response = (BasketItem) output;
					if (response != null) {
						if (response.getStatus()
								.equalsIgnoreCase("Ok")) {
							// Reloading the summary picks up the server's view of the entry,
							// including the delivery date now shown.
							loadCheckoutSummary();
						} else if (response.getStatus()
								.equalsIgnoreCase("Fail")) {
							new MessageDialog(activity, response.getTitle(),
									response.getMessage(),
									response.getButtonLabel(),
									response.getCancelLabel(), "",
									new DialogListener() {

										@Override
										public void onPositiveClick(String tag,
															   String typedValue) {
										}

										@Override
										public void onNegativeClick(String tag,
															   String typedValue) {
										}
									});
						}
					}
				}
			}
		});
		task.execute();
	}

	public void showDatePicker(String firstDate, String lastDate,
							   String selectedDate) {
		try {
			if (!org.apache.http.util.TextUtils.isEmpty(firstDate)
					&& !org.apache.http.util.TextUtils.isEmpty(lastDate)) {
				Date firstDateObj = dateFormat.parse(firstDate);
				Date lastDateObj = dateFormat.parse(lastDate);

				Date selectedDateObj = null;
				int day = 0, month = 0, year = 0;
				// With no preselection the picker opens on the first offered date; otherwise it
				// opens on the parsed selected day. A selected day that does not parse throws, so
				// the picker is not shown.
				if (org.apache.http.util.TextUtils.isEmpty(selectedDate)) {
					Calendar c = Calendar.getInstance();
					c.setTime(firstDateObj);
					day = c.get(Calendar.DAY_OF_MONTH);
					month = c.get(Calendar.MONTH);
					year = c.get(Calendar.YEAR);
				} else {
					selectedDateObj = dateFormat.parse(selectedDate);
					Calendar c = Calendar.getInstance();
					c.setTime(selectedDateObj);
					day = c.get(Calendar.DAY_OF_MONTH);
					month = c.get(Calendar.MONTH);
					year = c.get(Calendar.YEAR);
				}


				String datePickerTitle = SwiftCloudApplication.getInstance().apiClient.getDatePickerTitle();

				// One picker instance is created and then reused, being re-initialised with the
				// new starting day on later calls.
				if (datePicker == null)
					datePicker = DatePickerDialogFragment.newInstance(OrderApproval.this,
							year, month, day);
				else
					datePicker.init(OrderApproval.this, year, month, day);

				datePicker.setSelectionRequired(false);

				Calendar calendarDate = Calendar.getInstance();
				calendarDate.setTime(firstDateObj);

				datePicker.setMinDate(calendarDate);

				Calendar calendarMaxDate = Calendar.getInstance();
				calendarMaxDate.setTime(lastDateObj);
				datePicker.setMaxDate(calendarMaxDate);

				datePicker.setTitle(datePickerTitle);
				// Each missing date string is parsed back into a Calendar so the picker can grey
				// out those days between the min and max dates.
				Calendar[] disabledCalendarDates = new Calendar[missingDates
						.size()];

				for (int i = 0; i < missingDates.size(); i++) {
					Date tmpDate = dateFormat.parse(missingDates
							.get(i));
					Calendar tmpcalendar = Calendar.getInstance();
					tmpcalendar.setTime(tmpDate);
					disabledCalendarDates[i] = tmpcalendar;
				}

				datePicker.setDisabledDays(disabledCalendarDates);
				// The picker is shown through the platform fragment manager, not the support one
				// used for UpdateDeliveryFragment.
				datePicker.show(this.getFragmentManager(), "Datepickerdialog");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void loadDeliveryAddresses() {
		showProgress();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module",
				"ListDeliveryAddresses"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id",
				SwiftCloudApplication.getInstance().getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
				.buildAccountRequest(supplierBean.getCustomerId(), supplierBean.getAccountId())));

		ApiRequestTask task = new ApiRequestTask(activity, nameValuePairs,
				"ListDeliveryAddresses", new ApiCallback() {

			@Override
			public void onError(String tag, Exception error) {
				hideProgress();
			}

			@Override
			public void onSuccess(String tag, Object output,
								  ArrayList<?> list) {
				hideProgress();
				// The addresses come from the callback's list argument, not from output. An error
				// leaves the previous value in place.
				deliveryAddresses = (ArrayList<AddressEntry>) list;
			}
		});
		task.execute();
	}
}
