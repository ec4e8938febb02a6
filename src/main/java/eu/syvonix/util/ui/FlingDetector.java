/*
 * Classifies a fling by whether its start-to-end displacement is larger horizontally or vertically
 * and logs the direction; only a left-to-right fling reaches the registered listener and is
 * reported handled.
 */
package eu.syvonix.util.ui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

@SuppressWarnings("unused")
public class FlingDetector extends GestureDetector.SimpleOnGestureListener {
	@Override
	public boolean onDown(MotionEvent event) {
		// Claiming the down event lets GestureDetector keep tracking the gesture so onFling can
		// fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		final float dx = event2.getX() - event1.getX();
		final float dy = event2.getY() - event1.getY();
		// Equal magnitudes count as horizontal: dx=30, dy=-30 is logged left to right.
		if (Math.abs(dx) < Math.abs(dy)) {
			if (0 < dy) {
				Log.d("FLINGDETECTOR", "Top to bottom");
			} else {
				Log.d("FLINGDETECTOR", "Bottom to top");
			}
		} else {
			if (0 < dx) {
				Log.d("FLINGDETECTOR", "Left to right");
				if (null != mRightFlingListener) {
					mRightFlingListener.onRightFling();
					return true;
				}
			} else {
				Log.d("FLINGDETECTOR", "Right to left");
			}
		}
		return false;
	}

	/**
	 * Fling right listener
	 */
	public interface RightFlingListener {
		boolean onRightFling();
	}

	/**
	 * Listener
	 */
	private RightFlingListener mRightFlingListener;

	/**
	 * Set right fling listener
	 */
	public void setRightFlingListener(RightFlingListener listener) {
		mRightFlingListener = listener;
	}

}
