/*
 * WebView that records its vertical offset in lastScrollY and reports it to one optional listener
 * after each scroll change, and also stores stopped and destroyed flags.
 */
package com.ss.android.huimai.pm.article.impl.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evsaria.android.uikit.webview.SSWebView;

public class ArticleWebView extends SSWebView {
    private OnScrollYListener scrollListener;

    public interface OnScrollYListener {
        public void onScrollYChanged(int y);
    }

    private boolean isDestroyed = false;

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    public void setOnScrollChangeListener(OnScrollYListener scrollChangeListener) {
        this.scrollListener = scrollChangeListener;
    }


    public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isViewStopped = false;

    public ArticleWebView(Context context) {
        super(context);
    }

    /**
     * Last vertical offset seen in onScrollChanged, readable by other classes.
     */
    public int lastScrollY;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Exceptions from super are swallowed, so the offset is still recorded and the listener
        // still notified.
        try {
            super.onScrollChanged(l, t, oldl, oldt);
        } catch (Exception e) {

        }
        lastScrollY = getScrollY();
        if (scrollListener != null) {
            scrollListener.onScrollYChanged(getScrollY());
        }
    }

    public void setViewStop(boolean isViewStopped) {
        this.isViewStopped = isViewStopped;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Set only after super.destroy returns.
        isDestroyed = true;
    }
}
