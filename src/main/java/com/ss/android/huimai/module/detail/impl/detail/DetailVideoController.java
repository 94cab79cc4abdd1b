/*
 * Links a RecyclerView detail page to ListAutoPlayVideoPresenter so videos in the list play
 * automatically while it scrolls. init must run first. It keeps weak references to the activity,
 * fragment and list, builds the presenter with the fragment as its VideoContainer and a provider
 * for the list and clip rect, and registers an internal listener that forwards scrolling to the
 * presenter. Scroll callbacks fan out to every registered listener. createContainer gives cells a
 * CellContext exposing the fragment and this controller as video controllers, and play statuses go
 * to DetailEventTracker.
 */
package com.ss.android.huimai.module.detail.impl.detail;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.DetailEventTracker;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.player2.ScrollAware;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoEventReporter;
import com.evsaria.superb.video.player2.VideoOverlay;
import com.evsaria.superb.video.player2.VideoPlayable;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailVideoController implements ScrollAware, VideoEventReporter, VideoPlayable {

    /**
     * Weak references keep the controller from holding the screen alive; each get() returns null
     * once its target is collected.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    private WeakReference<RecyclerView> recyclerViewRef;

    private Rect bottomBarRect;
    private AutoPlayCondition autoPlayCondition;
    private String eventName;
    private Map<String, String> eventParams;

    /**
     * Listeners are called in the order they were added; addScrollListener skips null and
     * duplicates.
     */
    private final List<ScrollAware.ScrollListener> scrollListeners = new ArrayList<>();
    protected ListAutoPlayVideoPresenter autoPlayPresenter;

    public void init(Activity activity, Fragment fragment, AutoPlayCondition autoPlayCondition, RecyclerView recyclerView, String eventName, Map<String, String> eventParams) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.recyclerViewRef = new WeakReference<>(recyclerView);

        this.autoPlayCondition = autoPlayCondition;
        this.eventName = eventName;
        this.eventParams = eventParams;

        // The fragment must implement VideoContainer or this cast throws ClassCastException.
        // presenterCallback and scrollListener are field initializers, so they already exist when
        // init runs.
        autoPlayPresenter = new ListAutoPlayVideoPresenter(activity, fragment, (VideoContainer) fragment, presenterCallback);
        // The condition is read once here; later changes to it do not reach the presenter through
        // this class.
        autoPlayPresenter.setVisible(this.autoPlayCondition.isEnabled());
        autoPlayPresenter.setAutoPlayEnabled(true);
        addScrollListener(scrollListener);

        VideoPlayerHelper.getInstance().setShown(false);
    }

    public void addScrollListener(ScrollAware.ScrollListener listener) {
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);

        }
    }

    /**
     * Registered by init after autoPlayPresenter is assigned, so the presenter is non-null
     * whenever this forwards a scroll.
     */
    private ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int state) {
            autoPlayPresenter.onScrollStateChanged(view, state);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            autoPlayPresenter.onScrolled(view, dx, dy);
        }
    };

    /**
     * Gives the presenter the current list, which is null once collected, and the bottom toolbar
     * area as its clip rect.
     */
    private ListAutoPlayVideoPresenter.ItemsProvider presenterCallback = new ListAutoPlayVideoPresenter.ItemsProvider() {
        @Override
        public RecyclerView getRecyclerView() {
            return recyclerViewRef.get();
        }

        @Override
        public Rect getClipRect() {
            return getBottomBarRect();
        }
    };

    @Override
    public void prepare() {
        if (autoPlayPresenter != null) {
            autoPlayPresenter.refreshNetworkState();
        }
    }

    @Override
    public void setVideoModel(VideoModel model) {
        if (autoPlayPresenter != null) {
            autoPlayPresenter.updateVideoModel(model);
        }
    }

    @Override
    public boolean isAvailable() {
        // Returns false before init, when there is no presenter to ask.
        return autoPlayPresenter != null ? autoPlayPresenter.isNetworkAvailable() : false;
    }

    /**
     * Built once and cached. Only bottom is set, to the toolbar dimension in pixels, and the cast
     * truncates it, so 48.6 becomes 48.
     */
    public Rect getBottomBarRect() {
        if (bottomBarRect == null) {
            bottomBarRect = new Rect(0, 0, 0, (int) activityRef.get().getResources().getDimension(R.dimen.detail_fragment_bottom_tool_bar));
        }
        return bottomBarRect;
    }

    public CellContext createContainer() {
        CellContext cellContext = newContainer();
        // The fragment is registered as both container and overlay, and this controller as both
        // reporter and playable, so cells look up all four roles from this context.
        cellContext.putController(VideoContainer.class, fragmentRef.get());
        cellContext.putController(VideoOverlay.class, fragmentRef.get());
        cellContext.putController(VideoEventReporter.class, this);
        cellContext.putController(VideoPlayable.class, this);
        return cellContext;
    }

    /**
     * Returns null when the activity reference has been cleared; otherwise a context bound to the
     * activity and the current fragment.
     */
    public CellContext newContainer() {
        Activity activity = activityRef.get();
        if (activity != null) {
            return new CellContext(activity, fragmentRef.get());
        }
        return null;
    }

    /**
     * Called by the host list and passed on to each registered listener, including the internal
     * one that drives autoplay.
     */
    public void onScrollStateChanged(RecyclerView view, int state) {
        for (ScrollAware.ScrollListener l : scrollListeners)
            l.onScrollStateChanged(view, state);
    }

    public void onScrolled(RecyclerView view, int dx, int dy) {
        for (ScrollAware.ScrollListener l : scrollListeners)
            l.onScrolled(view, dx, dy);
    }

    @Override
    public void reportEvent(String status) {
        // Every status is sent with the event name and parameters given to init.
        DetailEventTracker.trackProductVideoPlay(eventName, status, eventParams);
    }

    @Override
    public void reportProgress(String action, int progress, int mode) {
    }

    public interface AutoPlayCondition {
        boolean isEnabled();
    }
}
