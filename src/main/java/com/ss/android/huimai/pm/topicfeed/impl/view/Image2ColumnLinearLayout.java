/*
 * LinearLayout for exactly two children. After the normal measure pass, it re-measures the shorter
 * child so both end up as tall as the taller one.
 */
package com.ss.android.huimai.pm.topicfeed.impl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class Image2ColumnLinearLayout extends LinearLayout {
    public Image2ColumnLinearLayout(Context context) {
        super(context);
    }

    public Image2ColumnLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Image2ColumnLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout first measures the children and sets this layout's own size, and the
        // re-measure below changes only a child, not that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Any other child count fails the measure pass with an exception.
        if (getChildCount() != 2) {
            throw new IllegalStateException("Image2ColumnLinearLayout can only has two children !!! now is :" + getChildCount());
        }

        View child0 = getChildAt(0);
        View child1 = getChildAt(1);

        int m1Height = child0.getMeasuredHeight();
        int m2Height = child1.getMeasuredHeight();
        
        // Stretch the shorter child to the height of the taller one
        if (m1Height > m2Height) {
            // For example, heights of 120 and 80 re-measure child1 at exactly its own width and
            // 120, while equal heights skip both branches.
            child1.measure(MeasureSpec.makeMeasureSpec(child1.getMeasuredWidth(), MeasureSpec.EXACTLY), 
                    MeasureSpec.makeMeasureSpec(m1Height, MeasureSpec.EXACTLY));
        } else if (m1Height < m2Height) {
            child0.measure(MeasureSpec.makeMeasureSpec(child0.getMeasuredWidth(), MeasureSpec.EXACTLY), 
                    MeasureSpec.makeMeasureSpec(m2Height, MeasureSpec.EXACTLY));
        }
        
    }

}
