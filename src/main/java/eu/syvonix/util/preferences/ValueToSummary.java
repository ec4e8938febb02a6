/*
 * Keeps a preference's summary in step with its value. bindPreferenceValueToSummary registers this
 * object as the change listener and then calls onPreferenceChange once with the stored string, so
 * the summary is right before any change happens. List preferences show the label of the chosen
 * entry; all other preferences show the value's text.
 */
package eu.syvonix.util.preferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

/**
 * Show a preference's value as its summary, now and whenever it changes.
 */
public class ValueToSummary implements Preference.OnPreferenceChangeListener {

	/**
	 * Called before the new value is stored; the value is always accepted.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		String stringValue = value.toString();
		if (preference instanceof ListPreference) {
			// A list shows the label of the chosen entry, not its stored value.
			ListPreference listPreference = (ListPreference) preference;
			int index = listPreference.findIndexOfValue(stringValue);
			// findIndexOfValue gives -1 when no entry has this value, and then the summary is
			// cleared rather than filled with a raw value.
			preference.setSummary(0 <= index ? listPreference.getEntries()[index] : null);
		} else {
			preference.setSummary(stringValue);
		}
		return true;
	}

	/**
	 * Show the stored value as summary at once, and follow its changes.
	 */
	public void bindPreferenceValueToSummary(Preference preference) {
		preference.setOnPreferenceChangeListener(this);
		onPreferenceChange(preference,
				preference.getSharedPreferences().getString(preference.getKey(), ""));
	}

}
