/*
 * RelativeLayout that looks up a full-screen Host once, at construction, from its context and
 * reports a zero screen location while that host is full screen.
 */
package com.evsaria.superb.video.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * context为Host, 能判定是否全屏模式, 在全屏模式下获取的偏移量为(0, 0)
 */
public class ContentVideoLayout extends RelativeLayout {

    public interface Host {
        boolean isFullScreen();
    }

    private Host host;

    public ContentVideoLayout(Context context) {
        this(context, null);
    }

    public ContentVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findHost();
    }

    private void findHost() {
        Context context = getContext();
        // Only a context that itself implements Host matches; a wrapper around one does not.
        if (context instanceof Host) {
            this.host = (Host) context;
        }
    }

    public boolean isHostFullScreen() {
        return this.host != null ? host.isFullScreen() : false;
    }

    @Override
    public void getLocationOnScreen(int[] location) {
        if (isHostFullScreen()) {
            // In full screen, an array of any other length is left untouched.
            if (location != null && location.length == 2) {
                location[0] = 0;
                location[1] = 0;
            }
        } else {
            super.getLocationOnScreen(location);
        }
    }
}
