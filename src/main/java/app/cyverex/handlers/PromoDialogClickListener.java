/*
 * Handles the positive button of two different dialogs, chosen by mode.
 */
package app.cyverex.handlers;

import android.content.DialogInterface;

import com.meldatia.app.cyverex.MainActivity;

public final class PromoDialogClickListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final Object target;

  public PromoDialogClickListener(Object obj, int m) {
    this.mode = m;
    this.target = obj;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Mode 0 expects a ToolbarItemClickListener and calls txtAboutClicked on its activity. Any
    // other mode expects a MainActivity and stores REMIND_BACKUP as false.
    if (mode == 0) {
        ((ToolbarItemClickListener) target).activity.txtAboutClicked(null);
    } else {
        // Don't show the backup reminder again
        ((MainActivity) target).prefs.edit().putBoolean("REMIND_BACKUP", false).commit();
    }
  }
}
