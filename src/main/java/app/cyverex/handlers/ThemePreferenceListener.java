/*
 * Forwards a changed theme preference, cast to String, to the settings activity's applyTheme;
 * returning true lets the preference store the new value.
 */
package app.cyverex.handlers;

import android.preference.Preference;

import com.meldatia.app.cyverex.SettingsActivity;

public final class ThemePreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SettingsActivity activity;

    public ThemePreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.applyTheme((String) newValue);
        return true;
    }
}
