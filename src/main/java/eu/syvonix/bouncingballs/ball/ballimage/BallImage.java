/*
 * Stores the pixel width and height that BallImageInterface asks for and leaves the drawing to
 * subclasses. Both sizes are zero until the setters are called, and the setters store any value
 * without checking it.
 */
package eu.syvonix.bouncingballs.ball.ballimage;

/**
 * A BallImage with a size; subclasses draw it.
 */
public abstract class BallImage implements BallImageInterface {

    private int width;
    private int height;

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Set width.
     * @param width    Width in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Set height.
     * @param height   Height in pixels.
     */
    public void setHeight(int height) {
        this.height = height;
    }

}
