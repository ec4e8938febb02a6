package eu.syvonix.bouncingballs.balls.images;

import eu.syvonix.bouncingballs.ball.balldrawable.FancyBallDrawable;
import eu.syvonix.bouncingballs.ball.ballimage.BallImageInterface;
import eu.syvonix.bouncingballs.ball.ballimage.DrawableBallImage;
import eu.syvonix.bouncingballs.ball.ballimage.ShadowBallImage;
import eu.syvonix.bouncingballs.ball.ballimage.SimpleBallImage;
import eu.syvonix.bouncingballs.ui.MainActivity;

/**
 * A set of random ball images.
 * <p>
 * The balls only contain a reference to one of these images,
 * so a finite set of images is shared by all balls.
 */
public class RandomBallImages {
    /**
     * Every ball refers to one of these shared images, so no more than `size` distinct images ever
     * exist.
     */
    protected BallImageInterface[] ballImages;
    private int size;

    /**
     * Create the ball images, each with a random hue.
     *
     * @param ballImages number of distinct ball images
     * @param ballSize size of the balls
     * @param ballType  0 = simple, 1 = fancy
     */
    public RandomBallImages(int ballImages, int ballSize, int ballType) {
        // Zero gives an empty array; a negative count throws NegativeArraySizeException.
        size = ballImages;
        this.ballImages = new BallImageInterface[size];
        // Density
        final float density = MainActivity.getMainActivity().getResources().getDisplayMetrics().density;
        // Create the ball images
        for (int i = 0; i < size; i++) {
            // Random hue in degrees, in the range [0, 360), because Math.random() returns a
            // value in [0, 1).
            float ballHue = (float) (360 * Math.random());
            // Any ballType other than 0 or 1 leaves the slot null, and getBallImage then returns
            // null.
            switch (ballType) {
                case 0:
                    this.ballImages[i]
                            = new SimpleBallImage(density, ballSize, ballHue, 1.0f);
                    break;
                case 1:
                    this.ballImages[i]
                            = new ShadowBallImage(new DrawableBallImage(new FancyBallDrawable(
                            density, ballSize, ballHue, 0.5f, 1.0f)));
                    break;
            }
        }
    }

    /**
     * Get Ball Image.
     *
     * @param i Index to ballImages.
     * @return drawable generator
     */
    public BallImageInterface getBallImage(int i) {
        // i must be in [0, size); callers keep it there with j % size.
        return ballImages[i];
    }

}
