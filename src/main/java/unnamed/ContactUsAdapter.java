/*
 * Shows contact entries as list rows, each with a title, a value and an icon chosen by the entry's
 * type (PHONE, EMAIL or WEB). Tapping the value starts a dial, mail or browser intent built from
 * that entry. Rows follow the view-holder pattern: a recycled row's child views are read back from
 * its tag instead of being looked up again. The description text color and the icon background
 * come from the application singleton's API client when it supplies them, otherwise from the theme
 * color.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;

public class ContactUsAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<ContactItem> items = new ArrayList<ContactItem>();
    /**
     * Shared by all rows and reassigned on every getView call, so it only refers to the row being
     * bound during that call.
     */
    public ViewHolder holder;

    public ContactUsAdapter(Context c, ArrayList<ContactItem> items) {
        this.context = c;
        this.items = items;
        inflater = LayoutInflater.from(c);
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
        // The id is the position itself, so an entry's id changes when entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to offer; storing the holder
        // in the tag lets later reuse skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_us_item, parent, false);
            holder = new ViewHolder();
            holder.setTitle((TextView) convertView.findViewById(R.id.cui_tvTitle));
            holder.setDescription((TextView) convertView.findViewById(R.id.cui_tvDescription));
            holder.setImage((ImageView) convertView.findViewById(R.id.cui_ivImage));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Font and text are set on every bind, new or recycled, because a recycled row still shows
        // the previous entry.
        holder.getTitle().setTypeface(FontManager.getInstance().getTypeface());
        holder.getDescription().setTypeface(FontManager.getInstance().getTypeface());
        holder.getTitle().setText(items.get(position).getTitle());
        holder.getDescription().setText(items.get(position).getValue());
        
        // Color.parseColor throws IllegalArgumentException for an unparseable string; the catch
        // keeps the row usable, but any step after the failing one, including choosing the icon,
        // is skipped for this bind.
        try {
        	if(SwiftCloudApplication.getInstance().getApiClient() != null && SwiftCloudApplication.getInstance().getApiClient().getTextColor() != null && TextUtils.isEmpty(SwiftCloudApplication.getInstance().getApiClient().getTextColor()) == false) {
        		holder.getDescription().setTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getApiClient().getTextColor()));
        	}
        	
			// The theme color is applied first and then replaced by the client's background color
			// when that is non-empty; with a client color of "" the theme color stays.
			holder.getImage().setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
			if(SwiftCloudApplication.getInstance().getApiClient() != null && SwiftCloudApplication.getInstance().getApiClient().getBackgroundColor() != null && TextUtils.isEmpty(SwiftCloudApplication.getInstance().getApiClient().getBackgroundColor()) == false) {
				holder.getImage().setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getApiClient().getBackgroundColor()));
			}
        	
            // Types are matched case-insensitively, so "phone" and "PHONE" give the same icon; any
            // other type leaves the image resource unchanged, which on a recycled row is the
            // previous entry's icon.
            if(items.get(position).getType() != null && TextUtils.isEmpty(items.get(position).getType()) == false) {
            	if (items.get(position).getType().equalsIgnoreCase("PHONE")) {
                    holder.getImage().setImageResource(R.drawable.contact_us_phone);
                } else if (items.get(position).getType().equalsIgnoreCase("EMAIL")) {
                    holder.getImage().setImageResource(R.drawable.contact_us_email);
                } else if (items.get(position).getType().equalsIgnoreCase("WEB")) {
                    holder.getImage().setImageResource(R.drawable.contact_us_web);
                } 
            }
        } catch (Throwable e) {
        	e.printStackTrace();
        }

        // A new listener is set on each bind and captures the final position, so a tap acts on
        // whichever entry is at that position when it is tapped.
        holder.getDescription().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                String url = "";
                // The same case-insensitive type choice as above; any type other than the three
                // returns without starting an activity.
                if (items.get(position).getType().equalsIgnoreCase("PHONE")) {
                    intent = new Intent(Intent.ACTION_DIAL);
                    url = "tel:" + items.get(position).getValue() + ")";
                } else if(items.get(position).getType().equalsIgnoreCase("EMAIL")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    url = "mailto:" + items.get(position).getValue() + "?";
                } else if (items.get(position).getType().equalsIgnoreCase("WEB")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    if(items.get(position).getValue() != null && items.get(position).getValue().startsWith("http")) {
                        url = items.get(position).getValue();
                    } else {
                        url = "http://" + items.get(position).getValue();
                    }
                } else {
					return;
				}
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views of one row; one instance is stored in each inflated row's tag.
     */
    public class ViewHolder {
        public TextView description;
        public TextView title;
        public ImageView image;

		public TextView getTitle() {
			return title;
		}

		public void setTitle(TextView title) {
			this.title = title;
		}

		public TextView getDescription() {
			return description;
		}

		public void setDescription(TextView description) {
			this.description = description;
		}

		public ImageView getImage() {
			return image;
		}

		public void setImage(ImageView image) {
			this.image = image;
		}
    }
}
