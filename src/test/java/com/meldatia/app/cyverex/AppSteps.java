package com.meldatia.app.cyverex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login steps that a user takes from the launcher, shared by the tests. */
final class AppSteps {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app the way the launcher does, with the extra EXPORT if asked. */
    static LoginActivity launch(boolean export) {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (export) intent.putExtra("EXPORT", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static AlertDialog dialog() {
        idle(0);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static EditText field(AlertDialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }

    /** Fills the given fields of the latest dialog in order of the ids and presses its button. */
    static AlertDialog press(int button, Object... idsAndTexts) {
        AlertDialog dialog = dialog();
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            field(dialog, (Integer) idsAndTexts[i]).setText((String) idsAndTexts[i + 1]);
        }
        dialog.getButton(button).performClick();
        return dialog();
    }

    /** First start: sets the password in the set-password dialog; returns the intent it sends. */
    static Intent setPassword(String password) {
        LoginActivity login = launch(false);
        press(AlertDialog.BUTTON_POSITIVE, R.id.etRowNew, password, R.id.etRowConfirm, password);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in on the login dialog of a new launch; returns the intent it sends. */
    static Intent login(String password, boolean export) {
        LoginActivity login = launch(export);
        press(AlertDialog.BUTTON_POSITIVE, R.id.etRowPass, password);
        return shadowOf(login).getNextStartedActivity();
    }

    static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(600);
        return main;
    }

    /** A first start with the password "abcd", up to the main screen. */
    static MainActivity firstStart() {
        return open(setPassword("abcd"));
    }
}
