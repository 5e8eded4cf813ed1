/*
 * After every text change, strips all metric-affecting spans, such as size or typeface styling, so
 * the text keeps uniform metrics. Any exception during removal is ignored and the text is left as
 * it is.
 */
package app.cyverex.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.MetricAffectingSpan;

public final class SpanClearingTextWatcher implements TextWatcher {
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    try {
      MetricAffectingSpan[] sps = s.getSpans(0, s.length(), MetricAffectingSpan.class);
      for (int i = 0; i < sps.length; ++i) {
        s.removeSpan(sps[i]);
      }
    } catch (Exception e) {
    }
  }
}
