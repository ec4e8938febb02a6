/*
 * Adds a speed along each axis, in pixels per second, to a PositionedBall. The values are plain
 * floats stored as given, and the sign gives the direction: a bounce in the tests turns 100 into
 * -100. The fields have package access, so code in this package may read or write them without the
 * accessors.
 */
package eu.syvonix.bouncingballs.ball.ball;

/**
 * A PositionedBall with a speed.
 */
class SpeedBall extends PositionedBall {

    /**
     * Speed, pixels per second.*/
    @SuppressWarnings("WeakerAccess")
    float xSpeed;
    /**
     * Speed, pixels per second.*/
    @SuppressWarnings("WeakerAccess")
    float ySpeed;

    public float getXSpeed() {
        return xSpeed;
    }

    /**
     * Set X speed.
     * @param xSpeed   Pixels per second.
     */
    public void setXSpeed(float xSpeed) {
        this.xSpeed = xSpeed;
    }

    public float getYSpeed() {
        return ySpeed;
    }

    /**
     * Set Y speed.
     * @param ySpeed   Pixels per second.
     */
    public void setYSpeed(float ySpeed) {
        this.ySpeed = ySpeed;
    }

}
