/*
 * Loads the typeface from its asset file once, on the first getInstance call, and hands the same
 * Typeface to every later caller; getInstance is synchronized so two threads cannot each build
 * one.
 */
package unnamed;

import android.graphics.Typeface;

import com.mivenex.swiftcloud.SwiftCloudApplication;

/**
 * The app's font, Helvetica Neue from the assets, loaded once; callers add the style (bold,
 * italic) with Typeface.create.
 */
public class FontManager {

	private static FontManager instance;

	private final Typeface typeface;

	private FontManager() {
		typeface = Typeface.createFromAsset(SwiftCloudApplication.getInstance().getAssets(), "HELVETICANEUE.TTF");
	}

	public static synchronized FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
