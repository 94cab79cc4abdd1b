/*
 * Draws items that wrap across lines, each an arrow icon followed by grey text, without using
 * child views. setTexts stores the strings and requests a new layout. onMeasure then runs
 * layoutItems, which places the items left to right, moves an item to a new row when it would not
 * fit, caches one rectangle per text in itemRects and returns the height. draw reads those
 * rectangles by index, so a measure pass must have run since the texts last changed. The
 * rectangles are in content coordinates, and padding is added only when drawing.
 */
package com.ss.android.huimai.module.detail.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.l;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;

import java.util.ArrayList;
import java.util.List;

public class DetailServerView extends View {

    public static ChangeQuickRedirect quickRedirect;

    private int arrowResId = R.drawable.ic_right;

    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;

    /**
     * Pixel size of the decoded arrow bitmap; every item's width starts with it, and draw centres
     * it vertically in the row.
     */
    private float bitmapWidth;
    private float bitmapHeight;
    private float textGap;     // 文字与图标的gap
    private float itemPadding; // 每一个item距离左右其他项占据的宽度
    private float lineGap;     // 每一行与上一行的间隙
    private float verticalGap; // 纵向行间距
    private float textSize;
    private Bitmap arrowBitmap;

    private List<RectF> itemRects;     // 每个item的位置，在绘制和测量的时候经常需要用到，所以需要缓存
    /**
     * The list passed to setTexts, stored by reference; layoutItems and draw both index into it.
     */
    private List<String> texts;

    public DetailServerView(Context context) {
        super(context);

        initDef();
        initPaint();
    }

    public DetailServerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initDef();
        initPaint();
    }

    public DetailServerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDef();
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DetailServerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initDef();
        initPaint();
    }

    /**
     * Must run before initPaint, which reads textSize, and before any layout, which reads the
     * gaps.
     */
    private void initDef() {
        textGap = l.b(getContext(), 6.0F);
        itemPadding = l.b(getContext(), 20.0F);
        lineGap = l.b(getContext(), 3.0F);
        verticalGap = l.b(getContext(), 3.0F);
        textSize = l.a(getContext(), 12.0F);
        itemRects = new ArrayList<>();
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 523, new Class[0], Void.TYPE);
            return;
        }

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFF999999);
        textPaint.setAntiAlias(true);
        // fontMetrics is read after the text size is set, so its top, bottom and descent match the
        // text that draw renders.
        fontMetrics = textPaint.getFontMetrics();

        // The icon is decoded once per view; its width and height feed both the item width and the
        // row height in layoutItems.
        arrowBitmap = BitmapFactory.decodeResource(getResources(), arrowResId);
        bitmapWidth = arrowBitmap.getWidth();
        bitmapHeight = arrowBitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false, 524, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect, false, 524, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        super.draw(canvas);

        if (texts == null || texts.isEmpty()) {
            return;
        }
        int size = texts.size();
        for (int i = 0; i < size; i++) {
            String text = texts.get(i);

            // Assumes layoutItems has stored one rectangle for each text, in the same order.
            RectF rectF = itemRects.get(i);
            float height = rectF.bottom - rectF.top;    // 区间的高度
            float textHeight = fontMetrics.bottom - fontMetrics.top;    // 文字的高度
            float vOffset = height + textHeight;    // 区间高度 + 文字高度，基准线应该向下偏移
            // With a 30px slot and 16px text height, the baseline is top + 23 minus the descent,
            // which centres the text vertically; the top padding moves it down with its icon.
            float baseLine = rectF.top + vOffset / 2 - fontMetrics.descent + getPaddingTop();     // 让文字在区间内垂直居中
            float hOffset = bitmapWidth + itemPadding + textGap;// 文字的起始点

            // 画一个图标
            canvas.drawBitmap(arrowBitmap,
                    rectF.left + getPaddingLeft(),
                    (rectF.top + rectF.bottom - bitmapHeight) / 2 + getPaddingTop() + 1,
                    textPaint);

            // The text starts after the icon and textGap, since hOffset minus itemPadding is
            // bitmapWidth + textGap. An item at left 138 with a 12 px icon, a 6 px gap and no
            // padding starts its text at 156.
            float x = rectF.left + getPaddingLeft() + hOffset - itemPadding;
            // An empty text still draws its icon and keeps its slot, which layoutItems sizes as a
            // zero-width text.
            if (!TextUtils.isEmpty(text)) {
                canvas.drawText(text, x, baseLine, textPaint);
            }
        }
    }

    /**
     * The cached rectangles are cleared so old ones are not drawn against new texts; requestLayout
     * leads to onMeasure, which rebuilds them, and invalidate redraws. A null or empty list draws
     * nothing and measures to the minimum height.
     */
    public void setTexts(List<String> texts) {
        if (PatchProxy.isSupport(new Object[]{texts}, this, quickRedirect, false, 525, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{texts}, this, quickRedirect, false, 525, new Class[]{List.class}, Void.TYPE);
            return;
        }

        this.texts = texts;

        if (itemRects == null) {
            itemRects = new ArrayList<>();
        }

        // 重新测量一次
        itemRects.clear();
        requestLayout();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, quickRedirect, false, 526, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, quickRedirect, false, 526, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }

        // Width is taken from the spec. Height is computed from the items but is never below an
        // exact height from the spec; a parent's upper bound (wrap_content) is no minimum.
        int minWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int minHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : getSuggestedMinimumHeight();

        // Items are laid out in the width that remains after horizontal padding; vertical padding
        // is added inside layoutItems.
        int actualWidth = minWidth - getPaddingLeft() - getPaddingRight();
        int actualHeight = layoutItems(actualWidth, minHeight);
        setMeasuredDimension(minWidth, actualHeight);
    }

    // 根据现有数据布局每一个的位置，并且记录下来，在绘制与其他地方使用
    private int layoutItems(float maxWidth, float minHeight) {
        if (PatchProxy.isSupport(new Object[]{maxWidth, minHeight}, this, quickRedirect, false, 527, new Class[]{float.class, float.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{maxWidth, minHeight}, this, quickRedirect, false, 527, new Class[]{float.class, float.class}, Integer.TYPE);
        }

        // With nothing to lay out, the height is just minHeight.
        if (texts == null || texts.isEmpty()) {
            return (int) minHeight;
        }

        if (itemRects == null) {
            return (int) minHeight;
        }
        itemRects.clear();

        int size = texts.size();
        float hOffset = bitmapWidth + itemPadding + textGap;    // 文字的起始点
        // Every row is vOffset high, taken as the larger of icon height plus both gaps and the
        // text height; baselineY is the bottom of the current row. A 12 px icon with two 3 px gaps
        // and 16 px text gives 18 px rows.
        float vOffset = Math.max(bitmapHeight + lineGap + verticalGap, (fontMetrics.bottom - fontMetrics.top));

        float baselineY = vOffset;
        float currentLineWidth = 0;
        for (int i = 0; i < size; i++) {
            // 偏移每一项的宽度
            String text = texts.get(i);
            float textWidth = TextUtils.isEmpty(text) ? 0 : textPaint.measureText(texts.get(i));
            // itemWidth counts the icon, the trailing itemPadding, the gap and the text.
            float itemWidth = hOffset + textWidth;
            float tempLineWidth = currentLineWidth + itemWidth;

            // 需要进行换行了
            if (tempLineWidth - itemPadding > maxWidth) {
                // 这一行不是空行，需要换行
                if (currentLineWidth != 0) {
                    // Starts a new row holding this item at the left edge, and the new row becomes
                    // the current one.
                    baselineY += vOffset;
                    // 这里加上一行的高度
                    RectF rectI = new RectF();
                    rectI.left = 0;
                    rectI.right = itemWidth;
                    // 基线是bottom，所以需要减去一行的高度
                    rectI.top = baselineY - vOffset;
                    rectI.bottom = baselineY;
                    itemRects.add(rectI);
                    currentLineWidth = itemWidth; // 修改一下这一行的数据
                } else {
                    // 当前是一个空行且该项过宽，占满这一整行
                    baselineY += vOffset;
                    // An item wider than a whole row, met on an empty row, gets a rectangle from 0
                    // to maxWidth on the current row. Setting currentLineWidth to 0 makes the next
                    // item start on the row below, which baselineY already points to.
                    RectF rectI = new RectF();
                    rectI.left = 0;
                    rectI.right = maxWidth;
                    rectI.top = baselineY - vOffset - vOffset;
                    rectI.bottom = baselineY - vOffset;
                    itemRects.add(rectI);
                    currentLineWidth = 0; // 修改一下这一行的数据
                }
            } else {
                // The item fits, so it goes right after the previous item on this row: from 138 to
                // 276 in the example above.
                RectF rectI = new RectF();
                rectI.left = tempLineWidth - itemWidth;
                rectI.right = tempLineWidth;
                rectI.top = baselineY - vOffset;
                rectI.bottom = baselineY;
                itemRects.add(rectI);
                currentLineWidth = tempLineWidth; // 修改一下这一行的数据
            }
        }

        // The height is the bottom of the last row plus top and bottom padding, but never less
        // than minHeight: two 18 px rows with 4 px padding on each side give 44.
        return (int) Math.max(minHeight, baselineY + getPaddingTop() + getPaddingBottom());
    }
}
