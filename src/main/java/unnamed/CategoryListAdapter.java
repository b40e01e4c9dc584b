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
 * One level of the category drill-down (Browse, ShoppingListCategories): a row per category with
 * its title. The callers pass the depth of the level too; the rows do not depend on it.
 */
public class CategoryListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Holds the caller's list, not a copy. Changes to it show after notifyDataSetChanged.
     */
    public ArrayList<CategoryItem> items;

    public CategoryListAdapter(Context context, ArrayList<CategoryItem> items, int level) {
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
        // The id is the row position, not the category id, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Each call sets both the typeface and the text, so a reused row keeps
        // nothing from its previous item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_category, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txtCategoryName);
        name.setTypeface(FontManager.getInstance().getTypeface());
        name.setText(items.get(position).getTitle());
        return convertView;
    }
}
