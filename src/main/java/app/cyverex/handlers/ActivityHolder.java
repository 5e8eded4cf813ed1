/*
 * Keeps one final MainActivity reference given at construction.
 */
package app.cyverex.handlers;

import com.meldatia.app.cyverex.MainActivity;

public final class ActivityHolder {
  public final MainActivity activity;

  public ActivityHolder(MainActivity act) {
    this.activity = act;
  }
}
