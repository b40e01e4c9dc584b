/*
 * List adapter for order summaries. Each row shows the date, order number, item count, value,
 * optional PO number and status, and a date header appears only where the date differs from the
 * row above. getView stores each row's position as a tag on the PDF icon, the row and the plus
 * area. Three shared click listeners read that tag back to call the host's emailOrderHistory or
 * emailHistory, open a detail screen, or reorder. The host activity type decides which of each
 * pair is used: History or InvoiceHistory. Reordering asks for confirmation, then sends an
 * AddOrderHistoryToBasket request while the loading dialog shows.
 */
package unnamed;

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
import com.mivenex.swiftcloud.History;
import com.mivenex.swiftcloud.HistoryDetail;
import com.mivenex.swiftcloud.InvoiceHistory;
import com.mivenex.swiftcloud.InvoiceHistoryDetail;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderHistoryAdapter extends BaseAdapter {
	
	public Activity activity;
	public LayoutInflater inflater;
	/**
	 * One shared field that each getView call overwrites with the holder of the row being bound.
	 */
	public ViewHolder holder;
	public ArrayList<OrderSummary> items;
	public OrderActionListener callback;
	/**
	 * Filled again on every getView, so after a pass it holds the label views of the last row
	 * bound.
	 */
	public HashMap<String,View> viewsByKey = new HashMap<String,View>();
	
	/**
	 * Shown when a reorder is confirmed, and hidden on both the success and error callbacks.
	 */
	public LoadingDialog loader;
	
	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		public RelativeLayout rowLayout;
		public RelativeLayout plusLayout;
		public ImageView pdfButton;
		public ImageView plusImage;
		public TextView dateHeader;
		public TextView orderNo;
		public TextView noOfItems;
		public TextView orderValue;
		public TextView	poNo;
		public TextView orderStatus;
		public TextView orderNoValue;
		public TextView noOfItemsValue;
		public TextView orderValueValue;
		public TextView poNoValue;
		public LinearLayout orderStatusLayout;
		public TextView orderStatusValue;
	}

	public OrderHistoryAdapter(Activity a, ArrayList<OrderSummary> itemsList) {
		activity = a;
		items = itemsList;
		inflater = LayoutInflater.from(activity);
		loader = new LoadingDialog(activity);	
	}
	
	public ArrayList<OrderSummary> getItems() {
		return items;
	}

	public void setCallback(OrderActionListener callback) {
		this.callback = callback;
	}
	
	//Click on PDF Icon
	public View.OnClickListener pdfClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag is the position set in getView. A host that is not a History is cast to
			// InvoiceHistory.
			int position = Integer.parseInt(v.getTag().toString());
			if (activity instanceof History) {
				((History) activity).emailOrderHistory(items.get(position).getOrderNo());
			} else {
				((InvoiceHistory)activity).emailHistory(items.get(position).getOrderNo());
			}
		}
	};
	
	//Click on anywhere on the row
	public View.OnClickListener rowClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			int position = Integer.parseInt(v.getTag().toString());
			String orderNo = items.get(position).getOrderNo();
			String orderValue = items.get(position).getOrderValue();
			String orderDate = items.get(position).getOrderDate();

			// Both detail screens receive the same three extras under the same keys.
			if (activity instanceof History) {
				activity.startActivity(new Intent(activity,HistoryDetail.class)
						.putExtra("orderNO", orderNo)
						.putExtra("price", orderValue)
						.putExtra("orderDate", orderDate));
			} else {
				activity.startActivity(new Intent(activity,InvoiceHistoryDetail.class)
						.putExtra("orderNO", orderNo)
						.putExtra("price", orderValue)
						.putExtra("orderDate", orderDate));
			}
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

		}
	};

	//Click on Plus Icon to reorder all items of the order
	public View.OnClickListener reorderClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int position = Integer.parseInt(v.getTag().toString());
			final String orderNo = items.get(position).getOrderNo();

			// These defaults are used only with no callback. When a callback is set, all four
			// texts come from it.
			String title = "Order";
			String msg = "Do you wish to reorder ALL items order?";
			String cancel = "No";
			String confirm = "Yes";

			if(callback != null){
				title = callback.getTitle();
				msg = callback.getMessage();
				confirm = callback.getConfirmText();
				cancel = callback.getCancelText();
			}

			final MessageDialog dialog = new MessageDialog(activity, title, msg, confirm, cancel, "", new DialogListener() {
				public void onNegativeClick(String tag, String action) {
					// cancel action
				}

				public void onPositiveClick(String tag, String action) {
					//perform confirm action
					loader.show();
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					// The request names the module, sends the current session id, and carries the
					// order built by MessageBuilder.buildOrderXml2.
					pairs.add(new BasicNameValuePair("p_module", "AddOrderHistoryToBasket"));
					pairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
					pairs.add(new BasicNameValuePair("p_msg", MessageBuilder.buildOrderXml2(orderNo)));

					new ApiRequestTask(activity, pairs, "AddOrderHistoryToBasket", new ApiCallback() {
						public void onSuccess(String tag, Object response, ArrayList<?> list) {
							loader.hide();
							if (response != null){
								ServiceResponse sr = (ServiceResponse)response;
								// The server's title, message and button texts fill a dialog whose
								// buttons take no further action. A null response shows nothing.
								MessageDialog cd = new MessageDialog(activity, sr.getTitle(),sr.getMessage(), sr.getConfirmText(), sr.getCancelText(), "", new DialogListener() {
									@Override
									public void onNegativeClick(String tag, String action) {
									}

									@Override
									public void onPositiveClick(String tag, String action) {
									}
								});
							}
						}

						public void onError(String tag, Exception e) {
							loader.hide();
						}
					}).execute();
				}
			});
		}
	};
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflation, view lookup and typefaces happen only for a new row. A recycled row gets its
		// holder back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_row_order_history_summary, parent, false);
			holder = new ViewHolder();
			holder.dateHeader = (TextView) convertView.findViewById(R.id.txtDateHeader);
			holder.orderNo = (TextView) convertView.findViewById(R.id.txtOrderNo);
			holder.noOfItems = (TextView) convertView.findViewById(R.id.txtNoOfItems);
			holder.orderValue = (TextView) convertView.findViewById(R.id.txtOrderValue);
			holder.poNo = (TextView) convertView.findViewById(R.id.txtPONo);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.txtOrderStatus);
			holder.orderNoValue = (TextView) convertView.findViewById(R.id.txtOrderNoValue);
			holder.noOfItemsValue = (TextView) convertView.findViewById(R.id.txtNoOfItemsValue);
			holder.orderValueValue = (TextView) convertView.findViewById(R.id.txtOrderValueValue);
			holder.poNoValue = (TextView) convertView.findViewById(R.id.txtPONoValue);
			holder.orderStatusValue = (TextView) convertView.findViewById(R.id.txtOrderStatusValue);
			holder.pdfButton = (ImageView) convertView.findViewById(R.id.btnPDF);
			holder.plusImage = (ImageView) convertView.findViewById(R.id.imgPlus);
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.relRow);
			holder.plusLayout = (RelativeLayout) convertView.findViewById(R.id.relPlus);
			holder.orderStatusLayout = (LinearLayout) convertView.findViewById(R.id.llOrderStatus);

			holder.dateHeader.setTypeface(FontManager.getInstance().getTypeface());
			holder.orderNo.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
			holder.noOfItems.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
			holder.orderValue.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
			holder.poNo.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
			holder.orderStatus.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
			holder.orderNoValue.setTypeface(FontManager.getInstance().getTypeface());
			holder.noOfItemsValue.setTypeface(FontManager.getInstance().getTypeface());
			holder.orderValueValue.setTypeface(FontManager.getInstance().getTypeface());
			holder.poNoValue.setTypeface(FontManager.getInstance().getTypeface());
			holder.orderStatusValue.setTypeface(FontManager.getInstance().getTypeface());

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//Form Fields
		this.viewsByKey.put("552",holder.orderNo);
		this.viewsByKey.put("553",holder.noOfItems);
		this.viewsByKey.put("554",holder.orderValue);
		this.viewsByKey.put("555",holder.poNo);

		// Labels are set only when the item supplies one. Otherwise the row keeps its current
		// text, which on a recycled row may be an earlier item's label.
		if (!TextUtils.isEmpty(items.get(position).getOrderNoLabel()))
			holder.orderNo.setText(items.get(position).getOrderNoLabel());

		if (!TextUtils.isEmpty(items.get(position).getNoOfItemsLabel()))
			holder.noOfItems.setText(items.get(position).getNoOfItemsLabel());

		if (!TextUtils.isEmpty(items.get(position).getOrderValueLabel()))
			holder.orderValue.setText(items.get(position).getOrderValueLabel());

		if (!TextUtils.isEmpty(items.get(position).getPoNoLabel()))
			holder.poNo.setText(items.get(position).getPoNoLabel());

		holder.dateHeader.setText(items.get(position).getOrderDate());
		holder.orderNoValue.setText(items.get(position).getOrderNo());
		holder.noOfItemsValue.setText(items.get(position).getNoOfItems());

		// Price display mode "Y" shows the order value and "N" hides it. Any other mode string is
		// shown in place of the value, so a mode of "POA" displays "POA".
		if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplayMode().equalsIgnoreCase("Y")) {
			holder.orderValueValue.setVisibility(View.VISIBLE);
			holder.orderValueValue.setText(items.get(position).getOrderValue());
		} else if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplayMode().equalsIgnoreCase("N")) {
			holder.orderValueValue.setVisibility(View.GONE);
		} else {
			holder.orderValueValue.setVisibility(View.VISIBLE);
			holder.orderValueValue.setText(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplayMode());
		}

		if (TextUtils.isEmpty(items.get(position).getOrderStatus())) {
			holder.orderStatusLayout.setVisibility(View.GONE);
		} else {
			holder.orderStatusLayout.setVisibility(View.VISIBLE);
			// The status is rendered as HTML, and its whole block is hidden when the status is
			// empty.
			holder.orderStatusValue.setText(Html.fromHtml(items.get(position).getOrderStatus()));
		}

		// Here the PO views are shown only when the order has a PO number.
		if (!TextUtils.isEmpty(items.get(position).getPoNo())) {
			holder.poNo.setVisibility(View.VISIBLE);
			holder.poNoValue.setVisibility(View.VISIBLE);
			holder.poNoValue.setText(items.get(position).getPoNo());
		} else {
			holder.poNo.setVisibility(View.GONE);
			holder.poNoValue.setVisibility(View.GONE);
		}
		
		//Click on PDF Icon
		holder.pdfButton.setTag(position);
		holder.pdfButton.setOnClickListener(pdfClickListener);
		
		//Click on Row
		holder.rowLayout.setTag(position);
		holder.rowLayout.setOnClickListener(rowClickListener);

		//Click on Plus Layout
		holder.plusLayout.setTag(position);
		holder.plusLayout.setOnClickListener(reorderClickListener);

		// The theme colour must be a string Color.parseColor accepts, or this throws.
		holder.plusImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getThemeColor()));

		//Show Date Header if two dates are different
		try {
			// The first row always shows its date. Later rows hide it when the date matches the
			// previous item, ignoring case: two orders on the same date show one header. Any
			// exception here, such as a null date, leaves the header's visibility as it was.
			if (position == 0) {
				holder.dateHeader.setVisibility(View.VISIBLE);
			} else {
				String previousDate = ((OrderSummary) getItem(position - 1)).getOrderDate();
				String currentDate = ((OrderSummary) getItem(position)).getOrderDate();
				if (currentDate.equalsIgnoreCase(previousDate)) {
					holder.dateHeader.setVisibility(View.GONE);
				} else {
					holder.dateHeader.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e){

		}

		//Form Fields
		if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getFormFieldsEnabled())
				&& SwiftCloudApplication.getInstance().apiClient.getFormFieldsEnabled().equalsIgnoreCase("Y")
				&& SwiftCloudApplication.getInstance().getConfiguration().getFormFields() != null) {
			AppUtils.bindFormFields(viewsByKey, SwiftCloudApplication.getInstance()
					.getConfiguration().getFormFields());
		}

		return convertView;

	}

}
