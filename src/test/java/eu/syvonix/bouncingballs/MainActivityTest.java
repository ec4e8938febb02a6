/*
 * Checks MainActivity as a whole: balls are drawn and move after start, the renderer thread ends
 * on pause and is made again on resume, the start count grows by one per start, the layout and
 * drawing sizes follow a rotation, and the about panel takes the place of the main panel. Every
 * check runs on RunningApp's host, where the app's threads run in real time and the main looper is
 * advanced by hand.
 */
package eu.syvonix.bouncingballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import eu.syvonix.bouncingballs.com.MainHub;
import eu.syvonix.bouncingballs.main.Renderer;
import eu.syvonix.bouncingballs.ui.helper.ManageViews;

public class MainActivityTest extends RunningApp {

    @Test
    public void startShowsTheBallsBouncing() throws Exception {
        start();
        assertNotNull(MainHub.getInstance());
        // Running for 300 ms lets the renderer produce frames before the first picture is taken.
        run(300);
        Bitmap first = drawMain();
        // The screen may draw the main view at any time while the app's threads run.
        Bitmap second = drawMain();
        // The 2000 extra draws happen while the app's threads run; only that they finish without
        // throwing is checked here.
        for (int draw = 0; draw < 2000; draw++) {
            mainView().draw(new Canvas(second));
        }
        run(300);
        second = drawMain();
        // The middle row must hold non-white pixels, so balls were drawn; the two pictures taken
        // 300 ms apart must differ, so the balls moved.
        assertTrue(0 < coloured(first, first.getHeight() / 2));
        assertFalse(first.sameAs(second));
    }

    @Test
    public void pauseStopsTheThreadsAndResumeStartsThemAgain() throws Exception {
        start();
        Renderer renderer = mainView().getRenderer();
        assertTrue(renderer.isAlive());
        // pause must end the renderer thread and drop it from the view; resume must make a new one
        // that is running.
        controller.pause();
        assertFalse(renderer.isAlive());
        assertNull(mainView().getRenderer());
        controller.resume();
        assertTrue(mainView().getRenderer().isAlive());
        assertTrue(mainShown());
    }

    @Test
    public void everyStartCountsOneMoreAndTheCountIsStored() {
        // Stored preferences last across both activities in the test, so the count read after each
        // close is 1 and then 2.
        for (int count = 1; count <= 2; count++) {
            start();
            close();
            assertEquals(count, prefs().getInt("run_count", 0));
        }
    }

    @Test
    public void resizeLaysThePanelsOutAgainAndTheDrawingFollows() throws Exception {
        start();
        int width = ManageViews.getInstance().getFrameWidth();
        // A rotation: the activity is made again in the new size.
        RuntimeEnvironment.setQualifiers("+land");
        // The +land qualifier and configurationChange make the activity again, so the field must
        // take the new instance.
        activity = controller.configurationChange().visible().get();
        run(200);
        ManageViews views = ManageViews.getInstance();
        assertTrue(width < views.getFrameWidth());
        // The container holds two frames side by side, so it is twice the frame width.
        assertEquals(2 * views.getFrameWidth(), activity.findViewById(R.id.container_main).getWidth());
        assertTrue(mainShown());
        // The coordinator's output bitmap must have been made again at the new frame size.
        Bitmap drawing = mainView().getCoordinator().getOutput();
        assertEquals(views.getFrameWidth(), drawing.getWidth());
        assertEquals(views.getFrameHeight(), drawing.getHeight());
    }

    @Test
    public void aboutShowsTheAboutPanelBesideMain() {
        start();
        ManageViews.getInstance().setCurrentViewstate(ManageViews.VIEWSTATE.ABOUT);
        // idle() runs the layout changes that the view state change posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        View about = activity.findViewById(R.id.fragment_about);
        int[] where = new int[2];
        about.getLocationInWindow(where);
        int[] frame = new int[2];
        activity.findViewById(R.id.frame_main).getLocationInWindow(frame);
        // The about panel starts at the main frame's x in the window, so it appears in the place
        // where main shows.
        assertEquals(frame[0], where[0]);
        assertEquals(ManageViews.getInstance().getFrameHeight(), about.getHeight());
        // While the about panel shows, settings get zero height and the animation stays stopped,
        // with no renderer.
        assertEquals(0, activity.findViewById(R.id.fragment_settings).getHeight());
        assertNull(mainView().getRenderer());
    }

}
