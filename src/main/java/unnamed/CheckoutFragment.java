/*
 * Fragment that shows one supplier's part of the basket, picked by the host Checkout activity's
 * page index, and drives its delivery changes and the ways to finish it. onAttach stores the host;
 * onCreateView reads the item, sets the visibility of each section and button from the item's
 * flags, and routes every button to onClick. Most actions go through send, which posts a module
 * name, the user id and a message. After the user confirms an "Ok" reply, send runs reloadSummary
 * or orderPlaced. The card and purchase-order paths start other activities and report back through
 * onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adyen.checkout.components.model.PaymentMethodsApiResponse;
import com.adyen.checkout.dropin.DropIn;
import com.adyen.checkout.dropin.DropInConfiguration;
import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.CardAddressActivity;
import com.mivenex.swiftcloud.Checkout;
import com.mivenex.swiftcloud.OrderApproval;
import com.mivenex.swiftcloud.PaymentSuccess;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.background.SwiftcloudDropInService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The checkout body in Checkout's frame: the summary of the current supplier's part of the basket
 * (Checkout's page cursor), its delivery address, date or option, instructions, delivery or
 * collection, discount code, and the ways to finish it: purchase order approval, card payment
 * (the payment page, or the Adyen drop-in where the supplier's gateway is Adyen), payment at the
 * terminal, or an order on account.
 */
public class CheckoutFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request codes matched in onActivityResult: REQUEST_CARD for the card address screen,
	 * REQUEST_PO for the order approval screen.
	 */
	public static final int REQUEST_CARD = 101, REQUEST_PO = 102;

	/**
	 * Set in onAttach. Every method here uses it for progress, the user id and navigation, so this
	 * fragment must be attached to a Checkout.
	 */
	public Checkout checkout;
	/**
	 * Read from the host in onCreateView. It stays null when the host has no supplier at the page
	 * index, and then no view fields or listeners are set up.
	 */
	public BasketItem item;
	public TextView supplierNameView, orderTotalView, deliveryAddressView, deliveryDateView, deliveryOptionsView, instructionsView;
	public EditText discountCodeEdit;
	public RadioButton deliveryRadio, collectionRadio;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		checkout = (Checkout) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.checkout_fragment, container, false);
		item = checkout.getSupplier(checkout.getPageIndex());
		// With no supplier at this index the bare layout is returned, so no button can reach the
		// handlers below.
		if (item == null)
			return view;
		supplierNameView = (TextView) view.findViewById(R.id.txtSupplierName);
		orderTotalView = (TextView) view.findViewById(R.id.txtOrderTotal);
		deliveryAddressView = (TextView) view.findViewById(R.id.txtDeliveryAddress);
		deliveryDateView = (TextView) view.findViewById(R.id.txtDeliveryDate);
		deliveryOptionsView = (TextView) view.findViewById(R.id.txtDeliveryOptions);
		instructionsView = (TextView) view.findViewById(R.id.txtInstructions);
		discountCodeEdit = (EditText) view.findViewById(R.id.edtDiscountCode);
		deliveryRadio = (RadioButton) view.findViewById(R.id.rbDelivery);
		collectionRadio = (RadioButton) view.findViewById(R.id.rbCollection);
		Button poButton = (Button) view.findViewById(R.id.btnPoAuth);
		Button payCardButton = (Button) view.findViewById(R.id.btnPayCard);
		Button payTerminalButton = (Button) view.findViewById(R.id.btnPayTerminal);
		Button placeOrderButton = (Button) view.findViewById(R.id.btnPlaceOrder);

		checkout.checkoutLabel.setText(item.getSupplierName());
		supplierNameView.setText(item.getSupplierName());
		// The VAT part is appended only when there is a VAT value, e.g. total "12.00" with VAT
		// "2.40" shows "12.00 + VAT 2.40".
		orderTotalView.setText(item.getSuppTotal() + (TextUtils.isEmpty(item.getVatValue()) ? "" : " + VAT " + item.getVatValue()));
		deliveryAddressView.setText(item.getCustomerAddress());
		instructionsView.setText(item.getInstructions());
		// Option deliveries ("O") show the chosen option and the supplier's option texts, the
		// others the delivery date.
		if ("O".equalsIgnoreCase(item.getDeliveryOptionType())) {
			deliveryDateView.setText(item.getOptionCode());
			loadDeliveryOptionsText();
		} else {
			deliveryDateView.setText(item.getDeliveryDate());
		}

		// Each flag is tested with the literal as receiver, so a null flag counts as not set.
		view.findViewById(R.id.rgDeliveryCollection).setVisibility("Y".equalsIgnoreCase(item.getShowCollDates()) ? View.VISIBLE : View.GONE);
		// Exactly one radio ends up checked: collection when the switch is "C" in any case,
		// delivery otherwise.
		collectionRadio.setChecked("C".equalsIgnoreCase(item.getDelSwitch()));
		// Both radios are set before the group's listener is added, so setting the initial state
		// sends no UpdateSupplierCollection request.
		deliveryRadio.setChecked(!collectionRadio.isChecked());
		((RadioGroup) view.findViewById(R.id.rgDeliveryCollection)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every change the user makes is sent to the server at once, and a confirmed reply
				// reloads the summary.
				updateCollection(checkedId == R.id.rbCollection);
			}
		});
		view.findViewById(R.id.llDiscount).setVisibility("Y".equalsIgnoreCase(item.getShowPromo()) ? View.VISIBLE : View.GONE);
		// The purchase order button shows only when the item gives its label, and that label
		// becomes the button text.
		poButton.setVisibility(TextUtils.isEmpty(item.getPoAuthBtn()) ? View.GONE : View.VISIBLE);
		poButton.setText(item.getPoAuthBtn());
		payCardButton.setVisibility("Y".equalsIgnoreCase(item.getShowPayBtn()) ? View.VISIBLE : View.GONE);
		payTerminalButton.setVisibility("Y".equalsIgnoreCase(item.getShowCashSwitch()) ? View.VISIBLE : View.GONE);
		// Unlike the other flags, this one hides its button only when it is exactly "N" in any
		// case, so a missing flag still shows the button.
		placeOrderButton.setVisibility("N".equalsIgnoreCase(item.getShowAcctBtn()) ? View.GONE : View.VISIBLE);
		// An empty submit label keeps the layout's own text.
		if (!TextUtils.isEmpty(item.getSubmitBtn()))
			placeOrderButton.setText(item.getSubmitBtn());

		// All nine buttons share onClick. Each id must be in the layout, because findViewById's
		// result is used with no null check.
		int[] buttons = {R.id.btnChangeAddress, R.id.btnSaveAddress, R.id.btnChangeDate, R.id.btnChangeInstructions,
				R.id.btnApplyDiscount, R.id.btnPoAuth, R.id.btnPayCard, R.id.btnPayTerminal, R.id.btnPlaceOrder};
		for (int id : buttons)
			view.findViewById(id).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnChangeAddress:
				showUpdateDelivery("addressUpdate");
				break;
			case R.id.btnChangeDate:
				showUpdateDelivery("dateUpdate");
				break;
			case R.id.btnChangeInstructions:
				showUpdateDelivery("instructionsUpdate");
				break;
			case R.id.btnSaveAddress:
				saveDeliveryAddress();
				break;
			case R.id.btnApplyDiscount:
				applyDiscountCode();
				break;
			case R.id.btnPoAuth: {
				Intent intent = new Intent(checkout, OrderApproval.class);
				// The whole item and the page index go to the approval screen, and its RESULT_OK
				// returns here as REQUEST_PO.
				intent.putExtra("checkoutbean", item);
				intent.putExtra("supplierindex", checkout.getPageIndex());
				// Started from the fragment rather than the host, so the result arrives in this
				// fragment's onActivityResult.
				startActivityForResult(intent, REQUEST_PO);
				break;
			}
			case R.id.btnPayCard:
				// The gateway decides the card path: "ADYEN" in any case opens the drop-in;
				// anything else, null included, opens the card address screen.
				if ("ADYEN".equalsIgnoreCase(item.getGateway()))
					startDropIn();
				else
					loadCardAddress();
				break;
			case R.id.btnPayTerminal:
				payAtTerminal();
				break;
			case R.id.btnPlaceOrder:
				// An empty cash switch and an empty terminal reference mean an order on account.
				placeOrder("", "");
				break;
		}
	}

	/**
	 * UpdateDeliveryFragment in Checkout's frame, on the back stack, for one part of the delivery.
	 */
	public void showUpdateDelivery(String purpose) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("obj", item);
		arguments.putString("deliveryDate", item.getDeliveryDate());
		arguments.putString("optionCode", item.getOptionCode());
		// The arguments carry the item, its date and option, and the current collection choice, so
		// the update screen starts from what is shown here.
		arguments.putString("fromCollection", collectionRadio.isChecked() ? "Y" : "N");
		arguments.putString("purpose", purpose);
		Fragment fragment = new UpdateDeliveryFragment();
		fragment.setArguments(arguments);
		FragmentTransaction transaction = checkout.getSupportFragmentManager().beginTransaction();
		// The last two animations run when Back pops this transaction.
		transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
		transaction.replace(R.id.frame, fragment);
		// On the back stack, so Back returns to this summary.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Sends a request and hands a reply the server calls "Ok" to whenOk; any other reply shows the
	 * server's message.
	 */
	public void send(String module, String message, final Runnable whenOk) {
		// The progress shown here is hidden first, on both error and success.
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p_module", module));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", message));
		new ApiRequestTask(checkout, params, module, new ApiCallback() {
			@Override
			public void onError(String module, Exception error) {
				// Errors only hide the progress; the user gets no message.
				checkout.hideProgress();
			}

			@Override
			public void onSuccess(String module, Object response, ArrayList<?> list) {
				checkout.hideProgress();
				// Only a ServerResponse gets a dialog. Any other response ends quietly once the
				// progress is hidden.
				if (response instanceof ServerResponse) {
					final ServerResponse reply = (ServerResponse) response;
					new MessageDialog(checkout, reply.getTitle(), reply.getMessage(), getString(R.string.button_ok), "", "", new DialogListener() {
						@Override
						public void onPositiveClick(String tag, String text) {
							// whenOk runs only when the user taps the positive button on an "Ok"
							// status in any case; any other status just shows its message.
							if (reply.getStatus().equalsIgnoreCase("Ok") && whenOk != null)
								whenOk.run();
						}

						@Override
						public void onNegativeClick(String tag, String text) {
						}
					});
				}
			}
		}).execute();
	}

	/**
	 * Runs after a confirmed collection change or discount, so the host reloads the summary with
	 * the server's new figures.
	 */
	public final Runnable reloadSummary = new Runnable() {
		public void run() {
			checkout.loadSummary();
		}
	};

	/**
	 * After an order is placed: the other suppliers' parts are checked out next, or, with none
	 * left, every screen closes back to the menu.
	 */
	public final Runnable orderPlaced = new Runnable() {
		public void run() {
			if (checkout.supplierList.size() > 1)
				checkout.loadSummary();
			else
				checkout.returnToMenu();
		}
	};

	public void loadDeliveryOptionsText() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p_module", "ListDeliveryOptionsText"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		// The customer and account ids of the item make up the request, as they do for the
		// terminal, card address and drop-in requests.
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountRequest(item.getCustomerId(), item.getAccountId())));
		new ApiRequestTask(checkout, params, "ListDeliveryOptionsText", new ApiCallback() {
			@Override
			public void onError(String module, Exception error) {
			}

			@Override
			public void onSuccess(String module, Object response, ArrayList<?> list) {
				// A null list leaves the text as it was; an empty list clears it. E.g. labels "AM"
				// and "PM" show as two lines.
				if (list != null) {
					String text = "";
					for (Object option : list)
						text += (text.isEmpty() ? "" : "\n") + ((DeliveryOption) option).getLabel();
					deliveryOptionsView.setText(text);
				}
			}
		}).execute();
	}

	/**
	 * The collection date is sent only when switching to collection; switching back to delivery
	 * sends an empty date.
	 */
	public void updateCollection(boolean collect) {
		send("UpdateSupplierCollection", XmlMessageBuilder.buildUserAddressMessage(item.getAccountId(), checkout.getAppUserId(),
				item.getAddressLine1(), collect ? "Y" : "N", collect ? item.getCollectionDate() : ""), reloadSummary);
	}

	public void saveDeliveryAddress() {
		// Sends the item's own address fields under its delivery address key. No follow-up runs
		// after a confirmed reply, so the summary is not reloaded.
		send("InsertDeliveryAddresses", MessageBuilder.buildDeliveryAddressMessage(item.getAddressLine1(), item.getAddressLine2(),
				item.getTown(), item.getCountry(), "", item.getPostcode(), item.getDeliveryAddressKey()), null);
	}

	public void applyDiscountCode() {
		// Surrounding spaces are trimmed. A blank code puts an error on the field and sends
		// nothing.
		String code = discountCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			discountCodeEdit.setError(getString(R.string.enter_discount_code));
			return;
		}
		send("ApplyDiscountCode", MessageBuilder.buildDiscountCheckXml(code), reloadSummary);
	}

	/**
	 * InsertIntoCloudOrder for this supplier: on account, or with the terminal's reference.
	 */
	public void placeOrder(String cashSwitch, String pdqReference) {
		// The supplier total is sent as the amount. onClick calls this with both values empty;
		// payAtTerminal calls it with the terminal reference. A confirmed reply runs orderPlaced.
		send("InsertIntoCloudOrder", MessageBuilder.buildPaymentMessage(item.getAccountId(), item.getCustomerId(), cashSwitch, pdqReference,
				"", "", "", "", "", "", item.getSuppTotal()), orderPlaced);
	}

	/**
	 * The terminal's reference (getPdqno) goes with the order.
	 */
	public void payAtTerminal() {
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p_module", "getPdqno"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountRequest(item.getCustomerId(), item.getAccountId())));
		new ApiRequestTask(checkout, params, "getPdqno", new ApiCallback() {
			@Override
			public void onError(String module, Exception error) {
				checkout.hideProgress();
			}

			@Override
			public void onSuccess(String module, Object response, ArrayList<?> list) {
				checkout.hideProgress();
				// The response is used as the reference string as it is; a null response places no
				// order.
				if (response != null)
					placeOrder("", (String) response);
			}
		}).execute();
	}

	/**
	 * What InsertIntoCloudOrder places once the card payment is taken.
	 */
	public CloudInsertData orderData() {
		// The account and customer ids go in the first two fields; every other field set here is
		// an empty string.
		CloudInsertData data = new CloudInsertData();
		data.setFirstName(item.getAccountId());
		data.setFirstLine(item.getCustomerId());
		data.setSecondLine("");
		data.setTelephone("");
		data.setEmail("");
		data.setStreet("");
		data.setCounty("");
		data.setCountry("");
		return data;
	}

	/**
	 * The card holder's address on file (PaymentCardAddress) fills the card address screen.
	 */
	public void loadCardAddress() {
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p_module", "PaymentCardAddress"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountRequest(item.getCustomerId(), item.getAccountId())));
		new ApiRequestTask(checkout, params, "PaymentCardAddress", new ApiCallback() {
			@Override
			public void onError(String module, Exception error) {
				checkout.hideProgress();
			}

			@Override
			public void onSuccess(String module, Object response, ArrayList<?> list) {
				checkout.hideProgress();
				PaymentAddress address = new PaymentAddress();
				// The trimmed contact name splits at its first space: "Ann Marie Lee" gives first
				// name "Ann" and last name "Marie Lee". A name with no space fills only the first
				// name.
				String name = item.getContactName() == null ? "" : item.getContactName().trim();
				address.setFirstName(name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
				address.setLastName(name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
				address.setEmail(item.getContactEmail());
				// Without an AddressEntry reply the screen still opens, with only the name and
				// email filled in.
				if (response instanceof AddressEntry) {
					AddressEntry entry = (AddressEntry) response;
					address.setCompanyName(entry.getCompanyName());
					address.setAddressLine1(entry.getLine1());
					address.setAddressLine2(entry.getLine2());
					address.setTown(entry.getTown());
					address.setCountry(entry.getCountry());
					address.setPostcode(entry.getPostcode());
				}
				Intent intent = new Intent(checkout, CardAddressActivity.class);
				intent.putExtra("paymentaddress", address);
				// The order data travels with the address, so the card path can place the order
				// itself.
				intent.putExtra("insertintocloud", orderData());
				// A result of 3 from this screen comes back as REQUEST_CARD and shows the
				// payment-not-taken message.
				startActivityForResult(intent, REQUEST_CARD);
			}
		}).execute();
	}

	/**
	 * The Adyen drop-in with the supplier's payment methods (GetAdyenPayMethods); its payments go
	 * through SwiftcloudDropInService, and PaymentSuccess places the order.
	 */
	public void startDropIn() {
		checkout.showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p_module", "GetAdyenPayMethods"));
		params.add(new BasicNameValuePair("p_usr_id", checkout.getAppUserId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountRequest(item.getCustomerId(), item.getAccountId())));
		new ApiRequestTask(checkout, params, "GetAdyenPayMethods", new ApiCallback() {
			@Override
			public void onError(String module, Exception error) {
				checkout.hideProgress();
			}

			@Override
			public void onSuccess(String module, Object response, ArrayList<?> list) {
				checkout.hideProgress();
				try {
					// The drop-in's details calls go to the payment paths under the service's base URL.
					SwiftCloudApplication.getInstance().setPaymentApiUrl(SwiftCloudApplication.getInstance().getBaseUrl() + "/api");
					Intent resultIntent = new Intent(checkout, PaymentSuccess.class);
					resultIntent.putExtra("insertIntoCloudbean", orderData());
					// The response must be the payment methods JSON as a string, and the client
					// key comes from the item. A parse failure is caught below, and then the
					// drop-in does not open.
					DropIn.startPayment(CheckoutFragment.this, PaymentMethodsApiResponse.SERIALIZER.deserialize(new JSONObject((String) response)),
							new DropInConfiguration.Builder(checkout, SwiftcloudDropInService.class, item.getClientKey()).build(), resultIntent);
				} catch (Exception e) {
					// Failures only go to the log; the user sees no message.
					e.printStackTrace();
				}
			}
		}).execute();
	}

	/**
	 * A card payment that was declined or cancelled (result 3 from the payment page) leaves the
	 * order unplaced and says so; an approved purchase order moves on like a placed order.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other card result, and a purchase order result other than RESULT_OK, does nothing
		// here.
		if (requestCode == REQUEST_CARD && resultCode == 3) {
			new MessageDialog(checkout, getString(R.string.app_name), getString(R.string.payment_not_taken), getString(R.string.button_ok), "", "", new DialogListener() {
				@Override
				public void onPositiveClick(String tag, String text) {
				}

				@Override
				public void onNegativeClick(String tag, String text) {
				}
			});
		} else if (requestCode == REQUEST_PO && resultCode == Activity.RESULT_OK) {
			orderPlaced.run();
		}
	}
}
