/*
 * Lays out children like a plain FrameLayout but shapes the drawing around the bounds of the first
 * visible child, inset by per-side margins and rounded by a radius. onLayout rebuilds clipPath
 * through updateClipPath. dispatchDraw then either clips all children to that rounded rect (type
 * 1) or draws them normally and paints the overlay colour over everything outside it (type 2). XML
 * attributes seed the state in the constructor, while the setters change it, rebuild the path and
 * invalidate. A child implementing RectAdjuster can reshape its own rect before the margins apply.
 */
package com.evsaria.android.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;

/**
 * RoundChildFrameLayout
 * <p>
 * 按第一个可见子View的区域绘制圆角
 * <p>
 * <code>
 * <RoundChildFrameLayout
 * android:id="@+id/shortReportContainer"
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * app:roundRadius="4dp"
 * app:roundMargin="12dp">
 * <TextView
 * android:layout_width="44dp"
 * android:layout_height="44dp"
 * android:padding="12dp"
 * android:layout_margin="12dp"
 * android:text="举报" />
 * </RoundChildFrameLayout>
 * </code>
 * <p>
 * app:roundType            圆角方式，1表示镂空，2表示越界
 * <p>
 * app:roundCornerAll       是否四个角都为圆角，否则只有上方两个角
 * <p>
 * app:roundRadius          圆角大小
 * <p>
 * app:roundMargin          裁剪时的内容距离边距的大小
 * <p>
 * app:roundOverlayColor    roundType为2时出现的覆盖颜色
 */

public class RoundChildFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 调整子View的裁剪区域
     */
    public interface RectAdjuster {
        /**
         * Receives the child's hit rect in this layout's coordinates and may change it in place;
         * the margins are applied afterwards, to the adjusted rect.
         */
        void adjustRect(@NonNull Rect childHitRect);
    }

    /**
     * Created lazily by initOverlayPaint on the first type 2 draw with a non-transparent colour.
     */
    private Paint overlayPaint;
    /**
     * childRect, clipPath and childHitRect are reused on every layout and draw, so no objects are
     * allocated per frame.
     */
    private final RectF childRect = new RectF();
    private final Path clipPath = new Path();
    private final Rect childHitRect = new Rect();

    /**
     * dispatchDraw handles the values 1 and 2; the XML default is 1.
     */
    private int roundType;
    /**
     * Starts at 0, which makes dispatchDraw skip rounding until a positive radius comes from XML
     * or setRoundRadius.
     */
    private int roundRadius;
    private int overlayColor;
    private boolean enableRoundCorner = true;
    /**
     * Set by updateClipPath when no child is VISIBLE. dispatchDraw then draws normally, since
     * clipping to an empty path would hide every child.
     */
    private boolean noVisibleChild;

    /**
     * Left and top margins are added to the child's rect, while right and bottom are subtracted.
     * For example, a hit rect (0,0,100,44) with 12 on every side becomes (12,12,88,32).
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    /**
     * When false, only the top-left and top-right corners are rounded.
     */
    private boolean roundCornerAll;

    public RoundChildFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundChildFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundChildFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.RoundChildFrameLayout, defStyleAttr, 0);

        roundType = style.getInt(R.styleable.RoundChildFrameLayout_roundType, 1);
        roundCornerAll = style.getBoolean(R.styleable.RoundChildFrameLayout_roundCornerAll, false);
        // Integer.MIN_VALUE marks an absent attribute, so a radius missing from XML leaves the
        // field at 0 instead of overwriting it.
        int roundRadius = style.getDimensionPixelSize(R.styleable.RoundChildFrameLayout_roundRadius, Integer.MIN_VALUE);
        if (roundRadius != Integer.MIN_VALUE) {
            this.roundRadius = roundRadius;
        }

        // The shared margin is applied first so the per-side attributes read next override it. For
        // example, roundMargin 12dp with roundMarginTop 0 gives a top of 0 and 12dp on the other
        // sides.
        int roundMargin = style.getDimensionPixelSize(R.styleable.RoundChildFrameLayout_roundMargin, Integer.MIN_VALUE);
        if (roundMargin != Integer.MIN_VALUE) {
            this.marginLeft = roundMargin;
            this.marginTop = roundMargin;
            this.marginRight = roundMargin;
            this.marginBottom = roundMargin;
        }

        int roundMarginLeft = style.getDimensionPixelSize(R.styleable.RoundChildFrameLayout_roundMarginLeft, Integer.MIN_VALUE);
        if (roundMarginLeft != Integer.MIN_VALUE) {
            this.marginLeft = roundMarginLeft;
        }

        int roundMarginTop = style.getDimensionPixelSize(R.styleable.RoundChildFrameLayout_roundMarginTop, Integer.MIN_VALUE);
        if (roundMarginTop != Integer.MIN_VALUE) {
            this.marginTop = roundMarginTop;
        }

        int roundMarginRight = style.getDimensionPixelSize(R.styleable.RoundChildFrameLayout_roundMarginRight, Integer.MIN_VALUE);
        if (roundMarginRight != Integer.MIN_VALUE) {
            this.marginRight = roundMarginRight;
        }

        int roundMarginBottom = style.getDimensionPixelSize(R.styleable.RoundChildFrameLayout_roundMarginBottom, Integer.MIN_VALUE);
        if (roundMarginBottom != Integer.MIN_VALUE) {
            this.marginBottom = roundMarginBottom;
        }

        // The transparent default means type 2 draws no overlay unless a colour is given.
        overlayColor = style.getColor(R.styleable.RoundChildFrameLayout_roundOverlayColor, Color.TRANSPARENT);
        // Every attribute has been read by this point, and the TypedArray must not be used after
        // recycle().
        style.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas},this,patchRedirect, false, 4996, new Class[]{Canvas.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{canvas},this,patchRedirect, false, 4996, new Class[]{Canvas.class},void.class);
            return;
        }
        // Plain drawing is used when rounding is disabled, the radius is not positive, or no child
        // is visible.
        if (!enableRoundCorner || roundRadius <= 0 || noVisibleChild) {
            super.dispatchDraw(canvas);
            return;
        }
        // The save count lets restoreToCount undo the clip, so it does not carry over to later
        // drawing on this canvas.
        int save = canvas.save();
        if (roundType == 1) {
            // The fill type is set on every draw because both branches share clipPath. EVEN_ODD
            // covers the inside of the single rounded rect, so children are cut to it.
            clipPath.setFillType(Path.FillType.EVEN_ODD);
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
        } else if (roundType == 2) {
            // Children draw first and the overlay goes on top, so content outside the rect is
            // covered rather than cut away.
            super.dispatchDraw(canvas);
            if (overlayColor != Color.TRANSPARENT) {
                initOverlayPaint();
                // INVERSE_EVEN_ODD fills everything outside the rounded rect, so the overlay
                // paints the corners and the margin band.
                clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                canvas.drawPath(clipPath, overlayPaint);
            }
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0),left,top,right,bottom},this,patchRedirect, false, 4997, new Class[]{boolean.class,int.class,int.class,int.class,int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0),left,top,right,bottom},this,patchRedirect, false, 4997, new Class[]{boolean.class,int.class,int.class,int.class,int.class},void.class);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super has positioned the children, so getHitRect reads their new bounds.
        updateClipPath();
    }

    private void updateClipPath() {
        if (PatchProxy.isSupport(new Object[0],this,patchRedirect, false, 4998, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect, false, 4998, new Class[0],void.class);
            return;
        }
        // While rounding is disabled the path is not rebuilt. It keeps its last shape until
        // rounding is enabled again.
        if (!enableRoundCorner) return;
        // Without this reset, each layout would append another rect to the path.
        clipPath.reset();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only the first VISIBLE child counts. INVISIBLE and GONE children are skipped, and
            // later visible ones are ignored because of the return below.
            if (child.getVisibility() == View.VISIBLE) {
                noVisibleChild = false;
                // getHitRect gives the child's bounds in this layout's coordinates.
                child.getHitRect(childHitRect);
                if (child instanceof RectAdjuster) {
                    ((RectAdjuster) child).adjustRect(childHitRect);
                }
                childHitRect.left += marginLeft;
                childHitRect.top += marginTop;
                childHitRect.right -= marginRight;
                childHitRect.bottom -= marginBottom;
                childRect.set(childHitRect);
                if(roundCornerAll){
                    clipPath.addRoundRect(childRect,roundRadius,roundRadius,Path.Direction.CW);
                }else {
                    // The radii array holds x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so only the top two corners are rounded.
                    clipPath.addRoundRect(childRect,new float[]{roundRadius,roundRadius,roundRadius,roundRadius,0,0,0,0}, Path.Direction.CW);
                }
                // Returning here leaves noVisibleChild false for this layout.
                return;
            }
        }
        // Reached only when the loop finds no visible child, which includes having no children at
        // all.
        noVisibleChild = true;
    }

    private void initOverlayPaint() {
        if (PatchProxy.isSupport(new Object[0],this,patchRedirect, false, 4999, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect, false, 4999, new Class[0],void.class);
            return;
        }
        // The colour is read only when the paint is created; later changes reach it through
        // setOverlayColor.
        if (overlayPaint == null) {
            overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlayPaint.setColor(overlayColor);
            overlayPaint.setStyle(Paint.Style.FILL);
        }
    }

    public void setEnableRoundCorner(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)},this,patchRedirect, false, 5000, new Class[]{boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)},this,patchRedirect, false, 5000, new Class[]{boolean.class},void.class);
            return;
        }
        // The path is rebuilt before the redraw, since layout, radius or margin may have changed
        // while rounding was disabled.
        if (enableRoundCorner == enable) return;
        enableRoundCorner = enable;
        updateClipPath();
        invalidate();
    }

    public void setRoundType(int roundType) {
        if (PatchProxy.isSupport(new Object[]{roundType},this,patchRedirect, false, 5001, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{roundType},this,patchRedirect, false, 5001, new Class[]{int.class},void.class);
            return;
        }
        if (this.roundType == roundType) return;
        this.roundType = roundType;
        // Only a redraw is needed, because the path shape does not depend on the type; each draw
        // sets its own fill type.
        invalidate();
    }

    public void setRoundRadius(int radius) {
        if (PatchProxy.isSupport(new Object[]{radius},this,patchRedirect, false, 5002, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{radius},this,patchRedirect, false, 5002, new Class[]{int.class},void.class);
            return;
        }
        if (this.roundRadius == radius) return;
        this.roundRadius = radius;
        // The radius is baked into clipPath, so the path is rebuilt now rather than at the next
        // layout. While rounding is disabled, updateClipPath returns early and the new radius
        // waits.
        updateClipPath();
        invalidate();
    }

    public void setRoundMargin(int margin) {
        if (PatchProxy.isSupport(new Object[]{margin},this,patchRedirect, false, 5003, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{margin},this,patchRedirect, false, 5003, new Class[]{int.class},void.class);
            return;
        }
        // All four sides get the same value, through the same change check as setRoundMargins.
        setRoundMargins(margin, margin, margin, margin);
    }

    public void setRoundMargins(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left,top,right,bottom},this,patchRedirect, false, 5004, new Class[]{int.class,int.class,int.class,int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{left,top,right,bottom},this,patchRedirect, false, 5004, new Class[]{int.class,int.class,int.class,int.class},void.class);
            return;
        }
        // The path is rebuilt and redrawn only when at least one side actually changes; repeating
        // the current values does nothing.
        boolean changed = false;
        if (marginLeft != left) {
            marginLeft = left;
            changed = true;
        }

        if (marginTop != top) {
            marginTop = top;
            changed = true;
        }

        if (marginRight != right) {
            marginRight = right;
            changed = true;
        }

        if (marginBottom != bottom) {
            marginBottom = bottom;
            changed = true;
        }
        if (changed) {
            updateClipPath();
            invalidate();
        }
    }


    public void setOverlayColor(@ColorInt int overlayColor) {
        if (PatchProxy.isSupport(new Object[]{overlayColor},this,patchRedirect, false, 5005, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{overlayColor},this,patchRedirect, false, 5005, new Class[]{int.class},void.class);
            return;
        }
        if (this.overlayColor == overlayColor) return;
        this.overlayColor = overlayColor;
        // If the paint does not exist yet, initOverlayPaint picks up the new colour when it
        // creates it.
        if (overlayPaint != null) {
            overlayPaint.setColor(this.overlayColor);
        }
        invalidate();
    }
}
