/*
 * Drives the login screen through its dialogs under Robolectric. AppSteps launches it, fills
 * dialog fields and presses buttons, and each test then checks the default shared preferences and
 * the intent LoginActivity starts. Each test begins from a fresh launch, so tests that need a
 * stored password call setPassword first. The intent captured from a successful dialog is handed
 * to open to build MainActivity. The expected key for a four-letter password is that password
 * followed by "nOtE", while "longpassword" is passed unchanged. Notes are checked by decrypting
 * NOTE_ preferences with that key.
 */
package com.meldatia.app.cyverex;

import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.meldatia.app.cyverex.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.cyverex.handlers.CipherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The same default preferences the app writes PASSWORD, VERIFY_PASSWORD and NOTE_ entries to;
     * MainActivityTest reuses this helper.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Reads the error set on a dialog field; getError returns null when no error is shown, so this
     * throws rather than returning empty text.
     */
    static String error(AlertDialog dialog, int id) {
        return field(dialog, id).getError().toString();
    }

    @Test
    public void firstStartSetsPasswordAndOpensMainScreen() {
        // setPassword launches without the EXPORT extra, fills the new and confirm fields with the
        // same text, presses positive and returns the intent LoginActivity started.
        Intent intent = setPassword("abcd");
        // The key that the password "abcd" yields, as carried in the PASSWORD extra.
        String key = "abcdnOtE";
        // The stored password is the key encrypted with itself, compared after trimming both sides
        // so trailing whitespace in the cipher text does not matter.
        assertEquals(CipherUtil.encrypt(key, key, 0).trim(), prefs().getString("PASSWORD", "").trim());
        // A fixed sample text encrypted with the key is kept as a second check value under
        // VERIFY_PASSWORD.
        assertEquals(CipherUtil.encrypt(key, "_SAMPLE_TEXT_", 0).trim(), prefs().getString("VERIFY_PASSWORD", ""));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("PASSWORD"));
        MainActivity main = open(intent);
        assertFalse(main.isFinishing());
        // A fresh main screen lists twelve note slots.
        assertEquals(12, main.notesGrid.getAdapter().getCount());
    }

    @Test
    public void setPasswordDialogShowsItsErrors() {
        launch(false);
        // On first start the old-password row is hidden, so the dialog only asks for the new
        // password and its confirmation.
        assertEquals(View.GONE, dialog().findViewById(R.id.rowOld).getVisibility());
        AlertDialog dialog = press(BUTTON_POSITIVE, R.id.etRowNew, "abc", R.id.etRowConfirm, "abc");
        // Three characters is below the four-character minimum; the dialog stays open with the
        // error on the new-password field.
        assertEquals("Password should be at least 4 characters.", error(dialog, R.id.etRowNew));
        dialog = press(BUTTON_POSITIVE, R.id.etRowNew, "abcd", R.id.etRowConfirm, "abce");
        // The length now passes, but the mismatched confirmation puts the error on the confirm
        // field instead.
        assertEquals("Confirm password not matching!", error(dialog, R.id.etRowConfirm));
        // Neither failed attempt may store a password.
        assertFalse(prefs().contains("PASSWORD"));
    }

    @Test
    public void loginOpensMainScreenOnlyWithTheRightPassword() {
        setPassword("abcd");
        LoginActivity login = launch(false);
        // A wrong password keeps the dialog open, shows the same message in txtMessage and as the
        // field error, and starts no activity.
        AlertDialog dialog = press(BUTTON_POSITIVE, R.id.etRowPass, "abce");
        assertEquals("Incorrect password!", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("Incorrect password!", error(dialog, R.id.etRowPass));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Retrying on the same dialog with the right password starts MainActivity with the derived
        // key.
        press(BUTTON_POSITIVE, R.id.etRowPass, "abcd");
        assertEquals("abcdnOtE", shadowOf(login).getNextStartedActivity().getStringExtra("PASSWORD"));
    }

    @Test
    public void changePasswordReencryptsTheNotes() {
        // firstStart leaves the main screen on slot 0 under the key "abcdnOtE"; setting its text
        // stores "Secret" encrypted in NOTE_0 before the password changes.
        firstStart().noteEditor.setText("Secret");
        LoginActivity login = launch(false);
        // The neutral button of the login dialog switches to the change-password dialog.
        press(BUTTON_NEUTRAL);
        press(BUTTON_POSITIVE, R.id.etRowOld, "abcd", R.id.etRowNew, "longpassword", R.id.etRowConfirm, "longpassword");
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("longpassword", intent.getStringExtra("PASSWORD"));
        // The note must now decrypt with the new key, showing NOTE_0 was re-encrypted during the
        // change.
        assertEquals("Secret", CipherUtil.decrypt("longpassword", prefs().getString("NOTE_0", ""), 0));
        assertEquals("Secret", open(intent).noteEditor.getText().toString());
    }

    @Test
    public void changePasswordDialogShowsItsErrorsAndGoesBackToLogin() {
        setPassword("abcd");
        // Kept so the end of the test can prove none of the failed attempts changed the stored
        // password.
        String stored = prefs().getString("PASSWORD", "");
        LoginActivity login = launch(false);
        press(BUTTON_NEUTRAL);
        // The old password is checked first: a wrong one is rejected even though the new pair is
        // valid.
        AlertDialog dialog = press(BUTTON_POSITIVE, R.id.etRowOld, "abce", R.id.etRowNew, "efgh", R.id.etRowConfirm, "efgh");
        assertEquals("Old password incorrect!", error(dialog, R.id.etRowOld));
        dialog = press(BUTTON_POSITIVE, R.id.etRowOld, "abcd", R.id.etRowNew, "efg", R.id.etRowConfirm, "efg");
        assertEquals("Password should be at least 4 characters.", error(dialog, R.id.etRowNew));
        dialog = press(BUTTON_POSITIVE, R.id.etRowOld, "abcd", R.id.etRowNew, "efgh", R.id.etRowConfirm, "efgi");
        assertEquals("Confirm password not matching!", error(dialog, R.id.etRowConfirm));
        // Neutral on the change dialog goes back to the login dialog, recognised by its etRowPass
        // field.
        assertNotNull(press(BUTTON_NEUTRAL).findViewById(R.id.etRowPass));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(stored, prefs().getString("PASSWORD", ""));
    }

    @Test
    public void exportHandsAllNotesToTheCompanionApp() throws Exception {
        // firstStart stores the password and the how-to text in slot 0, giving one note to export.
        firstStart();
        Intent intent = login("abcd", true);
        assertTrue(intent.getBooleanExtra("EXPORT", false));
        MainActivity main = open(intent);
        // With no launcher activity in the companion package, the EXPORT extra just opens the main
        // screen and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // The companion package is this app's package name with "pro" appended; registering a
        // MAIN/LAUNCHER activity there makes it resolvable.
        ComponentName pro = new ComponentName(app().getPackageName() + "pro", "pro.Start");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(pro);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(pro, filter);
        main = open(login("abcd", true));
        // Now the export fires: the intent targets the companion package, carries every note in
        // NOTE blocks (here only the how-to text), and the main screen finishes.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(pro.getPackageName(), started.getPackage());
        assertEquals("[NOTE]\n" + main.helpText + "\n[/NOTE]\n\n", started.getStringExtra("IMPORT"));
        assertTrue(main.isFinishing());
    }
}
