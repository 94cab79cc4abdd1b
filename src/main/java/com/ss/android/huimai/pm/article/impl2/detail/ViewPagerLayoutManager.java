package com.ss.android.huimai.pm.article.impl2.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A linear layout manager that pages its list one full-size item at a time, as a view pager
 * does, and tells its VideoPagerListener when a page change starts, which page is selected once
 * the scroll settles (and whether it is the last one), and when the list is idle again.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private VideoPagerListener pagerListener;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPagerListener(VideoPagerListener listener) {
        this.pagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (pagerListener == null) {
            return;
        }
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            View current = snapHelper.findSnapView(this);
            if (current != null) {
                int position = getPosition(current);
                pagerListener.onPageStarted(position == getItemCount() - 1, position, current);
            }
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                if (position != selectedPosition) {
                    selectedPosition = position;
                    pagerListener.onPageSelected(position == getItemCount() - 1, position, snapView);
                }
            }
            pagerListener.onPageIdle();
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (pagerListener != null && selectedPosition == RecyclerView.NO_POSITION && getChildCount() > 0) {
            View first = getChildAt(0);
            selectedPosition = getPosition(first);
            pagerListener.onPageSelected(selectedPosition == getItemCount() - 1, selectedPosition, first);
        }
    }
}
