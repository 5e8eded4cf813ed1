/*
 * Exercises the main note screen under Robolectric. Each test reaches it through
 * AppSteps.firstStart or a fresh login, then drives it by clicking toolbar, menu and slot
 * positions and editing noteEditor. It reads back toasts, dialogs, the clipboard, started intents
 * and default preferences. Notes are kept per slot as NOTE_ plus the slot number, encrypted with
 * the key "abcdnOtE" that the password "abcd" yields, so stored decrypts them to check what was
 * saved. Menu actions open the overflow through the MORE toolbar item first, and the main looper
 * is idled after clicks so posted work and dialogs settle before assertions.
 */
package com.meldatia.app.cyverex;

import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.meldatia.app.cyverex.AppSteps.*;
import static com.meldatia.app.cyverex.LoginActivityTest.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.cyverex.handlers.CipherUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Adapter positions of the buttonGrid items; the helpers click by position, so these must
     * match the toolbar's order.
     */
    static final int COPY = 0, PASTE = 1, SELECT = 2, UNDO = 3, DELETE = 4, REDO = 5, MORE = 6;
    /**
     * Positions in menuList, which MORE opens; SettingsActivityTest clicks position 7 for the
     * settings entry.
     */
    static final int MAIL = 0, SEND = 1, AUTO_TEXT = 2, CHECKLIST = 3, BACKUP = 4, RESTORE = 5, HELP = 6;
    static final String KEY = "abcdnOtE";

    static void toolbar(MainActivity main, int position) {
        // Clicks by adapter position, passing the position as the id too, then idles so any toast
        // or dialog the handler posts appears.
        main.buttonGrid.performItemClick(null, position, position);
        idle(0);
    }

    /**
     * Each menu action goes through MORE first, as a user would, before the item is clicked.
     */
    static void menu(MainActivity main, int position) {
        toolbar(main, MORE);
        main.menuList.performItemClick(null, position, position);
        idle(0);
    }

    static void slot(MainActivity main, int position) {
        // No idle here, so slot switches are checked right after the click.
        main.notesGrid.performItemClick(null, position, position);
    }

    static String text(MainActivity main) {
        return main.noteEditor.getText().toString();
    }

    static String stored(int slot) {
        // Decrypts the slot's preference with the test key, so assertions compare plain text.
        return CipherUtil.decrypt(KEY, prefs().getString("NOTE_" + slot, ""), 0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static ClipboardManager clipboard() {
        return (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    static String clip() {
        // Takes the first clip item; this throws if the clipboard has no primary clip.
        return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Setting an empty clip lets the tests reach the empty cases of copy and paste.
     */
    static void setClip(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("test", text));
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Sharing goes through a chooser, so after checking its action the real send intent is
     * unwrapped from EXTRA_INTENT.
     */
    static Intent shared(MainActivity main) {
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Registers a fake activity that answers SENDTO with the mailto scheme, so the app's mail
     * lookup can resolve it.
     */
    static void addMailApp(String packageName) throws Exception {
        ComponentName mail = new ComponentName(packageName, packageName + ".Compose");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    @Test
    public void startWithoutTheRightPasswordGoesBackToLogin() {
        setPassword("abcd");
        // This key does not match the stored password, and create alone already triggers the
        // redirect to login and the finish.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("PASSWORD", "wxyznOtE");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        assertEquals(LoginActivity.class.getName(), next(controller.get()).getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Destroying the rejected activity must not write any note.
        assertFalse(prefs().contains("NOTE_0"));
    }

    @Test
    public void firstStartShowsTheHowToTextAndWelcome() {
        MainActivity main = firstStart();
        // The first slot starts with helpText, which is also saved encrypted at once, and the
        // latest dialog is the welcome dialog.
        assertEquals(main.helpText, text(main));
        assertEquals(main.helpText, stored(0));
        assertEquals("Welcome to Safe Notes!", title(dialog()));
    }

    @Test
    public void editsAreSavedEncryptedAndTitleTheirSlot() {
        MainActivity main = firstStart();
        main.noteEditor.setText("Shopping\nmilk");
        assertEquals("Shopping\nmilk", stored(0));
        // The raw preference must not contain the plain text.
        assertFalse(prefs().getString("NOTE_0", "").contains("Shopping"));
        // Rows are titled with a 1-based number and the note's first line; an empty slot shows
        // <EMPTY> with spaces around it.
        assertEquals("1. Shopping", slotRow(main, 0).getText().toString());
        assertEquals("2.  <EMPTY> ", slotRow(main, 1).getText().toString());
    }

    static TextView slotRow(MainActivity main, int slot) {
        return (TextView) main.noteAdapter.getView(slot, null, main.notesGrid).findViewById(R.id.txtMenuRow);
    }

    @Test
    public void switchingSlotsSavesLoadsMarksAndClearsUndo() {
        MainActivity main = firstStart();
        main.noteEditor.setText("First");
        // Switching saves the current slot and loads slot 2, which is empty on a first start.
        slot(main, 2);
        assertEquals("", text(main));
        main.noteEditor.setText("Third");
        slot(main, 0);
        assertEquals("First", text(main));
        assertEquals("Third", stored(2));
        // The selected index persists, the current row is drawn red and the others grey, and the
        // switch cleared the undo history.
        assertEquals(0, prefs().getInt("NOTE_INDEX", -1));
        assertEquals(0xFFCC0000, slotRow(main, 0).getCurrentTextColor());
        assertEquals(0xFF444444, slotRow(main, 2).getCurrentTextColor());
        toolbar(main, UNDO);
        assertEquals("Nothing to Undo", toast());
    }

    @Test
    public void copyAndPasteWorkOnTheSelection() {
        MainActivity main = firstStart();
        main.noteEditor.setText("Hello world");
        // With a selection, copy takes only that range and paste replaces the selected range, so
        // "world" becomes "Hello".
        main.noteEditor.setSelection(0, 5);
        toolbar(main, COPY);
        assertEquals("Text Copied", toast());
        assertEquals("Hello", clip());
        main.noteEditor.setSelection(6, 11);
        toolbar(main, PASTE);
        assertEquals("Hello Hello", text(main));
        // With no selection, copy takes the whole note.
        main.noteEditor.setSelection(0);
        setClip("");
        toolbar(main, COPY);
        assertEquals("Hello Hello", clip());
        // A blank note counts as nothing to copy, and an empty clip as nothing to paste.
        main.noteEditor.setText(" ");
        toolbar(main, COPY);
        assertEquals("Nothing to Copy", toast());
        setClip("");
        toolbar(main, PASTE);
        assertEquals("Nothing to Paste", toast());
    }

    @Test
    public void selectAllSelectsTheWholeNote() {
        MainActivity main = firstStart();
        toolbar(main, SELECT);
        // The selection is read only after idling 300 ms, so work posted by the click has run.
        idle(300);
        assertEquals(0, main.noteEditor.getSelectionStart());
        assertEquals(main.helpText.length(), main.noteEditor.getSelectionEnd());
    }

    @Test
    public void undoAndRedoWalkTheEditHistoryTypedRunsAsOneStep() {
        MainActivity main = firstStart();
        slot(main, 1);
        // Two appends and then two single-character deletes: each run of like edits is one undo
        // step, so the first undo restores "ab", the second returns to the empty note and the
        // third finds nothing.
        main.noteEditor.append("a");
        main.noteEditor.append("b");
        main.noteEditor.getText().delete(1, 2);
        main.noteEditor.getText().delete(0, 1);
        toolbar(main, UNDO);
        assertEquals("ab", stored(1));
        toolbar(main, UNDO);
        assertEquals("", text(main));
        // Undo writes through: the slot's preference holds an empty string rather than being
        // absent.
        assertEquals("", prefs().getString("NOTE_1", "x"));
        toolbar(main, UNDO);
        assertEquals("Nothing to Undo", toast());
        // Redo replays the steps forward, first to "ab" and then back to the emptied note.
        toolbar(main, REDO);
        assertEquals("ab", text(main));
        toolbar(main, REDO);
        assertEquals("", text(main));
        toolbar(main, REDO);
        assertEquals("Nothing to Redo", toast());
    }

    @Test
    public void deleteAsksUntilTurnedOffAndMoreOpensTheMenu() {
        MainActivity main = firstStart();
        toolbar(main, DELETE);
        AlertDialog dialog = dialog();
        assertEquals("Confirm Delete", title(dialog));
        // The dialog's custom view holds the do-not-ask checkbox as its first child.
        CheckBox doNotAsk = (CheckBox) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals("Do not ask again", doNotAsk.getText().toString());
        doNotAsk.setChecked(true);
        press(BUTTON_POSITIVE);
        assertEquals("", text(main));
        // Checking it and confirming clears the note and stores DELETE_PROMPT as false.
        assertFalse(prefs().getBoolean("DELETE_PROMPT", true));
        main.noteEditor.setText("Gone");
        toolbar(main, DELETE);
        assertEquals("", text(main));
        // Later deletes clear at once with no new dialog, so the latest dialog is still the old
        // one.
        assertSame(dialog, dialog());
        toolbar(main, MORE);
        assertEquals(View.VISIBLE, main.menuList.getVisibility());
        assertEquals(View.VISIBLE, main.clickGuard.getVisibility());
    }

    @Test
    public void undoHistorySurvivesRotation() {
        // A controller keeps the same activity record, so recreate after switching to a landscape
        // qualifier acts like a rotation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, setPassword("abcd")).setup();
        controller.get().noteEditor.append(" More");
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity main = controller.recreate().get();
        assertEquals(main.helpText + " More", text(main));
        toolbar(main, UNDO);
        // The undo step recorded before rotation still applies afterwards.
        assertEquals(main.helpText, text(main));
    }

    @Test
    public void mailNotePrefersGmailElseShares() throws Exception {
        MainActivity main = firstStart();
        // An empty note gives a toast instead of mailing.
        main.noteEditor.setText("");
        menu(main, MAIL);
        assertEquals("No text to Mail!", toast());
        main.noteEditor.setText("Hello\nthere");
        // With only this mail app installed the note goes through the share chooser; once
        // com.example.gm is also installed, MAIL starts that package directly.
        addMailApp("com.example.post");
        menu(main, MAIL);
        assertEquals("Hello\nthere", shared(main).getStringExtra(Intent.EXTRA_TEXT));
        addMailApp("com.example.gm");
        menu(main, MAIL);
        Intent mail = next(main);
        assertEquals("com.example.gm", mail.getComponent().getPackageName());
        // The subject is the 1-based slot number in brackets followed by the note's first line.
        assertEquals("[NOTE 1] Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello\nthere", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void sendNoteOpensTheShareChooser() {
        MainActivity main = firstStart();
        main.noteEditor.setText("");
        menu(main, SEND);
        assertEquals("No text to Share!", toast());
        main.noteEditor.setText("Hello\nthere");
        menu(main, SEND);
        Intent send = shared(main);
        assertEquals("Hello\nthere", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[NOTE 1] Hello", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void insertAutoTextUsesTheSettingsFormatsAndSignature() {
        MainActivity main = firstStart();
        // DATE_FORMAT "yyyy" makes the first auto-text item insert only the year, and each insert
        // is followed by a space.
        prefs().edit().putString("DATE_FORMAT", "yyyy").commit();
        main.noteEditor.setText("");
        menu(main, AUTO_TEXT);
        shadowOf(dialog()).clickOnItem(0);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(year + " ", text(main));
        menu(main, AUTO_TEXT);
        // Item 3 inserts the signature, which needs SIGNATURE set; without it only a toast
        // appears.
        shadowOf(dialog()).clickOnItem(3);
        assertEquals("No Signature. Set it in Settings.", toast());
        prefs().edit().putString("SIGNATURE", "Bob").commit();
        menu(main, AUTO_TEXT);
        shadowOf(dialog()).clickOnItem(3);
        // The signature lands after the earlier date text, again with a trailing space.
        assertEquals(year + " Bob ", text(main));
    }

    @Test
    public void checklistGetProAndHelpOpenTheirPages() {
        MainActivity main = firstStart();
        menu(main, CHECKLIST);
        AlertDialog dialog = dialog();
        assertEquals("Checklist (PRO Feature)", title(dialog));
        // Positive in the checklist dialog opens proUrl with a view intent.
        press(BUTTON_POSITIVE);
        Intent pro = next(main);
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        assertEquals(main.proUrl, pro.getDataString());
        menu(main, HELP);
        assertEquals("Safe Notes Help", title(dialog()));
    }

    @Test
    public void backupCopiesAndMailsAllNotes() throws Exception {
        MainActivity main = firstStart();
        addMailApp("com.example.gm");
        main.noteEditor.setText("One");
        slot(main, 2);
        main.noteEditor.setText("Three");
        // A zero LAST_BKUP makes the later check that the backup time was stamped meaningful.
        prefs().edit().putLong("LAST_BKUP", 0).commit();
        menu(main, BACKUP);
        // Only non-empty slots are exported, in slot order, each as a NOTE block followed by a
        // blank line.
        String backup = "[NOTE]\nOne\n[/NOTE]\n\n[NOTE]\nThree\n[/NOTE]\n\n";
        assertEquals(backup, clip());
        Intent mail = next(main);
        assertEquals("com.example.gm", mail.getComponent().getPackageName());
        // The backup is both copied and mailed, and LAST_BKUP gets a positive time.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Safe Notes Backup "));
        assertTrue(prefs().getLong("LAST_BKUP", 0) > 0);
        // Once every slot is empty, backup refuses with a toast.
        main.noteEditor.setText("");
        slot(main, 0);
        main.noteEditor.setText("");
        menu(main, BACKUP);
        assertEquals("No notes to backup!", toast());
    }

    @Test
    public void restoreOverwritesEverySlotEncrypted() {
        MainActivity main = firstStart();
        slot(main, 4);
        main.noteEditor.setText("Old");
        // Text before the first block is ignored, a block's lines stay joined by newlines, and the
        // READONLY prefix is dropped from the stored text.
        setClip("Mail text\n[NOTE]\nAlpha\nline\n[/NOTE]\n\n[NOTE]\n[READONLY]Beta\n[/NOTE]\n");
        menu(main, RESTORE);
        AlertDialog dialog = dialog();
        assertEquals("Restore Notes", title(dialog));
        press(BUTTON_POSITIVE);
        assertEquals("Restore successful", toast());
        assertEquals("Alpha\nline", stored(0));
        assertNotEquals("Alpha\nline", prefs().getString("NOTE_0", ""));
        assertEquals("Beta", stored(1));
        // Slots past the restored blocks are cleared, including slot 4's "Old", and the editor,
        // still on slot 4, is empty; main.notes holds plain text in memory.
        assertEquals("", prefs().getString("NOTE_4", "x"));
        assertEquals("", text(main));
        assertEquals("Alpha\nline", main.notes.get(0));
    }

    @Test
    public void encryptedRestoreAsksForTheBackupPassword() {
        MainActivity main = firstStart();
        // With ENCRYPTED_BACKUP set, the clip starts with a NOTE_ENC marker and holds no plain
        // help text.
        prefs().edit().putBoolean("ENCRYPTED_BACKUP", true).commit();
        menu(main, BACKUP);
        String backup = clip();
        assertTrue(backup.startsWith("[NOTE_ENC]\n"));
        assertFalse(backup.contains("HOW TO USE"));
        // Under the same password the encrypted backup goes straight to the restore confirmation.
        menu(main, RESTORE);
        assertEquals("Restore Notes", title(dialog()));

        // Changing the password to "efgh" means the backup, made under "abcd", no longer matches
        // the current key.
        LoginActivity login = launch(false);
        press(BUTTON_NEUTRAL);
        press(BUTTON_POSITIVE, R.id.etRowOld, "abcd", R.id.etRowNew, "efgh", R.id.etRowConfirm, "efgh");
        main = open(shadowOf(login).getNextStartedActivity());
        main.noteEditor.setText("");
        setClip(backup);
        menu(main, RESTORE);
        assertEquals("Password Needed", title(dialog()));
        // The password dialog checks against the backup's password: the current "efgh" is
        // rejected, and "abcd" leads on to the restore dialog.
        AlertDialog dialog = press(BUTTON_POSITIVE, R.id.etPassword, "efgh");
        assertEquals("Password Incorrect", field(dialog, R.id.etPassword).getError().toString());
        dialog = press(BUTTON_POSITIVE, R.id.etPassword, "abcd");
        assertEquals("Restore Notes", title(dialog));
        press(BUTTON_POSITIVE);
        // Restored notes are re-encrypted under the new key "efghnOtE".
        assertEquals(main.helpText, CipherUtil.decrypt("efghnOtE", prefs().getString("NOTE_0", ""), 0));
    }

    @Test
    public void restoreWithoutBackupShowsHowTo() {
        MainActivity main = firstStart();
        setClip("Just some text");
        menu(main, RESTORE);
        // Clipboard text without NOTE blocks shows how-to text and leaves the stored notes
        // untouched.
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("No backed-up data found in Clipboard!"));
        assertEquals(main.helpText, stored(0));
    }

    @Test
    public void weeklyReminderBacksUpOrStopsAsking() {
        firstStart();
        // One week in milliseconds is 7 × 24 × 60 × 60 × 1000 = 604,800,000; a LAST_BKUP one
        // second older than that makes the backup due at the next login.
        long week = 7L * 24 * 60 * 60 * 1000;
        prefs().edit().putLong("LAST_BKUP", System.currentTimeMillis() - week - 1000).commit();
        MainActivity main = open(login("abcd", false));
        AlertDialog dialog = dialog();
        assertEquals("Backup Due", title(dialog));
        // Positive backs up at once, copying the only note and stamping LAST_BKUP within the past
        // week.
        press(BUTTON_POSITIVE);
        assertEquals("[NOTE]\n" + main.helpText + "\n[/NOTE]\n\n", clip());
        assertTrue(prefs().getLong("LAST_BKUP", 0) > System.currentTimeMillis() - week);
        // Resetting makes the reminder due again; neutral then turns REMIND_BACKUP off, so a later
        // login shows no Backup Due dialog.
        prefs().edit().putLong("LAST_BKUP", 0).commit();
        open(login("abcd", false));
        press(BUTTON_NEUTRAL);
        assertFalse(prefs().getBoolean("REMIND_BACKUP", true));
        open(login("abcd", false));
        assertNotEquals("Backup Due", title(dialog()));
    }

    @Test
    public void expandArrowTogglesTheSlotGridAcrossStarts() {
        MainActivity main = firstStart();
        assertEquals(View.VISIBLE, main.notesListView.getVisibility());
        // Collapsing the grid swaps the arrow to the up drawable, and the collapsed state survives
        // a new login.
        main.expandArrow.performClick();
        assertEquals(View.GONE, main.notesListView.getVisibility());
        assertEquals(R.drawable.up, shadowOf(main.expandArrow.getDrawable()).getCreatedFromResId());
        main = open(login("abcd", false));
        assertEquals(View.GONE, main.notesListView.getVisibility());
        main.expandArrow.performClick();
        assertEquals(View.VISIBLE, main.notesListView.getVisibility());
        assertEquals(R.drawable.down, shadowOf(main.expandArrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void keyboardHidesTheGridAndAboutBar() {
        MainActivity main = firstStart();
        View about = main.findViewById(R.id.layoutAbout);
        // A 200-pixel keyboard hides the slot grid and the about bar; taking it away shows them
        // again.
        keyboard(main, 200);
        assertEquals(View.GONE, main.notesListView.getVisibility());
        assertEquals(View.GONE, about.getVisibility());
        keyboard(main, 0);
        assertEquals(View.VISIBLE, main.notesListView.getVisibility());
        assertEquals(View.VISIBLE, about.getVisibility());
    }

    /** The soft keyboard takes the given height off the bottom of the visible frame. */
    static void keyboard(MainActivity main, int height) {
        // Makes the display shorter than the root view by the keyboard height, then fires a global
        // layout so the app's layout listener reacts.
        shadowOf(main.getWindowManager().getDefaultDisplay()).setHeight(main.noteEditor.getRootView().getHeight() - height);
        main.noteEditor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void aboutBarRatesSharesAndOpensPro() {
        MainActivity main = firstStart();
        main.findViewById(R.id.imgRate).performClick();
        Intent rate = next(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens rate_url, share sends share_url through the chooser, and the about text opens
        // proUrl.
        assertEquals(main.getString(R.string.rate_url), rate.getDataString());
        main.findViewById(R.id.imgShare).performClick();
        assertEquals(main.getString(R.string.share_url), shared(main).getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.txtAbout).performClick();
        assertEquals(main.proUrl, next(main).getDataString());
    }

    @Test
    public void backClosesTheMenuThenAsksForASecondPress() {
        MainActivity main = firstStart();
        toolbar(main, MORE);
        // The first back only closes the open menu and its click guard, without arming exit.
        main.onBackPressed();
        assertEquals(View.GONE, main.menuList.getVisibility());
        assertEquals(View.GONE, main.clickGuard.getVisibility());
        assertFalse(main.exitPending);
        // The second back arms exit with a toast instead of finishing, and exitPending resets
        // within 2 seconds of idle time.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        assertTrue(main.exitPending);
        assertFalse(main.isFinishing());
        idle(2000);
        assertFalse(main.exitPending);
    }

    @Test
    public void screenStaysOnUntilTwoMinutesWithoutInteraction() {
        MainActivity main = firstStart();
        View content = main.findViewById(android.R.id.content);
        // Keep-screen-on is still set at 60 s and cleared by 130 s of total idle, so the timeout
        // lies in between; a click on the editor sets it again.
        assertTrue(content.getKeepScreenOn());
        idle(60_000);
        assertTrue(content.getKeepScreenOn());
        idle(70_000);
        assertFalse(content.getKeepScreenOn());
        main.noteEditor.performClick();
        assertTrue(content.getKeepScreenOn());
    }
}
