package eu.syvonix.bouncingballs.ball.ball;

/**
 * A Ball.
 */
public class Ball extends SpeedBall {

    /**
     * Constructor.
     */
    public Ball() {
        super();
    }

    /**
     * Clone a Ball.
     * @param b    Source.
     */
    public void clone(Ball b) {
        // Copies size, position and speed field by field; the source ball is not changed.
        width = b.width;
        height = b.height;
        x = b.x;
        y = b.y;
        xSpeed = b.xSpeed;
        ySpeed = b.ySpeed;
    }

}
