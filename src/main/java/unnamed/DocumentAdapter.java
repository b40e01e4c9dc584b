/*
 * Backs an expandable list of media documents, where each group gives a heading row and each item
 * in it a row with a type icon and a name. Rows follow the view-holder pattern: a layout is
 * inflated only when no recycled view is passed, and otherwise the holder is read back from the
 * view's tag. Tapping an item row picks a screen from the item's type string and passes the item's
 * URL as an extra. The groupHolder and childHolder fields are overwritten on every bind, so they
 * refer only to the row bound most recently.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.ImageGalleryActivity;
import com.mivenex.swiftcloud.ProductTechSheetViewer;
import com.mivenex.swiftcloud.VideoPlayback;
import com.mivenex.swiftcloud.YouTubePlayerActivity;

import java.util.ArrayList;

public class DocumentAdapter implements ExpandableListAdapter {

    /**
     * The list passed to the constructor is kept as-is, and every count and lookup reads it on
     * each call, addressing an item as groups.get(groupPosition).getItems().get(childPosition).
     */
    public final ArrayList<DocumentGroup> groups;
    public final Context context;
    public final LayoutInflater inflater;
    public GroupViewHolder groupHolder;
    public ChildViewHolder childHolder;

    public DocumentAdapter(Context ctx, ArrayList<DocumentGroup> groups) {
        context = ctx;
        this.groups = groups;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return  groups.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * Group ids are just positions, while child ids below come from the item's hashCode rather
     * than from its position.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Inflation and the typeface lookup happen only for a fresh view. A recycled view already
        // carries its holder and font, so only the heading text needs rebinding.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_library_title, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.heading =  convertView.findViewById(R.id.heading);
            Typeface face = FontManager.getInstance().getTypeface();
            groupHolder.heading.setTypeface(face);
            convertView.setTag(groupHolder);

        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        groupHolder.heading.setText(groups.get(groupPosition).getTitle());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {


        // Same pattern as the group row: the three child views are looked up once and cached in a
        // holder stored as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_library_item, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.title = convertView.findViewById(R.id.txtMediaName);
            childHolder.icon = convertView.findViewById(R.id.img_mediaicon);
            childHolder.container = convertView.findViewById(R.id.relChildItem);
            Typeface face = FontManager.getInstance().getTypeface();
            childHolder.title.setTypeface(face);
            convertView.setTag(childHolder);

        } else {

            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // Type matching is case-insensitive, so "pdf" and "PDF" pick the same icon and the same
        // target screen. A type matching none of the four branches sets no icon here.
        final String type = groups.get(groupPosition).getItems().get(childPosition).getType();

        if(type.equalsIgnoreCase("PDF")) {
            childHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_pdf));
        } else if(type.equalsIgnoreCase("IMAGE")) {
            childHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_image));
        } else if(type.equalsIgnoreCase("VIDEO")) {
            childHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_video));
        } else if(type.equalsIgnoreCase("YOUTUBE")) {
            childHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_youtube));
        }
        childHolder.title.setText(groups.get(groupPosition).getItems().get(childPosition).getName());

        // A new listener replaces the previous one on every bind. It captures groupPosition,
        // childPosition and type, so a tap acts on the item last bound to this row.
        childHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", so an item without a URL makes
                // the tap do nothing.
                if (!TextUtils.isEmpty(groups.get(groupPosition).getItems().get(childPosition).getUrl())){
                    Intent iDoc = null;
                    // URL-type items open in the same viewer as PDFs. The type is passed on
                    // unchanged as mediaType, so "url" arrives as "url" and "PDF" as "PDF".
                    if (type.equalsIgnoreCase("PDF") || type.equalsIgnoreCase("URL") ) {
                        iDoc = new Intent(context, ProductTechSheetViewer.class);
                        iDoc.putExtra("fromMedia",true);
                        iDoc.putExtra("mediaType",type);

                        iDoc.putExtra("url",groups.get(groupPosition).getItems().get(childPosition).getUrl());

                    } else if(type.equalsIgnoreCase("IMAGE")) {
                        // Images carry their address under the key imageurl, not url as the other
                        // screens use.
                        iDoc = new Intent(context, ImageGalleryActivity.class);
                        iDoc.putExtra("imageurl",groups.get(groupPosition).getItems().get(childPosition).getUrl());
                    } else if(type.equalsIgnoreCase("VIDEO")) {
                        iDoc = new Intent(context, VideoPlayback.class);
                        iDoc.putExtra("url",groups.get(groupPosition).getItems().get(childPosition).getUrl());
                        // The video screen gets orientation "L", as does the in-app YouTube player
                        // below.
                        iDoc.putExtra("orientation","L");

                    } else if(type.equalsIgnoreCase("YOUTUBE")) {
                        childHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_youtube));

                        // Below API 17 (JELLY_BEAN_MR1) the link goes out as an ACTION_VIEW intent
                        // to any app that can open the URI. From API 17 on it plays in the in-app
                        // player activity.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            iDoc = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(groups.get(groupPosition).getItems().get(childPosition).getUrl()));
                        } else {
                            iDoc = new Intent(context, YouTubePlayerActivity.class);
                            iDoc.putExtra("url",groups.get(groupPosition).getItems().get(childPosition).getUrl());
                            iDoc.putExtra("orientation","L");
                        }

                    }
                    // iDoc stays null for a type that none of the branches handle, and then no
                    // activity is started.
                    if (iDoc != null)
                        context.startActivity(iDoc);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int i) {

    }

    @Override
    public void onGroupCollapsed(int i) {

    }

    @Override
    public long getCombinedChildId(long l, long l1) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long l) {
        return 0;
    }

    /**
     * Caches a child row's views so that recycled rows skip findViewById.
     */
    public class ChildViewHolder {
        public TextView title;
        public ImageView icon;
        public RelativeLayout container;
    }

    /**
     * Caches the heading view of a group row.
     */
    public class GroupViewHolder {
        public TextView heading;
    }
}
