/*
 * Marker interface carrying a nested listener that mirrors the RecyclerView scroll callbacks for
 * scroll-state changes and scroll offsets.
 */
package com.evsaria.superb.video.player2;

import android.support.v7.widget.RecyclerView;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface ScrollAware extends Marker {

    interface ScrollListener {
        void onScrollStateChanged(RecyclerView parent, int newState);

        void onScrolled(RecyclerView parent, int dx, int dy);
    }
}
