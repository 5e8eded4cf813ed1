/*
 * Re-estimates keyboard visibility on each layout pass and hides the notes list and the About area
 * while the keyboard is up.
 */
package app.cyverex.handlers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meldatia.app.cyverex.MainActivity;
import com.meldatia.app.cyverex.R;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final MainActivity activity;

  public KeyboardVisibilityListener(MainActivity act) {
    activity = act;
  }

  @Override
  public final void onGlobalLayout() {
    MainActivity act = activity;
    Rect r = new Rect();
    act.noteEditor.getWindowVisibleDisplayFrame(r);

    int screenHeight = act.noteEditor.getRootView().getHeight();
    int keypadHeight = screenHeight - r.bottom;

    // Keyboard height is the root height minus the visible frame's bottom. With a 2000 px root and
    // a 1200 px bottom, 800 is at least 300 (15%), so the keyboard counts as shown.
    if (keypadHeight >= screenHeight * 0.15) {
      // Visible. Notes and About must be hidden
      act.notesListView.setVisibility(View.GONE);
      act.findViewById(R.id.layoutAbout).setVisibility(View.GONE);
    } else {
      // Hidden. Notes may be visible if user wants to
      act.notesListView.setVisibility(act.fullScreen ? View.GONE : View.VISIBLE);
      act.findViewById(R.id.layoutAbout).setVisibility(View.VISIBLE);
    }
  }
}
