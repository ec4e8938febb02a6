/*
 * Builds the settings screen from an XML preference resource and binds the ball type and settings
 * access entries through ValueToSummary.
 */
package eu.syvonix.bouncingballs.ui;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import eu.syvonix.bouncingballs.R;
import eu.syvonix.util.preferences.ValueToSummary;

public class PrefsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);

        final ValueToSummary valueToSummary = new ValueToSummary();

        // Bind them
        valueToSummary.bindPreferenceValueToSummary(
                findPreference("ball_type"));
        valueToSummary.bindPreferenceValueToSummary(
                findPreference("settings_access"));
    }

}
