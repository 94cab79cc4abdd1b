/*
 * Draws a ticket-shaped coupon card around a single child: a white rounded rectangle with a gray
 * border, a semicircular notch on the left edge, and a colored strip on the right with vertical
 * claim text. onLayout derives all rectangles from the measured size and onDraw paints them,
 * orange while unclaimed and gray once setReceived marks the card claimed. setParentViewBgColor
 * must be called with a nonzero color before the first draw, since onDraw throws otherwise and
 * uses that color to paint the notch. Taps that the clickable child does not take, mainly those on
 * the strip reserved by setPadding, are forwarded to the listener set with
 * setRightButtonOnClickListener.
 */
package com.ss.android.huimai.module.detail.impl.dialog.coupon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.utils.log.DebugLog;

/**
 * 提供优惠券布局绘制的 layout.
 * 圆角矩形左侧镂空一个半圆, 左边可显示优惠券信息,
 * 右边显示 "立即领取" or "已领取", 点击事件通过监听器的方法处理.
 */
public class CouponLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 内部绘制的文字
     */
    private Paint textPaint = new Paint();
    /**
     * Card outline, inset by half the stroke width; filled white first and stroked gray later.
     */
    private RectF bgRect = new RectF();
    /**
     * 需要填充的 paint
     */
    private Paint fillPaint = new Paint();
    private View.OnClickListener rightClickListener;

    /**
     * Raw pixels, not scaled by density; with int division the inset strokeWidth / 2 comes out as
     * 0.
     */
    private int strokeWidth = 1;
    private int cornerRadius;
    private int circleRadius;
    private RectF leftCircleRect = new RectF();
    private RectF rightRect = new RectF();
    private RectF dividerRect = new RectF();
    /**
     * Width of the claim strip, 50dp; also added to the right padding so the child stays out of
     * the strip.
     */
    private int rightWidth;

    private int textSize;
    private int textGap;
    private int grayColor;
    private int orangeColor;
    private int parentBgColor;
    /**
     * 背景矩形的填充颜色, 默认 白色
     */
    private int bgColor = Color.WHITE;
    /**
     * This initializer runs before the constructor body, while orangeColor is still 0; the
     * constructor then sets pressedColor to orangeColor.
     */
    private int pressedColor = orangeColor;
    private boolean received = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and only tracked while the card is
     * unclaimed.
     */
    private boolean pressed = false;

    public CouponLayout(@NonNull Context context) {
        super(context);
        DisplayMetrics2 dm = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();
        cornerRadius = dm.dpToPx(4);
        circleRadius = dm.dpToPx(10);
        textSize = dm.dpToPx(15);
        textGap = dm.dpToPx(5);
        grayColor = dm.getColor(R.color.gray_ca);
        orangeColor = dm.getColor(R.color.orange_fa704a);
        pressedColor = orangeColor;
        rightWidth = dm.dpToPx(50);
        // ViewGroups skip onDraw by default; without this the card background, notch and strip
        // would never be painted.
        setWillNotDraw(false);
        // The whole view is the click target; the listener is looked up at click time, so it may
        // be set after construction.
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 486, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 486, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });
        textPaint.setAntiAlias(true);
        // Strip text is drawn in the white background color, on top of the orange or gray strip.
        textPaint.setColor(bgColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * 设置是否已经领取
     *
     * @param received received
     * @param refresh  refresh
     */
    public void setReceived(boolean received, boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(received ? (byte) 1 : (byte) 0), new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 480, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(received ? (byte) 1 : (byte) 0), new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 480, new Class[]{boolean.class, boolean.class}, Void.TYPE);
        } else {
            this.received = received;
            // With refresh false only the flag changes, which suits setup before the first draw;
            // pass true to repaint a card already on screen.
            if (refresh) {
                invalidate();
            }
        }
    }

    public boolean isReceived() {
        return received;
    }

    public void setParentViewBgColor(int bgColor) {
        parentBgColor = bgColor;
    }

    /**
     * 设置右边部分的点击事件
     *
     * @param clickListener 要设置的监听器
     */
    public void setRightButtonOnClickListener(View.OnClickListener clickListener) {
        rightClickListener = clickListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 481, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 481, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            // Every caller's right padding is widened by rightWidth; a 21dp request at density 2
            // becomes 42px + 100px = 142px.
            super.setPadding(left, top, right + rightWidth, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 482, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 482, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int childCount = getChildCount();
            // Runs after super.onMeasure, so adding a second child fails at the next measure pass,
            // not at addView.
            if (childCount > 1) {
                throw new IllegalStateException("couponLayout can only has one child !!! current is " + childCount);
            }
            if (childCount > 0) {
                View view = getChildAt(0);
                // 如果没有设置, 设置上可响应事件
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 483, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 483, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Claimed cards get no pressed state; the event always goes on to super so normal click
        // handling still fires.
        if (!isReceived()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressed = true;
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                pressed = false;
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, 484, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, 484, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int offset = strokeWidth / 2;
        bgRect.set(offset, offset, width - offset, height - offset);
        DebugLog.logInfo("CouponLayout", "bgRectF:" + bgRect);
        // Circle centered on the left edge, half outside the view, so only a semicircle shows;
        // with radius 20px and height 160 the rect is (-20, 60, 20, 100).
        leftCircleRect.set(-circleRadius, height / 2 - circleRadius, circleRadius, height / 2 + circleRadius);
        rightRect.set(width - rightWidth, offset, width - offset, height - offset);
        // rightRect holds the strip; dividerRect covers its left half so the strip's left corners
        // are drawn square while its right corners keep the card's rounding. Width 600 and
        // rightWidth 100 give a strip from 500 to 600 and a divider from 500 to 550.
        dividerRect.set(rightRect.left, rightRect.top, width - rightWidth / 2, rightRect.bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 485, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 485, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Style and color are reset on each draw because the border drawing at the end of the
        // previous pass leaves the paint in STROKE mode.
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // 填充矩形
        fillPaint.setColor(bgColor);
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, fillPaint);
        // 填充右部分
        if (!received) {
            if (pressed) {
                fillPaint.setColor(pressedColor);
            } else {
                fillPaint.setColor(orangeColor);
            }
        } else {
            fillPaint.setColor(grayColor);
        }
        // The rounded strip and then the square divider are filled in the same color, on top of
        // the white card.
        canvas.drawRoundRect(rightRect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRect(dividerRect, fillPaint);
        // 根据父容器填充 左部分的圆
        if (parentBgColor != 0) {
            // 填充边框
            fillPaint.setColor(grayColor);
            // The border is stroked after the fills so it stays visible; the notch is then filled
            // with the parent color over the card's left edge and outlined in gray.
            fillPaint.setStrokeWidth(strokeWidth);
            fillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, fillPaint);
            fillPaint.setColor(parentBgColor);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(leftCircleRect, circleRadius, circleRadius, fillPaint);
            fillPaint.setColor(grayColor);
            fillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(leftCircleRect, circleRadius, circleRadius, fillPaint);
        } else {
            // Reached when setParentViewBgColor was never called or was given 0.
            throw new IllegalStateException("请调用 setParentViewBgColor 方法设置父View背景色");
        }
        // 填充右侧领取 / 已领取
        if (!received) {
            // "立即领取" 绘制
            final float startX1 = rightRect.left + (rightWidth - textPaint.measureText("立即")) / 2;
            // Baseline of the first of two lines, centered vertically with int arithmetic: height
            // 200, textSize 30 and gap 10 give (200 - 60 - 10) / 2 + 30 = 95, and the second line
            // sits at 135.
            final float startY1 = rightRect.top + (getMeasuredHeight() - textSize * 2 - textGap) / 2 + textSize;
            canvas.drawText("立即", startX1, startY1, textPaint);
            final float startY2 = startY1 + textSize + textGap;
            canvas.drawText("领取", startX1, startY2, textPaint);
        } else {
            // "已领取" 绘制
            final float startX1 = rightRect.left + (rightWidth - textSize) / 2;
            // Three single-character lines, centered horizontally by treating textSize as the
            // glyph width; height 200, textSize 30 and gap 10 give baselines at 75, 115 and 155.
            final float startY1 = rightRect.top + (getMeasuredHeight() - textSize * 3 - textGap * 2) / 2 + textSize;
            canvas.drawText("已", startX1, startY1, textPaint);
            final float startY2 = startY1 + textSize + textGap;
            canvas.drawText("领", startX1, startY2, textPaint);
            final float startY3 = startY2 + textSize + textGap;
            canvas.drawText("取", startX1, startY3, textPaint);
        }
    }
}
