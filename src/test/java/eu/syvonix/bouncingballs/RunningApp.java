/*
 * Gives the tests one shared host. start() builds MainActivity through its lifecycle and keeps the
 * controller and the activity for the other helpers and for close(). run advances time, drawMain
 * and coloured read pictures, press sends keys, and mainShown and settingsShown read the layout
 * state that ManageViews sets. Native graphics mode makes Canvas draw real pixels, which the
 * picture checks need. prefs() returns the same default shared preferences that the app reads, so
 * tests may write settings before calling start().
 */
package eu.syvonix.bouncingballs;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import eu.syvonix.bouncingballs.main.MainView;
import eu.syvonix.bouncingballs.ui.MainActivity;
import eu.syvonix.bouncingballs.ui.helper.ManageViews;

/**
 * The host's part that the tests share: starts MainActivity through its lifecycle under
 * Robolectric, lets it run, presses keys and draws what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class RunningApp {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() {
        // setup() runs create, start, post-create, resume and visible, so the window is laid out
        // and has a size when start() returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        return activity;
    }

    /**
     * Let the app run for about 'ms' of app time: its threads run in real time, the main looper's
     * clock is advanced in small steps, and the window is drawn at every step, as the screen's
     * refresh would draw it.
     * @return the last picture of the window.
     */
    protected Bitmap run(int ms) throws InterruptedException {
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero size would make createBitmap
        // throw, so start() must come first.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Steps of 10 ms: 300 gives 30 steps, and a value that is not a multiple of 10 rounds up,
        // so 95 gives 10 steps.
        for (int time = 0; time < ms; time += 10) {
            // Sleeping lets the app's own threads run in wall time. idleFor then moves the main
            // looper's clock by the same 10 ms and runs whatever has fallen due.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            window.draw(new Canvas(screen));
        }
        return screen;
    }

    @After
    public void close() {
        // The guard lets close() be called twice, once by a test between starts and once by
        // @After, and skips tests that never started.
        if ((null != activity) && !activity.isDestroyed()) {
            // The lifecycle is taken down in order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    protected MainView mainView() {
        return activity.findViewById(R.id.main_view);
    }

    /**
     * What the main view shows now.
     */
    protected Bitmap drawMain() {
        MainView mainView = mainView();
        Bitmap bitmap = Bitmap.createBitmap(mainView.getWidth(), mainView.getHeight(), Bitmap.Config.ARGB_8888);
        mainView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * How many pixels of row y are not white.
     */
    protected static int coloured(Bitmap bitmap, int y) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // A pixel counts only if it is neither white nor fully transparent, so a clear
            // background is not counted.
            if ((bitmap.getPixel(x, y) != Color.WHITE) && (Color.alpha(bitmap.getPixel(x, y)) != 0)) {
                count++;
            }
        }
        return count;
    }

    protected void press(int keyCode) {
        // Down and then up make one key press; idle() then runs whatever the key handling posted
        // to the main looper.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main panel shows when the container is shifted left by one frame, and the balls move.
     */
    protected boolean mainShown() {
        // A shift of minus one frame width brings the container's right half, the main frame, into
        // view, and the renderer must exist.
        return (containerShift() == -ManageViews.getInstance().getFrameWidth())
                && (null != mainView().getRenderer());
    }

    /**
     * The settings panel shows when the container is not shifted, settings have the whole height,
     * and the balls stand still.
     */
    protected boolean settingsShown() {
        // This reads the height asked for in the layout params, not the measured height.
        int height = activity.findViewById(R.id.fragment_settings).getLayoutParams().height;
        return (0 == containerShift()) && (height == ManageViews.getInstance().getFrameHeight())
                && (null == mainView().getRenderer());
    }

    /**
     * The left margin by which ManageViews shifts the two frames wide container.
     */
    private int containerShift() {
        View container = activity.findViewById(R.id.container_main);
        // The cast requires the container's parent to use margin layout params; any other params
        // type throws ClassCastException.
        return ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).leftMargin;
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

}
