package eu.syvonix.util.touch;

/**
 * Structure that contains a touch's position.
 */
public class TouchPoint {

	/**
	 * Touch position.
	 */
	public float x;
	/**
	 * Same coordinate space as x: relative to the view that received the MotionEvent.
	 */
	public float y;

}
