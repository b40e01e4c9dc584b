package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Basket;

import java.util.ArrayList;

/**
 * Selling unit dropdown of a basket line. It listens to its spinner: picking a unit other than the
 * line's own shows it, hides the spinner and has the basket re-insert the line with that unit
 * (selection mode 2).
 */
public class QuantitySpinnerAdapter extends ArrayAdapter<SellingUnit> implements AdapterView.OnItemSelectedListener {
    public Activity activity;
    public ArrayList<SellingUnit> items;
    public LayoutInflater inflater;
    public int rowLayout;
    public TextView unitText;
    public BasketItem2 item;
    public BasketAdapter basketAdapter;

    public QuantitySpinnerAdapter(Activity activity, int textViewResourceId, ArrayList<SellingUnit> units, TextView unitText, Spinner spinner, BasketItem2 item, BasketAdapter basketAdapter) {
        // The units are loaded on demand, so a line may have none yet.
        super(activity, textViewResourceId, (units != null) ? units : new ArrayList<SellingUnit>());
        this.activity = activity;
        // A null units list gives an empty list here, so no row is ever drawn for it.
        this.items = (units != null) ? units : new ArrayList<SellingUnit>();
        this.rowLayout = textViewResourceId;
        this.inflater = LayoutInflater.from(activity);
        this.unitText = unitText;
        this.item = item;
        this.basketAdapter = basketAdapter;
        // The adapter registers itself as the spinner's listener; setting the spinner's adapter is
        // left to the caller.
        spinner.setOnItemSelectedListener(this);
    }

    public TemplateListAdapter templateAdapter;
    /**
     * Row index within templateAdapter.items; onItemSelected's own position parameter is the
     * spinner entry, hence this.position.
     */
    public int position;
    /**
     * Stays false until the first selection after binding has been handled.
     */
    public boolean bound;

    /*
     * Selling unit dropdown of a reorder template row: picking another unit saves the row with it.
     * The row is bound with a new adapter on each redraw; the spinner's first selection after that
     * is its own fall-back to the first entry, which is turned back to the row's unit.
     */
    public QuantitySpinnerAdapter(Activity activity, int textViewResourceId, ArrayList<SellingUnit> units, Spinner spinner, TemplateListAdapter templateAdapter, int position) {
        // The basket fields stay null; a non-null templateAdapter is what sends onItemSelected
        // down the template branch.
        this(activity, textViewResourceId, units, null, spinner, null, null);
        this.templateAdapter = templateAdapter;
        this.position = position;
    }

    @Override public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated every time and convertView is ignored; rowLayout must contain a
        // TextView with id txt.
        View row = inflater.inflate(rowLayout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.txt);
        label.setText(items.get(position).getUnitName());
        label.setTypeface(FontManager.getInstance().getTypeface());
        return row;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SellingUnit unit = items.get(position);
        if (templateAdapter != null) {
            SellingUnitItem row = templateAdapter.items.get(this.position);
            // On the first call, move the spinner to the entry whose code matches the row's unit.
            // setSelection fires this method again with bound true, and since that entry matches
            // the row, nothing is saved.
            if (!bound) {
                bound = true;
                for (int i = 0; i < items.size(); i++) {
                    if (i != position && items.get(i).getCode().equalsIgnoreCase(row.getSellingUnit())) {
                        parent.setSelection(i);
                    }
                }
                return;
            }
            // A save is made only when the code differs, so picking the row's own unit sends no
            // update; the row keeps its quantity.
            if (!unit.getCode().equalsIgnoreCase(row.getSellingUnit())) {
                templateAdapter.updateTemplateFields(this.position, unit.getCode(), row.getQuantity());
            }
            return;
        }
        // Binding the row selects the line's own unit, which changes nothing.
        if (unit.getUnitName().equalsIgnoreCase(item.getSellingUnit())) {
            return;
        }
        unitText.setText(unit.getUnitName());
        // The spinner is hidden and the list redrawn before the basket is edited.
        item.setHideSpinner(true);
        basketAdapter.notifyDataSetChanged();

        ((Basket) activity).setCampaignPrice(unit.getCode());
        ((Basket) activity).setSelectionMode(2);
        ((Basket) activity).editBasket(false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
