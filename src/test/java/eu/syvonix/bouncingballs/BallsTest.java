/*
 * Checks BallsMove's motion rules on balls made inside the running app: where the balls start,
 * that they stay inside the frame, the wall bounce, drag, drift, pulls from touch and from tilt,
 * and how both ball types are drawn. Each test calls start() first, so the frame size, the density
 * and MainHub are in place before any balls are made. Tests set MainHub's nBallSpeed, nDrag and
 * nDrift fields directly. restingBalls gives fresh balls with zero speed, so a single effect can
 * be measured on its own.
 */
package eu.syvonix.bouncingballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.HashSet;

import eu.syvonix.bouncingballs.ball.ball.Ball;
import eu.syvonix.bouncingballs.balls.BallsMove;
import eu.syvonix.bouncingballs.com.MainHub;
import eu.syvonix.bouncingballs.ui.helper.ManageViews;

public class BallsTest extends RunningApp {

    /**
     * The balls as the app creates them, standing still.
     */
    private BallsMove restingBalls() {
        // nBallSpeed must be 0 before the constructor runs, because the later asserts rely on
        // every new ball starting at zero speed; the value then stays set in MainHub for the rest
        // of the test.
        MainHub.getInstance().nBallSpeed = 0;
        return new BallsMove();
    }

    @Test
    public void ballsStartAtTheCenterMoveBounceSlowAndDrift() {
        start();
        ManageViews views = ManageViews.getInstance();
        int width = views.getFrameWidth();
        int height = views.getFrameHeight();
        float density = views.getFrameDensity();
        BallsMove balls = new BallsMove();
        for (Ball ball : balls.balls) {
            // Delta 0 means an exact match, and the integer division is part of the expectation:
            // an odd width such as 1081 gives 540.
            assertEquals(width / 2, ball.getX(), 0);
            assertEquals(height / 2, ball.getY(), 0);
        }
        // Many steps at random speeds keep every ball inside the frame.
        for (int step = 0; step < 500; step++) {
            // Steps of 16 ms, about one frame at 60 Hz; 500 of them cover 8 seconds of motion.
            balls.moveBalls(16);
            for (Ball ball : balls.balls) {
                // The center must stay at least half a ball from each edge, so no part of the ball
                // leaves the frame.
                assertTrue(ball.getWidth() / 2f <= ball.getX() && ball.getX() <= width - ball.getWidth() / 2f);
                assertTrue(ball.getHeight() / 2f <= ball.getY() && ball.getY() <= height - ball.getHeight() / 2f);
            }
        }
        // 100 px a second for 100 ms from 5 px before the right edge: it bounces back and turns.
        Ball ball = balls.balls[0];
        // Traced: 100 px/s for 100 ms is 10 px of travel, 5 px to the wall and 5 px back, so the
        // ball ends exactly where it started.
        ball.setX(width - ball.getWidth() / 2f - 5);
        ball.setY(height / 2f);
        ball.setXSpeed(100);
        ball.setYSpeed(0);
        balls.moveBalls(100);
        assertEquals(width - ball.getWidth() / 2f - 5, ball.getX(), 0.01);
        // Only the sign flips; the bounce keeps the full 100 px/s.
        assertEquals(-100, ball.getXSpeed(), 0);
        // Drag takes speed off along the direction of travel.
        MainHub.getInstance().nDrag = 100;
        ball.setXSpeed(30 * density);
        ball.setYSpeed(40 * density);
        balls.dragBalls(100);
        assertEquals(24 * density, ball.getXSpeed(), 0.01);
        assertEquals(32 * density, ball.getYSpeed(), 0.01);
        // Drift kicks resting balls, by at most half of nDrift * density * dt / 200 on each axis.
        balls = restingBalls();
        MainHub.getInstance().nDrift = 50;
        balls.driftBalls(100);
        for (Ball drifting : balls.balls) {
            assertTrue(Math.abs(drifting.getXSpeed()) <= 12.5f * density);
        }
        // Different speeds on the first two balls show that each ball gets its own random kick.
        assertNotEquals(balls.balls[0].getXSpeed(), balls.balls[1].getXSpeed(), 0);
    }

    @Test
    public void dragStopsASlowBallMovingLeftInsteadOfTurningIt() {
        start();
        BallsMove balls = restingBalls();
        MainHub.getInstance().nDrag = 100;
        Ball ball = balls.balls[0];
        // A speed of -1 px/s is far below the 10 times density that drag 100 removes over 100 ms
        // (see the test above). The ball must therefore stop at 0 and not swing to a positive
        // speed.
        ball.setXSpeed(-1);
        balls.dragBalls(100);
        assertEquals(0, ball.getXSpeed(), 0);
    }

    @Test
    public void ballTypesDrawBallsOfBallSize() throws Exception {
        // Both ball types are checked, "0" and "1", with every motion setting at 0 so that all
        // balls stay at the center, where row y is measured.
        for (String type : new String[]{"0", "1"}) {
            // commit() stores the values synchronously, so they are in place before start() reads
            // them.
            prefs().edit().putString("ball_type", type).putInt("ball_size", 40).putInt("balls", 3)
                    .putInt("ball_images", 2).putInt("ball_speed", 0).putInt("drift", 0)
                    .putInt("gravity", 0).putInt("touch", 0).commit();
            start();
            run(100);
            Bitmap bitmap = drawMain();
            // All three balls rest on the center and overlap, so the middle row shows one ball's
            // width. For example, density 2 gives 80 px, and the count must match within 2 px.
            int size = Math.round(40 * ManageViews.getInstance().getFrameDensity());
            int y = ManageViews.getInstance().getFrameHeight() / 2;
            assertEquals(size, coloured(bitmap, y), 2);
            // Simple balls are flat, fancy ones lighter in their center.
            int x = ManageViews.getInstance().getFrameWidth() / 2;
            // x + size / 3 lies inside the ball, a third of its width to the right of the center;
            // equal pixels there and at the center mean a flat fill.
            assertEquals(type.equals("0"), bitmap.getPixel(x, y) == bitmap.getPixel(x + size / 3, y));
            assertEquals(3, MainHub.getInstance().ballsToImages.length);
            // Three balls share two images, so the set of distinct entries must hold both of them.
            assertEquals(2, new HashSet<>(Arrays.asList(MainHub.getInstance().ballsToImages)).size());
            // The loop closes here so that the next start() makes a fresh activity; the
            // isDestroyed guard in close() turns the later @After call into a no-op.
            close();
        }
    }

    /**
     * A touch event with fingers firstId, firstId + 1, ... at the given x, y pairs.
     */
    private static MotionEvent touch(int action, int firstId, float... xy) {
        // xy holds x, y pairs, so a trailing odd value is ignored; finger ids run on from firstId.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time are 0, precision is 1 on both axes, and meta state, buttons, device,
        // edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void fingersPullTheBallsUntilLifted() {
        start();
        int width = ManageViews.getInstance().getFrameWidth();
        int height = ManageViews.getInstance().getFrameHeight();
        BallsMove balls = restingBalls();
        Ball ball = balls.balls[0];
        // A single finger at the top left corner pulls the center ball up and to the left.
        mainView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0, 0));
        balls.touchBalls(100);
        assertTrue((ball.getXSpeed() < 0) && (ball.getYSpeed() < 0));
        // A second finger at the opposite corner: the pulls from the center cancel out.
        mainView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 0, width, height));
        // The second finger went down with pointer index 1 shifted into the action's high bits.
        // Fresh resting balls drop the speed that the first finger's pull gave.
        balls = restingBalls();
        ball = balls.balls[0];
        balls.touchBalls(100);
        assertEquals(0, ball.getXSpeed(), 0.5);
        // The first finger lifted, the second one alone pulls.
        mainView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 0, 0, width, height));
        // The pointer-up carries index 0, so finger 0 is the one lifted. The ball is not reset:
        // its speed was near zero, so a positive speed can only come from the second finger.
        balls.touchBalls(100);
        assertTrue((ball.getXSpeed() > 0) && (ball.getYSpeed() > 0));
        // The last finger goes up; with no finger down, new resting balls must get no pull at all.
        mainView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, width, height));
        balls = restingBalls();
        balls.touchBalls(100);
        assertEquals(0, balls.balls[0].getXSpeed(), 0);
        assertEquals(0, balls.balls[0].getYSpeed(), 0);
    }

    @Test
    public void tiltPullsTowardTheLowerSideAtEveryRotation() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before start(), so it already exists when the activity
        // starts.
        shadowOf(sensors).addSensor(accelerometer);
        start();
        // Readings with the screen's lower right corner lowest, for display rotations 0 to 270.
        float[][] readings = {{-5, 5, 7}, {5, 5, 7}, {5, -5, 7}, {-5, -5, 7}};
        for (int rotation = 0; rotation < 4; rotation++) {
            // The rotation is set before each reading is sent, so every reading is taken at its
            // own rotation.
            shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, readings[rotation]).build());
            // Balls are made after the reading, so their speed comes from the tilt alone.
            BallsMove balls = restingBalls();
            balls.gravityBalls(100);
            assertTrue("rotation " + rotation, balls.balls[0].getXSpeed() > 0);
            assertTrue("rotation " + rotation, balls.balls[0].getYSpeed() > 0);
        }
        // A phone lying nearly level pulls not at all.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{-0.5f, 0.5f, 9.8f}).build());
        // A reading of 0.5 on each side against 9.8 on z must give exactly zero speed, not merely
        // a small one.
        BallsMove balls = restingBalls();
        balls.gravityBalls(100);
        assertEquals(0, balls.balls[0].getXSpeed(), 0);
        assertEquals(0, balls.balls[0].getYSpeed(), 0);
    }

}
