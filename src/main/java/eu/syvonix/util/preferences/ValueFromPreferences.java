package eu.syvonix.util.preferences;

import android.content.SharedPreferences;

/**
 * Read numeric values from shared preferences,
 * whether they are stored as float, int or string.
 */
public class ValueFromPreferences {

	private SharedPreferences pref;

	/**
	 * @param pref the shared preferences to read from
	 */
	public ValueFromPreferences(SharedPreferences pref) {
		this.pref = pref;
	}

	/**
	 * Tries float, then int, then a parsed string. For example, the string "2.5" gives 2.5f. Any
	 * failure gives defaultValue.
	 */
	public float getFloat(String key, float defaultValue) {
		try {
			return pref.getFloat(key, defaultValue);
		} catch (ClassCastException ce) {
			// Other type
			try {
				return pref.getInt(key, (int) defaultValue);
			} catch (NumberFormatException | ClassCastException ne) {
				try {
					return Float.parseFloat(
							pref.getString(key, Float.toString(defaultValue)));
				} catch (NullPointerException | NumberFormatException |
						ClassCastException ignored) {
				}
			}
		}
		// Failed or not found, return default
		return defaultValue;
	}

	/**
	 * Falls back to parsing a string. For example, "42" gives 42, while "4.2" or a stored float
	 * gives defaultValue.
	 */
	public int getInt(String key, int defaultValue) {
		try {
			return pref.getInt(key, defaultValue);
		} catch (ClassCastException ce) {
			// Other type
			try {
				return Integer.parseInt(
						pref.getString(key, Integer.toString(defaultValue)));
			} catch (NullPointerException | NumberFormatException | ClassCastException ne) {
				// Failed or not found, return default
				return defaultValue;
			}
		}
	}

}
