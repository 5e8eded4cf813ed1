/*
 * Tries to decrypt backup text with the password typed into the dialog field. If no notes come
 * back, the user is asked for the backup password again, with the failed attempt filled in.
 * Otherwise the recovered notes go to restore confirmation.
 */
package app.cyverex.handlers;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldatia.app.cyverex.MainActivity;

import java.util.ArrayList;

public final class NoteLoadClickListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;
  public final EditText textField;
  public final String backupText;

  public NoteLoadClickListener(MainActivity act, EditText editText, String backupText) {
    activity = act;
    textField = editText;
    this.backupText = backupText;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String backupPassword = textField.getText().toString();
    ArrayList<String> extracted = MainActivity.parseEncryptedNotes(backupText, backupPassword);

    if (extracted.isEmpty()) {
      activity.askBackupPassword(backupText, backupPassword);
    } else {
      activity.confirmRestore(extracted);
    }
  }
}
