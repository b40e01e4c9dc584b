/*
 * An adapter that shows order-history line items in a list, one row per item. getView inflates a
 * row once, caches its child views in a ViewHolder kept as the row's tag, and rebinds that holder
 * for each position. It fills the text, shows or hides the quantity, amount, PO number, basket
 * button and delivery block from the item and from app-wide settings, and loads the product image
 * with Universal Image Loader. It also relabels fields through the fieldViews map when custom
 * labels are enabled. Three click listeners read the row position back from the clicked view's
 * tag. They show the address, open a MultiBasketDialog that getCurrentDialog later returns, or
 * open ProductDetails.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.ProductDetails;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderHistoryDetailAdapter extends BaseAdapter implements ItemUpdateListener {

	/**
	 * Backing list for getCount and getItem; the click listeners also index into it with the
	 * position stored in each view's tag.
	 */
	private ArrayList<OrderItem2> items = null;
	private LayoutInflater inflater;
	/**
	 * Holder of the row being bound; each getView call reassigns it, so outside getView it refers
	 * to whichever row was bound last.
	 */
	private ViewHolder holder = null;
	private AppSettings settings;
	private Activity activity;
	/**
	 * Last MultiBasketDialog opened by selectClickListener; null until the first such tap.
	 */
	private MultiBasketDialog dialog;
	private BasketRefreshListener orderListener;
	/**
	 * Set to this adapter in the constructor and handed to every MultiBasketDialog as its message
	 * callback.
	 */
	private ItemUpdateListener messageListener;
	/**
	 * Maps field-id strings to the label views that AppUtils.bindFormFields may relabel; each
	 * getView call points the entries at the current row's views.
	 */
	private HashMap<String, View> fieldViews = new HashMap<String, View>();
	/**
	 * Message shown when an unavailable item's basket button is tapped; it starts as the string
	 * resource and may be replaced by a configured label during getView.
	 */
	private String notAvailableText = "";

	/**
	 * Keeps the caller's list itself rather than a copy, and takes settings from the application's
	 * apiClient, which supplies the SKU label.
	 */
	public OrderHistoryDetailAdapter(Activity callingActivity,
			ArrayList<OrderItem2> items, BasketRefreshListener orderListener) {
		this.items = items;
		this.activity = callingActivity;
		this.orderListener = orderListener;
		this.inflater = LayoutInflater.from(callingActivity);
		new LoadingDialog(callingActivity);
		this.settings = SwiftCloudApplication.getInstance().apiClient;
		this.messageListener = this;

		notAvailableText = activity.getResources().getString(
				R.string.product_not_available);

	}

	/**
	 * Callback that MultiBasketDialog receives through messageListener; its body takes no action,
	 * so a message from the dialog changes nothing in this list.
	 */
	@Override
	public void markItemAdded(String Message) {

	}

	/**
	 * Caches the findViewById lookups for one inflated row, so recycled rows skip the lookups.
	 */
	private class ViewHolder {
		TextView purchaser, productName, sku, skuValue, quantityValue,
				quantityLabel, amountValue, amountLabel, poNoLabel;
		TextView poNoValue;

		TextView deliveryTitle, invoiceTitle, invoiceNumber, deliveryNoTitle;
		TextView deliveryNumber, carrierTitle, carrierName, trackingCodeTitle,
				trackingCode;
		TextView deliveryStatusTitle, deliveryStatus, deliveryDateTitle,
				deliveryDateValue, deliveryQtyTitle, deliveryQtyValue;

		LinearLayout deliveryInfoLayout;

		RelativeLayout plusLayout, addressLayout;
		ImageView companyLogo, addressIcon, plusIcon, pdfButton;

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
		// The position doubles as the id, so an id names a slot in the list, not a particular
		// item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is given; fonts and theme colours are
		// set here once, because they do not depend on the item.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.custom_row_order_history_detail_new, parent, false);
			holder = new ViewHolder();
			holder.purchaser = (TextView) convertView
					.findViewById(R.id.txtPurchaser);
			holder.productName = (TextView) convertView
					.findViewById(R.id.txtProductName);
			holder.sku = (TextView) convertView.findViewById(R.id.txtSKU);
			holder.skuValue = (TextView) convertView
					.findViewById(R.id.txtSKUValue);
			holder.quantityLabel = (TextView) convertView
					.findViewById(R.id.txtQuantity);
			holder.quantityValue = (TextView) convertView
					.findViewById(R.id.txtQuantityValue);
			holder.amountLabel = (TextView) convertView
					.findViewById(R.id.txtAmount);
			holder.amountValue = (TextView) convertView
					.findViewById(R.id.txtAmountValue);
			holder.poNoLabel = (TextView) convertView
					.findViewById(R.id.txtPONo);
			holder.poNoValue = (TextView) convertView
					.findViewById(R.id.txtPONoValue);

			holder.plusLayout = (RelativeLayout) convertView
					.findViewById(R.id.relPlus);
			holder.addressLayout = (RelativeLayout) convertView
					.findViewById(R.id.relAddress);
			holder.companyLogo = (ImageView) convertView
					.findViewById(R.id.imgCompanyLogo);
			holder.addressIcon = (ImageView) convertView
					.findViewById(R.id.imgAddress);
			holder.plusIcon = (ImageView) convertView
					.findViewById(R.id.imgPlus);
			holder.pdfButton = (ImageView) convertView
					.findViewById(R.id.btnPDF);

			holder.deliveryInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.llDeliveryInformation);
			holder.deliveryTitle = (TextView) convertView
					.findViewById(R.id.txtDeliveryTitle);
			holder.invoiceTitle = (TextView) convertView
					.findViewById(R.id.txtInvoiceTitle);
			holder.invoiceNumber = (TextView) convertView
					.findViewById(R.id.txtInvoiceNumber);
			holder.deliveryNoTitle = (TextView) convertView
					.findViewById(R.id.txtDeliveryNoTitle);
			holder.deliveryNumber = (TextView) convertView
					.findViewById(R.id.txtDeliveryNumber);
			holder.carrierTitle = (TextView) convertView
					.findViewById(R.id.txtCarrierTitle);
			holder.carrierName = (TextView) convertView
					.findViewById(R.id.txtCarrierName);
			holder.trackingCodeTitle = (TextView) convertView
					.findViewById(R.id.txtTrackingCodeTitle);
			holder.trackingCode = (TextView) convertView
					.findViewById(R.id.txtTrackingCode);
			holder.deliveryStatusTitle = (TextView) convertView
					.findViewById(R.id.txtDeliveryStatusTitle);
			holder.deliveryStatus = (TextView) convertView
					.findViewById(R.id.txtDeliveryStatus);
			holder.deliveryDateTitle = (TextView) convertView
					.findViewById(R.id.txtDeliveryDateTitle);
			holder.deliveryDateValue = (TextView) convertView
					.findViewById(R.id.txtDeliveryDateValue);
			holder.deliveryQtyTitle = (TextView) convertView
					.findViewById(R.id.txtDeliveryQtyTitle);
			holder.deliveryQtyValue = (TextView) convertView
					.findViewById(R.id.txtDeliveryQtyValue);

			holder.purchaser.setTypeface(FontManager.getInstance().getTypeface());
			holder.productName.setTypeface(FontManager.getInstance().getTypeface(),
					Typeface.BOLD);
			holder.sku.setTypeface(FontManager.getInstance().getTypeface());
			holder.skuValue.setTypeface(FontManager.getInstance().getTypeface());
			holder.quantityLabel.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.quantityValue.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.amountLabel
					.setTypeface(FontManager.getInstance().getTypeface());
			holder.amountValue
					.setTypeface(FontManager.getInstance().getTypeface());
			holder.poNoLabel.setTypeface(FontManager.getInstance().getTypeface());
			holder.poNoValue.setTypeface(FontManager.getInstance().getTypeface());

			// setting delivery information font
			holder.deliveryTitle.setTypeface(FontManager.getInstance()
					.getTypeface(), Typeface.BOLD);
			holder.invoiceTitle.setTypeface(FontManager.getInstance().getTypeface());
			holder.invoiceNumber.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.deliveryNoTitle.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.deliveryNumber.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.carrierTitle
					.setTypeface(FontManager.getInstance().getTypeface());
			holder.carrierName
					.setTypeface(FontManager.getInstance().getTypeface());
			holder.trackingCodeTitle.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.trackingCode
					.setTypeface(FontManager.getInstance().getTypeface());
			holder.deliveryStatusTitle.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.deliveryStatus.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.deliveryDateTitle.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.deliveryDateValue.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.deliveryQtyTitle.setTypeface(FontManager.getInstance()
					.getTypeface());
			holder.deliveryQtyValue.setTypeface(FontManager.getInstance()
					.getTypeface());

			// Setting layouts Background icons
			holder.addressIcon.setBackgroundColor(Color
					.parseColor(SwiftCloudApplication.getInstance()
							.getThemeColor()));
			holder.plusIcon.setBackgroundColor(Color
					.parseColor(SwiftCloudApplication.getInstance()
							.getThemeColor()));

			// Storing the holder as the tag lets the else branch recover the cached views from a
			// recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The keys are field ids that bindFormFields matches against the configured form fields;
		// only these four label views can be relabelled.
		fieldViews.put("503", holder.sku);
		fieldViews.put("562",
				holder.quantityLabel);
		fieldViews.put("505", holder.amountLabel);
		fieldViews.put("555", holder.poNoLabel);

		OrderItem2 item = items.get(position);

		// Both branches set visibility because a recycled row keeps its earlier state. Without the
		// else, a view reused from a DELIVERY row would leave quantity hidden for a normal
		// product.
		if (item.getSku().equalsIgnoreCase("DELIVERY")) {
			holder.quantityLabel.setVisibility(View.GONE);
			holder.quantityValue.setVisibility(View.GONE);
		} else {
			holder.quantityLabel.setVisibility(View.VISIBLE);
			holder.quantityValue.setVisibility(View.VISIBLE);
		}
		holder.addressLayout.setVisibility(View.INVISIBLE);
		holder.purchaser.setText(item.getPurchaser());
		// The product name is rendered as HTML, so markup in it is formatted rather than shown
		// literally.
		holder.productName.setText(Html.fromHtml(item.getProductName()));
		holder.sku.setText(settings.getSkuLabel());
		holder.skuValue.setText(item.getSku());
		holder.quantityLabel.setText("Quantity");
		holder.quantityValue.setText(item.getQuantity());
		holder.amountLabel.setText("Amount");

		// The price-display setting has three cases: "Y" shows the item amount, "N" hides both
		// label and value, and any other string, such as "Call", is shown in place of the amount.
		if (SwiftCloudApplication.getInstance().getBasketRepo()
				.getPriceDisplay().equalsIgnoreCase("Y")) {
			holder.amountValue.setVisibility(View.VISIBLE);
			holder.amountLabel.setVisibility(View.VISIBLE);
			holder.amountValue.setText(item.getAmount());
		} else if (SwiftCloudApplication.getInstance().getBasketRepo()
				.getPriceDisplay().equalsIgnoreCase("N")) {
			holder.amountValue.setVisibility(View.GONE);
			holder.amountLabel.setVisibility(View.GONE);

		} else {
			holder.amountValue.setVisibility(View.VISIBLE);
			holder.amountLabel.setVisibility(View.VISIBLE);
			holder.amountValue.setText(SwiftCloudApplication.getInstance()
					.getBasketRepo().getPriceDisplay());
		}

		// Each clickable view carries its row position as a tag; the listeners recover it with
		// Integer.parseInt on the tag's string form, which works because the boxed Integer prints
		// as digits.
		holder.pdfButton.setTag(position);
		holder.pdfButton.setVisibility(View.INVISIBLE);
		holder.addressLayout.setTag(position);
		holder.addressLayout.setOnClickListener(detailsClickListener);
		holder.plusLayout.setTag(position);
		holder.plusLayout.setOnClickListener(selectClickListener);
		holder.companyLogo.setTag(position);
		holder.companyLogo.setOnClickListener(productClickListener);

		if (item.getAddressLine1().equalsIgnoreCase("")
				&& item.getAddressLine2().equalsIgnoreCase("")
				&& item.getAddressLine3().equalsIgnoreCase("")
				&& item.getAddressLine4().equalsIgnoreCase("")
				&& item.getPostcode().equalsIgnoreCase("")) {

		}

		holder.addressLayout.setVisibility(View.INVISIBLE);

		// The image is loaded only for a non-empty URL. Otherwise any pending load is cancelled and
		// the image is cleared.
		if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("")) {
			ImageLoader.getInstance().displayImage(
					item.getImageUrl(),
					holder.companyLogo,
					SwiftCloudApplication.getInstance().getDisplayOptions(),
					SwiftCloudApplication.getInstance().getLoadListener());

		} else {
			// Cancelling matters for recycled rows: without it, a load started for the row that
			// used this view before could finish later and show the wrong image.
			ImageLoader.getInstance().cancelDisplayTask(holder.companyLogo);
			holder.companyLogo.setImageDrawable(null);
		}

		// Po number row
		if (TextUtils.isEmpty(item.getPoNumber())) {
			holder.poNoLabel.setVisibility(View.GONE);
			holder.poNoValue.setVisibility(View.GONE);
		} else {
			holder.poNoLabel.setVisibility(View.VISIBLE);
			holder.poNoValue.setVisibility(View.VISIBLE);
			holder.poNoValue.setText(item.getPoNumber());
		}

		// Only a flag equal to "Y", in any case, hides the basket button; a null, empty or other
		// value shows it.
		if (!TextUtils.isEmpty(item.getBasketDisabledFlag())
				&& item.getBasketDisabledFlag().equalsIgnoreCase("Y")) {
			holder.plusLayout.setVisibility(View.GONE);
		} else {
			holder.plusLayout.setVisibility(View.VISIBLE);
		}

		// Set Delivery Information

		if (item.getDeliveryInfo() != null) {

			// The status is HTML-rendered like the product name; the other delivery fields are set
			// as plain text.
			holder.deliveryInfoLayout.setVisibility(View.VISIBLE);
			holder.deliveryTitle.setText(item.getDeliveryInfo().getTitle());
			holder.invoiceNumber.setText(item.getDeliveryInfo().getInvoiceNumber());
			holder.deliveryNumber.setText(item.getDeliveryInfo().getDeliveryNumber());
			holder.carrierName.setText(item.getDeliveryInfo().getCarrierName());
			holder.trackingCode.setText(item.getDeliveryInfo().getTrackingCode());
			holder.deliveryStatus.setText(Html.fromHtml(item.getDeliveryInfo().getStatus()));
			holder.deliveryDateValue.setText(item.getDeliveryInfo().getDeliveryDate());
			holder.deliveryQtyValue.setText(item.getDeliveryInfo().getDeliveryQuantity());

		} else {
			holder.deliveryInfoLayout.setVisibility(View.GONE);
		}

		// Apply configured field labels when enabled
		if (!TextUtils
				.isEmpty(SwiftCloudApplication.getInstance().apiClient
						.getCustomLabelsEnabled())
				&& SwiftCloudApplication.getInstance().apiClient
						.getCustomLabelsEnabled().equalsIgnoreCase("Y")) {

			if (SwiftCloudApplication.getInstance().getCachedConfiguration()
					.getFormFields() != null) {

				AppUtils.bindFormFields(
						fieldViews,
						SwiftCloudApplication.getInstance()
								.getCachedConfiguration().getFormFields());

				// The loop looks for the form field with id "1045". If its label is non-empty, it
				// replaces notAvailableText for every later tap on any row, not only this one.
				for (int i = 0; i < SwiftCloudApplication.getInstance()
						.getCachedConfiguration().getFormFields().size(); i++) {

					if (SwiftCloudApplication.getInstance()
							.getCachedConfiguration().getFormFields().get(i).getFieldId()
							.equalsIgnoreCase("1045")) {

						if (!TextUtils.isEmpty(SwiftCloudApplication
								.getInstance().getCachedConfiguration()
								.getFormFields().get(i).getLabel())) {
							notAvailableText = SwiftCloudApplication
									.getInstance().getCachedConfiguration()
									.getFormFields().get(i).getLabel();
						}
					}

				}

			}

		}

		return convertView;
	}

	public View.OnClickListener detailsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String content = "";
			int position = Integer.parseInt(v.getTag().toString());

			OrderItem2 item = items.get(position);
			if (!item.getAddressLine1().equalsIgnoreCase("")) {
				content = content + item.getAddressLine1() + "<br/>";
			}

			if (!item.getAddressLine2().equalsIgnoreCase("")) {
				content = content + item.getAddressLine2() + "<br/>";
			}

			if (!item.getAddressLine3().equalsIgnoreCase("")) {
				content = content + item.getAddressLine3() + "<br/>";
			}

			if (!item.getAddressLine4().equalsIgnoreCase("")) {
				content = content + item.getAddressLine4() + "<br/>";
			}

			if (!item.getPostcode().equalsIgnoreCase("")) {
				content = content + item.getPostcode();
			}

			new MessageDialog(activity, "",
					Html.fromHtml(content).toString(), "Ok", "", "");
		}
	};

	/**
	 * Opens the basket dialog for the tapped row, or a notice when the item's availability is "Not
	 * Available" in any case. The notice uses whatever notAvailableText holds at tap time.
	 */
	public View.OnClickListener selectClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int position = Integer.parseInt(v.getTag().toString());
			OrderItem2 item = items.get(position);

			if (item.getAvailability().equalsIgnoreCase("Not Available")) {

				new NotAvailableDialog(activity, notAvailableText);

			} else {
				if (items.get(position) != null) {

					// Passes the row's SKU, product id, default quantity and basket type. It keeps
					// the dialog in the field so that getCurrentDialog can return it.
					dialog = new MultiBasketDialog(activity, items
							.get(position).getSku(), items.get(position).getProductId(), items
							.get(position).getDefaultQuantity(), items.get(position).getBasketType(),
							orderListener, messageListener, true, null);
					dialog.show();

				}
			}

		}
	};

	/**
	 * Opens ProductDetails with the product's name, SKU and id as extras, but only when the row
	 * has a non-null, non-empty image URL; otherwise a tap on the logo does nothing.
	 */
	public View.OnClickListener productClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = Integer.parseInt(v.getTag().toString());

			String productURL = items.get(position).getImageUrl();

			if (productURL != null) {
				if (!productURL.equalsIgnoreCase("")) {
					activity.startActivity(new Intent(activity,
							ProductDetails.class)
							.putExtra("name",
									items.get(position)
											.getProductName())
							.putExtra(
									"sku",
									items.get(position)
											.getSku())
							.putExtra("id",
									items.get(position).getProductId()));
					// overridePendingTransition takes effect only when called right after
					// startActivity, so it must stay in this order.
					activity.overridePendingTransition(R.anim.right_in,
							R.anim.left_out);

				}
			}
		}

	};

	/**
	 * Returns the dialog opened most recently by selectClickListener, or null if none has been
	 * opened yet.
	 */
	public MultiBasketDialog getCurrentDialog() {
		return dialog;
	}

}
