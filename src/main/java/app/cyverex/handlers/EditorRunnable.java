/*
 * Runs deferred editor work picked by action. 0 selects all note text and 1 clears the
 * pending-exit flag. Any other value moves the cursor and scroll to the top, focuses the editor,
 * hides the keyboard and shows the welcome help.
 */
package app.cyverex.handlers;

import com.meldatia.app.cyverex.MainActivity;

public final class EditorRunnable implements Runnable {
  public final int action;
  public final MainActivity activity;

  public EditorRunnable(MainActivity act, int action) {
    this.action = action;
    activity = act;
  }

  @Override
  public final void run() {
    MainActivity act = activity;
    switch (action) {
      case 0:
        act.noteEditor.selectAll();
        break;
      case 1:
        act.exitPending = false;
        break;
      default:
        act.noteEditor.setSelection(0);
        act.notesScroll.smoothScrollTo(0, 0);
        act.noteEditor.requestFocus();
        act.hideKeyboard(act.noteEditor);
        act.showHelp("Welcome to Safe Notes!", false);
        break;
    }
  }
}
