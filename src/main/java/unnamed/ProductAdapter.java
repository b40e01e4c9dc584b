/*
 * Binds a list of ProductItem2 to list-view rows. Each row shows the item's name, display SKU and
 * price, in the typeface from FontManager. The adapter keeps the caller's list by reference, not a
 * copy. Changes made by the caller or through getItems show up after notifyDataSetChanged, and
 * clear empties that same list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * The products found without signing in (ProductSearchNoLogin): name, SKU and price per row.
 */
public class ProductAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<ProductItem2> items;

    /**
     * Stores the given list itself, not a copy. A null list makes getCount throw a
     * NullPointerException.
     */
    public ProductAdapter(Context context, ArrayList<ProductItem2> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter's own list: products added to it show after notifyDataSetChanged.
     */
    public ArrayList<ProductItem2> getItems() {
        return items;
    }

    /**
     * Empties the shared list and asks the view to redraw, so the caller's own list is emptied as
     * well.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so an item's id changes when rows are added or removed ahead of
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only a null convertView needs a new
        // one. The lookups and text below still run on every call, because a recycled row shows
        // its previous product until rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_product_nologin, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txtProductName);
        TextView sku = (TextView) convertView.findViewById(R.id.txtSku);
        TextView price = (TextView) convertView.findViewById(R.id.txtPrice);
        name.setTypeface(FontManager.getInstance().getTypeface());
        sku.setTypeface(FontManager.getInstance().getTypeface());
        price.setTypeface(FontManager.getInstance().getTypeface());
        name.setText(items.get(position).getName());
        sku.setText(items.get(position).getDisplaySku());
        price.setText(items.get(position).getPrice());
        return convertView;
    }
}
