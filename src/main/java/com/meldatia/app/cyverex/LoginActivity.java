/*
 * Runs the password dialogs at launch and, once a password is accepted, hands it to MainActivity.
 * onCreate reads the stored password entry from default shared preferences. If that entry is empty
 * it shows the set-password dialog, otherwise the login dialog. Each dialog's buttons are wired to
 * listener classes that receive this activity, the dialog's fields and a mode number. The EXPORT
 * flag from the launching intent is carried through to MainActivity.
 */
package com.meldatia.app.cyverex;

import app.cyverex.handlers.ActionDialogClickListener;
import app.cyverex.handlers.CipherUtil;
import app.cyverex.handlers.DialogEditorActionListener;
import app.cyverex.handlers.LoginDialogClickListener;
import app.cyverex.handlers.LoginRelaunchTask;
import app.cyverex.handlers.PasswordChangeClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

public class LoginActivity extends Activity
{

	public SharedPreferences preferences;
	public String password;
	/**
	 * Set in onCreate from the launching intent's EXPORT extra and forwarded by startMain.
	 */
	public boolean exportMode = false;

	public final void hideKeyboard(EditText editText)
	{
		// Any failure, such as a missing input service or a detached view, is swallowed and leaves
		// the keyboard as it is.
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		catch (Exception e)
		{

		}
	}

	public final void startMain(String password)
	{
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("PASSWORD", password);
		if (exportMode)
		{
			intent.putExtra("EXPORT", true);
		}
		// The launch is posted to the current thread's handler instead of being run inline, so it
		// happens after the calling code returns. LoginRelaunchTask receives both the activity and
		// the intent.
		Handler h = new Handler();
		h.post(new LoginRelaunchTask(this, intent));
	}

	/**
	 * Rebuilds the change-password dialog with the earlier field values so that a failed attempt
	 * can be retried. An errorEditTextId above zero names the field that gets the error and focus;
	 * -1 or 0 marks none.
	 */
	public final void showChangePasswordDialog(int errorEditTextId, String errorMessage, String oldPassword,
			String newPassword, String confirmPassword)
	{
		final TableLayout passwordView = (TableLayout) View.inflate(this, R.layout.password_layout, null);

		EditText etRowOld = (EditText) passwordView.findViewById(R.id.etRowOld);
		EditText etRowNew = (EditText) passwordView.findViewById(R.id.etRowNew);
		EditText etRowConfirm = (EditText) passwordView.findViewById(R.id.etRowConfirm);
		etRowOld.setText(oldPassword);
		etRowNew.setText(newPassword);
		etRowConfirm.setText(confirmPassword);

		if (errorEditTextId > 0)
		{
			((EditText) passwordView.findViewById(errorEditTextId)).setError(errorMessage);
		}

		// The neutral and negative buttons share LoginDialogClickListener and are told apart only
		// by the numbers 3 and 2. The positive button uses mode 0 and passes all three fields.
		new AlertDialog.Builder(this).setTitle("Change Password")
				.setIcon(R.drawable.safe_notes).setCancelable(false).setView(passwordView)
				.setPositiveButton("APPLY", new PasswordChangeClickListener(this, etRowOld, etRowNew, etRowConfirm, 0))
				.setNeutralButton("LOGIN", new LoginDialogClickListener(this, 3))
				.setNegativeButton("QUIT", new LoginDialogClickListener(this, 2))
				.show();

		if (errorEditTextId > 0)
		{
			((EditText) passwordView.findViewById(errorEditTextId)).requestFocus();
		}

	}

	public final void showLoginDialog(String oldPassword, String errorMessage)
	{
		final TableLayout loginView = (TableLayout) View.inflate(this, R.layout.login_layout, null);

		EditText etRowPass = (EditText) loginView.findViewById(R.id.etRowPass);
		etRowPass.setText(oldPassword);
		TextView txtMessage = (TextView) loginView.findViewById(R.id.txtMessage);
		// errorMessage must not be null; an empty string means no error is shown on the field or
		// in the message line.
		if (!errorMessage.equals(""))
		{
			etRowPass.setError(errorMessage);
			txtMessage.setText(errorMessage);
		}

		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setIcon(R.drawable.safe_notes).setCancelable(false).setView(loginView)
				.setPositiveButton("LOGIN", new ActionDialogClickListener(this, etRowPass, 0))
				.setNeutralButton("CHANGE", new LoginDialogClickListener(this, 1))
				.setNegativeButton("QUIT", new LoginDialogClickListener(this, 0))
				.show();

		// The listener is attached after show() because it needs the created dialog; it routes the
		// keyboard's action key in the password field to that dialog.
		etRowPass.setOnEditorActionListener(new DialogEditorActionListener(dialog, 0));
	}

	/**
	 * Reuses password_layout with the old-password row hidden, for first-time setup. The message
	 * is passed to the positive listener along with the fields.
	 */
	public final void showSetPasswordDialog(int errorEditTextId, String message, String errorMessage, String newPass, String confirmPass)
	{
		final TableLayout changeView = (TableLayout) View.inflate(this, R.layout.password_layout, null);

		TextView txtMessage = (TextView) changeView.findViewById(R.id.txtMessage);
		EditText etRowNew = (EditText) changeView.findViewById(R.id.etRowNew);
		EditText etRowConfirm = (EditText) changeView.findViewById(R.id.etRowConfirm);

		changeView.findViewById(R.id.rowOld).setVisibility(View.GONE);
		etRowNew.setText(newPass);
		etRowConfirm.setText(confirmPass);
		txtMessage.setText(message);

		if (errorEditTextId > 0)
		{
			((EditText) changeView.findViewById(errorEditTextId)).setError(errorMessage);
		}

		new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setIcon(R.drawable.safe_notes).setCancelable(false).setView(changeView)
				.setPositiveButton("APPLY", new PasswordChangeClickListener(this, etRowNew, etRowConfirm, message, 1))
				.setNegativeButton("QUIT", new LoginDialogClickListener(this, 4))
				.show();

		if (errorEditTextId > 0)
		{
			((EditText) changeView.findViewById(errorEditTextId)).requestFocus();
		}
	}

	/**
	 * The order is: store the new password encrypted under itself, store a fixed sample text
	 * encrypted under the new password, then move the notes. Each commit writes synchronously
	 * before the next step runs.
	 */
	public final void reencryptNotes(String oldPassword, String newPassword)
	{

		// Re-encrypt the password
		String encryptedPass = CipherUtil.encrypt(newPassword, newPassword, Base64.DEFAULT);
		preferences.edit().putString("PASSWORD", encryptedPass).commit();

		String verificationText = CipherUtil.encrypt(newPassword, "_SAMPLE_TEXT_", Base64.DEFAULT).trim();
		preferences.edit().putString("VERIFY_PASSWORD", verificationText).commit();

		// With an empty old password nothing is decrypted, so the note slots are left as they are
		// and only the two password entries change.
		if (!oldPassword.equals(""))
		{
			// Notes live in twelve fixed keys, NOTE_0 to NOTE_11. Empty slots are skipped; each
			// filled slot is decrypted with the old password and rewritten under the new one.
			for (int i = 0; i < 12; i++)
			{
				String encryptedText = preferences.getString("NOTE_" + i, "");
				if (!encryptedText.isEmpty())
				{
					String plainText = CipherUtil.decrypt(oldPassword, encryptedText, Base64.DEFAULT).trim();

					// Encrypt with new password
					String newEncryptedText = CipherUtil.encrypt(newPassword, plainText, Base64.DEFAULT).trim();
					preferences.edit().putString("NOTE_" + i, newEncryptedText).commit();
				}
			}
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Only whether a value exists matters here; the stored string is the encrypted form
		// written by reencryptNotes.
		password = preferences.getString("PASSWORD", "").trim();
		if (getIntent().getBooleanExtra("EXPORT", false))
		{
			exportMode = true;
		}
		if (password.equals(""))
		{
			String message = "Set a global password to secure your notes. If you forget the password, your notes cannot be retrieved. So please note it elsewhere.";
			showSetPasswordDialog(-1, message, "", "", "");
		}
		else
		{
			showLoginDialog("", "");
		}
	}

}
