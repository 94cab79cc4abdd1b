/*
 * Draws one vertical dashed line down the left edge of a view whose measured width is always 1
 * pixel. Every constructor calls init(), which builds the single Paint that each onDraw reuses,
 * and onMeasure fixes the width and keeps a non-exact height at 1.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.k;

public class DashView extends View {

    private Paint paint;

    public DashView(Context context) {
        super(context);
        init();
    }


    public DashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        paint = new Paint();
        paint.setColor(0xFFFF5171);
        paint.setStrokeWidth(3);

        // The dash and gap lengths come from k.b applied to 1.0f and 3.0f with the view's context,
        // and the array alternates on and off lengths.
        float length = k.b(getContext(), 1.0f);
        float gap = k.b(getContext(), 3.0f);
        // Phase 0 starts the pattern with a dash at the top of the line.
        paint.setPathEffect(new DashPathEffect(new float[]{length, gap}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The line runs along x = 0 from the top to the measured height, and the 3-pixel stroke is
        // centred on that x, so it reaches past the 1-pixel width.
        canvas.drawLine(0, 0, 0, getHeight(), paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // The width is always 1, whatever the width spec says.
        setMeasuredDimension(1, height);
    }

    /**
     * An EXACTLY spec keeps the spec size, and any other mode ends at 1. For example, AT_MOST 500
     * gives a default of 500 and then min(1, 500) = 1, while UNSPECIFIED with a minimum height of
     * 0 gives 0, which becomes 1.
     */
    private int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int result = getDefaultSize(getMinimumHeight(), heightMeasureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            if (result == 0) {
                result = 1;
            } else {
                result = Math.min(1, result);
            }
        }
        return result;
    }
}
