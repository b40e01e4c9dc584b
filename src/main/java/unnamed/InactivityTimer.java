package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the touches a screen passes on from dispatchTouchEvent and reports horizontal swipes:
 * 3 for a swipe to the left (next screen), 4 for a swipe to the right (back). A double tap calls
 * onInactive.
 */
public class InactivityTimer extends GestureDetector.SimpleOnGestureListener {

	public interface InactivityListener {
		void onNavigate(int direction);

		void onInactive();
	}

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	private final GestureDetector detector;
	private final InactivityListener listener;

	public InactivityTimer(Context context, InactivityListener listener) {
		this.detector = new GestureDetector(context, this);
		this.listener = listener;
	}

	public void handleTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// GestureDetector can pass a null start event, so such a fling is ignored.
		if (e1 == null || e2 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		// Horizontal only: the x travel must be more than the y travel and more than 100 px, at
		// over 100 px/s. dx -150 and dy 40 at 300 px/s gives 3.
		if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
			listener.onNavigate(dx < 0 ? 3 : 4);
			return true;
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onInactive();
		// Returning true consumes the double tap.
		return true;
	}
}
