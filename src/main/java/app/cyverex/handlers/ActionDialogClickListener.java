/*
 * Handles clicks in several dialogs, with mode choosing the work: 0 checks the login password, 1
 * writes restored notes into preferences, 2 inserts a chosen auto-text value into the note editor,
 * 3 confirms a note delete, and any other mode starts a notes backup. The activity is cast to
 * LoginActivity for mode 0 and to MainActivity otherwise, and target must hold the type that mode
 * casts it to.
 */
package app.cyverex.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meldatia.app.cyverex.LoginActivity;
import com.meldatia.app.cyverex.MainActivity;

import java.util.ArrayList;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final Activity activity;
  /**
   * Payload that depends on mode: the password EditText for 0, the list of note texts for 1, the
   * auto-text values for 2, the do-not-ask CheckBox for 3, and a String for any other mode.
   */
  public final Object target;

  public ActionDialogClickListener(Activity act, Object obj, int m) {
    this.mode = m;
    this.activity = act;
    this.target = obj;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    MainActivity act;
    LoginActivity login;
    switch (mode) {
      case 0:
        // Clicked login button, check the entered password
        dialog.dismiss();

        login = (LoginActivity) activity;
        String p = login.preferences.getString("PASSWORD", "").trim();
        EditText et = (EditText) target;
        String etpass = et.getText().toString().trim();

        String pass = etpass;
        // A password shorter than 8 characters gets the fixed suffix, so "pass12" becomes
        // "pass12nOtE". The padded form is encrypted with itself and must equal the stored
        // PASSWORD value. On a match it goes to startMain; on a mismatch the dialog reopens with
        // the unpadded input.
        if (pass.length() < 8) pass = pass + "nOtE";
        String encpass = CipherUtil.encrypt(pass, pass, Base64.DEFAULT).trim();

        if (encpass.equals(p)) {
            et.requestFocus();
            login.hideKeyboard(et);
            login.startMain(pass);
        } else {
            login.showLoginDialog(etpass, "Incorrect password!");
        }
        break;

      case 1:
        // Restore notes dialog confirmed, store the restored notes
        act = (MainActivity) activity;
        ArrayList<String> notes = (ArrayList<String>) target;

        SharedPreferences.Editor editor = act.prefs.edit();
        // Exactly 12 slots, NOTE_0 to NOTE_11, are rewritten. Entries past the twelfth are
        // dropped, missing ones become empty, and empty text is stored as is rather than
        // encrypted.
        for (int i = 0; i < 12; i++) {
          if (i < notes.size()) {
            String text = notes.get(i);
            if (text.startsWith("[READONLY]")) text = text.substring(10);
            editor.putString("NOTE_" + i, text.equals("") ? "" : CipherUtil.encrypt(act.password, text, Base64.DEFAULT).trim());
          } else {
            editor.putString("NOTE_" + i, "");
          }
        }
        editor.commit();
        act.showToast("Restore successful");
        act.loadNotes();
        break;

      case 2:
        // Insert the chosen auto text over the current selection
        act = (MainActivity) activity;
        // Selection ends can be -1 or reversed, so a selection from 9 back to 4 becomes the range
        // 4 to 9.
        int start = Math.max(act.noteEditor.getSelectionStart(), 0);
        int end = Math.max(act.noteEditor.getSelectionEnd(), 0);
        int selstart = Math.min(start, end);
        int selend = Math.max(start, end);
        String[] arr = (String[]) target;
        String str = arr[which];

        // Index 3 is the signature, and an empty signature inserts nothing.
        if (which == 3 && str.isEmpty()) {
            act.showToast("No Signature. Set it in Settings.");
        } else {
            // The value is inserted with a trailing space, which is why the copied length is
            // str.length() + 1.
            act.noteEditor.getText().replace(selstart, selend, str + " ", 0, str.length() + 1);
        }
        break;

      case 3:
        // Confirmation dialog for deleting note, Clicked "DELETE"
        act = (MainActivity) activity;
        act.noteEditor.setText("");

        CheckBox cb = (CheckBox) target;
        boolean checked = cb.isChecked();
        if (checked) {
            act.prefs.edit().putBoolean("DELETE_PROMPT", false).commit();
            act.showToast("Long click DELETE button to re-enable delete prompt.");
        }
        break;

      default:
        MainActivity.backupNotes((MainActivity) activity, (String) target);
    }
  }
}
