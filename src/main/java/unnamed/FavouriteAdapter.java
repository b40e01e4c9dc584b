/*
 * Binds a list of FavouriteItem rows to the favourites screen and routes the two row buttons back
 * to it. The add button builds a MultiBasketDialog for that row's SKU and supplier and keeps it in
 * dialog, which getOptionsHolder returns. The delete button records the row in selectedPosition
 * and asks the Favourite activity to confirm. The screen reads those two fields afterwards, so
 * each click overwrites what the previous one left.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Favourite;

import java.util.List;

/**
 * Adapter for the favourites list: each row shows the product's name, code and price, with a
 * button that opens the basket dialog for it and one that asks to delete it.
 */
public class FavouriteAdapter extends BaseAdapter implements ItemUpdateListener {

    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Held by reference, so getCount and getView always read the caller's list as it currently
     * stands.
     */
    public List<FavouriteItem> items;
    public BasketRefreshListener listener;
    public MultiBasketDialog dialog;
    public int selectedPosition;
    /**
     * Shared by all rows and reassigned on every getView, so it refers only to the row bound last.
     */
    public ViewHolder holder;

    public FavouriteAdapter(List<FavouriteItem> items, Activity activity, BasketRefreshListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
    }

    public List<FavouriteItem> getItems() {
        return items;
    }

    /**
     * Zero until a delete button has been pressed.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Null until an add button has been pressed; after that it is the most recently opened dialog.
     */
    public MultiBasketDialog getOptionsHolder() {
        return dialog;
    }

    @Override
    public void markItemAdded(String sku) {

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
        // The id is the position, so a row's id changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows have their views looked up and their font set once. A recycled row reuses the
        // holder in its tag and keeps its font.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_favourite, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txtProductName);
            holder.skuView = (TextView) convertView.findViewById(R.id.txtSKU);
            holder.priceView = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.addButton = (Button) convertView.findViewById(R.id.btnAddToBasket);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
            holder.nameView.setTypeface(FontManager.getInstance().getTypeface());
            holder.skuView.setTypeface(FontManager.getInstance().getTypeface());
            holder.priceView.setTypeface(FontManager.getInstance().getTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FavouriteItem item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.skuView.setText(item.getSku());
        holder.priceView.setText(item.getPrice());

        // Listeners are set again on every bind, because a recycled row would otherwise still act
        // for the position it showed before.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's option list and calculator answer the screen, which hands the
                // result back through getOptionsHolder.
                dialog = new MultiBasketDialog(activity, items.get(position).getSku(), items.get(position).getSupplier(),
                        "", "", listener, FavouriteAdapter.this, true, null);
                dialog.show();
            }
        });

        // The activity must be a Favourite, because the click casts it to call showDeleteConfirm.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen deletes the row at the selected position once the user confirms.
                selectedPosition = position;
                ((Favourite) activity).showDeleteConfirm();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView nameView, skuView, priceView;
        public Button addButton, deleteButton;
    }
}
