/*
 * Launches the given intent from the login activity and then finishes that activity, so the login
 * screen closes once the next screen is started.
 */
package app.cyverex.handlers;

import android.content.Intent;

import com.meldatia.app.cyverex.LoginActivity;

public final class LoginRelaunchTask implements Runnable {
  public final LoginActivity activity;
  public final Intent intent;

  public LoginRelaunchTask(LoginActivity act, Intent i) {
    activity = act;
    intent = i;
  }

  @Override
  public final void run() {
    activity.startActivity(intent);
    activity.finish();
  }
}
