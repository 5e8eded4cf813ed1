/*
 * Serves three item lists from one class, chosen by mode. 0 is the toolbar, whose positions map
 * through buttonIcons to drawable ids for copy, delete, overflow, paste, redo, select-all and
 * undo. 1 is the notes list, where the position is the note index to switch to. Any other mode is
 * the overflow menu, mapped through menuIcons. Undo and redo work directly on the editor's
 * UndoController history, and several actions open dialogs handled by ActionDialogClickListener or
 * PromoDialogClickListener.
 */
package app.cyverex.handlers;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatia.app.cyverex.MainActivity;
import com.meldatia.app.cyverex.R;
import com.meldatia.app.cyverex.SettingsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;

public final class ToolbarItemClickListener implements AdapterView.OnItemClickListener {
  public final int mode;
  public final MainActivity activity;

  public ToolbarItemClickListener(MainActivity act, int m) {
    this.mode = m;
    this.activity = act;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    MainActivity act = activity;
    switch (mode) {
      case 0:
        String msg = "";
        // Dispatch goes by the icon at this position, not by the position itself, so buttonIcons
        // sets the toolbar order. An id with no case does nothing.
        int res = act.buttonIcons[position];

        switch (res) {
          case R.drawable.copy:
            // Copy displayed note to clipboard
            String text = act.getCurrentText();
            if (text.equals("")) {
                msg = "Nothing to Copy";
            } else {
                // The clip label numbers notes from 1, so noteIndex 0 gives "... Note #1".
                String label = act.getString(R.string.app_name) + " Note #" + (act.noteIndex + 1);
                boolean success;
                // Any exception from the clipboard service is caught and reported as a failed
                // copy.
                try {
                    ClipboardManager cm = (ClipboardManager) act
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(label, text));
                    success = true;
                } catch (Exception ex) {
                    success = false;
                }
                msg = success ? "Text Copied" : "Unable to Copy Text!";
            }
            act.showToast(msg);
            break;

          case R.drawable.delete:
            // Confirm delete note, if the prompt is enabled
            if (act.prefs.getBoolean("DELETE_PROMPT", true)) {
                // Checkbox to prevent future conf dialogs
                LinearLayout ll = new LinearLayout(act);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                CheckBox cb = new CheckBox(act);
                cb.setText("Do not ask again");
                ll.addView(cb);

                new AlertDialog.Builder(act)
                        .setIcon(R.drawable.delete)
                        .setTitle("Confirm Delete")
                        .setMessage("Do you wish to delete the note? " +
                                "You can undo if required.\n")
                        .setView(ll)
                        .setPositiveButton("DELETE",
                                new ActionDialogClickListener(act, cb, 3))
                        .setNegativeButton("CANCEL", null)
                        .show();
            } else {
                act.noteEditor.setText("");
            }
            break;

          case R.drawable.overflow:
            // Show overflow/extra toolbar menu options
            act.hideKeyboard(act.noteEditor);
            // The menu is shown together with clickGuard, and picking a menu item calls
            // clickGuardClicked before acting.
            act.clickGuard.setVisibility(View.VISIBLE);
            act.menuList.setVisibility(View.VISIBLE);
            break;

          case R.drawable.paste:
            // Paste clipboard text over the current selection
            String clipText = CipherUtil.getClipboardText(act);
            if (clipText == null || clipText.equals("")) {
                msg = "Nothing to Paste";
                act.showToast(msg);
            } else {
                // Selection ends can be -1 or reversed. Clamping and ordering turns a selection
                // from 9 back to 4 into the range 4 to 9. With an empty selection the text is
                // inserted at the cursor.
                int st = Math.max(act.noteEditor.getSelectionStart(), 0);
                int en = Math.max(act.noteEditor.getSelectionEnd(), 0);
                int selstart = Math.min(st, en);
                int selend = Math.max(st, en);
                act.noteEditor.getText()
                        .replace(selstart, selend, clipText, 0, clipText.length());
            }
            break;

          case R.drawable.redo:
            // Redo previously undone operation
            {
                // history.position counts the records already applied: items before it can be
                // undone, and the item at it is the next to redo.
                UndoController undo = act.undoManager;
                UndoHistory history = undo.history;
                if (history.position < history.items.size()) {
                    EditRecord edit = (EditRecord) history.items.get(history.position);
                    history.position++;
                    // A null record still advances the position but changes no text.
                    if (edit != null) {
                        Editable editable = undo.editor.getEditableText();
                        int editStart = edit.start;
                        // Redo swaps old text for new. A record with start 3, before "ab" and
                        // after "xyz" replaces characters 3 to 5 with "xyz" and puts the cursor at
                        // 6, or at start when after is null.
                        int editEnd = editStart + (edit.before != null ? edit.before.length() : 0);
                        // suppressed is set only around the replace, so the flag covers just the
                        // replayed change and not the span cleanup or cursor move.
                        undo.suppressed = true;
                        editable.replace(editStart, editEnd, edit.after);
                        undo.suppressed = false;
                        // Remove underline spans left by the edit
                        UnderlineSpan[] spans = editable.getSpans(0, editable.length(), UnderlineSpan.class);
                        for (UnderlineSpan span : spans) {
                            editable.removeSpan(span);
                        }
                        Selection.setSelection(editable,
                                edit.after != null ? editStart + edit.after.length() : editStart);
                        undo.syncNote();
                    }
                } else {
                    act.showToast("Nothing to Redo");
                }
            }
            break;

          case R.drawable.select_all:
            // Select complete note-text and show selection handler
            act.noteEditor.requestFocus();
            // The cursor is reset at once, and selectAll runs 300 ms later through EditorRunnable
            // action 0.
            act.noteEditor.setSelection(0);
            act.noteEditor.postDelayed(new EditorRunnable(act, 0), 300);
            break;

          case R.drawable.undo:
            // Undo last edit on note
            {
                UndoController undo = act.undoManager;
                UndoHistory history = undo.history;
                // Undo steps the position back first and then reverses that record. At position 0
                // nothing is left to undo.
                if (history.position > 0) {
                    history.position--;
                    EditRecord edit = (EditRecord) history.items.get(history.position);
                    if (edit != null) {
                        Editable editable = undo.editor.getEditableText();
                        int editStart = edit.start;
                        // Undo swaps new text for old. For start 3, before "ab" and after "xyz",
                        // characters 3 to 6 become "ab" again and the cursor lands at 5.
                        int editEnd = editStart + (edit.after != null ? edit.after.length() : 0);
                        undo.suppressed = true;
                        editable.replace(editStart, editEnd, edit.before);
                        undo.suppressed = false;
                        // Remove underline spans left by the edit
                        UnderlineSpan[] spans = editable.getSpans(0, editable.length(), UnderlineSpan.class);
                        for (UnderlineSpan span : spans) {
                            editable.removeSpan(span);
                        }
                        Selection.setSelection(editable,
                                edit.before != null ? editStart + edit.before.length() : editStart);
                        undo.syncNote();
                    }
                } else {
                    act.showToast("Nothing to Undo");
                }
            }
            break;
        }
        break;

      case 1:
        // Another note selected: save the current one, load the selected note
        if (act.noteIndex != position) {
            act.saveCurrentNote();
            act.noteIndex = position;
            act.prefs.edit().putInt("NOTE_INDEX", act.noteIndex).commit();
            act.noteEditor.setText((CharSequence) act.notes.get(act.noteIndex));
            act.noteAdapter.selected = act.noteIndex;
            act.noteAdapter.notifyDataSetChanged();
            // Emptying the history and resetting position to 0 stops undo and redo from replaying
            // the previous note's edits on this note.
            act.undoManager.history.position = 0;
            act.undoManager.history.items.clear();
            act.undoManager.syncNote();
            act.noteEditor.setSelection(0);
        }
        break;

      default:
        // Overflow popup menu, process selected item
        act.clickGuardClicked(null);
        // Menu positions map through menuIcons to a drawable id, as the toolbar does with
        // buttonIcons.
        int type = act.menuIcons[position];
        switch (type) {
          case R.drawable.settings:
            Intent intent = new Intent(act, SettingsActivity.class);
            act.startActivityForResult(intent, 100);
            break;

          case R.drawable.send:
            act.shareNote();
            break;

          case R.drawable.mail:
            act.mailNote(null);
            break;

          case R.drawable.backup:
            // Backup starts here with a null second argument, whereas ActionDialogClickListener's
            // default mode passes a String.
            MainActivity.backupNotes(act, null);
            break;

          case R.drawable.restore:
            // Try restoring notes from clipboard
            String data = CipherUtil.getClipboardText(act);
            if (data != null && !data.equals("")) {
                ArrayList<String> notes;

                // Text containing [NOTE_ENC] is treated as an encrypted backup and tried first
                // with the current password. If nothing decrypts, askBackupPassword asks for the
                // backup's password, starting from an empty field. Both branches leave the switch
                // and skip the help dialog.
                if (data.contains("[NOTE_ENC]")) {
                    notes = MainActivity.parseEncryptedNotes(data, act.password);
                    if (notes.isEmpty()) {
                        act.askBackupPassword(data, "");
                        break;
                    } else {
                        act.confirmRestore(notes);
                        break;
                    }
                } else {
                    // Other text is scanned with notePattern, keeping capture group 1 of each
                    // match and skipping notes that are blank after trimming.
                    notes = new ArrayList<String>();
                    Matcher m = MainActivity.notePattern.matcher(data);
                    while (m.find()) {
                        String note = m.group(1);
                        if (!note.trim().isEmpty()) {
                            notes.add(note);
                        }
                    }
                }

                if (!notes.isEmpty()) {
                    act.confirmRestore(notes);
                    break;
                }
            }

            // Reached when the clipboard is null or empty, or when the plain-text scan found no
            // notes.
            new AlertDialog.Builder(act)
                    .setIcon(R.drawable.restore)
                    .setTitle("Restore Notes")
                    .setMessage("No backed-up data found in Clipboard!" + "\n\n"
                            + "To restore previously exported notes:" + "\n\n"
                            + "1. Open the mail with backed up notes" + "\n"
                            + "2. Long press to Select All & Copy" + "\n"
                            + "3. Open this restore dialog again")
                    .setNegativeButton("CLOSE", null)
                    .show();
            break;

          case R.drawable.date:
            String dateFormatInput = "";
            // Defaults come from the system date and time formats. The DATE_FORMAT, TIME_FORMAT
            // and DATE_TIME_FORMAT preferences override them when not blank.
            java.text.DateFormat date = android.text.format.DateFormat.getDateFormat(act);
            java.text.DateFormat time = android.text.format.DateFormat.getTimeFormat(act);

            // Get current system date-time as obj
            Date dt = new Date();
            // These labels line up with timevals. ActionDialogClickListener mode 2 picks a
            // timevals entry by the clicked index and treats index 3 as the signature.
            String[] list = { "Date", "Time", "Date & Time", "Signature" };

            // Date as String from date obj
            String sdate = date.format(dt);

            // Time as String from date obj
            String stime = time.format(dt);

            // Custom-format Date as string
            try {
                // Each override is tried on its own, and a pattern that throws leaves the default
                // string in place.
                dateFormatInput = act.prefs.getString("DATE_FORMAT", "");

                if (!dateFormatInput.trim().isEmpty()) {
                    sdate = android.text.format.DateFormat.format(dateFormatInput, dt).toString();
                }
            } catch (Exception e) {
            }

            // Custom-format Time as string
            try {
                dateFormatInput = act.prefs.getString("TIME_FORMAT", "");

                if (!dateFormatInput.trim().isEmpty()) {
                    stime = android.text.format.DateFormat.format(dateFormatInput, dt).toString();
                }
            } catch (Exception e) {
            }

            // The combined default is built after the custom date and time are applied, so it uses
            // them unless DATE_TIME_FORMAT is set.
            String sdatetime = sdate + " " + stime;

            // Custom-format Date-Time as string
            try {
                dateFormatInput = act.prefs.getString("DATE_TIME_FORMAT", "");

                if (!dateFormatInput.trim().isEmpty()) {
                    sdatetime = android.text.format.DateFormat.format(dateFormatInput, dt).toString();
                }
            } catch (Exception e) {
            }

            String[] timevals = { sdate, stime, sdatetime, act.prefs.getString("SIGNATURE", "") };
            // Entries 0 to 2 show their full value in parentheses. The signature shows its first
            // 10 characters with newlines turned into spaces: Regards, a newline and Team becomes
            // "Signature (Regards Te...)", and an empty one shows "Signature (...)".
            for (int i = 0; i < 4; ++i) {
                if (i == 3) {
                    String sign = timevals[i].replace('\n', ' ');
                    String signshow = sign.substring(0,
                            Math.min(timevals[i].length(), 10));
                    list[i] = list[i] + " (" + signshow + "...)";
                } else {
                    list[i] = list[i] + " (" + timevals[i] + ")";
                }
            }

            new AlertDialog.Builder(act)
                    .setTitle("Insert Auto Text")
                    .setItems(list, new ActionDialogClickListener(act, timevals, 2))
                    .show();
            break;

          case R.drawable.checkbox:
            // Checkbox item clicked, show pro list features
            TextView tv = (TextView) new AlertDialog.Builder(act)
                    .setIcon(R.drawable.checkbox)
                    .setTitle("Checklist (PRO Feature)")
                    .setMessage(Html.fromHtml(
                            "Upgrade to PRO version to easily insert checkable lists into your notes!" +
                            "<br>" +
                            "<br>" +
                            "<b>More PRO Features</b>" +
                            "<br>✔ <i>Unlimited Notes</i>" +
                            "<br>✔ <i>Search within Notes</i>" +
                            "<br>✔ <i>Categorize Notes</i>" +
                            "<br>✔ <i>Sort/Rearrange Notes</i>" +
                            "<br>✔ <i>Make Notes Read-only</i>" +
                            "<br>✔ <i>Custom Themes</i>" +
                            "<br>"
                    ))
                    .setPositiveButton("GET PRO",
                            new PromoDialogClickListener(this, 0))
                    .setNegativeButton("CLOSE", null)
                    .show().findViewById(android.R.id.message);
            tv.setLineSpacing(0, 1.3f);
            break;

          case R.drawable.help:
            // showHelp gets true here, whereas EditorRunnable's welcome call passes false.
            act.showHelp("Safe Notes Help", true);
            break;
        }
    }
  }
}
