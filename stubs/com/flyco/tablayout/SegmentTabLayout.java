/*
 * Stand-in for FlycoTabLayout's SegmentTabLayout (not served on Maven Central); written from its
 * caller DownloadActivity: a row of text segments, one selected, a tap selects it and tells the
 * listener; a(int) puts a small dot on a segment.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A row of equal-width text segments: setTabData builds them and setCurrentTab recolours them.
 * Unlike FlycoTabLayout's SegmentTabLayout, it reads no XML attributes, so the colours are fixed
 * white on dark grey. An empty titles array doesn't throw, and a(int) sets a fixed 12px red dot as
 * a compound drawable.
 */
public class SegmentTabLayout extends LinearLayout {
    private OnTabSelectListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                        return;
                    }
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(0, titles.length - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(i == position ? Color.DKGRAY : Color.TRANSPARENT);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows a small dot on the segment at position. */
    public void a(int position) {
        View tab = getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setCompoundDrawablePadding(4);
            android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
            dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setSize(12, 12);
            dot.setBounds(0, 0, 12, 12);
            ((TextView) tab).setCompoundDrawables(null, null, dot, null);
        }
    }
}
