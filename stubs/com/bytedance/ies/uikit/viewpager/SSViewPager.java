package com.bytedance.ies.uikit.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stands in for the UI kit's ViewPager: a plain support ViewPager.
 */
public class SSViewPager extends ViewPager {

    public SSViewPager(Context context) {
        super(context);
    }

    public SSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
