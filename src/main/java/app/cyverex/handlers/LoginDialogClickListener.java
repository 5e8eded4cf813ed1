/*
 * Routes login-screen dialog buttons by action. 1 opens the change-password dialog with empty
 * fields and no highlighted row (-1), and 3 reopens an empty login dialog. 0, 2 and any other
 * value finish the activity and end the process with System.exit.
 */
package app.cyverex.handlers;

import android.content.DialogInterface;

import com.meldatia.app.cyverex.LoginActivity;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final LoginActivity activity;

  public LoginDialogClickListener(LoginActivity act, int action) {
    this.action = action;
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    LoginActivity act = activity;
    switch (action) {
      case 0:
        dialog.dismiss();
        act.finish();
        System.exit(0);
        break;
      case 1:
        act.showChangePasswordDialog(-1, "", "", "", "");
        break;
      case 2:
        act.finish();
        System.exit(0);
        break;
      case 3:
        act.showLoginDialog("", "");
        break;
      default:
        act.finish();
        System.exit(0);
        break;
    }
  }
}
