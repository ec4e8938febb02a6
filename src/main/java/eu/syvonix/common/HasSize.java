package eu.syvonix.common;

/**
 * Get width and height.
 */
public interface HasSize {
	/**
	 * Height.
	 */
	int getHeight();

	/**
	 * Width.
	 */
	int getWidth();
}
