/*
 * Runs the main screen of a password-protected notepad that keeps twelve note slots, each
 * encrypted with the user's password and stored in default shared preferences under keys NOTE_0 to
 * NOTE_11. onCreate first checks the password passed in the launching intent against a stored
 * check value and sends the user back to LoginActivity on any mismatch. It then builds the views,
 * decrypts every slot into the notes list with loadNotes, and shows the slot chosen by noteIndex
 * in the editor. Edits go back to storage through saveCurrentNote. Backup text is built, mailed,
 * parsed and restored here, while the handler classes it creates share the activity's prefs,
 * password, notes, noteIndex and views through the activity reference they receive.
 */
package com.meldatia.app.cyverex;

import app.cyverex.handlers.ActionDialogClickListener;
import app.cyverex.handlers.ActivityHolder;
import app.cyverex.handlers.NoteLoadClickListener;
import app.cyverex.handlers.ButtonAdapter;
import app.cyverex.handlers.CipherUtil;
import app.cyverex.handlers.DialogEditorActionListener;
import app.cyverex.handlers.EditorRunnable;
import app.cyverex.handlers.KeyboardVisibilityListener;
import app.cyverex.handlers.MenuAdapter;
import app.cyverex.handlers.NoteListAdapter;
import app.cyverex.handlers.PasswordVisibilityListener;
import app.cyverex.handlers.PromoDialogClickListener;
import app.cyverex.handlers.SpanClearingTextWatcher;
import app.cyverex.handlers.StatusBarTinter;
import app.cyverex.handlers.ToolbarItemClickListener;
import app.cyverex.handlers.UndoController;
import app.cyverex.handlers.UndoHistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements Runnable so that the activity itself serves as the screen-timeout check; run reposts
 * itself on the content view every 10 seconds.
 */
public class MainActivity extends Activity
        implements Runnable {

    /**
     * Matches one plain note block as written by buildBackupText, capturing the body. DOTALL lets
     * the body span several lines, and the lazy quantifier makes back-to-back blocks match one at
     * a time instead of as one large match.
     */
    public static final Pattern notePattern = Pattern.compile("\\[NOTE\\]\n(.+?)\n\\[/NOTE\\]", Pattern.DOTALL);
    /**
     * Matches one encrypted note block. Its body is the Base64 ciphertext split into 20-character
     * lines, so the capture still holds those newlines.
     */
    public static final Pattern encryptedNotePattern = Pattern.compile("\\[NOTE_ENC\\]\n(.+?)\n\\[/NOTE_ENC\\]", Pattern.DOTALL);

    /**
     * Self reference that is handed to the handler classes and used wherever a Context is needed.
     */
    public final MainActivity activity = this;
    public SharedPreferences prefs;
    /**
     * Key for every encrypt and decrypt call in this class. It comes from the PASSWORD intent
     * extra and is only kept once onCreate has checked it.
     */
    public String password;
    public GridView buttonGrid;
    public GridView notesGrid;
    public ListView menuList;
    public ImageView clickGuard;
    public NoteListAdapter noteAdapter;
    public ScrollView notesScroll;
    public View notesListView;
    public ImageView expandArrow;
    public LinedEditText noteEditor;
    /**
     * Created in onCreate after the notes are loaded. Its history is the part saved and restored
     * across configuration changes.
     */
    public UndoController undoManager;

    /**
     * Holds the decrypted text of all twelve slots in slot order once loadNotes has run, with an
     * empty string for an empty slot. The same list is given to NoteListAdapter and read by
     * buildBackupText.
     */
    public final ArrayList notes = new ArrayList();
    /**
     * Chooses 2 note columns in portrait and 3 otherwise.
     */
    public boolean portrait;
    /**
     * Slot currently shown in the editor, from 0 to 11. It stays at the field default of 0 until
     * loadNotes reads NOTE_INDEX, so any save before then goes to NOTE_0.
     */
    public int noteIndex;

    /**
     * Parallel to buttonIcons, entry for entry. The icon count also sets the grid's column count,
     * so all seven buttons sit in one row.
     */
    public final String[] buttonLabels = { "copy", "paste", "select", "undo", "delete", "redo", "more" };
    public final int[] buttonIcons = { R.drawable.copy, R.drawable.paste, R.drawable.select_all, R.drawable.undo, R.drawable.delete, R.drawable.redo, R.drawable.overflow };
    /**
     * Parallel to menuIcons, eight entries each, in the order the menu list shows them.
     */
    public final String[] menuLabels = { "Mail Note", "Send Note", "Insert Auto Text", "Checklist (pro)", "Backup", "Restore", "Help", "Settings" };
    public final int[] menuIcons = { R.drawable.mail, R.drawable.send, R.drawable.date, R.drawable.checkbox, R.drawable.backup, R.drawable.restore, R.drawable.help, R.drawable.settings };

    /**
     * Written into the first slot on the very first launch only, guarded by the HELP_SHOWN
     * preference.
     */
    public final String helpText = "HOW TO USE\n\nPick any of the 12 slots below to edit. The notes are saved automatically.\n\nThe first line of the note will be shown as the title. Use it to organize your notes.\n\nYou may delete this text after reading, to use this slot as well.";
    public View contentView = null;
    /**
     * Uptime in milliseconds of the last interaction. run compares it against the two-minute
     * limit.
     */
    public long lastTouchTime = SystemClock.uptimeMillis();
    public final String proUrl = "market://details?id=com.example.app.safenotespro";
    /**
     * Set by the first Back press, so that a second Back press exits.
     */
    public boolean exitPending = false;
    /**
     * Cached copy of the IS_FULLSCR preference, refreshed by updateFullScreen and read when the
     * arrow toggles it.
     */
    public boolean fullScreen;

    /**
     * Creates the Main Screen.
     * Redireects to LoginActivity if not authenticated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, and the window flags are set
        // before super.onCreate, so the login redirect below never shows an unsecured frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On Lollipop and later the app draws the status bar background itself, so its color
            // can follow the theme.
            StatusBarTinter.applyStatusBarColor(window);
        }
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this); // Load prefs
        // May be null when the activity is started without the extra. The check below treats null
        // like a wrong password.
        password = getIntent().getStringExtra("PASSWORD"); // Password passed by caller

        // Redirect to LoginActivity if password is not verified
        String realSampleText = prefs.getString("VERIFY_PASSWORD", "").trim();
        // The password must be at least 8 characters. It is verified by encrypting the fixed
        // sample text and comparing the result with the stored VERIFY_PASSWORD value, so
        // a wrong, missing or short password always leads back to LoginActivity.
        String sampleText = password != null && password.length() >= 8 ? CipherUtil.encrypt(password, "_SAMPLE_TEXT_", Base64.DEFAULT).trim() : null;
        // Both the stored value and the fresh result are trimmed before comparing, so trailing
        // whitespace from the Base64 output cannot cause a mismatch. A missing VERIFY_PASSWORD
        // reads as an empty string, which never equals a real result.
        if (sampleText == null || !realSampleText.equals(sampleText)) {
            // The redirect happens before setContentView, so on a failed check no view exists and
            // no note is decrypted.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        // Populate and setup Button Grid
        buttonGrid = (GridView)findViewById(R.id.gridButtons);
        // One column per icon, which is seven, keeps the toolbar on a single row.
        buttonGrid.setNumColumns(buttonIcons.length);
        buttonGrid.setAdapter(new ButtonAdapter(activity, buttonLabels, buttonIcons));
        // The same listener class serves the toolbar, the notes grid and the menu, told apart by
        // the number passed as the second argument.
        buttonGrid.setOnItemClickListener(new ToolbarItemClickListener(activity, 0));

        // Setup views
        notesScroll = (ScrollView)findViewById(R.id.scrollNotes);
        noteEditor = (LinedEditText)findViewById(R.id.etNotes);

        // Disable spell check global setting for API > 23
        if (apiLevel > Build.VERSION_CODES.M && (noteEditor.getInputType() & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
            noteEditor.setInputType(noteEditor.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        notesListView = findViewById(R.id.listNotes);
        expandArrow = (ImageView)findViewById(R.id.imgExpandNote);
        // Ruled lines are on unless the SHOW_LINES setting turns them off.
        noteEditor.setRuled(prefs.getBoolean("SHOW_LINES", true));
        // applyFontSettings sets a fixed text color, and applyTheme, called after it, replaces
        // that color with the theme's text color.
        applyFontSettings();
        updateFullScreen();
        applyTheme();

        // Show the help message if not shown before
        boolean helpShown = prefs.getBoolean("HELP_SHOWN", false);
        // HELP_SHOWN is committed before the help text is saved, so the help text is written only
        // once even if the app is closed right away.
        if (!helpShown) {
            prefs.edit().putBoolean("HELP_SHOWN", true).commit();
            noteEditor.setText(helpText);
            // noteIndex is still 0 here, so the help text goes into slot NOTE_0 before loadNotes
            // reads it back.
            saveCurrentNote();
            noteEditor.postDelayed(new EditorRunnable(activity, 2), 500);
        }

        // Load notes and setup Notes Grid
        notesGrid = (GridView)findViewById(R.id.listNotes);
        // Read before loadNotes so that the portrait value is ready when the notes adapter is
        // built.
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Needs noteEditor and notesGrid already assigned, since it sets the editor text and the
        // grid adapter.
        loadNotes();

        // Initialize and setup UndoController
        undoManager = new UndoController(noteEditor);
        // The activity is registered through an ActivityHolder in the controller's listener list.
        undoManager.listeners.add(new ActivityHolder(activity));
        notesGrid.setOnItemClickListener(new ToolbarItemClickListener(activity, 1));
        // Two columns of slots in portrait, three in landscape.
        notesGrid.setNumColumns(portrait ? 2 : 3);

        // ADJUST_RESIZE shrinks the layout when the soft keyboard opens, and the global layout
        // listener can then react to the new size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        noteEditor.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(activity));
        // Attached after loadNotes, so the watcher does not see the initial setText.
        noteEditor.addTextChangedListener(new SpanClearingTextWatcher());

        // Start with an empty undo history
        UndoHistory history = undoManager.history;
        // The history is emptied after the loaded note is already in the editor, so the loaded
        // text is the starting point of undo.
        history.position = 0;
        history.items.clear();
        undoManager.syncNote();

        // Setup ClickGuard
        clickGuard = (ImageView)findViewById(R.id.clickGuard);
        menuList = (ListView)findViewById(R.id.listMenu);

        // Populate and setup Menu List Button
        MenuAdapter menuAdapter = new MenuAdapter(activity, menuLabels, menuIcons);
        menuList.setAdapter(menuAdapter);
        ViewGroup.LayoutParams layoutParams = menuList.getLayoutParams();
        // Throwaway parent that lets getView inflate menu rows for measuring without adding them
        // to the screen.
        FrameLayout demoLayout = new FrameLayout(activity);
        int count = menuAdapter.getCount();
        View view = null;
        int maxWidth = 0;
        for (int i = 0; i < count; i++) {
            // Each row view is passed back in as the convert view, so the adapter may reuse it
            // instead of inflating eight rows.
            view = menuAdapter.getView(i, view, demoLayout);
            // A measure spec of 0 means UNSPECIFIED, so each row reports its natural width without
            // being clipped.
            view.measure(0, 0);
            int newWidth = view.getMeasuredWidth();
            if (newWidth > maxWidth) {
                maxWidth = newWidth;
            }
        }
        // The menu list gets 20% more than the widest row; for example, a widest row of 250 px
        // gives a width of 300 px.
        layoutParams.width = (int)(maxWidth * 1.2);
        menuList.setOnItemClickListener(new ToolbarItemClickListener(activity, 2));

        // Hide the keyboard initially
        hideKeyboard(noteEditor);
        // Runs again now that every view exists, so all theme colors are applied to the finished
        // layout.
        applyTheme();

        // Create LAST_BKUP if it does not exist
        if (!prefs.contains("LAST_BKUP")) {
            // On the first launch the last backup time is set to now, so the first reminder can
            // only come a week later.
            prefs.edit().putLong("LAST_BKUP", System.currentTimeMillis()).commit();
        }

        // Show backup reminder if enabled and the last backup is over a week old
        if (prefs.getBoolean("REMIND_BACKUP", true)) {
            long now = System.currentTimeMillis();
            long lastBackup = prefs.getLong("LAST_BKUP", now);
            // The constant is 604,800,000 ms, which is seven days and fits in an int. A last
            // backup 8 days ago gives 691,200,000 ms, which is more, so the dialog is shown.
            if (now - lastBackup > 1000 * 60 * 60 * 24 * 7) {
                String backupText = buildBackupText();
                // No reminder is shown when every slot is empty, because buildBackupText then
                // returns an empty string.
                if (!backupText.isEmpty()) {
                    new AlertDialog.Builder(activity)
                        .setIcon(R.drawable.backup)
                        .setTitle("Backup Due")
                        .setMessage("It is over a week since you backuped up your notes. Would you like to take a backup now?")
                        .setPositiveButton("YES", new ActionDialogClickListener(activity, backupText, 4))
                        .setNeutralButton("DON'T ASK", new PromoDialogClickListener(activity, 1))
                        .setNegativeButton("NO", null)
                        .show();
                }
            }
        }

        // Keep the screen on while the user is active
        contentView = findViewById(android.R.id.content);
        // Keeps the screen on from the start. The first call to run begins the 10-second check
        // loop that may turn this off.
        contentView.setKeepScreenOn(true);
        run();

        // Check if export was requested and Pro is available
        boolean startExport = getIntent().getBooleanExtra("EXPORT", false);
        // When the EXPORT extra is set, all notes are handed to the app whose package name is this
        // package plus the suffix pro, and this screen then closes.
        if (startExport) {
            String backupText = buildBackupText();
            PackageManager pm = getPackageManager();
            String packName = getPackageName() + "pro";
            Intent intent;
            try {
                // getLaunchIntentForPackage returns null when that package is not installed.
                // putExtra then throws, the catch swallows it, and this screen stays open.
                intent = pm.getLaunchIntentForPackage(packName);
                intent.putExtra("IMPORT", backupText);
                startActivity(intent);
                finish();
            } catch (Exception ignore) {}
        }
    }

    /**
     * Restores previous state. Coded especially for Undo data.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore Undo Manager data
        UndoHistory history = (UndoHistory) savedInstanceState.getParcelable("a.y.history");
        // onRestoreInstanceState runs after onCreate, so a saved history replaces the empty one
        // set up there. A missing entry keeps the empty history.
        if (history != null) {
            undoManager.history = history;
        }
    }

    /**
     * Saves current state. Coded especially for Undo data.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The history is stored under the same key that onRestoreInstanceState reads, so undo
        // survives rotation.
        super.onSaveInstanceState(outState);

        // Save Undo Manager data
        outState.putParcelable("a.y.history", undoManager.history);
    }

    /**
     * Double tap on Back button to exit.
     */
    @Override
    public final void onBackPressed() {

        // While the menu is open, Back only closes the menu and its click guard.
        if (clickGuard.getVisibility() == View.VISIBLE) {
            clickGuardClicked(null);
            return;
        }

        // Finish and exit if single tap enabled or exit pending
        if (prefs.getBoolean("SINGLE_TAP_EXIT", false) || exitPending) {
            // System.exit follows finish, so the process ends at once. onDestroy still saves the
            // note only if the system calls it before the exit.
            finish();
            System.exit(0);
        } else { // Inform double tap to exit
            // The first press only arms the exit flag. A second press while it is set takes the
            // branch above.
            exitPending = true;
            showToast("Please click BACK again to exit");
            // A runnable is posted for 2 seconds later, giving the timing window for the second
            // press.
            new Handler().postDelayed(new EditorRunnable(activity, 1), 2000);
        }
    }

    /**
     * onCLick Handler for Button Clicks
     */
    public void onClick(View v) {
        // Referenced as an onClick handler. Like onUserInteraction, it restarts the two-minute
        // screen-on window.
        contentView.setKeepScreenOn(true);
        lastTouchTime = SystemClock.uptimeMillis();
    }

    /**
     * Save the current note on exit.
     */
    @Override
    public final void onDestroy() {
        // noteEditor is null when onCreate redirected to LoginActivity, so nothing is saved for an
        // unverified session.
        if (noteEditor != null) saveCurrentNote();
        super.onDestroy();
    }

    /**
     * On Resume set keepScreenOn
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Coming back to the screen counts as activity and keeps it awake again.
        contentView.setKeepScreenOn(true);
        lastTouchTime = SystemClock.uptimeMillis();
    }

    /**
     * onUserInteraction Handler
     */
    @Override
    public final void onUserInteraction() {
        // Called for every touch or key event, so any use resets the idle timer and turns
        // screen-on back on.
        contentView.setKeepScreenOn(true);
        lastTouchTime = SystemClock.uptimeMillis();
        super.onUserInteraction();
    }

    /**
     * Lets the screen turn off after 2 minutes without interaction.
     */
    @Override
    public final void run() {
        long currTime = SystemClock.uptimeMillis();
        // For example, with the last touch at uptime 100,000 ms and now at 230,000 ms, the gap of
        // 130,000 ms is over 120,000 ms, so the screen is allowed to sleep.
        if (currTime - lastTouchTime > 1000 * 60 * 2) { // 2 min
            contentView.setKeepScreenOn(false);
        }
        // Reposts itself, so once started from onCreate the check repeats every 10 seconds while
        // the view is attached.
        contentView.postDelayed(this, 1000 * 10); // 10 sec
    }

    /**
     * On Activity Result Re-apply settings which might have changed
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 re-reads the font, ruled-line and theme settings. Font comes
        // before theme for the same color reason as in onCreate.
        if (requestCode == 100) {
            applyFontSettings();
            noteEditor.setRuled(prefs.getBoolean("SHOW_LINES", true));
            applyTheme();
        }
    }

    /**
     * Marks the backup time, copies the backup text to the clipboard and mails it.
     * Builds the backup text from all notes if none is given.
     */
    public static void backupNotes(MainActivity activity, String backupText) {
        // The backup time is recorded before the empty check, so even an empty attempt resets the
        // weekly reminder.
        activity.prefs.edit().putLong("LAST_BKUP", System.currentTimeMillis()).commit();
        if (backupText == null) {
            backupText = activity.buildBackupText();
        }
        // A null argument means that all notes are gathered here. A caller may instead pass text
        // it has already built.
        if (backupText.isEmpty()) {
            activity.showToast("No notes to backup!");
        } else {
            String appName = activity.getString(R.string.app_name);
            // The backup is also put on the clipboard under the app name, and a clipboard failure
            // does not stop the mailing.
            try {
                ((ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(appName, backupText));
            } catch (Exception ignore) {}
            // With a non-null text, mailNote uses a timestamped backup subject instead of a note
            // title.
            activity.mailNote(backupText);
        }
    }

    /**
     * Decrypts the encrypted notes found in a backup text.
     * Only notes that decrypt with the given password are returned.
     */
    public static ArrayList parseEncryptedNotes(String backupText, String backupPassword) {
        // Passwords shorter than 8 characters get a fixed suffix appended before use as the key.
        if (backupPassword.length() < 8) {
            backupPassword = backupPassword.concat("nOtE");
        }
        ArrayList list = new ArrayList();
        Matcher matcher = encryptedNotePattern.matcher(backupText);
        // Each encrypted block is tried on its own, so blocks made with another password are
        // skipped while matching ones are kept.
        while (matcher.find()) {
            // Blocks whose body is only whitespace are ignored.
            if (!matcher.group(1).trim().isEmpty()) {
                // The body is stored wrapped at 20 characters per line, so newlines are removed
                // before decrypting. Base64.NO_WRAP matches the flag used by buildBackupText.
                String note = CipherUtil.decrypt(backupPassword, matcher.group(1).replace("\n", ""), Base64.NO_WRAP);
                // The marker added by buildBackupText shows that the key was correct. Output that
                // does not start with it is dropped as a wrong-password result.
                if (note.startsWith("__CYVEREX__")) {
                    // The marker is stripped so that only the note text goes into the result list.
                    list.add(note.replace("__CYVEREX__", ""));
                }
            }
        }
        return list;
    }

    /**
     * Builds the backup text of all non-empty notes, encrypted if enabled in Settings.
     */
    public final String buildBackupText() {
        StringBuilder builder = new StringBuilder();
        // Off by default, in which case notes are written as readable plain blocks.
        boolean encrypted = prefs.getBoolean("ENCRYPTED_BACKUP", false);
        for (int i = 0; i < notes.size(); i++) {
            String note = (String) notes.get(i);
            // Empty slots are left out, so a backup holds only slots that have text, and slot
            // positions are not recorded.
            if (!note.isEmpty()) {
                if (encrypted) {
                    // Backups are encrypted with the current password, with the marker
                    // prepended so parseEncryptedNotes can tell a correct password from a wrong
                    // one.
                    String noteEnc = CipherUtil.encrypt(password, "__CYVEREX__".concat(note), Base64.NO_WRAP);
                    // An empty encryption result skips the line splitting but is still written as
                    // an empty block, which parseEncryptedNotes ignores.
                    if (!noteEnc.isEmpty()) {
                        // Split the encrypted text into lines of 20 characters
                        int lineCount = (int) Math.ceil(noteEnc.length() / 20.0);
                        String[] lines = new String[lineCount];
                        for (int line = 0; line < lineCount; line++) {
                            lines[line] = noteEnc.substring(line * 20, Math.min(noteEnc.length(), (line + 1) * 20));
                        }
                        noteEnc = TextUtils.join("\n", lines);
                    }
                    // Each block ends with a blank line, and the encrypted pattern matches this
                    // layout with its newline before the closing tag.
                    builder.append("[NOTE_ENC]\n" + noteEnc + "\n[/NOTE_ENC]\n\n");
                } else {
                    builder.append("[NOTE]\n" + note + "\n[/NOTE]\n\n");
                }
            }
        }
        // Returns an empty string when no slot has text, and several callers use that to detect an
        // empty backup.
        return builder.toString();
    }

    /**
     * Loads the notes for display and editing.
     */
    public final void loadNotes() {
        // Load note index
        noteIndex = prefs.getInt("NOTE_INDEX", 0);

        // Retrieve and populate notes data from storage
        notes.clear();
        String note, noteEnc;
        // Always loads exactly twelve slots, NOTE_0 to NOTE_11, so the list has twelve entries
        // even when most are empty.
        for (int i = 0; i < 12; i++) {
            String noteName = "NOTE_" + i;
            noteEnc = prefs.getString(noteName, "");
            // An empty stored value is read as an empty note without decrypting. This pairs with
            // saveCurrentNote, which stores an empty note as an empty string.
            note = noteEnc.equals("") ? "" : CipherUtil.decrypt(password, noteEnc, Base64.DEFAULT).trim();
            notes.add(note);
            // The editor shows the slot whose number matches NOTE_INDEX. If that value is outside
            // 0 to 11, the editor text is left as it was.
            if (i == noteIndex) {
                noteEditor.setText(note);
            }
        }
        // A new adapter is built on each load with the current slot, so a reload after a restore
        // refreshes the grid.
        noteAdapter = new NoteListAdapter(activity, notes, noteIndex);
        notesGrid.setAdapter(noteAdapter);
    }

    /**
     * Encrypts and saves the current note.
     */
    public final void saveCurrentNote() {
        // Encode the current note and save to preferences.
        // Logic ensures clearing note and not storing blanks in Storage.
        String note = noteEditor.getText().toString();
        // An empty editor is stored as an empty string instead of ciphertext, which clears the
        // slot. Other text is encrypted with the session password.
        String noteEnc = note.equals("") ? "" : CipherUtil.encrypt(password, note, Base64.DEFAULT).trim();
        // The key comes from noteIndex, so noteIndex must still name the displayed slot when this
        // runs.
        String noteName = "NOTE_" + noteIndex;
        prefs.edit().putString(noteName, noteEnc).commit();
    }

    /**
     * Returns the text to be processed for share and mail.
     */
    public final String getCurrentText() {
        // If selection is present, return selected text alone.
        // Else return current note trimmed.
        String wholeText = noteEditor.getText().toString();
        String selectedText = "";
        try {
            // With no selection, or with start and end equal, the result is empty. If substring
            // throws, for example when the start lies after the end, the empty default remains.
            selectedText = wholeText.substring(noteEditor.getSelectionStart(),
                    noteEditor.getSelectionEnd());
        } catch (Exception ignore) {}
        // A non-empty selection is returned untrimmed. Otherwise the whole note is returned
        // trimmed, which may be empty.
        return selectedText.equals("") ? wholeText.trim() : selectedText;
    }

    /**
     * Returns the NOTE X Prefix to the selected text.
     */
    public final String buildNoteTitle(String effectiveText) {
        // Check the first line and prefix X [NOTE XXXXXXX] to it
        String useText = "";
        try {
            // The title is the first line of the text, cut to at most 100 characters.
            String title = effectiveText.split("\n")[0];
            title = title.substring(0, Math.min(100, title.length()));
            // Slot numbers are shown starting from 1; for example, noteIndex 2 with the first line
            // Groceries gives [NOTE 3] Groceries.
            useText = "[NOTE " + (noteIndex + 1) + "] " + title;
        } catch (Exception ignore) {}
        return useText;
    }

    /**
     * Mails the given backup text, or the current text if none is given.
     * Prefers the Gmail app and falls back to sharing.
     */
    public final void mailNote(String backupText) {
        // A null argument mails the current selection or note. A non-null argument mails the
        // backup text as given.
        String text = backupText == null ? getCurrentText() : backupText;
        if (text.isEmpty()) {
            showToast("No text to Mail!");
            return;
        }
        // Backups get a subject with the current local date and time instead of a note title.
        String subject = backupText == null ? buildNoteTitle(text)
                : "Safe Notes Backup "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // ACTION_SENDTO with a mailto URI limits the matching apps to ones that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // With the monospace setting on, the text is HTML-escaped, newlines become line breaks,
        // and the result is sent as styled text in a monospace font.
        if (prefs.getBoolean("MONOSPACE_FONT", true)) {
            intent.putExtra(Intent.EXTRA_TEXT,
                    Html.fromHtml("<font face=monospace>" + TextUtils.htmlEncode(text).replace("\n", "<br>") + "</font>"));
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        PackageManager packageManager = getPackageManager();
        // If no app can handle the mail intent, the user gets a toast and the share fallback is
        // not tried.
        if (intent.resolveActivity(packageManager) == null) {
            showToast("No Mail apps found. Install GMail App.");
            return;
        }

        // Look for Gmail by package name first, then by activity name
        List<ResolveInfo> mailApps = packageManager.queryIntentActivities(intent, 0);
        ResolveInfo mailApp = null;
        for (ResolveInfo info : mailApps) {
            // Apps whose package name ends in .gm are looked for first. An activity whose class
            // name contains gmail is only the second choice.
            if (info.activityInfo.packageName.endsWith(".gm")) {
                mailApp = info;
                break;
            }
        }
        if (mailApp == null) {
            for (ResolveInfo info : mailApps) {
                if (info.activityInfo.name.toLowerCase().contains("gmail")) {
                    mailApp = info;
                    break;
                }
            }
        }
        if (mailApp != null) {
            ActivityInfo activityInfo = mailApp.activityInfo;
            // Setting an explicit class sends the intent straight to the chosen app instead of
            // showing a picker.
            intent.setClassName(activityInfo.packageName, activityInfo.name);
            try {
                startActivity(intent);
                return;
            } catch (Exception ignore) {}
        }
        // Reached when no matching app is found or starting it fails. shareNote builds its text
        // from the editor again, so a backup text passed here is not forwarded to it.
        shareNote();
    }

    /**
     * Shares the current text through any app.
     */
    public final void shareNote() {
        // Any failure while building or starting the share, such as no app accepting it, ends in a
        // toast.
        try {
            String text = getCurrentText();
            if (text.isEmpty()) {
                showToast("No text to Share!");
                return;
            }
            String subject = buildNoteTitle(text);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser lists every app that accepts plain text.
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception ignore) {
            showToast("Unable to share note");
        }
    }

    /**
     * Shows the help dialog, with the questions and answers if fullHelp is set.
     */
    public final void showHelp(String title, boolean fullHelp) {
        String intro = "The Safe Notes app works like a file cabinet. There are 12 slots provided where you can store your notes. By associating a slot with a category (eg. Shopping, TO-DO etc.) you can store multiple notes in each slot."
                + "<br><br>Clicking each slot makes the associated notepad active for editing. Changes are saved as you type. So there is no need to save the note explicitly. Deleting a note just empties that slot."
                + "<br><br>The first line of the note will be shown as the title. Use it to organize your notes.";
        // The message is HTML, so its links are active. After show, the LinkMovementMethod set on
        // the dialog's message view makes them clickable; it has to follow show, because that view
        // exists only once the dialog has been created.
        String message = fullHelp
                ? intro
                + "<br><br><b>Commonly Asked Questions</b>"
                + "<br><br><b><i>Where are my notes stored?</i></b><br><br>All notes are stored internal to the app. Do not clear the apps' data or cache as the notes would be lost. To take care of accidental clearing of data or eventualities such as losing your phone, it is recommended that you periodically backup all the important notes to your mailbox using the Backup option in Menu. Further, the app will give you a weekly reminder to take a backup, but you may disable this prompt in Settings."
                + "<br><br><b><i>I deleted a note. Can I get it back?</i></b><br><br>To get back the note, press the undo button. Do not switch the notes as it will reset the history. You can keep the DELETE PROMPT setting enabled to ask confirmation before deleting notes."
                + "<br><br><b><i>Can I open a text file with it?</i></b><br><br>Not directly. It is not a text editor and does not have access to files in your phone. You may copy paste the text."
                + "<br><br><b><i>Can I sync my notes with my PC or another phone?</i></b><br><br>All the notes data is local to your phone and not accessible remotely. In case you want to access your notes in another phone or PC, use the Mail or Send Note option to send it through mail or online drives."
                + "<br><br><b><i>Can I have a TO-DO type list where I can mark completed items?</i></b><br><br>No, but this feature is currently available in the Pro version. Checkout the Pro features of <a href='"
                + proUrl
                + "'>Safe Notes Pro</a>."
                + "<br><br><b><i>Can I automatically insert a date and/or time into my notes?</i></b><br><br>Yes, use the Insert Auto Text option in Menu. You can override the default format under the AUTO TEXT section of Settings. If you are not familiar with the various date and time formats, refer to <a href='https://developer.android.com/reference/java/text/SimpleDateFormat.html'>Google's Page.</a>"
                + "<br><br><b><i>I got a new phone. How can I get my old notes into it?</i></b><br><br>From your old phone, use the Backup option to send all Notes via mail. Access the mail in your new phone, copy the mail content to the clipboard, then choose the Restore option from the Menu."
                + "<br><br><b><i>I don't like the colors. Can I change it?</i></b><br><br>Several color theme options are provided in the Settings. You may also hide the lines and minimize arrows from the screen."
                + "<br><br><b><i>I am not able to see the list of notes! Where is it?</i></b><br><br>Chances are that you minimized the list and the note covers the full screen. Just click the up arrow at the bottom right corner of the note to restore the list. The arrow may not be visible if you have chosen to hide it in Settings or due to the color scheme. You can still click the bottom right corner to maximize."
                + "<br><br><b><i>I don't want to press back twice to exit!</i></b><br><br>The double tap exit is intended to prevent accidental exits. You can change it into single tap exit in Settings if required."
                + "<br><br><b><i>Can I do highlighting of text or have more font and formatting options?</i></b><br><br>This utility app was built with plain text entry in mind just like the Notepad for PC. Currently, it uses Android's default fonts for maximum compatibility. Hence formatting options are not provided. Please use the traditional dashes, stars etc. to denote headers and dividers. This allows the app to be ultra quick though."
                + "<br><br><b><i>Can I print my notes?</i></b><br><br>To print you will need to install a printer share utility app. Sometimes it would be available from your printer manufacturers. You can then use the Send Note option and pick your Printer Sharing app to send text to it."
                + "<br><br><b><i>I lost my phone or was formatted. Will installing the app restore the notes?</i></b><br><br>No, the data will be lost in such case. Refer to the first question to understand how you can always be prepared for such situations."
                + "<br><br><b><i>Can I have some notes without a password?</i></b><br><br>No, but we have a normal notepad app, for storing unprotected notes You can get this tiny, ad-free <a href='market://details?id=com.example.app.notepad'>NOTEPAD</a> app from Google Play."
                + "<br><br>Have more questions? Please mail us at <a href='mailto:support@notes.example?subject="
                + getString(R.string.app_name) + "'>support@notes.example</a>"
                : intro;
        ((TextView) new AlertDialog.Builder(this).setTitle(title).setIcon(R.drawable.help).setMessage(Html.fromHtml(message))
                .setCancelable(true).setPositiveButton("CLOSE", null).show().findViewById(android.R.id.message))
                .setMovementMethod(new LinkMovementMethod());
    }

    /**
     * Asks for confirmation before restoring the given notes.
     */
    public final void confirmRestore(ArrayList restoredNotes) {
        // The restored notes are passed to the RESTORE listener, so nothing is overwritten unless
        // the user confirms.
        new AlertDialog.Builder(this)
            .setIcon(R.drawable.restore)
            .setTitle("Restore Notes")
            .setMessage("Restoring will overwrite all notes! The action cannot be undone.\n\nAre you sure you want to proceed?")
            .setPositiveButton("RESTORE", new ActionDialogClickListener(this, restoredNotes, 1))
            .setNegativeButton("CANCEL", null)
            .show();
    }

    /**
     * Asks for the password used for a backup when it differs from the current one.
     */
    public final void askBackupPassword(String backupText, String lastPassword) {
        // The dialog view is inflated from its own layout. The message, password field and
        // checkbox are all taken from it.
        View view = View.inflate(activity, R.layout.backup_password, null);
        TextView messageView = (TextView) view.findViewById(R.id.txtMessage);
        EditText passwordText = (EditText) view.findViewById(R.id.etPassword);
        CompoundButton showPassword = (CheckBox) view.findViewById(R.id.chkShowPassword);
        // On a retry the previous entry is shown again with an error, so the user can see that it
        // failed to decrypt the backup.
        if (!lastPassword.isEmpty()) {
            passwordText.setText(lastPassword);
            passwordText.setError("Password Incorrect");
        }
        messageView.setText("The backup password is different from the current password.\n\nEnter the password used to backup:");
        // Ticking the checkbox switches the password field between hidden and visible text.
        showPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(passwordText));
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setIcon(R.drawable.restore)
            .setTitle("Password Needed")
            .setView(view)
            .setPositiveButton("RESTORE", new NoteLoadClickListener(this, passwordText, backupText))
            .setNegativeButton("CANCEL", null)
            .show();
        // Set after show because the listener needs the created dialog, so the keyboard's action
        // can act on it.
        passwordText.setOnEditorActionListener(new DialogEditorActionListener(dialog, 1));
    }

    /**
     * Opens the rating page of the app.
     */
    public void imgRateClicked(View v) {
        // Any failure to open the link, such as no app for the URI, ends in a toast.
        String rateUrl = getString(R.string.rate_url);
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl));
            startActivity(i);
        } catch (Exception ignore) {
            showToast("Unable to connect to Google Play!");
        }
    }

    /**
     * Shares a link to the app.
     */
    public void imgShareClicked(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Shares only the app link text from resources, never note content.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url));
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception ignore) {
            showToast("Unable to share app");
        }
    }

    /**
     * Toggles the full screen state of the note.
     */
    public void imgExpandNoteClicked(View v) {
        // Writes the opposite of the cached state and then re-reads it; for example, false becomes
        // true, which hides the notes list and shows the up arrow.
        prefs.edit().putBoolean("IS_FULLSCR", !fullScreen).commit();
        updateFullScreen();
    }

    /**
     * Hides the soft keyboard.
     */
    public final void hideKeyboard(LinedEditText editText) {
        // Uses the editor's window token, so the view must be attached for the hide to take
        // effect.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Show quick messages to the user.
     */
    public final void showToast(String message) {
        // Short toasts are used for all status messages in this class.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the store page of the Pro version.
     */
    public void txtAboutClicked(final View v) {
        try {
            // A failure to open the store link is caught and shown as a toast.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(proUrl));
            startActivity(i);
        } catch (Exception ignore) {
            showToast("Unable to connect to Google Play!");
        }
    }

    /**
     * Click Handler for ClickGuard button.
     * Hides the click guard and the menu list.
     */
    public void clickGuardClicked(View v) {
        // Hides the guard and the menu together, so the menu never stays open without its guard.
        clickGuard.setVisibility(View.GONE);
        menuList.setVisibility(View.GONE);
    }

    /**
     * Sets up the Theme colors used to paint the various views.
     */
    public final void applyTheme() {
        // Any value not listed below, including a missing setting, falls through to the final
        // branch.
        String theme = prefs.getString("THEME", "yellow");
        int topMenuTop;
        int topMenuBottom;
        int menuBackground;
        int noteBackground;
        int textColor;
        int lineColor;
        boolean useOrigArrow = false;
        if (theme.equals("day")) { // Day
            topMenuTop = 0xFF666666;
            topMenuBottom = 0xFF999999;
            menuBackground = 0xFFE0E0E0;
            noteBackground = 0xFFFFFFFF;
            textColor = 0xFF616131;
            lineColor = 0x447F3300;
        } else if (theme.equals("green")) { // Green
            topMenuTop = 0xFF33691E;
            topMenuBottom = 0xFF8BC34A;
            menuBackground = 0xFFDCEDC8;
            noteBackground = 0xFFF1F8E9;
            textColor = 0xFF616131;
            lineColor = 0x447F3300;
        } else if (theme.equals("blue")) { // Blue
            topMenuTop = 0xFF0D47A1;
            topMenuBottom = 0xFF1565C0;
            menuBackground = 0xFFBBDEFB;
            noteBackground = 0xFFE3F2FD;
            textColor = 0xFF000E5E;
            lineColor = 0x447F3300;
        } else if (theme.equals("red")) { // Red
            topMenuTop = 0xFFBC1C1C;
            topMenuBottom = 0xFFF44336;
            menuBackground = 0xFFFFCDD2;
            noteBackground = 0xFFFFEBEE;
            textColor = 0xFF616131;
            lineColor = 0x447F3300;
        } else if (theme.equals("purple")) { // Purple
            topMenuTop = 0xFF4A148C;
            topMenuBottom = 0xFF9C27B0;
            menuBackground = 0xFFE1BEE7;
            noteBackground = 0xFFF3E5F5;
            textColor = 0xFF616131;
            lineColor = 0xFFCCCCCC;
        } else if (theme.equals("brown")) { // Brown
            topMenuTop = 0xFF3E2723;
            topMenuBottom = 0xFF795548;
            menuBackground = 0xFFD7CCC8;
            noteBackground = 0xFFEFEBE9;
            textColor = 0xFF3E2723;
            lineColor = 0xFFCCCCCC;
        } else if (theme.equals("night")) { // Night
            topMenuTop = 0xFF212121;
            topMenuBottom = 0xFF424242;
            menuBackground = 0xFFBDBDBD;
            noteBackground = 0xFF616161;
            textColor = 0xFFFFFFFF;
            lineColor = 0xFF999999;
            // Only the night theme sets this flag, so the arrow is tinted with the main background
            // instead of the menu color.
            useOrigArrow = true;
        } else { // Yellow
            topMenuTop = 0xFFE65100;
            topMenuBottom = 0xFFEF6C00;
            menuBackground = 0xFFFFFFFF;
            noteBackground = 0xFFFFFF80;
            textColor = 0xFF616131;
            lineColor = 0x447F3300;
        }

        // All seven values are chosen in one of the branches above before they are applied.
        applyColors(topMenuTop, topMenuBottom, menuBackground, noteBackground, textColor,
                lineColor, useOrigArrow);
    }

    /**
     * Updates the Views with the theme colors.
     * @param topMenuTop : Title Bar Background
     * @param topMenuBottom : Menu & Arrows Background
     * @param menuBackground : Main Background
     * @param noteBackground : Note Background
     * @param textColor : Main Text
     * @param lineColor : Note Lines
     * @param useOrigArrow : True for Night Theme, false otherwise
     */
    public final void applyColors(int topMenuTop, int topMenuBottom, int menuBackground,
                             int noteBackground, int textColor, int lineColor, boolean useOrigArrow) {
        Window window = getWindow();
        // The window background gets the main color as well, so areas not covered by layouts match
        // it.
        window.setBackgroundDrawable(new ColorDrawable(menuBackground));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar takes the darker title color on Lollipop and later.
            window.setStatusBarColor(topMenuTop);
        }
        // applyColors looks up these views by id on each call, so it must run only after
        // setContentView.
        findViewById(R.id.layoutMain).setBackgroundColor(menuBackground);
        findViewById(R.id.listMenu).setBackgroundColor(topMenuBottom);
        findViewById(R.id.gridButtons).setBackgroundColor(topMenuBottom);
        findViewById(R.id.layoutNote).setBackgroundColor(noteBackground);
        noteEditor.setTextColor(textColor);
        // The line color is used by the editor's ruled lines, even when they are switched off.
        noteEditor.setLineColor(lineColor);

        // Set background colors for bottom arrows
        int[] imageButtons = { R.id.imgExpandNote };
        // CLEAR mode makes the arrow's pixels transparent. The view keeps its place and stays
        // clickable even though nothing is drawn.
        if (prefs.getBoolean("HIDE_ARROWS", false)) {
            ((ImageView)findViewById(imageButtons[0])).setColorFilter(topMenuBottom, PorterDuff.Mode.CLEAR);
        } else {
            ((ImageView)findViewById(imageButtons[0])).setColorFilter(topMenuBottom, PorterDuff.Mode.SRC_ATOP);
            // Night overrides the tint just set with the main background color.
            if (useOrigArrow) {
                ((ImageView)findViewById(imageButtons[0])).setColorFilter(menuBackground, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Updates the view to be full screen or not based on state.
     */
    public final void updateFullScreen() {
        // Off by default. When it is on, the notes list is hidden and the up arrow offers to
        // restore it.
        fullScreen = prefs.getBoolean("IS_FULLSCR", false);
        notesListView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        expandArrow.setImageResource(fullScreen ? R.drawable.up : R.drawable.down);
    }

    /**
     * Updates the font settings
     */
    public final void applyFontSettings() {
        // A throwaway button with the Large style is used to read that style's size in pixels as
        // the base for the larger sizes.
        Button button = new Button(activity);
        button.setTextAppearance(activity, android.R.style.TextAppearance_Large);
        float origSize = button.getTextSize();

        String fontSize = prefs.getString("FONT_SIZE", "medium");
        // Small and medium use the platform styles as they are. Any other value, including large
        // or an unknown one, starts from the Large style.
        if (fontSize.equals("small"))
            noteEditor.setTextAppearance(activity, android.R.style.TextAppearance_Small);
        else if (fontSize.equals("medium"))
            noteEditor.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        else {
            noteEditor.setTextAppearance(activity, android.R.style.TextAppearance_Large);
            // The base is scaled by 1.25, 2 or 3. If Large resolves to 40 px, for example, xlarge
            // gives 50 px, xxlarge 80 px and xxxlarge 120 px.
            if (fontSize.equals("xlarge"))
                noteEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, origSize * 1.25f);
            else if (fontSize.equals("xxlarge"))
                noteEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, origSize * 2f);
            else if (fontSize.equals("xxxlarge"))
                noteEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, origSize * 3f);
        }
        // setTextAppearance may change the text color, so a fixed shade is set again here.
        // applyTheme replaces it later.
        noteEditor.setTextColor(0xFF616131); // Hard coded to default shade
        boolean monoSpace = prefs.getBoolean("MONOSPACE_FONT", true);
        // On by default, matching the default that mailNote uses for its monospace body.
        noteEditor.setTypeface(monoSpace ? Typeface.MONOSPACE : Typeface.DEFAULT);
    }
}
