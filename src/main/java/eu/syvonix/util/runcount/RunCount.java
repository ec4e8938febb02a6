/*
 * Counts app starts in the default shared preferences. Callers load the stored count into the
 * single, eagerly made instance, increment it and then save it. Between load and save the count
 * lives only in memory, so an increment that is never saved is lost when the process ends.
 */
package eu.syvonix.util.runcount;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Counting the starts of the app, kept in the shared preferences.
 * <p>
 * Singleton: getInstance().
 */
public class RunCount {

	private static final String KEY = "run_count";

	private static RunCount instance = new RunCount();

	/**
	 * Starts counted so far.
	 */
	private int count;

	/**
	 * Private constructor for singleton.
	 */
	private RunCount() {
	}

	/**
	 * Get the single instance.
	 */
	public static RunCount getInstance() {
		return instance;
	}

	/**
	 * Read the stored count.
	 */
	public RunCount load(Context context) {
		count = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, 0);
		return this;
	}

	/**
	 * Count one more start.
	 */
	public void increment() {
		count++;
	}

	/**
	 * Store the count, so that it lasts when the app is closed.
	 */
	public void save(Context context) {
		// apply() writes to disk in the background, but the in-memory preferences hold the new
		// value at once.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY, count).apply();
	}

}
