/*
 * Lists related items by title. Tapping a row sends a request built from the displayed product's
 * sku and the tapped item's sku. While the request runs, a loading dialog is shown, and a non-null
 * VariantList result opens VariantListActivity. Each row's position travels through view tags to
 * one shared click listener. The context must be an Activity, because the success path casts it to
 * apply a transition.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.VariantListActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adapter for Related Items
 *
 */
public class RelatedItemsAdapter extends BaseAdapter  {

    // View instance, context and data variables
    public LayoutInflater inflater;
    /**
     * Holds the holder of the row most recently bound; getView overwrites it on each call.
     */
    public ViewHolder holder;
    public Context context;
    public ArrayList<RelatedItem> items;
    /**
     * Created once with the adapter's context; showProgress and dismissProgress check isShowing,
     * so repeated taps do not show it twice.
     */
    public LoadingDialog progressDialog;
    /**
     * The sku of the product whose related items are listed; it is sent as the display sku and
     * passed on to the next screen.
     */
    public String sku;

    // Constructor
    public RelatedItemsAdapter(Context context,
                               ArrayList<RelatedItem> items, String sku) {
        super();
        this.context = context;
        this.items = items;
        this.sku = sku;
        this.inflater = LayoutInflater.from(context);
        this.progressDialog = new LoadingDialog(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public RelatedItem getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are plain positions and shift when the list changes.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.product_details_relateditem,
                    parent, false);
            this.holder = new ViewHolder();
            this.holder.title = (TextView) convertView
                    .findViewById(R.id.txtRelatedItemTitle);
            this.holder.parent = (LinearLayout) convertView
                    .findViewById(R.id.llRelatedItemParent);
            // The typeface is set only at inflation, because a recycled row keeps it.
            this.holder.title.setTypeface(FontManager.getInstance()
                    .getTypeface());

            convertView.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
        }

        // The position is stored on both the title and its container, so a tap on either one
        // resolves to the same item.
        this.holder.title.setTag(position);
        this.holder.parent.setTag(position);
        // Every row shares this single listener instance and tells it apart only through the tag.
        this.holder.title.setOnClickListener(this.itemClickListener);
        this.holder.parent.setOnClickListener(this.itemClickListener);
        this.holder.title.setText(this.items.get(position).getTitle());

        return convertView;
    }

    /**
     * Click listener for list items. Starts Variant List activity.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds a boxed Integer; String.valueOf and parseInt turn it back into an int,
            // so a tag of 3 becomes "3" and then 3.
            int position = Integer.parseInt(String.valueOf(v.getTag()));
            openVariantList(RelatedItemsAdapter.this.sku,
                    RelatedItemsAdapter.this.items.get(position).getSku(),
                    RelatedItemsAdapter.this.items.get(position).getTitle());
        }
    };
    
    /**
     * Async task to open Variant List After Specific Sku API call
     */
    public void openVariantList(final String display_sku, final String related_sku, final String screen_Title) {
        // Any exception while building or starting the request is printed and not rethrown.
        try {
            // The dialog is shown before the request starts; both callbacks dismiss it.
            showProgress();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Three form fields go with the request: the module name, the session id from the
            // application, and an XML message built from the two skus.
            nameValuePairs.add(new BasicNameValuePair("p_module", "DisplayRelatedItems"));
            nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildRelatedSkuRequest(display_sku, related_sku)));
            new ApiRequestTask(RelatedItemsAdapter.this.context, nameValuePairs,
                    "DisplayRelatedItems",
                    new ApiCallback() {
                        @Override
                        public void onSuccess(String filePath, Object itemObj,
                                      ArrayList<?> extraData) {
                            dismissProgress();
                            // A null result only closes the dialog and does not navigate.
                            if (itemObj != null) {
                                VariantList vl = (VariantList) itemObj;
                                // Besides the result, the next screen receives the display sku,
                                // the tapped item's title as the screen title, and a
                                // "from_related_items" flag of "Y".
                                RelatedItemsAdapter.this.context.startActivity(new Intent(RelatedItemsAdapter.this.context, VariantListActivity.class).
                                        putExtra("VariantListbean", vl).putExtra("display_sku", display_sku).putExtra("screen_title", screen_Title).putExtra("from_related_items", "Y"));
                                ((Activity) RelatedItemsAdapter.this.context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        }

                        @Override
                        public void onError(String messageText, Exception e) {
                            // On error, only the dialog is closed; the message and exception are
                            // not shown or logged.
                            dismissProgress();
                        }
                    }).execute();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Show the progress dialog
     */
    public final void showProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && !progressDialog.isShowing())
            this.progressDialog.show();
    }

    /**
     * Dismiss the progress dialog
     */
    public final void dismissProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    /**
     * Holder class to bind views to the list items
     */
    public class ViewHolder {
        public TextView title;
        public LinearLayout parent;
    }

}
