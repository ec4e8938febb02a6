/*
 * Advances ball speeds and positions in steps of dt milliseconds. dragBalls, driftBalls,
 * gravityBalls and touchBalls each change only the speeds, using MainHub settings scaled by pixel
 * density and dt. moveBalls turns those speeds into positions and reflects balls off the frame
 * edges. Each method reads frame size and density from ManageViews on each call. The constructor
 * sizes each ball from its image, centers it and gives it a random speed.
 */
package eu.syvonix.bouncingballs.balls;

import android.util.SparseArray;

import eu.syvonix.bouncingballs.ball.ball.Ball;
import eu.syvonix.bouncingballs.com.MainHub;
import eu.syvonix.bouncingballs.ui.helper.ManageViews;
import eu.syvonix.util.gravity.GravityRecorder;
import eu.syvonix.util.touch.TouchPoint;
import eu.syvonix.util.touch.TouchRecorder;

import java.util.Random;

/**
 * Balls to move.
 */

public class BallsMove extends BallsDraw {
    /**
     * Random number generator.
     */
    private Random rnd;

    /**
     * Constructor for the class.
     */
    public BallsMove() {
        ManageViews view = ManageViews.getInstance();
        int frameWidth = view.getFrameWidth();
        int frameHeight = view.getFrameHeight();
        float density = view.getFrameDensity();

        MainHub mainHub = MainHub.getInstance();
        rnd = new Random();
        // Speeds are in pixels per second, because moveBalls multiplies them by dt / 1000. For
        // example, nBallSpeed 100 at density 2 gives speed 200, so each component lies in [-200,
        // 200).
        float speed = mainHub.nBallSpeed * density;
        for (int nn = 0; nn < mainHub.nBalls; nn++) {
            // Start every ball at the center of 'frame'
            balls[nn].setWidth(mainHub.ballsToImages[nn].getWidth());
            balls[nn].setHeight(mainHub.ballsToImages[nn].getHeight());
            // Math.max keeps the center at least half a ball from the left edge when the frame is
            // narrower than the ball. Integer division rounds down, so width 41 gives 20.
            balls[nn].setX(Math.max(balls[nn].getWidth() / 2, frameWidth / 2));
            balls[nn].setY(Math.max(balls[nn].getHeight() / 2, frameHeight / 2));
            // Bouncing speeds in the range [-speed..+speed]
            balls[nn].setXSpeed(2 * speed * rnd.nextFloat() - speed);
            balls[nn].setYSpeed(2 * speed * rnd.nextFloat() - speed);
        }
    }

    /**
     * Make the balls lose energy proportional to their total speed and 'nDrag'.
     * @param dt      Time interval, ms.
     */
    public void dragBalls(int dt) {
        float density = ManageViews.getInstance().getFrameDensity();
        // The total speed loss for this interval, e.g. nDrag 50, density 2 and dt 20 give 2.0.
        double drag = MainHub.getInstance().nDrag * density * dt / 1000f;
        for (Ball ball : balls) {
            double vx = ball.getXSpeed();
            double vy = ball.getYSpeed();
            double v = Math.hypot(vx, vy);
            // A ball at rest is skipped, which avoids dividing by zero, and its speeds are written
            // back unchanged.
            if (0 < v) {
                // The loss is split along the direction of motion, so the direction is kept. For
                // vx 3, vy 4, v 5 and drag 2, the parts are 1.2 and 1.6, leaving vx 1.8 and vy
                // 2.4. A part at least as large as its component sets that component to 0, so the
                // sign never flips.
                double x = vx / v * drag;
                if (Math.abs(x) < Math.abs(vx)) {
                    vx -= x;
                } else {
                    vx = 0;
                }
                double y = vy / v * drag;
                if (Math.abs(y) < Math.abs(vy)) {
                    vy -= y;
                } else {
                    vy = 0;
                }
            }
            ball.setXSpeed((float) vx);
            ball.setYSpeed((float) vy);
        }
    }

    /**
     * Make the ball random-walk.
     * @param dt    Time interval, ms.
     */
    public void driftBalls(int dt) {
        float density = ManageViews.getInstance().getFrameDensity();
        // Each component gets a uniform random change in [-drift/2, drift/2). The divisor is 200,
        // not the 1000 used by the other methods.
        float drift = MainHub.getInstance().nDrift * density * dt / 200f;
        for (Ball ball : balls) {
            float x = (rnd.nextFloat() - 0.5f) * drift;
            float y = (rnd.nextFloat() - 0.5f) * drift;
            ball.setXSpeed(ball.getXSpeed() + x);
            ball.setYSpeed(ball.getYSpeed() + y);
        }
    }

    /**
     * Gravity
     * @param dt    Time interval, ms.
     */
    public void gravityBalls(int dt) {
        float density = ManageViews.getInstance().getFrameDensity();
        float gravity = MainHub.getInstance().nGravity * density * dt / 1000f;
        float pullX = 0;
        float pullY = 0;
        GravityRecorder gravityRecorder = GravityRecorder.getInstance();
        synchronized (gravityRecorder) {
            float gx = gravityRecorder.getGX();
            // Components with magnitude 1 or less add no pull.
            if (1.0f < Math.abs(gx)) {
                pullX = gx * gravity;
            }
            float gy = gravityRecorder.getGY();
            if (1.0f < Math.abs(gy)) {
                pullY = gy * gravity;
            }
        }
        for (Ball ball : balls) {
            ball.setXSpeed(ball.getXSpeed() + pullX);
            ball.setYSpeed(ball.getYSpeed() + pullY);
        }
    }

    /**
     * Move the balls.
     * @param dt    Time interval, ms.
     */
    public void moveBalls(int dt) {
        ManageViews view = ManageViews.getInstance();
        int frameWidth = view.getFrameWidth();
        int frameHeight = view.getFrameHeight();
        for (Ball ball : balls) {
            // Note: 'xmin' and 'ymin' are positive
            float xmin = ball.getWidth() / 2f;
            float xmax = frameWidth - ball.getWidth() / 2f;
            float dx = xmax - xmin;
            float ddx = 2 * dx;
            float ymin = ball.getHeight() / 2f;
            float ymax = frameHeight - ball.getHeight() / 2f;
            float dy = ymax - ymin;
            float ddy = 2 * dy;
            // A ball that does not fit inside the frame keeps its position and speed.
            if ((xmin < xmax) && (ymin < ymax)) {
                float vx = ball.getXSpeed();
                float vy = ball.getYSpeed();

                // Calculate new position
                float x = ball.getX() + vx * dt / 1000f;
                float y = ball.getY() + vy * dt / 1000f;

                // Rubber walls
                // Shift to coordinates relative to xmin, so the allowed range becomes [0, dx].
                x -= xmin;
                // Repeat: For long time intervals multiple wall bounces may be needed.
                while (x < 0) {
                    // Motion between two walls repeats every 2dx, so the position is reduced into
                    // [0, 2dx).
                    x += ddx;
                }
                while (ddx <= x) {
                    x -= ddx;
                }
                y -= ymin;
                while (y < 0) {
                    y += ddy;
                }
                while (ddy <= y) {
                    y -= ddy;
                }
                // x..[  ]..[  ]..[
                //     dx   dx
                //   2dx   2dx
                // y..[  ]..[  ]..[
                //     dy   dy
                //   2dy   2dy
                if (dx < x) {
                    vx = -vx;
                    x = 2 * dx - x;
                }
                if (dy < y) {
                    vy = -vy;
                    y = 2 * dy - y;
                }
                x += xmin;
                y += ymin;
                ball.setXSpeed(vx);
                ball.setYSpeed(vy);
                // Finally set new position
                ball.setX(x);
                ball.setY(y);
            }
        }
    }

    /**
     * Touch
     * @param dt    Time interval, ms.
     */
    public void touchBalls(int dt) {
        ManageViews view = ManageViews.getInstance();
        int frameWidth = view.getFrameWidth();
        int frameHeight = view.getFrameHeight();
        float density = view.getFrameDensity();
        // k scales each pull with the distance to the touch, relative to the smaller frame side.
        float k = MainHub.getInstance().nTouch * density * dt / 1000f / Math.min(frameWidth, frameHeight);
        TouchRecorder touchRecorder = TouchRecorder.getInstance();
        for (Ball ball : balls) {
            float fx = 0;
            float fy = 0;
            // The recorder's lock is held for the whole loop over its touches.
            synchronized (touchRecorder) {
                SparseArray<TouchPoint> touchPoints = touchRecorder.touches;
                for (int nn = 0; nn < touchPoints.size(); nn++) {
                    TouchPoint t = touchPoints.valueAt(nn);
                    float dx = ball.getX() - t.x;
                    float dy = ball.getY() - t.y;
                    // Each touch adds speed toward itself in proportion to the distance, and the
                    // pulls of several touches add up.
                    fx -= k * dx;
                    fy -= k * dy;
                }
            }
            ball.setXSpeed(ball.getXSpeed() + fx);
            ball.setYSpeed(ball.getYSpeed() + fy);
        }
    }

}
