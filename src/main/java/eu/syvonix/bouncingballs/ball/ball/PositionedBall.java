package eu.syvonix.bouncingballs.ball.ball;

import eu.syvonix.common.HasPositionF;

/**
 * A BasicBall with a Position.
 */
class PositionedBall extends BasicBall implements HasPositionF {

    /**
     * Position.*/
    @SuppressWarnings("WeakerAccess")
    float x;
    /**
     * Position.*/
    @SuppressWarnings("WeakerAccess")
    float y;

    /**
     * Constructor.
     */
    @SuppressWarnings("EmptyMethod")
    public PositionedBall() {
        super();
    }

    /**
     * x and y hold the ball's center; BallsMove places and bounces balls by center, keeping half
     * the ball size away from each edge.
     */
    @Override
    public float getX() {
        return x;
    }

    /**
     * Set X.
     * @param x        X.
     */
    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    /**
     * Set Y.
     * @param y        Y.
     */
    @Override
    public void setY(float y) {
        this.y = y;
    }

}
