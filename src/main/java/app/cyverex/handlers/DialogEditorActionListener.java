/*
 * Makes the keyboard's Done action press the dialog's positive button, so submitting from a text
 * field acts like tapping that button. Both modes behave the same, and any other editor action
 * returns false so default handling applies.
 */
package app.cyverex.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class DialogEditorActionListener implements TextView.OnEditorActionListener {
  public final int mode;
  public final AlertDialog dialog;

  public DialogEditorActionListener(AlertDialog dlg, int m) {
    this.mode = m;
    this.dialog = dlg;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (mode == 0) {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
          dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
          // Returning true marks the action as consumed.
          return true;
      } else {
          return false;
      }
    } else {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return true;
      } else {
        return false;
      }
    }
  }
}
