package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Started on its own thread when a screen opens: loads the application's preview images into the
 * image loader's caches, so the preview screens show them at once. Stops when the screen finishes.
 */
public class BackgroundLoader implements Runnable {

	private final Activity activity;

	public BackgroundLoader(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<String> imageUrls = SwiftCloudApplication.getInstance().getImageUrls();
		if (imageUrls == null)
			return;
		for (String url : new ArrayList<String>(imageUrls)) {
			if (activity != null && activity.isFinishing())
				return;
			if (!TextUtils.isEmpty(url))
				ImageLoader.getInstance().loadImageSync(url, SwiftCloudApplication.getInstance().getDisplayOptions());
		}
	}
}
