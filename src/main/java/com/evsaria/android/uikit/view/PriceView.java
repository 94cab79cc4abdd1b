/*
 * Draws a yangText string at the left padding, then a price string after it on the same baseline,
 * with an optional strike line across the middle. Each string has its own Paint for size, color
 * and weight. Values come from XML attributes in the constructor or from the setters, which update
 * the paints and then request a new layout and a redraw. onMeasure sizes the view to both texts
 * plus padding. As a side effect it stores priceStartX, the x offset of the price text, which draw
 * then reads. A measure pass must therefore run after the texts change before draw places them
 * correctly, which is why every setter requests a layout.
 */
package com.evsaria.android.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.l;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;

public class PriceView extends View {
    /**
     * Passed to PatchProxy by each method; when PatchProxy.isSupport reports true, the method
     * returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public PriceView(Context context) {
        super(context);
        initPaints(null);
    }

    public PriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs);
    }

    public PriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(attrs);
    }

    /**
     * These initializers run after the superclass constructor and before initPaints, so getContext
     * is usable. readAttributes keeps the three sizes as fallbacks, but passes its own literals as
     * the color fallbacks.
     */
    private int yangTextColor = 0xFFFA704A;
    private int priceTextColor = 0xFFFA704A;
    private float yangTextSize = l.a(getContext(), 12.0F);
    private float priceTextSize = l.a(getContext(), 20.0F);
    private float spaceSize = l.a(getContext(), 0.0F);

    private String yangText;
    private String priceText;
    private boolean showDeleteLine;
    private int deleteLineColor = 0xFF999999;

    private Paint pricePaint;
    private Paint yangPaint;

    private Paint.FontMetrics pricePaintMetrics;
    private Paint.FontMetrics yangPaintMetrics;

    /**
     * Written by measureWidth as the yangText width plus spaceSize, for example 14 + 4 = 18, or 0
     * when yangText is empty.
     */
    private float priceStartX = 0;

    private boolean priceBold;
    private boolean yangBold;

    private void initPaints(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, patchRedirect, false, 4917, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, patchRedirect, false, 4917, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        // Attributes are read first so that the paints are built from the XML values rather than
        // the defaults.
        readAttributes(attrs);
        yangPaint = new Paint();
        yangPaint.setTextSize(yangTextSize);
        yangPaint.setColor(yangTextColor);
        yangPaint.setAntiAlias(true);
        // The font metrics are cached for draw's baseline calculation and are refreshed only by
        // the two size setters.
        yangPaintMetrics = yangPaint.getFontMetrics();
        if (yangBold) {
            yangPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        pricePaint = new Paint();
        pricePaint.setTextSize(priceTextSize);
        pricePaint.setColor(priceTextColor);
        pricePaintMetrics = pricePaint.getFontMetrics();
        pricePaint.setAntiAlias(true);
        if (priceBold) {
            pricePaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, patchRedirect, false, 4918, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, patchRedirect, false, 4918, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        // The code-only constructor passes null, which keeps every field at its initializer value.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PriceView);
            priceText = a.getString(R.styleable.PriceView_priceText);
            yangText = a.getString(R.styleable.PriceView_yangText);
            priceTextColor = a.getColor(R.styleable.PriceView_priceTextColor, 0xFFFA704A);
            yangTextColor = a.getColor(R.styleable.PriceView_yangTextColor, 0xFFFA704A);
            // The dimension fallbacks are the current field values set by the field initializers.
            priceTextSize = a.getDimension(R.styleable.PriceView_priceTextSize, priceTextSize);
            yangTextSize = a.getDimension(R.styleable.PriceView_yangTextSize, yangTextSize);
            spaceSize = a.getDimension(R.styleable.PriceView_spaceSize, spaceSize);
            priceBold = a.getBoolean(R.styleable.PriceView_priceBold, priceBold);
            showDeleteLine = a.getBoolean(R.styleable.PriceView_showDeleteLine, showDeleteLine);
            deleteLineColor = a.getColor(R.styleable.PriceView_deleteLineColor, 0xFF999999);
            a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 4919, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 4919, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.draw(canvas);

        // With both strings empty, only the background drawn by super appears.
        if (TextUtils.isEmpty(yangText) && TextUtils.isEmpty(priceText)) {
            return;
        }

        float y;
        float height = getHeight();

        // baseline that vertically centers the larger of the two texts
        if(yangTextSize > priceTextSize){
            // Example: height 60, ascent -19, descent 5, no padding gives (60 + 24) / 2 - 5 =
            // 37. The text then spans 18 to 42, leaving 18 above and 18 below. When the sizes are
            // equal the price metrics are used.
            y =  (height - getPaddingTop() - getPaddingBottom() + (yangPaintMetrics.descent - yangPaintMetrics.ascent)) / 2 + getPaddingTop() - yangPaintMetrics.descent ;
        } else {
            // The same formula with the price metrics; both strings share the chosen baseline, so
            // the smaller text is aligned on the larger one's baseline rather than centered on its
            // own.
            y =  (height - getPaddingTop() - getPaddingBottom() + (pricePaintMetrics.descent - pricePaintMetrics.ascent)) / 2 + getPaddingTop() - pricePaintMetrics.descent;
        }

        if (!TextUtils.isEmpty(yangText)) {
            canvas.drawText(yangText, getPaddingLeft(), y, yangPaint);
        }

        if (!TextUtils.isEmpty(priceText)) {
            // priceStartX already contains the yangText width and the gap; the left padding is
            // added here.
            canvas.drawText(priceText, priceStartX + getPaddingLeft(), y, pricePaint);
        }

        if (showDeleteLine) {
            Paint paint = new Paint();
            paint.setColor(deleteLineColor);
            paint.setStrokeWidth(2);
            // The line runs from x = 3 to the full measured width at half the height, ignoring
            // padding, with a 2 px stroke. Integer division means a height of 41 gives y = 20.
            canvas.drawLine(3, getMeasuredHeight()/2, (getMeasuredWidth()), getMeasuredHeight()/2, paint);
        }
    }

    public void setPriceText(String priceText) {
        if (PatchProxy.isSupport(new Object[]{priceText}, this, patchRedirect, false, 4920, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{priceText}, this, patchRedirect, false, 4920, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.priceText = priceText;
        // A new text changes the measured width and priceStartX, so a layout pass is requested
        // before the redraw.
        requestLayout();
        invalidate();
    }

    public void setYangText(String yangText) {
        if (PatchProxy.isSupport(new Object[]{yangText}, this, patchRedirect, false, 4921, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{yangText}, this, patchRedirect, false, 4921, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.yangText = yangText;
        requestLayout();
        invalidate();
    }

    public void setYangTextSize(float yangTextSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(yangTextSize)}, this, patchRedirect, false, 4922, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(yangTextSize)}, this, patchRedirect, false, 4922, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.yangTextSize = yangTextSize;
        yangPaint.setTextSize(yangTextSize);
        // The metrics are refreshed here so that draw's baseline and measureHeight both use the
        // new size.
        yangPaintMetrics = yangPaint.getFontMetrics();
        requestLayout();
        invalidate();
    }

    public void setPriceTextSize(float priceTextSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(priceTextSize)}, this, patchRedirect, false, 4923, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(priceTextSize)}, this, patchRedirect, false, 4923, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.priceTextSize = priceTextSize;
        pricePaint.setTextSize(priceTextSize);
        pricePaintMetrics = pricePaint.getFontMetrics();
        requestLayout();
        invalidate();
    }

    public void setPriceBold(boolean priceBold) {
        if (PatchProxy.isSupport(new Object[]{new Byte(priceBold ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4924, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(priceBold ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4924, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.priceBold = priceBold;
        // Switching typeface changes the glyph widths, so the view is measured again.
        if (this.priceBold) {
            pricePaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            pricePaint.setTypeface(Typeface.DEFAULT);
        }
        requestLayout();
        invalidate();
    }

    public void setYangBold(boolean yangBold) {
        if (PatchProxy.isSupport(new Object[]{new Byte(yangBold ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4925, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(yangBold ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4925, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.yangBold = yangBold;
        if (this.yangBold) {
            yangPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            yangPaint.setTypeface(Typeface.DEFAULT);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 4926, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 4926, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // measureWidth also updates priceStartX, so it must run for draw to place the price
            // text.
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 4927, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 4927, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec)}, this, patchRedirect, false, 4928, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec)}, this, patchRedirect, false, 4928, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // For UNSPECIFIED, getDefaultSize returns the minimum width; for AT_MOST and EXACTLY it
        // returns the spec size.
        int specWidth = getDefaultSize(getMinimumWidth(), widthMeasureSpec);

        float width = 0;
        float yangWidth = 0;
        float priceWidth = 0;

        if (!TextUtils.isEmpty(yangText)) {
            yangWidth = yangPaint.measureText(yangText);
            // priceStartX is set in every spec mode, so it stays correct even when the width is
            // fixed.
            priceStartX = yangWidth + spaceSize;
        } else {
            priceStartX = 0;
        }

        if (specMode == MeasureSpec.EXACTLY) {
            width = specWidth;
        } else {
            if (!TextUtils.isEmpty(priceText)) {
                priceWidth = pricePaint.measureText(priceText);
            }
            // Example: yangText width 14.2, price width 50.6, spaceSize 4 and padding 8 on each
            // side give 84.8, and adding 0.5 before the int cast rounds it to 85.
            width = yangWidth + priceWidth + spaceSize + getPaddingRight() + getPaddingLeft() + 0.5f;
            // Under UNSPECIFIED the spec width is the minimum width, a floor; otherwise a spec
            // width of 0 means no cap.
            if (specMode == MeasureSpec.UNSPECIFIED) {
                width = Math.max(width, specWidth);
            } else if (specWidth != 0) {
                width = Math.min(width, specWidth);
            }
        }
        return (int) width;
    }

    private int measureHeight(int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(heightMeasureSpec)}, this, patchRedirect, false, 4929, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(heightMeasureSpec)}, this, patchRedirect, false, 4929, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeight = getDefaultSize(getMinimumHeight(), heightMeasureSpec);
        float height = 0;
        float yangHeight = 0;
        float priceHeight = 0;

        if (specMode == MeasureSpec.EXACTLY) {
            height = specHeight;
        } else {
            if(!TextUtils.isEmpty(yangText)){
                // The text height is descent minus ascent; for example, ascent -19 and descent 5
                // give 24.
                yangHeight = yangPaint.descent() - yangPaint.ascent();
            }
            if(!TextUtils.isEmpty(priceText)){
                priceHeight = pricePaint.descent() - pricePaint.ascent();
            }

            // Example: heights 16 and 24 with top and bottom padding of 6 give 24 + 12 + 0.5 =
            // 36.5, which the cast turns into 36.
            height =  Math.max(yangHeight,priceHeight) + getPaddingBottom() +getPaddingTop()+ 0.5f;

            // Any non-zero spec height caps the result; a value of 0 leaves it uncapped.
            if (specHeight != 0) {
                height = Math.min(height, specHeight);
            }
        }
        return (int) height;
    }
}
