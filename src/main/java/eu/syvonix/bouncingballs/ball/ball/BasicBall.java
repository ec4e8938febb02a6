/*
 * Keeps a ball's width and height in pixels and returns them through HasSize. The fields have
 * package access, so code in this package may set them directly instead of through the setters.
 */
package eu.syvonix.bouncingballs.ball.ball;

import eu.syvonix.common.HasSize;

/**
 * A Ball with a size.
 */
class BasicBall implements HasSize {

    /**
     * Size in pixels.*/
    @SuppressWarnings("WeakerAccess")
    int width;
    /**
     * Size in pixels.*/
    @SuppressWarnings("WeakerAccess")
    int height;

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Set width.
     * @param width    Width.
     */
    public void setWidth(int width) {
        // No check is made here: zero or negative widths are stored as given.
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Set height.
     * @param height   Height.
     */
    public void setHeight(int height) {
        this.height = height;
    }

}
