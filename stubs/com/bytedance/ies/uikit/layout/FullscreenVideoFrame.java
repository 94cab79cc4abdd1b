package com.bytedance.ies.uikit.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Stands in for the UI kit's frame that holds a web page's fullscreen video: back while it shows
 * asks the listener to leave fullscreen.
 */
public class FullscreenVideoFrame extends FrameLayout {

    private Listener listener;

    public FullscreenVideoFrame(Context context) {
        super(context);
    }

    public FullscreenVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenVideoFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && getVisibility() == VISIBLE && listener != null) {
            listener.onExitFullscreen();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface Listener {
        void onExitFullscreen();
    }
}
