/*
 * Lines up the leading labels of stacked form rows. Each measure pass collects the first child of
 * every direct child that is a LinearLayout, when that row is not empty and its first child is a
 * TextView. The following layout pass gives every collected label the width of the widest one, so
 * all the rows' labels share one width. The label list is the only state the two passes share, so
 * measuring must happen before layout.
 */
package com.ss.android.huimai.module.usercenter.impl.address.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AddAddressParentLayout extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Rebuilt by onMeasure and read by onLayout, so it only reflects the children as they were in
     * the latest measure pass.
     */
    private List<TextView> textViews = new ArrayList<>();

    public AddAddressParentLayout(Context context) {
        super(context);
    }

    public AddAddressParentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a hot patch is registered for this method, the call is handed to it and the body
        // below is skipped; the same guard opens every patched method in these files.
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 854, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 854, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cleared first so that repeated measure passes do not collect the same labels twice.
        textViews.clear();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Children that are not LinearLayouts, empty rows and rows whose first child is not a
            // TextView are skipped, so they keep their own widths.
            if (view instanceof LinearLayout) {
                LinearLayout childViewParent = (LinearLayout) view;
                if (childViewParent.getChildCount() > 0) {
                    View childView = childViewParent.getChildAt(0);
                    if (childView instanceof TextView) {
                        textViews.add((TextView) childView);
                    }
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 855, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 855, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Give the first label of every row the width of the widest one
        int maxWidth = 0;
        // Example: labels measured at 96, 120 and 80 px give maxWidth 120. With no collected
        // labels, both loops do nothing.
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            if (textView.getMeasuredWidth() > maxWidth) {
                maxWidth = textView.getMeasuredWidth();
            }
        }
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            // The width is written as a fixed pixel value taken from the measured size.
            // setLayoutParams requests a new layout so that the new width takes effect.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = maxWidth;
            textView.setLayoutParams(layoutParams);
        }
    }
}
