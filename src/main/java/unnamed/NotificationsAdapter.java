/*
 * Feeds a list widget from a list of NotificationItem. getView inflates the row layout only when
 * no recycled view is given, and caches the row's four child views in a ViewHolder stored as the
 * view's tag. On reuse it only rebinds the texts and the close button's listener. The close button
 * hands the row's item to the NotificationListener. The adapter does not remove the item itself;
 * the listener can call updateItems to swap in a new list and redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * Adapter for the new-notification list: each row shows a notification's title, text and time,
 * with a close button that reports it read to the listener.
 */
public class NotificationsAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<NotificationItem> items;
    public NotificationListener listener;
    /**
     * Holds whichever row was bound last; each getView call sets it before use.
     */
    public ViewHolder holder;

    public NotificationsAdapter(Context context, ArrayList<NotificationItem> items, NotificationListener listener) {
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<NotificationItem> getItems() {
        return items;
    }

    /**
     * Keeps the given list reference rather than a copy, and notifyDataSetChanged makes the widget
     * redraw from it.
     */
    public void updateItems(ArrayList<NotificationItem> items) {
        this.items = items;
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

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse, so the views are inflated
        // and looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_list_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvMessageTitletext);
            holder.textView = (TextView) convertView.findViewById(R.id.tvMessageText);
            holder.dateView = (TextView) convertView.findViewById(R.id.tvDateTime);
            holder.closeButton = (Button) convertView.findViewById(R.id.btnClose);
            holder.titleView.setTypeface(FontManager.getInstance().getTypeface());
            holder.textView.setTypeface(FontManager.getInstance().getTypeface());
            holder.dateView.setTypeface(FontManager.getInstance().getTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position).getTitle());
        holder.textView.setText(items.get(position).getMessage());
        holder.dateView.setText(items.get(position).getDateTime());

        // A new listener is set on every bind, so a recycled button reports the row it now shows,
        // not the row it was first made for.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNotificationRead(items.get(position));
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView titleView, textView, dateView;
        public Button closeButton;
    }
}
