/*
 * Pager callbacks for a page starting, a page being selected, and idle.
 */
package com.ss.android.huimai.pm.article.impl2.detail;

import android.view.View;

public interface VideoPagerListener {
    void onPageStarted(boolean isBottom, int position, View view);

    void onPageSelected(boolean isBottom, int position, View view);

    void onPageIdle();
}
