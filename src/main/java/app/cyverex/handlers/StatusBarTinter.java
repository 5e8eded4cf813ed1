/*
 * Sets a window's status bar to one fixed color value.
 */
package app.cyverex.handlers;

import android.view.Window;

public abstract class StatusBarTinter {
  public static void applyStatusBarColor(Window window) {
    window.setStatusBarColor(0xffe65100);
  }
}
