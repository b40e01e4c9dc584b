package unnamed;

import java.util.ArrayList;

/**
 * Told by the feature adapters when the last feature has been chosen (with the chosen values) and
 * when the user has changed a selection.
 */
public interface FeatureCallback {
	/**
	 * Called once the last feature has a value, with the chosen values.
	 */
	void onSelectionComplete(ArrayList<String> values);

	/**
	 * Reports whether the user changed a choice.
	 */
	void onSelectionChanged(boolean changed);
}
