/*
 * Fills a list view with title and description rows from a list of items, using the view-holder
 * pattern. A freshly inflated row has its two text views looked up, styled with the shared font
 * and stored as the row's tag. A recycled row has its holder read back from that tag. The holder
 * field is reassigned on every getView call, so it only reflects the last row bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

public class MeetingNotesAdapter extends BaseAdapter{
    public ArrayList<Item> items;
    public LayoutInflater inflater;
    public Context context;
    public MeetingNotesAdapter.ViewHolder holder;
    public MeetingNotesAdapter(Context context,ArrayList<Item> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.meeting_notes_item, parent, false);
            holder = new MeetingNotesAdapter.ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.txtMeetingNotesTitle);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.txtMeetingNotesDescription);
            // Fonts are applied only when the row is created, so recycled rows keep them without
            // another lookup.
            holder.titleView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
            holder.descriptionView.setTypeface(FontManager.getInstance().getTypeface());

            convertView.setTag(holder);
        } else {
            holder = (MeetingNotesAdapter.ViewHolder) convertView.getTag();;

        }
        holder.titleView.setText(items.get(position).getTitle());
        holder.descriptionView.setText(items.get(position).getDescription());

        return convertView;
    }

    public class ViewHolder {
        public TextView titleView,descriptionView;
    }
}
