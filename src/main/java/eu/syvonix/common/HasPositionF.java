package eu.syvonix.common;

/**
 * Get and set a float position.
 */
public interface HasPositionF {
	float getX();

	void setX(float x);

	float getY();

	void setY(float y);
}
