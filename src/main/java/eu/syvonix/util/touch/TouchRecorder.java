package eu.syvonix.util.touch;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.MotionEvent;

/**
 * Keeping track of the current touches.
 * <p>
 * Singleton: getInstance().
 */
public class TouchRecorder {

	private static TouchRecorder instance = new TouchRecorder();

	/**
	 * Touch status.
	 */
	public SparseArray<TouchPoint> touches;

	/**
	 * Private constructor for singleton.
	 */
	private TouchRecorder() {
		// Keyed by pointer id, which stays fixed for a finger's whole gesture while its index
		// within events may change.
		touches = new SparseArray<>(10);
	}

	/**
	 * Get the single instance.
	 */
	public static TouchRecorder getInstance() {
		return instance;
	}

	/**
	 * Remove all touchpoints, even if they have not been raised up.
	 */
	private void touchCancel() {
		synchronized (this) {
			touches.clear();
		}
	}

	/**
	 * Create a new touchpoint.
	 */
	private void touchDown(int pointerId, float x, float y, float pressure) {
		// A point with the same id is replaced.
		synchronized (this) {
			TouchPoint touchPoint = new TouchPoint();
			touchPoint.x = x;
			touchPoint.y = y;
			touches.put(pointerId, touchPoint);
		}
	}

	/**
	 * Move a touchpoint.
	 */
	private void touchMove(int pointerId, float x, float y, float pressure) {
		synchronized (this) {
			TouchPoint touchPoint = touches.get(pointerId);
			if (null == touchPoint) {
				touchPoint = new TouchPoint();
				touches.put(pointerId, touchPoint);
			}
			touchPoint.x = x;
			touchPoint.y = y;
		}
	}

	/**
	 * Remove a touchpoint.
	 */
	private void touchUp(int pointerId) {
		synchronized (this) {
			TouchPoint touchPoint = touches.get(pointerId);
			// An id with no recorded point is ignored.
			if (null != touchPoint) {
				touches.remove(pointerId);
			}
		}
	}

	/**
	 * @return true, if the event is "consumed" and must not be relayed
	 */
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// The mask strips the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
		// pointer caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				// First pointer arrives
				int pointerId = event.getPointerId(0);
				float x = event.getX(0);
				float y = event.getY(0);
				float pressure = event.getPressure(0);
				touchDown(pointerId, x, y, pressure);
				return true;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				// 2nd, 3rd, ... pointer arrives
				int i = event.getActionIndex();
				int pointerId = event.getPointerId(i);
				float x = event.getX(i);
				float y = event.getY(i);
				float pressure = event.getPressure(i);
				touchDown(pointerId, x, y, pressure);
				return true;
			}
			case MotionEvent.ACTION_MOVE: {
				// Pointer move
				int points = event.getPointerCount();
				// A MOVE event carries every active pointer, so all of them are updated.
				for (int i = 0; i < points; i++) {
					int pointerId = event.getPointerId(i);
					float x = event.getX(i);
					float y = event.getY(i);
					float pressure = event.getPressure(i);
					touchMove(pointerId, x, y, pressure);
				}
				return true;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				// 2nd, 3rd, ... pointer leaves
				int i = event.getActionIndex();
				int pointerId = event.getPointerId(i);
				touchUp(pointerId);
				return true;
			}
			case MotionEvent.ACTION_UP: {
				// First pointer leaves
				int pointerId = event.getPointerId(0);
				touchUp(pointerId);
				return true;
			}
			case MotionEvent.ACTION_CANCEL: {
				// Remove all pointers
				touchCancel();
				return true;
			}
			default: {
				// Other actions are not consumed, so the caller may pass them on.
				return false;
			}
		}
	}

}
