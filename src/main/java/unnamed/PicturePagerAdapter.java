/*
 * Shows one full-page ImageView per picture URL in a ViewPager. Each page's view is itself the
 * page key, and its image is loaded from the URL through the shared ImageLoader with the
 * application's display options and load listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The product pictures of ProductDetails, one page per picture URL.
 */
public class PicturePagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * The pager reads this list by position, and a change to it isn't seen until
     * notifyDataSetChanged is called.
     */
    public ArrayList<String> pictures;

    public PicturePagerAdapter(Context context, ArrayList<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the right
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // displayImage starts the load and returns, and the picture appears later on this view.
        ImageLoader.getInstance().displayImage(pictures.get(position), picture,
                SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
        // The view must be added to the container before it is returned, or the page stays blank.
        container.addView(picture);
        return picture;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView added in instantiateItem, so removing it releases that page.
        container.removeView((View) object);
    }
}
