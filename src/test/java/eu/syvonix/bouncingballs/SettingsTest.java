/*
 * Checks how the settings panel opens and closes and what it holds. Keys, flings and the settings
 * button open it; back and the M key return to main with the changed settings applied. The list
 * preferences show the chosen entry's label, the settings_access choice hides the button, and
 * ValueFromPreferences reads numbers stored in several forms. The fling and choose helpers imitate
 * a person's gesture and dialog click, and they idle the main looper so that posted work runs
 * before the checks.
 */
package eu.syvonix.bouncingballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import eu.syvonix.bouncingballs.com.MainHub;
import eu.syvonix.util.preferences.ValueFromPreferences;

public class SettingsTest extends RunningApp {

    private void fling(float fromX, float toX) {
        float y = mainView().getHeight() / 2f;
        // Down at fromX, then three moves at a quarter, a half and three quarters of the way, 10
        // ms apart, then up at 40 ms. For 50 to 250 the moves pass 100, 150 and 200, so 200 px are
        // covered in 40 ms, which is 5000 px/s.
        mainView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 3; step++) {
            float x = fromX + (toX - fromX) * step / 4;
            mainView().dispatchTouchEvent(MotionEvent.obtain(0, 10 * step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        mainView().dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keyFlingAndButtonOpenTheSettingsAndStopTheAnimation() {
        start();
        // The S key opens settings, and settingsShown then checks the layout and that the renderer
        // is gone.
        press(KeyEvent.KEYCODE_S);
        assertTrue(settingsShown());
        // The M key returns to main before the flings are tried.
        press(KeyEvent.KEYCODE_M);
        // A right-to-left fling does not.
        fling(250, 50);
        assertTrue(mainShown());
        // A left-to-right fling opens the settings.
        fling(50, 250);
        assertTrue(settingsShown());
        press(KeyEvent.KEYCODE_M);
        activity.findViewById(R.id.settings_button).performClick();
        // idle() runs what the button's click posted before the layout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settingsShown());
    }

    @Test
    public void backAndMainKeysReturnToMainWithTheChangedSettings() {
        start();
        press(KeyEvent.KEYCODE_S);
        // commit() stores synchronously, so the new count is already stored when back returns to
        // main, and nBalls shows it.
        prefs().edit().putInt("balls", 3).commit();
        press(KeyEvent.KEYCODE_BACK);
        // Back while settings show returns to main and does not finish the activity.
        assertFalse(activity.isFinishing());
        assertTrue(mainShown());
        assertEquals(3, MainHub.getInstance().nBalls);
        press(KeyEvent.KEYCODE_1);
        prefs().edit().putInt("balls", 4).commit();
        press(KeyEvent.KEYCODE_M);
        assertTrue(mainShown());
        assertEquals(4, MainHub.getInstance().nBalls);
        // Other keys pass on; back on main leaves the app.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(mainShown());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    /**
     * Choose the list's entry at 'index' as a person would: open its dialog and click the entry.
     */
    private void choose(ListPreference preference, int index) {
        // performClick opens the list's dialog, and after idle() that dialog is the latest one
        // shown.
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view, position and id all use index. getChildAt counts only rows that are laid
        // out, so index must be a row on screen.
        list.performItemClick(list.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePanelListsEverySettingAndShowsTheChoicesAsSummary() {
        start();
        press(KeyEvent.KEYCODE_F1);
        // The panel is found through the fragment manager by its frame id and must be a
        // PreferenceFragmentCompat.
        PreferenceFragmentCompat panel = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_settings);
        // Each key the panel must hold; a missing preference fails with the key as the message.
        for (String key : new String[]{"ball_type", "ball_size", "ball_images", "balls", "ball_speed",
                "drag", "drift", "gravity", "touch", "settings_access"}) {
            assertNotNull(key, panel.findPreference(key));
        }
        ListPreference ballType = panel.findPreference("ball_type");
        assertEquals("Fancy", ballType.getSummary().toString());
        choose(ballType, 0);
        assertEquals("Simple", ballType.getSummary().toString());
        // Choosing index 0 stores the value "0", while the summary shows its label; the summary
        // never shows the stored value.
        assertEquals("0", prefs().getString("ball_type", null));
        ListPreference settingsAccess = panel.findPreference("settings_access");
        assertEquals("Settings button, keys and fling", settingsAccess.getSummary().toString());
        choose(settingsAccess, 1);
        assertEquals("Keys and fling only", settingsAccess.getSummary().toString());
    }

    @Test
    public void settingsAccessHidesTheSettingsButton() {
        // The value is stored before start(), so the button is already hidden in the first layout.
        prefs().edit().putString("settings_access", "1").commit();
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.settings_button).getVisibility());
        press(KeyEvent.KEYCODE_S);
        // The value is changed while settings show; going back applies it and makes the button
        // visible again.
        prefs().edit().putString("settings_access", "0").commit();
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_button).getVisibility());
    }

    @Test
    public void numbersAreReadWhetherStoredAsIntFloatOrString() {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt("int", 3).putFloat("float", 1.5f).putString("string", "2.5")
                .putString("whole", "42").putString("bad", "x").commit();
        ValueFromPreferences values = new ValueFromPreferences(prefs);
        // A stored int is widened to a float: 3 becomes 3.0.
        assertEquals(3, values.getFloat("int", 0), 0);
        assertEquals(1.5f, values.getFloat("float", 0), 0);
        // A float-like string is parsed, "2.5" becomes 2.5, while the unparsable "x" gives the
        // default 7.
        assertEquals(2.5f, values.getFloat("string", 0), 0);
        assertEquals(7, values.getFloat("bad", 7), 0);
        // getInt parses the whole-number string "42", but gives the default for "2.5", for a
        // stored float and for a missing key.
        assertEquals(42, values.getInt("whole", 0));
        assertEquals(7, values.getInt("string", 7));
        assertEquals(7, values.getInt("float", 7));
        assertEquals(7, values.getInt("missing", 7));
    }

}
