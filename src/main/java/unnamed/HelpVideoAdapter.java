/*
 * Shows one VideoItem per row with its title and description, and opens the item's address when
 * the row is tapped. Views are looked up once per inflated row and kept in a VideoViewHolder
 * stored as the row's tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * Help videos (the ShowHelpVideo reply): title and description; a row opens the video's address
 * with ACTION_VIEW.
 */
public class HelpVideoAdapter extends BaseAdapter {

    public ArrayList<VideoItem> videos;
    public LayoutInflater inflater;
    /**
     * Holds only the holder of the row being bound; getView reassigns it on each call, so it is
     * not per-row state.
     */
    public VideoViewHolder holder;
    public Activity activity;

    public HelpVideoAdapter(Activity activity, ArrayList<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
        inflater = (LayoutInflater.from(activity));
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if ((convertView == null)) {
            convertView = inflater.inflate(R.layout.help_video_item, parent, false);
            holder = new VideoViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtVideoTitle);
            holder.description = (TextView) convertView.findViewById(R.id.txtVideoDescription);
            holder.title.setTypeface(FontManager.getInstance().getTypeface());
            holder.description.setTypeface(FontManager.getInstance().getTypeface());
            convertView.setTag(holder);
        } else {
            // A recycled row carries its holder in its tag, so the view lookups and typeface calls
            // are not repeated.
            holder = (VideoViewHolder) convertView.getTag();
        }
        holder.title.setText(videos.get(position).getTitle());
        holder.description.setText(videos.get(position).getDescription());
        // A new listener replaces the old one on every bind, so a recycled row opens its current
        // item, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item and its address are read again at tap time, and an empty or null
                // address does nothing.
                if (!TextUtils.isEmpty(videos.get(position).getUrl()))
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getUrl())));
            }
        });
        return convertView;
    }

    public class VideoViewHolder {
        public TextView title, description;
    }
}
