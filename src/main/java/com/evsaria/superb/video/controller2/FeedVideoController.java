/*
 * Connects a feed RecyclerView to a FeedVideoPresenter. The host forwards scroll events through
 * dispatchScrollStateChanged and dispatchScrolled, which pass them to the registered listeners;
 * one of these hands them to the presenter. The presenter reads the RecyclerView and a clip rect
 * back through presenterCallback. attach or onResume must run first, because they set activityRef
 * and create the presenter, and the activity must implement VideoContainer because it is cast to
 * one. onResume and onPause show or hide the presenter's container and stop playback.
 */
package com.evsaria.superb.video.controller2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bytedance.common.utility.l;
import com.bytedance.ies.uikit.b.a_2;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoHost;
import com.evsaria.superb.video.player2.ScrollAware;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoPlayable;
import com.evsaria.superb.video.presenter.FeedVideoPresenter;
import com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeedVideoController implements ScrollAware, VideoPlayable {

    public interface VisibilityProvider {
        boolean isVisible();
    }

    protected FeedVideoPresenter presenter;

    /**
     * Kept in insertion order without duplicates; dispatch calls every listener in that order.
     */
    private final List<ScrollListener> listeners = new ArrayList<>();
    private ScrollListener forwardListener = new ScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // Registered only by attach, after the presenter is created, so presenter is set when
            // this runs.
            presenter.onScrollStateChanged(recyclerView, state);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            presenter.onScrolled(recyclerView, dx, dy);
        }
    };

    private ListAutoPlayVideoPresenter.ItemsProvider presenterCallback = new ListAutoPlayVideoPresenter.ItemsProvider() {
        @Override
        public RecyclerView getRecyclerView() {
            // Null if attach has not run or the RecyclerView was collected.
            return recyclerRef != null ? recyclerRef.get() : null;
        }

        @Override
        public Rect getClipRect() {
            return FeedVideoController.this.getOffsetRect();
        }
    };

    private WeakReference<Activity> activityRef;
    /**
     * Weak references do not keep the activity or the list from being collected.
     */
    private WeakReference<RecyclerView> recyclerRef;
    private VisibilityProvider visibilityProvider;
    private final int topOffsetResId;
    private Rect offsetRect;

    public FeedVideoController(int topOffsetResId) {
        this.topOffsetResId = topOffsetResId;
    }

    public void attach(Activity activity, Fragment fragment, VisibilityProvider visibilityProvider,
                       RecyclerView recyclerView) {
        activityRef = new WeakReference<>(activity);
        recyclerRef = new WeakReference<>(recyclerView);
        this.visibilityProvider = visibilityProvider;

        // The presenter is created once; later attach calls reuse it and do not reset its
        // visibility.
        if (presenter == null) {
            presenter = new FeedVideoPresenter(activity, fragment, (VideoContainer) activity, presenterCallback);
            presenter.setVisible(this.visibilityProvider.isVisible());
        }

        // Autoplay is turned off on every attach; setAutoPlayEnabled must be called afterwards to
        // enable it.
        presenter.setAutoPlayEnabled(false);

        // addListener ignores duplicates, so repeated attach calls register the forwarder once.
        addListener(forwardListener);

        VideoPlayerHelper.getInstance().setShown(false);
    }

    public void setAutoPlayEnabled(boolean enabled) {
        if (presenter != null) {
            presenter.setAutoPlayEnabled(enabled);
            // Toggling autoplay in either direction also stops current playback. Before a
            // presenter exists, this does nothing.
            presenter.stopPlayback();
        }
    }

    public void addListener(ScrollListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void dispatchScrollStateChanged(RecyclerView recyclerView, int state) {
        for (ScrollListener listener : listeners) {
            listener.onScrollStateChanged(recyclerView, state);
        }
    }

    public void dispatchScrolled(RecyclerView recyclerView, int dx, int dy) {
        for (ScrollListener listener : listeners) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void prepare() {
        if (presenter != null) {
            presenter.refreshNetworkState();
        }
    }

    @Override
    public void setVideoModel(VideoModel data) {
        if (presenter != null) {
            presenter.updateVideoModel(data);
        }
    }

    @Override
    public boolean isAvailable() {
        // False before a presenter exists.
        return presenter != null ? presenter.isNetworkAvailable() : false;
    }

    protected Rect getOffsetRect() {
        // Computed on the first call and cached, so later changes to the activity or resources do
        // not update it. activityRef must already be set.
        if (offsetRect == null) {
            Activity activity = activityRef.get();
            if (activity instanceof VideoHost) {
                // 除顶部状态栏外，可能会有其他的顶部区域会盖在feed上面，这里根据offsetResId来决定
                int consumedTop = (int) l.b(activity, topOffsetResId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 on, a_2.a(activity) is added to the top as well.
                    consumedTop += a_2.a(activity);
                }

                // Only the top edge carries an offset; left, right and bottom stay 0.
                offsetRect = new Rect(0, consumedTop, 0, 0);
            } else {
                offsetRect = new Rect(0, 0, 0, 0);
            }
        }

        return offsetRect;
    }

    public void onResume(Activity activity, Fragment fragment) {
        // Only activityRef is replaced; recyclerRef keeps the list given to attach.
        activityRef = new WeakReference<>(activity);

        if (presenter == null) {
            presenter = new FeedVideoPresenter(activity, fragment, (VideoContainer) activity, presenterCallback);
            // The fragment's visibility hint is overridden right away by setVisible(true) below.
            presenter.setVisible(fragment.getUserVisibleHint());
        }

        if (presenter != null) {
            presenter.showContainer();
            presenter.setVisible(true);
            presenter.stopPlayback();
            presenter.scheduleCheck();
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.hideContainer();
            presenter.setVisible(false);
            presenter.stopPlayback();
        }
    }

}
