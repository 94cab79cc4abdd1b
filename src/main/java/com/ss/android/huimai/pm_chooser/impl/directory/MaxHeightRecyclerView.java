/*
 * A RecyclerView whose measured height is limited to 300dp. A list taller than that scrolls inside
 * it, while a shorter one takes only the height its rows need.
 */
package com.ss.android.huimai.pm_chooser.impl.directory;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bytedance.common.utility.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxHeightRecyclerView extends RecyclerView {


    public static ChangeQuickRedirect redirect;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent's own height spec is never consulted, so a parent smaller than 300dp does not
     * lower the cap. The width spec passes through unchanged.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A patch installed on redirect runs instead, and the measurement below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, redirect, false, 2646, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, redirect, false, 2646, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This replaces the parent's height spec with a cap. At density 2.0 the cap is 600px.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((int) ScreenUtils.dpToPx(getContext(), 300), MeasureSpec.AT_MOST));
    }
}
