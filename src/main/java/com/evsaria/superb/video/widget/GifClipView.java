package com.evsaria.superb.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin progress line along the bottom of a video: the played part in the foreground colour over
 * the rest in the background colour. Progress runs from 0 to 10000.
 */
public class GifClipView extends View {
    private static final int MAX = 10000;
    private final Paint foreground = new Paint();
    private final Paint background = new Paint();
    private int progress;

    public GifClipView(Context context) {
        super(context);
    }

    public GifClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColors(int foregroundColor, int backgroundColor) {
        foreground.setColor(foregroundColor);
        background.setColor(backgroundColor);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, background);
        canvas.drawRect(0, 0, (float) width * progress / MAX, height, foreground);
    }
}
