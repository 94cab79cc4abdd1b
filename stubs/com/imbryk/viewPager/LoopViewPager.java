/*
 * Stand-in for LoopViewPager (com.imbryk.viewPager, not served on Maven Central); written from
 * its caller BannerFeedCell: a ViewPager that, with boundary looping on, goes from the last page
 * on to the first and from the first back to the last.
 */
package com.imbryk.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {
    private boolean boundaryLooping;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoundaryLooping(boolean boundaryLooping) {
        this.boundaryLooping = boundaryLooping;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(loop(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(loop(item));
    }

    private int loop(int item) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (!boundaryLooping || count == 0) {
            return item;
        }
        if (item >= count) {
            return 0;
        }
        if (item < 0) {
            return count - 1;
        }
        return item;
    }
}
