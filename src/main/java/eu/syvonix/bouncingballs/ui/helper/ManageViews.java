/*
 * Switches the screen between the settings, about and main layouts by sizing a container to twice
 * the frame width and sliding it sideways, so its left half shows settings or about and its right
 * half shows the main view. A layout change listener tracks the frame size and re-applies the
 * current state whenever the size changes. setCurrentViewstate starts the main view only in the
 * main state and stops it in the others. The settings button, back, key and prev handlers all go
 * through setCurrentViewstate.
 */
package eu.syvonix.bouncingballs.ui.helper;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import eu.syvonix.bouncingballs.R;
import eu.syvonix.bouncingballs.main.MainView;
import eu.syvonix.bouncingballs.ui.MainActivity;
import eu.syvonix.util.preferences.ValueFromPreferences;

/**
 * Switch between the views.
 */
public class ManageViews {

	/**
	 * The size of the main frame in pixels.
	 */
	private int frameWidth;
	/**
	 * Both sizes start from the frame's layout params, which may be negative constants such as
	 * MATCH_PARENT (-1), and hold real pixel sizes once a layout change reports them.
	 */
	private int frameHeight;
	/**
	 * The pixel density of the display.
	 */
	private float frameDensity;

	/**
	 * The states of the view switching animation.
	 */
	public enum VIEWSTATE {
		/**
		 * GONE is the initial state and only stops the main view, leaving all sizes and offsets as
		 * they were.
		 */
		GONE,
		SETTINGS,
		MAIN,
		ABOUT
	}

	/**
	 * The current state of view animation.
	 */
	private VIEWSTATE currentViewstate = VIEWSTATE.GONE;

	/**
	 * Null until createInstance runs and again after destroyInstance, so getInstance returns null
	 * outside that span.
	 */
	private static ManageViews instance = null;

	private ManageViews() {
	}

	/**
	 * Create singleton instance.
	 * Start layoutChangeListener and refresh view.
	 */
	public static void createInstance() {
		// The static field is assigned first because the settings button's click handler reads it
		// when clicked.
		instance = new ManageViews();
		instance.startLayoutChangeListener();
		// The settings button opens the settings
		MainActivity.getMainActivity().findViewById(R.id.settings_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						instance.setCurrentViewstate(VIEWSTATE.SETTINGS);
					}
				});
		// Applies the starting GONE state, which stops the main view if the frame already has a
		// positive size.
		instance.refreshCurrentViewstate();
	}

	/**
	 * Destroy singleton instance.
	 */
	@SuppressWarnings("unused")
	public static void destroyInstance() {
		instance = null;
	}

	public static ManageViews getInstance() {
		return instance;
	}

	/**
	 * Shift the view horizontally by setting its left and right margins.
	 */
	private void setOffset(View view, int offset) {
		// The view's layout params must be MarginLayoutParams or the cast throws; for example,
		// offset -1080 gives leftMargin -1080 and rightMargin 1080, moving the view 1080 pixels
		// left.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mlp.leftMargin = offset;
		mlp.rightMargin = -offset;
		view.setLayoutParams(mlp);
	}

	private void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * Start layout change listener.
	 */
	private void startLayoutChangeListener() {
		AppCompatActivity activity = MainActivity.getMainActivity();
		this.frameDensity = activity.getResources().getDisplayMetrics().density;
		View frameMain = activity.findViewById(R.id.frame_main);
		ViewGroup.LayoutParams params = frameMain.getLayoutParams();
		frameWidth = params.width;
		frameHeight = params.height;
		frameMain.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View frameMain,
											   int left, int top, int right, int bottom,
											   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Only a real size change refreshes, so layouts caused by the resizing in
				// setCurrentViewstate do not re-apply the state while the size stays the same.
				final int width = right - left;
				final int height = bottom - top;
				if ((frameWidth != width) || (frameHeight != height)) {
					frameWidth = width;
					frameHeight = height;
					refreshCurrentViewstate();
				}
			}
		});
	}

	public float getFrameDensity() {
		return frameDensity;
	}

	public int getFrameHeight() {
		return frameHeight;
	}

	public int getFrameWidth() {
		return frameWidth;
	}

	public boolean onBackPressed() {
		// Only the settings state consumes back and returns to main; in any other state false lets
		// the caller handle it.
		if (currentViewstate == VIEWSTATE.SETTINGS) {
			setCurrentViewstate(VIEWSTATE.MAIN);
			return true;
		}
		return false;
	}

	/**
	 * Move to the settings or to the main layout on some keys.
	 */
	public boolean onKeyDown(int keyCode) {
		// Handled keys return true so the caller treats them as consumed; every other key returns
		// false.
		switch (keyCode) {
			// Settings
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_S:
			case KeyEvent.KEYCODE_F1:
				setCurrentViewstate(VIEWSTATE.SETTINGS);
				return true;
			// Main
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_M:
			case KeyEvent.KEYCODE_W:
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_F2:
				setCurrentViewstate(VIEWSTATE.MAIN);
				return true;
			default:
				return false;
		}
	}

	/**
	 * Move from the main layout to the settings layout.
	 */
	@SuppressWarnings("unused")
	public void prev() {
		// Has no effect outside the main state.
		if (currentViewstate == VIEWSTATE.MAIN) {
			setCurrentViewstate(VIEWSTATE.SETTINGS);
		}
	}

	/**
	 * Refresh to the current view mode.
	 */
	public void refreshCurrentViewstate() {
		setCurrentViewstate(currentViewstate);
	}

	/**
	 * Set the current view mode.
	 */
	public void setCurrentViewstate(VIEWSTATE viewstate) {
		AppCompatActivity activity = MainActivity.getMainActivity();
		View htContainer = activity.findViewById(R.id.container_main);
		View htSettings = activity.findViewById(R.id.fragment_settings);
		View htAbout = activity.findViewById(R.id.fragment_about);
		View htMain = activity.findViewById(R.id.fragment_main);
		MainView mainView = activity.findViewById(R.id.main_view);

		// The transition starts before the params change so that the resizing and shift below are
		// animated.
		if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
			// From API 21 animate transition.
			ViewGroup vg = activity.findViewById(R.id.frame_main);
			TransitionManager.beginDelayedTransition(vg);
		}

		final int width = frameWidth;
		final int height = frameHeight;
		// With a non-positive size, such as before the first real layout, nothing is resized,
		// started or stopped, but the state is still stored so the next size change applies it.
		if ((0 < width) && (0 < height)) {
			switch (viewstate) {
				case ABOUT:
					mainView.stop();
					// With offset 0 the left half of the double-width container fills the frame;
					// settings is collapsed to height 0 so the about fragment shows there instead.
					setSize(htContainer, 2 * width, height);
					setSize(htSettings, width, 0);
					setSize(htAbout, width, height);
					setSize(htMain, width, height);
					setOffset(htContainer, 0);
					break;
				case SETTINGS:
					mainView.stop();
					setSize(htContainer, 2 * width, height);
					setSize(htSettings, width, height);
					setSize(htAbout, width, 0);
					setSize(htMain, width, height);
					setOffset(htContainer, 0);
					break;
				case MAIN:
					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(activity);
					ValueFromPreferences valueFromPreferences = new ValueFromPreferences(sharedPreferences);
					// ValueFromPreferences reads the value whether stored as an int or a numeric
					// string and defaults to 0, so a missing value shows the button and any
					// nonzero value hides it.
					int settings_access = valueFromPreferences.getInt("settings_access", 0);
					// Show or hide the settings button
					Button settingsButton = activity.findViewById(R.id.settings_button);
					if (settings_access == 0) {
						settingsButton.setVisibility(View.VISIBLE);
					} else {
						settingsButton.setVisibility(View.GONE);
					}
					setSize(htContainer, 2 * width, height);
					setSize(htSettings, width, height);
					setSize(htAbout, width, 0);
					setSize(htMain, width, height);
					// Shifting by -width moves the left half off-screen so the main fragment fills
					// the frame; with width 1080 the margins become -1080 and 1080.
					setOffset(htContainer, -width);
					mainView.start();
					break;
				case GONE:
					mainView.stop();
					break;
			}
		}
		currentViewstate = viewstate;
	}
}
