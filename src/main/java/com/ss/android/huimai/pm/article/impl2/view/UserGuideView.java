/*
 * Draws a dimming layer over the whole view with a rounded, white-framed window cut out at the
 * rectangle given to setLDRectangle. The mask is built in a fresh offscreen bitmap on each draw.
 * The CLEAR step then erases pixels only from the mask and not from the view's own canvas. With no
 * rectangle set, it draws nothing beyond the default.
 */
package com.ss.android.huimai.pm.article.impl2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl2.model.PageInfo;

public class UserGuideView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Window coordinates in this view's pixel space; null means no mask is drawn.
     */
    private PageInfo ldRectangle;


    public UserGuideView(Context context) {
        super(context);
    }

    public UserGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserGuideView(Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * invalidate schedules onDraw, so a new rectangle shows on the next frame.
     */
    public void setLDRectangle(PageInfo rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 2024, new Class[]{PageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 2024, new Class[]{PageInfo.class}, Void.TYPE);
            return;
        }
        this.ldRectangle = rect;
        invalidate();

    }


    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2025, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2025, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (ldRectangle != null) {
            // The bitmap matches the canvas size, so the dim layer covers the whole view.
            Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(bitmap);
            maskCanvas.drawColor(0x99000000);
            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(8);
            mPaint.setColor(Color.WHITE);
            // The 8 px stroke is centred on the rectangle edge with corner radius 24; for a left
            // edge of 100 it covers 96 to 104.
            maskCanvas.drawRoundRect(new RectF(ldRectangle.getLeft(), ldRectangle.getTop(), ldRectangle.getRight(), ldRectangle.getBottom()), 24, 24, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setAntiAlias(true);
            // CLEAR makes pixels transparent from 5 px inside the edge, e.g. from 105 inward, so
            // the white ring stays and content under the view shows through the window.
            maskCanvas.drawRoundRect(new RectF(ldRectangle.getLeft() + 5, ldRectangle.getTop() + 5, ldRectangle.getRight() - 5, ldRectangle.getBottom() - 5), 24, 24, mPaint);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
