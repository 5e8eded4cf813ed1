package app.cyverex.handlers;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldatia.app.cyverex.MainActivity;

import java.util.ArrayList;

public final class NoteLoadClickListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;
  public final EditText textField;
  public final String password;

  public NoteLoadClickListener(MainActivity act, EditText editText, String pass) {
    activity = act;
    textField = editText;
    password = pass;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String input = textField.getText().toString();
    String currentPassword = password;
    ArrayList<String> extracted = MainActivity.parseEncryptedNotes(currentPassword, input);
    
    if (extracted.isEmpty()) {
      activity.askBackupPassword(currentPassword, input);
    } else {
      activity.confirmRestore(extracted);
    }
  }
}
