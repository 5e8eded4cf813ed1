/*
 * Shows or masks a password field as its checkbox toggles.
 */
package app.cyverex.handlers;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
  public final EditText editText;

  public PasswordVisibilityListener(EditText et) {
    editText = et;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // setInputType replaces the whole type, so the text class is combined with either the visible
    // or the hidden password variation on every toggle.
    int type = InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                     InputType.TYPE_TEXT_VARIATION_PASSWORD);
    editText.setInputType(type);
  }
}
