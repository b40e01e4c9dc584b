/*
 * Binds ChatMessage rows to one recycled list-item layout that holds three sections: a date
 * header, a supplier message and a user message. Each message's user flag picks which single
 * section is visible. getView inflates a row once, caches its views in a ViewHolder stored as the
 * view's tag, and rebinds that holder on every reuse. The items list is the caller's own
 * reference, so getCount and getItem always read its current contents. The mark-read button
 * forwards the clicked message to the NotificationListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;

/**
 * Adapter class for Messages List
 *
 */
public class MessagesAdapter extends BaseAdapter {

    // View Instance and Data Variables
    public LayoutInflater inflater;
    /**
     * Holds the holder of the row most recently bound; it is overwritten on every getView call and
     * only means something during that call.
     */
    public ViewHolder holder;
    /**
     * The constructor replaces this empty list with its argument, so a null argument makes
     * getCount throw.
     */
    public ArrayList<ChatMessage> items = new ArrayList<>();
    public NotificationListener listener;

    // Constructor
    public MessagesAdapter(final Context context, final ArrayList<ChatMessage> items,
                           final NotificationListener listener) {
        super();
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(final int index) {
        // Ids are plain positions, so an item's id changes whenever items before it are added or
        // removed.
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row comes from the same layout, so each recycled view already carries a ViewHolder
        // in its tag and the view lookups run only once per inflated row.
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // and leaves attaching to the list view.
            convertView = this.inflater.inflate(R.layout.messages_list_item,
                    parent, false);
            this.holder = new ViewHolder();
            this.holder.fromUser = (TextView) convertView
                    .findViewById(R.id.tvFromUser);
            this.holder.dateTime = (TextView) convertView
                    .findViewById(R.id.tvDateTime);
            this.holder.notificationTitle = (TextView) convertView
                    .findViewById(R.id.tvNotificationTitle);
            this.holder.notificationText = (TextView) convertView
                    .findViewById(R.id.tvNotificationText);
            this.holder.date = (TextView) convertView
                    .findViewById(R.id.tvDate);
            this.holder.messageCount = (ImageView) convertView
                    .findViewById(R.id.imgMessageCount);
            this.holder.markRead = (Button) convertView
                    .findViewById(R.id.btnMarkread);
            this.holder.userDateTime = (TextView) convertView
                    .findViewById(R.id.tvUserDateTime);
            this.holder.userNotificationTitle = (TextView) convertView
                    .findViewById(R.id.tvUserNotificationTitle);
            this.holder.userNotificationText = (TextView) convertView
                    .findViewById(R.id.tvUserNotificationText);
            this.holder.supplierMessage = (LinearLayout) convertView
                    .findViewById(R.id.llSupplierMessage);
            this.holder.userMessage = (LinearLayout) convertView
                    .findViewById(R.id.llUserMessage);
            this.holder.supplierMessageContainer = (LinearLayout) convertView
                    .findViewById(R.id.llSupplierMessageContainer);
            this.holder.dateContainer = (LinearLayout) convertView
                    .findViewById(R.id.llDateContainer);
            convertView.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, for example from Color.parseColor on an unparseable theme
        // colour, is printed and the row is returned with whatever was bound up to that point.
        try {
            // The flag picks the row type. Empty or null shows the date header. "Y" in any case
            // shows the user message: "y" goes there. Any other non-empty value, for example "N",
            // shows the supplier message.
            if (TextUtils.isEmpty(this.items.get(position).getUserFlag())) {
                // Each branch sets the visibility of all three sections, because a recycled row
                // still carries the visibility left over from its previous item.
                this.holder.dateContainer.setVisibility(View.VISIBLE);
                this.holder.supplierMessage.setVisibility(View.GONE);
                this.holder.userMessage.setVisibility(View.GONE);
                this.holder.date.setText(this.items.get(position).getDateHeader());
                String s = "In if and date should be visible -->" + this.items.get(position).getDateHeader();
            } else if (!TextUtils.isEmpty(this.items.get(position).getUserFlag()) && !this.items.get(position).getUserFlag().equalsIgnoreCase("Y")) {
                this.holder.supplierMessage.setVisibility(View.VISIBLE);
                this.holder.userMessage.setVisibility(View.GONE);
                this.holder.dateContainer.setVisibility(View.GONE);
                // The date and time are joined with a comma and no space.
                this.holder.dateTime
                        .setText(this.items.get(position).getDate() + ","
                                + this.items.get(position).getTime());
                // Typefaces are applied on every bind rather than at inflation, so these views get
                // the shared font whichever branch last used the row.
                this.holder.dateTime.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.fromUser.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.markRead.setTypeface(FontManager.getInstance().getTypeface());

                if (TextUtils.isEmpty(this.items.get(position).getTitle())) {
                    this.holder.notificationTitle.setVisibility(View.GONE);
                } else {
                    this.holder.notificationTitle.setVisibility(View.VISIBLE);

                    // A read status of "U", in any case, shows the unread marker in the
                    // application's theme colour. Any other status hides it and clears its
                    // background. The mark-read button is hidden in both cases.
                    if (!TextUtils.isEmpty(this.items.get(position).getReadStatus()) &&
                            this.items.get(position).getReadStatus().equalsIgnoreCase("U")) {
                        this.holder.messageCount.setVisibility(View.VISIBLE);
                        // The theme colour must be a string that Color.parseColor accepts, for
                        // example "#RRGGBB"; otherwise it throws and the catch below ends the
                        // binding.
                        this.holder.messageCount.setBackgroundColor(Color.parseColor(
                                SwiftCloudApplication.getInstance().getThemeColor()));
                        this.holder.markRead.setVisibility(View.GONE);
                    } else {
                        this.holder.messageCount.setVisibility(View.GONE);
                        this.holder.messageCount.setBackgroundColor(Color.TRANSPARENT);
                        this.holder.markRead.setVisibility(View.GONE);
                    }

                    // Html.fromHtml turns the title's markup into styled text instead of showing
                    // the tags literally.
                    this.holder.notificationTitle.setText(Html.fromHtml(this.items
                            .get(position).getTitle()));
                }

                if (TextUtils.isEmpty(this.items.get(position).getText())) {
                    this.holder.notificationText.setVisibility(View.GONE);
                } else {
                    this.holder.notificationText.setVisibility(View.VISIBLE);
                    this.holder.notificationText.setText(Html.fromHtml(this.items
                            .get(position).getText()));
                }

                // A new listener is set on each bind so the button reports this row's position.
                // The item is read from the list only at click time, so if the list has changed
                // since binding, the item now at that position is reported.
                this.holder.markRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener passed to the constructor must be non-null, or the click
                        // throws.
                        MessagesAdapter.this.listener
                                .onChatMessageRead(MessagesAdapter.this.items
                                        .get(position));
                    }
                });
            } else {
                // The user-message branch shows only the time, with no date, and has no unread
                // marker or mark-read button.
                this.holder.supplierMessage.setVisibility(View.GONE);
                this.holder.userMessage.setVisibility(View.VISIBLE);
                this.holder.dateContainer.setVisibility(View.GONE);

                this.holder.userDateTime.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.userNotificationTitle.setTypeface(FontManager.getInstance()
                        .getTypeface());
                this.holder.userNotificationText.setTypeface(FontManager.getInstance()
                        .getTypeface());

                this.holder.userDateTime.setText(this.items.get(position)
                        .getTime());
                if (TextUtils.isEmpty(this.items.get(position).getTitle())) {
                    this.holder.userNotificationTitle.setVisibility(View.GONE);
                } else {
                    this.holder.userNotificationTitle
                            .setVisibility(View.VISIBLE);
                    this.holder.userNotificationTitle.setText(Html
                            .fromHtml(this.items.get(position).getTitle()));
                }
                if (TextUtils.isEmpty(this.items.get(position).getText())) {
                    this.holder.userNotificationText.setVisibility(View.GONE);
                } else {
                    this.holder.userNotificationText.setVisibility(View.VISIBLE);
                    this.holder.userNotificationText.setText(Html
                            .fromHtml(this.items.get(position).getText()));
                }
            }
        } catch (Throwable ex) {
            // The trace is printed to standard error; nothing is shown to the user.
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * View holder class for binding view elements in list item
     */
    public class ViewHolder {
        public TextView fromUser;
        public TextView dateTime;
        public TextView notificationTitle;
        public TextView notificationText;
        public TextView date;
        public TextView userDateTime;
        public TextView userNotificationTitle;
        public TextView userNotificationText;
        public ImageView messageCount;
        public Button markRead;
        public LinearLayout supplierMessage;
        public LinearLayout userMessage;
        public LinearLayout supplierMessageContainer;
        public LinearLayout dateContainer;
    }
}
