/*
 * Validates the password dialogs on the login screen. On success it re-encrypts the notes and
 * opens the main screen with the padded new password. Mode 0 changes an existing password and
 * expects extra to be the confirm EditText. Any other mode sets a first password and hands extra,
 * a String, back to showSetPasswordDialog. Each failed check reopens its dialog with the entered
 * values and the row to highlight.
 */
package app.cyverex.handlers;

import android.content.DialogInterface;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.meldatia.app.cyverex.LoginActivity;
import com.meldatia.app.cyverex.R;

public final class PasswordChangeClickListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final LoginActivity activity;
  public final EditText oldText;
  public final EditText newText;
  public final Object extra;

  public PasswordChangeClickListener(LoginActivity act, EditText oldEt, EditText newEt, Object obj, int m) {
    this.mode = m;
    this.activity = act;
    this.oldText = oldEt;
    this.newText = newEt;
    this.extra = obj;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    EditText etNew = newText;
    EditText etOld = oldText;

    if (mode == 0) {
        // Change existing password (Change Password Dialog)
        String oldpass = etOld.getText().toString().trim();
        String pass = oldpass;
        // The old password is padded as at login, so "abc" becomes "abcnOtE" before it is
        // encrypted with itself and compared with activity.password.
        if (pass.length() < 8) pass = pass + "nOtE";

        // Encrypt given old password with itself and verify it matches the stored password
        String encpass = CipherUtil.encrypt(pass, pass, Base64.DEFAULT).trim();

        String newpass = etNew.getText().toString().trim();
        String confirm = ((EditText) extra).getText().toString().trim();

        // Checks run in order and stop at the first failure: wrong old password, then a new
        // password under 4 characters, then a confirm mismatch. Length limits apply to the trimmed
        // input before padding.
        if (!encpass.equals(activity.password)) {
            activity.showChangePasswordDialog(R.id.etRowOld, "Old password incorrect!", oldpass, newpass, confirm);
        } else if (newpass.length() < 4) {
            activity.showChangePasswordDialog(R.id.etRowNew, "Password should be at least 4 characters.", oldpass, newpass, confirm);
        } else if (!newpass.equals(confirm)) {
            activity.showChangePasswordDialog(R.id.etRowConfirm, "Confirm password not matching!", oldpass, newpass, confirm);
        } else {
            // For example "abcd" becomes "abcdnOtE", and reencryptNotes receives both padded
            // forms.
            if (newpass.length() < 8) newpass = newpass + "nOtE";

            activity.reencryptNotes(pass, newpass);

            Toast.makeText(activity, "New password set", Toast.LENGTH_SHORT).show();
            EditText etFocus = (EditText) extra;
            etFocus.requestFocus();
            activity.hideKeyboard(etFocus);
            activity.startMain(newpass);
        }
    } else {
        // Set a new password without a previous one
        String pass = etOld.getText().toString().trim();
        String confirm = etNew.getText().toString().trim();
        // Unlike mode 0, this branch dismisses the dialog itself before validating.
        dialog.dismiss();

        if (pass.length() < 4) {
            activity.showSetPasswordDialog(R.id.etRowNew, (String) extra, "Password should be at least 4 characters.", pass, confirm);
        } else if (!pass.equals(confirm)) {
            activity.showSetPasswordDialog(R.id.etRowConfirm, (String) extra, "Confirm password not matching!", pass, confirm);
        } else {
            // Same padding rule, so the 7-character "secret1" becomes "secret1nOtE".
            if (pass.length() < 8) pass = pass + "nOtE";

            activity.reencryptNotes("", pass); // This sets the password

            Toast.makeText(activity, "New password set", Toast.LENGTH_SHORT).show();
            etNew.requestFocus();
            activity.hideKeyboard(etNew);
            activity.startMain(pass);
        }
    }
  }
}
