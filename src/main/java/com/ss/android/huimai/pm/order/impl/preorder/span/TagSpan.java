/*
 * Draws the covered text as a tag on a rounded background, at its own text size. The tag is
 * centred vertically against text of metricTextSize. The constructor turns all sizes from dp into
 * px through the order service. getSize must run before draw, because it stores width and
 * baselineOffset, which draw reads.
 */
package com.ss.android.huimai.pm.order.impl.preorder.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.ss.android.huimai.pm.order.facade.OrderFacade;

/**
 * 带圆角背景色的标签
 */

public class TagSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private float textSize; //文字尺寸

    /**
     * Width is the background's width: the measured text plus one radius on each side.
     */
    private int width;
    private float baselineOffset;
    private float horizontalPadding; //水平padding
    private int radius;
    private float metricTextSize;

    private RectF bounds = new RectF();

    public TagSpan(int backgroundColor, int radius, int textColor, int textSize, int metricTextSize, int horizontalPadding) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = OrderFacade.getInstance().getService().dpToPx(textSize);
        this.metricTextSize = OrderFacade.getInstance().getService().dpToPx(metricTextSize);
        this.horizontalPadding = OrderFacade.getInstance().getService().dpToPx(horizontalPadding);
        this.radius = OrderFacade.getInstance().getService().dpToPx(radius);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        // The radius is added on both sides here, and draw offsets the text by one radius to
        // match.
        width = (int) (paint.measureText(text, start, end) + 2 * radius);

        //算基线偏移
        paint.setTextSize(metricTextSize);
        float ascent = paint.ascent();
        float descent = paint.descent();

        paint.setTextSize(textSize);
        // Aligns the centre of the tag's ascent-to-descent box with the metric text's box. With a
        // metric ascent of -30 and descent of 8, and a tag ascent of -20 and descent of 5, the
        // result is (10-3)/2 = 3.5. The baseline moves up about 3.5 px.
        baselineOffset = (paint.ascent() - ascent - (descent - paint.descent())) / 2;
        // HorizontalPadding widens only the reserved space, not the background, leaving a gap
        // after the tag.
        return width + (int) horizontalPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);

        //按基线偏移校正
        float oY = (int) (y - baselineOffset);

        //画背景色
        paint.setTextSize(textSize);
        bounds.set(x, oY + paint.ascent(), x + width, oY + paint.descent());
        canvas.drawRoundRect(bounds, radius, radius, paint);

        //画文字
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        // The text starts one radius inside the background's left edge.
        canvas.drawText(text, start, end, x + radius, oY, paint);
    }
}
