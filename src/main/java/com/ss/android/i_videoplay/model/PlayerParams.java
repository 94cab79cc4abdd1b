/*
 * Carries the options for one playback: start position, auto-play, mute, loop, full-screen flag,
 * cover image, tag, context name, and the view, surface holder and callback to play into.
 * Instances come only from PlayerParamsBuilder, whose values the private constructor copies once.
 * After that, only the view and the surface can be swapped, through their setters. The view,
 * surface holder and callback are held through WeakReference, so their getters can return null and
 * a PlayerParams does not keep them alive.
 */
package com.ss.android.i_videoplay.model;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.evsaria.android.base.model.ImageModel;

import java.lang.ref.WeakReference;

public class PlayerParams {
    private int type;
    private final Drawable placeholder;
    private final Rect bounds;
    private final PowerManager.WakeLock wakeLock;
    private final int retryCount;

    private int position;
    private boolean autoPlay;
    private boolean mute;
    /**
     * Weak, so the caller must keep its own strong reference to the callback or it may be
     * collected mid-playback.
     */
    private WeakReference<PlayerCallback> listener;
    private WeakReference<View> view;
    private WeakReference<SurfaceHolder> surfaceHolder;
    /**
     * Held strongly, unlike the view and holder; it is never copied from the builder and stays
     * null until setSurface is called.
     */
    private Surface surface;

    private long startPosition;
    private boolean fullScreen;
    private final ImageModel cover;
    private final Object tag;
    private boolean loop;
    private String contextName;
    private String sourceName;

    /**
     * Each WeakReference is created here even when the builder value is null, so the weak getters
     * never throw and just return null.
     */
    private PlayerParams(PlayerParamsBuilder builder) {
        this.type = builder.type;
        this.position = builder.position;
        this.autoPlay = builder.autoPlay;
        this.surfaceHolder = new WeakReference<>(builder.surfaceHolder);
        this.mute = builder.mute;
        this.placeholder = builder.placeholder;
        this.bounds = builder.bounds;
        this.view = new WeakReference<>(builder.view);
        this.tag = builder.tag;
        this.listener = new WeakReference<>(builder.listener);
        this.cover = builder.cover;
        this.wakeLock = builder.wakeLock;
        this.retryCount = builder.retryCount;
        this.sourceName = builder.sourceName;
        this.fullScreen = builder.fullScreen;
        this.contextName = builder.contextName;
        this.startPosition = builder.startPosition;
        this.loop = builder.loop;

    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns null once the holder has been collected, or when no holder was wrapped.
     */
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder.get();
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public boolean isMute() {
        return mute;
    }

    public View getView() {
        return view.get();
    }

    /**
     * Replaces the whole reference; the new view is also held weakly only.
     */
    public void setView(View view) {
        this.view = new WeakReference<>(view);
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Returns null if the callback was collected, so callers must check before notifying.
     */
    public PlayerCallback getListener() {
        return listener.get();
    }

    public ImageModel getCover() {
        return cover;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public String getContextName() {
        return contextName;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Has setters only for position, auto-play, mute, view, tag, listener, cover, full-screen,
     * context name and loop. type, placeholder, bounds, wakeLock, retryCount, surfaceHolder,
     * startPosition and sourceName keep their defaults of 0, null or false.
     */
    public static class PlayerParamsBuilder {
        private int type;
        private Drawable placeholder;
        private Rect bounds;
        private PowerManager.WakeLock wakeLock;
        private int retryCount;

        private int position;
        private boolean autoPlay;
        private boolean mute;
        private PlayerCallback listener;
        private View view;
        private SurfaceHolder surfaceHolder;

        private long startPosition;
        private boolean fullScreen;
        private ImageModel cover;
        private Object tag;
        private boolean loop;
        private String contextName;
        private String sourceName;

        public PlayerParamsBuilder setPosition(int position) {
            // Negative input is clamped: setPosition(-5) stores 0, setPosition(7) stores 7.
            this.position = position > 0 ? position : 0;
            return this;
        }

        public PlayerParamsBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public PlayerParamsBuilder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public PlayerParamsBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PlayerParamsBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PlayerParamsBuilder setListener(PlayerCallback playerCallback) {
            this.listener = playerCallback;
            return this;
        }

        public PlayerParamsBuilder setCover(ImageModel cover) {
            this.cover = cover;
            return this;
        }

        public PlayerParamsBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public PlayerParamsBuilder setContextName(String contextName) {
            this.contextName = contextName;
            return this;
        }

        public PlayerParamsBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * Every call makes a new PlayerParams with fresh weak references, so one builder can
         * produce several independent instances.
         */
        public PlayerParams build() {
            return new PlayerParams(this);
        }
    }
}
