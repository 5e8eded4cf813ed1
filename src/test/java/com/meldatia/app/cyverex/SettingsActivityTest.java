/*
 * Opens settings from the main screen's menu, changes theme, font and display preferences in
 * SettingsActivity, and checks that the main screen applies them once the result comes back. The
 * request from menu position 7 is captured and its intent used to build SettingsActivity.
 * Delivering a cancelled result for that intent to MainActivity then makes it reload the settings.
 */
package com.meldatia.app.cyverex;

import static com.meldatia.app.cyverex.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsFromTheMenuApplyOnTheMainScreen() {
        MainActivity main = firstStart();
        float medium = main.noteEditor.getTextSize();
        MainActivityTest.menu(main, 7);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Settings are started for a result with request code 100, which receiveResult below has
        // to match.
        assertEquals(100, request.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();

        ListPreference theme = (ListPreference) settings.findPreference("THEME");
        // Theme entries are styled text, and the fourth is tinted with its theme colour.
        Spanned blue = (Spanned) theme.getEntries()[3];
        assertEquals("Blue (Ocean)", blue.toString());
        assertEquals(0xFF1565C0, blue.getSpans(0, blue.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        // The change listener accepts "night", and the settings screen recolours its own status
        // bar and action bar background.
        assertTrue(theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "night"));
        theme.setValue("night");
        assertEquals(0xFF212121, settings.getWindow().getStatusBarColor());
        Object bar = settings.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        assertEquals(0xFF424242, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());

        ((ListPreference) settings.findPreference("FONT_SIZE")).setValue("small");
        ((CheckBoxPreference) settings.findPreference("MONOSPACE_FONT")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("SHOW_LINES")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("HIDE_ARROWS")).setChecked(true);
        // Even RESULT_CANCELED makes the main screen reload: night colours, a smaller font, the
        // default typeface, no ruled lines and an arrow hidden by a CLEAR colour filter.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0xFFFFFFFF, main.noteEditor.getCurrentTextColor());
        assertEquals(0xFF616161, ((ColorDrawable) main.findViewById(R.id.layoutNote).getBackground()).getColor());
        assertTrue(main.noteEditor.getTextSize() < medium);
        assertEquals(Typeface.DEFAULT, main.noteEditor.getTypeface());
        assertFalse(main.noteEditor.ruled);
        assertEquals(new PorterDuffColorFilter(0xFF424242, PorterDuff.Mode.CLEAR), main.expandArrow.getColorFilter());
    }
}
