package unnamed;

import android.graphics.Typeface;

import com.mivenex.swiftcloud.SwiftCloudApplication;

/**
 * The app's font, Helvetica Neue from the assets, loaded once. Every getter names the same typeface;
 * callers add the style (bold, italic) with Typeface.create.
 */
public class FontManager {

	private static FontManager instance;

	private final Typeface typeface;

	private FontManager() {
		// Loaded from the assets once per process; the application instance must exist first.
		typeface = Typeface.createFromAsset(SwiftCloudApplication.getInstance().getAssets(), "HELVETICANEUE.TTF");
	}

	/**
	 * Synchronized so two first callers can't each load the font.
	 */
	public static synchronized FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public Typeface getRegularTypeface() {
		return typeface;
	}

	public Typeface getBaseTypeface() {
		return typeface;
	}

	/**
	 * The plain face, not bold; callers derive bold with Typeface.create.
	 */
	public Typeface getBoldTypeface() {
		return typeface;
	}

	public Typeface getHelveticaNeueMedium() {
		return typeface;
	}

	public Typeface getHelvetical() {
		return typeface;
	}

	public Typeface getFont() {
		return typeface;
	}

	public Typeface getStandardFont() {
		return typeface;
	}
}
