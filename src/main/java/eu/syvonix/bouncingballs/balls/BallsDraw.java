/*
 * Holds one Ball for each of MainHub's nBalls and paints them over a white background, each with
 * the image at the same index in MainHub.ballsToImages. clone copies state ball by ball, so both
 * instances must hold at least nBalls entries.
 */
package eu.syvonix.bouncingballs.balls;

import android.graphics.Canvas;
import android.graphics.Color;

import eu.syvonix.bouncingballs.ball.ball.Ball;
import eu.syvonix.bouncingballs.com.MainHub;

/**
 * Balls to draw.
 */

public class BallsDraw {

    /**
     * Ball array
     */
    public Ball[] balls;

    /**
     * Constructor for the class.
     */
    @SuppressWarnings("WeakerAccess")
    public BallsDraw() {
        int nBalls = MainHub.getInstance().nBalls;
        balls = new Ball[nBalls];
        for (int nn = 0; nn < nBalls; nn++) {
            balls[nn] = new Ball();
        }

    }

    /**
     * Clone the instance.
     * @param b    Source.
     */
    public void clone(BallsDraw b) {
        MainHub mainHub = MainHub.getInstance();
        for (int nn = 0; nn < mainHub.nBalls; nn++) {
            balls[nn].clone(b.balls[nn]);
        }
    }

    /**
     * Draw.
     * @param canvas   Canvas to draw on.
     */
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        MainHub mainHub = MainHub.getInstance();
        if (null != balls) {
            for (int nn = 0; nn < mainHub.nBalls; nn++) {
                // The float position is truncated to int, e.g. 12.7 becomes 12, and the image is
                // drawn at that point.
                mainHub.ballsToImages[nn].draw(canvas, (int) balls[nn].getX(), (int) balls[nn].getY());
            }
        }
    }

}
