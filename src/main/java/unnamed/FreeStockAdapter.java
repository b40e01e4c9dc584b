/*
 * Lists one FreeStockItem per row, with the depot name beside its free stock, and reuses the row
 * views the list hands back.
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
 * The free stock of one product per depot (StockCheckActivity).
 */
public class FreeStockAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy, and the count and rows read it afresh on each call.
     */
    public ArrayList<FreeStockItem> items;

    public FreeStockAdapter(Context context, ArrayList<FreeStockItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view comes in; a recycled row is refilled below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_free_stock, parent, false);
        }
        TextView depot = (TextView) convertView.findViewById(R.id.txtDepotName);
        TextView stock = (TextView) convertView.findViewById(R.id.txtFreeStock);
        depot.setTypeface(FontManager.getInstance().getTypeface());
        stock.setTypeface(FontManager.getInstance().getTypeface());
        depot.setText(items.get(position).getDepotName());
        stock.setText(items.get(position).getFreeStock());
        return convertView;
    }
}
