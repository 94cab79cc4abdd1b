/*
 * Base presenter that ties a video container to an Activity or Fragment lifecycle and to
 * RecyclerView scroll events. The constructor registers it as a lifecycle observer, so the
 * annotated lifecycle methods keep resumed and destroyed current, while setVisible keeps visible
 * current. Play requests are deferred through a WeakHandler: subclasses post message 1, and
 * handleMsg calls requestPlay only if the owner is not destroyed and the presenter is both visible
 * and resumed. Scroll callbacks record scrollDirection and call destroy on the shared
 * VideoPlayerHelper.
 */
package com.evsaria.superb.video.presenter;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoContainer;

public abstract class AbsVideoPresenter implements LifecycleObserver, WeakHandler.HandlerCallback, PlayTrigger {

    private LifecycleOwner lifecycleOwner;
    /**
     * Holds this presenter as its callback; what 1 is a pending play request, and onPause and
     * stopPlayback remove it.
     */
    protected Handler handler = new WeakHandler(this);
    Activity activity;
    VideoContainer container;
    /**
     * 2 while scrolling toward the top or resting at the top, 1 while scrolling down or resting at
     * the bottom; starts at 2.
     */
    int scrollDirection = 2;
    boolean resumed;
    /**
     * Changed only through setVisible; play requests and the attach on resume both need it true.
     */
    boolean visible = false;
    boolean destroyed;

    /**
     * call when fragment or activity create
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        // A null container or a null FrameLayout skips the attach, but destroyed is still cleared.
        if (container != null && container.getContainer() != null) {
            VideoPlayerHelper.getInstance().attach(activity, container.getContainer());
        }
        destroyed = false;
    }

    /**
     * call when fragment or activity start
     */
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {

    }

    /**
     * call when fragment or activity resume
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        resumed = true;
        // Attach and destroy only once both resumed and visible hold; setVisible does the same
        // when visibility arrives after the resume.
        if (visible) {
            if (container != null && container.getContainer() != null) {
                VideoPlayerHelper.getInstance().attach(activity, container.getContainer());
                VideoPlayerHelper.getInstance().destroy();
            }
        }
    }

    /**
     * call when fragment or activity pause
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        resumed = false;
        // Drop any pending play request so nothing is queued to start while paused.
        handler.removeMessages(1);
    }

    /**
     * call when fragment or activity stop
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {

    }

    /**
     * call when fragment or activity destroy
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        destroyed = true;
    }

    /**
     * RecyclerView scroll state changed callback
     */
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        VideoPlayerHelper.getInstance().destroy();
    }

    /**
     * RecyclerView on scrolled callback
     */
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // At the top edge the direction is 2 even if dy is positive, and at the bottom edge it is
        // 1. In between, the sign of dy decides, and a dy of 0 keeps the previous value.
        if (!view.canScrollVertically(-1)) {
            scrollDirection = 2;
        } else if (!view.canScrollVertically(1)) {
            scrollDirection = 1;
        } else if (dy > 0) {
            scrollDirection = 1;
        } else if (dy < 0) {
            scrollDirection = 2;
        }
        VideoPlayerHelper.getInstance().destroy();
    }

    /**
     * Called when visibility changes.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;

        if (visible) {
            if (resumed) {
                if (container != null && container.getContainer() != null) {
                    VideoPlayerHelper.getInstance().attach(activity, container.getContainer());
                    VideoPlayerHelper.getInstance().destroy();
                }
            }
        }
    }

    /**
     * stop playback and cancel pending play requests
     */
    public void stopPlayback() {
        if (activity != null) {
            VideoPlayerHelper.getInstance().resume(activity);
        }
        // Also cancels the queued play message.
        handler.removeMessages(1);
    }

    @Override
    public void handleMsg(Message msg) {

        // A delayed message can arrive after the owner is gone; it is ignored once the lifecycle
        // is DESTROYED.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // Both flags are checked again at delivery, since they can change during the delay before
        // the message arrives.
        if (!visible || !resumed) {
            return;
        }

        switch (msg.what) {
            case 1:
                requestPlay();
                break;
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(activity);
    }

    /**
     * If the owner is already created, addObserver replays events immediately, so activity and
     * container are set first and the replayed onCreate attaches. lifecycleOwner must be non-null.
     */
    public AbsVideoPresenter(Activity activity, LifecycleOwner lifecycleOwner, VideoContainer container) {
        this.lifecycleOwner = lifecycleOwner;
        this.activity = activity;
        this.container = container;
        lifecycleOwner.getLifecycle().addObserver(this);
    }
}
