/*
 * Paints horizontal rules under the text of an editable field, like ruled paper. The rules are
 * drawn before the normal text drawing, and they can be turned off or recolored at runtime.
 */
package com.meldatia.app.cyverex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText
{

	public boolean ruled = true;
	public final Rect bounds;
	public final Paint linePaint;

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		bounds = new Rect();
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x447F3300);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (ruled) 
		{	
			// At least 50 rules are drawn, so an empty or short field is still ruled further down;
			// longer text gets one rule per line.
			int count = Math.max(50, getLineCount());
			final Paint paint = linePaint;
			final Rect r = bounds;
			// getLineBounds fills r with the first line's extents and returns its baseline. Rules
			// step down by whole line heights, one pixel below each baseline: a baseline of 40 and
			// a line height of 20 put rules at 41, 61 and 81.
			int baseline = getLineBounds(0, r);
			final int lineHeight = getLineHeight();
			for (int i = 0; i < count; i++) {
				canvas.drawLine(r.left, baseline + i * lineHeight + 1, r.right, baseline + i * lineHeight + 1, paint);
			}
		}
		// Calling super after the rules paints the text over them.
		super.onDraw(canvas);
	}
	
	public void setRuled(boolean ruled) 
	{
		this.ruled = ruled;
		requestLayout();
	}
	
	public void setLineColor(int lineColor) 
	{
		linePaint.setColor(lineColor);
		invalidate();
	}
	
}
