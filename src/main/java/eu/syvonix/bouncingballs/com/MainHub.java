/*
 * Holds one shared set of simulation settings loaded from the default shared preferences, together
 * with the table that maps each ball to its image. The single instance exists only between
 * createInstance and destroyInstance, and getInstance returns null outside that window.
 * updateParams reads through the activity that MainActivity.getMainActivity returns, so that
 * activity must already be set.
 */
package eu.syvonix.bouncingballs.com;

import android.preference.PreferenceManager;

import eu.syvonix.bouncingballs.ball.ballimage.BallImageInterface;
import eu.syvonix.bouncingballs.ui.MainActivity;
import eu.syvonix.util.preferences.ValueFromPreferences;

/**
 * Between UI and Main.
 * <p>
 * Holds the parameters loaded from the preferences
 * and the mapping of balls to ball images.
 */
public class MainHub {
    /**
     * Stays null until createInstance runs, and is reset to null by destroyInstance.
     */
    private static MainHub instance = null;
    //region Parameters
    public int nBallType = 1;
    public int nBallSize = 50;
    public int nBallImages = 10;
    public int nBalls = 100;
    public float nBallSpeed = 500.0F;
    public float nDrag = 100.0F;
    public float nDrift = 50.0F;
    /**
     * These two have no initializer, so they start at 0.0f, and that is their fallback when no
     * preference is stored.
     */
    public float nGravity;
    public float nTouch;
    //endregion
    public BallImageInterface[] ballsToImages;

    private MainHub() {
    }

    public static void createInstance() {
    	instance = new MainHub();
    }

    public static void destroyInstance() {
    	instance = null;
    }

    public static MainHub getInstance() {
        return instance;
    }

    /**
     * Update params from preferences.
     */
    public void updateParams() {
        // Each current field value is passed as the default, so a missing key leaves the earlier
        // value in place rather than resetting it.
        final ValueFromPreferences pref
                = new ValueFromPreferences(
                PreferenceManager.getDefaultSharedPreferences(MainActivity.getMainActivity()));
        // Get the params
        nBallType = pref.getInt("ball_type", nBallType);
        nBallSize = pref.getInt("ball_size", nBallSize);
        nBallImages = pref.getInt("ball_images", nBallImages);
        nBalls = pref.getInt("balls", nBalls);
        nBallSpeed = pref.getFloat("ball_speed", nBallSpeed);
        nDrag = pref.getFloat("drag", nDrag);
        nDrift = pref.getFloat("drift", nDrift);
        nGravity = pref.getFloat("gravity", nGravity);
        nTouch = pref.getFloat("touch", nTouch);
    }
}
