/*
 * Draws a span of text on top of a filled rounded rectangle, using the span's own background and
 * text colors. getSize reserves the measured text width plus extra space. draw paints the box,
 * then the text inset from the box's left edge, and then restores the paint's color.
 */
package com.ss.android.huimai.pm_cartui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.bytedance.common.utility.l;

public class RoundBackgroundSpan extends ReplacementSpan {

  private int backgroundColor;
  private int textColor;
  private Context context;

  public RoundBackgroundSpan(Context context, int backgroundColor, int textColor) {
    super();
    this.backgroundColor = backgroundColor;
    this.textColor = textColor;
    this.context = context;
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    // The reported width is the measured text width plus l.b(context, 8), with each part cut to
    // int separately. draw fills only the text width plus l.b(context, 5), so part of the reserved
    // width stays unpainted.
    return (int) paint.measureText(text, start, end) + (int) l.b(context, 8.0F);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
      Paint paint) {
    int oldColor = paint.getColor();
    paint.setColor(backgroundColor);
    canvas.drawRoundRect(
        new RectF(x, top, (int) paint.measureText(text, start, end) + (int) l.b(context, 5.0F) + x,
            bottom), (int) l.b(context, 3.0F), (int) l.b(context, 3.0F), paint);
    paint.setColor(textColor);
    canvas.drawText(text, start, end, x + (int) l.b(context, 3.0F), y, paint);
    // The caller owns this Paint, so putting its color back keeps this span's colors from leaking
    // into later drawing that uses the same paint.
    paint.setColor(oldColor);
  }
}
