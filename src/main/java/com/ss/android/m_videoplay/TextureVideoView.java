package com.ss.android.m_videoplay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * The texture view the shared player draws into. It gives a Surface over its texture, and while
 * it is active it asks to keep that surface when the view is detached.
 */
public class TextureVideoView extends TextureView {
    private boolean active;
    private Surface surface;
    private SurfaceTexture surfaceTexture;

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean shouldKeepSurface() {
        return active;
    }

    public Surface getSurface() {
        SurfaceTexture texture = getSurfaceTexture();
        if (texture == null) {
            return null;
        }
        if (surface == null || texture != surfaceTexture) {
            if (surface != null) {
                surface.release();
            }
            surfaceTexture = texture;
            surface = new Surface(texture);
        }
        return surface;
    }
}
