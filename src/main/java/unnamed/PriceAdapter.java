/*
 * Shows each PriceMatrixEntry as one list row of quantity, price and unit text, in the order of
 * the entries list. getView reuses a recycled row when given one. It always sets all three texts
 * and the shared typeface, so a recycled row shows none of its old data.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * The price breaks of a product (PriceInOrder): from what quantity, what price per unit. The rows
 * come from the entries alone; the matrix they belong to is passed too.
 */
public class PriceAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Row count and row contents are read from this list on each call, by position.
     */
    public ArrayList<PriceMatrixEntry> entries;

    public PriceAdapter(Activity activity, ArrayList<PriceMatrixEntry> entries, PriceMatrixItem priceMatrix) {
        this.entries = entries;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_price, parent, false);
        }
        TextView quantity = (TextView) convertView.findViewById(R.id.txtQuantity);
        TextView price = (TextView) convertView.findViewById(R.id.txtPriceValue);
        TextView unit = (TextView) convertView.findViewById(R.id.txtUnit);
        // The typeface is fetched from the FontManager singleton on every bind, once per text
        // view.
        quantity.setTypeface(FontManager.getInstance().getTypeface());
        price.setTypeface(FontManager.getInstance().getTypeface());
        unit.setTypeface(FontManager.getInstance().getTypeface());
        quantity.setText(entries.get(position).getQuantity());
        price.setText(entries.get(position).getPrice());
        unit.setText(entries.get(position).getUnit());
        return convertView;
    }
}
