/*
 * Auto-plays at most one video in a vertical RecyclerView as the list scrolls and the host
 * lifecycle changes. Lifecycle, scroll and visibility callbacks post or cancel message 1, and 200
 * ms later requestPlay scans the visible LinearLayoutManager range. It picks the first unlocked
 * VideoHolder that is at least half visible, stops holders that drifted off screen, and starts the
 * pick only on Wi-Fi after setAutoPlayEnabled(true). An ItemsProvider supplies the list and clip
 * bounds, and a ScreenStateMonitor pauses the helper on screen broadcasts. Holders in state 3 are
 * skipped, and holders in state 2 are resumed with play.
 */
package com.evsaria.superb.video.presenter;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.uikit.widget.ObservableRecyclerView;
import com.evsaria.superb.video.VideoManager;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoHolder;

public class ListAutoPlayVideoPresenter extends AbsVideoPresenter {

    /**
     * Source of the list and clip bounds. onResume and requestPlay tolerate null, but setVisible
     * calls it without a check, so it must be non-null before visibility turns on.
     */
    protected ItemsProvider itemsProvider;
    private ScreenStateMonitor screenMonitor;

    /**
     * Off by default: until enabled, requestPlay still stops off-screen holders but never starts
     * or switches one.
     */
    private boolean autoPlayEnabled = false;

    /**
     * When set, getVisibleRatio trims the item's visible span to this top or bottom edge.
     */
    private Rect clipRect;

    /**
     * Created once on the first visible resume and then reused, so the remove-then-add in onResume
     * keeps exactly one registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ListAutoPlayVideoPresenter(Activity activity, LifecycleOwner lifecycleOwner, VideoContainer container, ItemsProvider itemsProvider) {
        super(activity, lifecycleOwner, container);
        lifecycleOwner.getLifecycle().addObserver(this);
        this.itemsProvider = itemsProvider;
        this.activity = activity;
        this.container = container;
        initScreenMonitor(activity);
    }

    private void initScreenMonitor(Activity activity) {
        screenMonitor = new ScreenStateMonitor(activity);
        // setCallback registers the receiver and immediately dispatches the current screen state,
        // so construction itself pauses the helper and clears message 1.
        screenMonitor.setCallback(new ScreenStateMonitor.ScreenCallback() {
            // Screen on and screen off are handled alike: pause and cancel the pending play;
            // user-present does nothing.
            @Override
            public void onScreenOn() {
                VideoPlayerHelper.getInstance().pause();
                handler.removeMessages(1);
            }

            @Override
            public void onScreenOff() {
                VideoPlayerHelper.getInstance().pause();
                handler.removeMessages(1);
            }

            @Override
            public void onUserPresent() {

            }
        });
    }

    @Override
    void onCreate() {
        super.onCreate();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        super.onResume();

        // Everything below runs only while visible.
        if (visible) {

            if (itemsProvider != null) {
                if (itemsProvider.getRecyclerView() != null) {
                    if (layoutListener == null) {
                        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Every global layout pass of the list calls the helper's destroy,
                                // as scrolling does in the base class.
                                VideoPlayerHelper.getInstance().destroy();
                            }
                        };
                    }
                    // Removing before adding keeps repeated resumes from stacking registrations of
                    // the same listener.
                    itemsProvider.getRecyclerView().getViewTreeObserver()
                            .removeOnGlobalLayoutListener(layoutListener);
                    itemsProvider.getRecyclerView().getViewTreeObserver()
                            .addOnGlobalLayoutListener(layoutListener);
                    // Only an ObservableRecyclerView reports offset changes, and each change also
                    // calls destroy; a new listener replaces the old one on every visible resume.
                    if (itemsProvider.getRecyclerView() instanceof ObservableRecyclerView) {
                        ((ObservableRecyclerView) itemsProvider.getRecyclerView())
                                .setOffsetTopAndBottomListener(new ObservableRecyclerView.OffsetTopAndBottomListener() {
                                    @Override
                                    public void onOffsetChanged(int offset) {
                                        VideoPlayerHelper.getInstance().destroy();
                                    }
                                });
                    }
                }
                // Clip bounds are pushed to the helper on each visible resume when the provider
                // has them.
                if (itemsProvider.getClipRect() != null) {
                    VideoPlayerHelper.getInstance().setBounds(itemsProvider.getClipRect());
                }
            }
            // If the helper is already shown, keep it and skip the idle start and the play check.
            if (VideoPlayerHelper.getInstance().isShown()) {
                return;
            }

            // Start an idle helper, then schedule a play check through message 1.
            startIfIdle();
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    void onPause() {
        // super clears resumed and message 1 first; while visible, the helper is then paused and
        // playback is stopped for this activity.
        super.onPause();
        if (visible) {
            VideoPlayerHelper.getInstance().pause();
            VideoPlayerHelper.getInstance().stopPlayback(activity);
            handler.removeMessages(1);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
    }

    @Override
    void onDestroy() {

        // Unregister the screen receiver and the layout listener before the base marks the
        // presenter destroyed; the layout listener exists only if a visible resume created it.
        if (screenMonitor != null) {
            screenMonitor.unregister();
        }

        if (layoutListener != null && itemsProvider != null && itemsProvider.getRecyclerView() != null) {
            itemsProvider.getRecyclerView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
        }

        super.onDestroy();
    }

    public void scheduleCheck() {
        // Cancelling before posting debounces rapid calls into one check 200 ms after the last
        // call, and nothing is queued unless resumed and visible.
        if (resumed && visible) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    public void startIfIdle() {
        if (visible) {
            VideoPlayerHelper.getInstance().startIfIdle(activity);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        // Counts the attached child views, not the adapter's items.
        int itemCount = view.getChildCount();
        // Settling to idle with children schedules one play check 200 ms later; dragging, settling
        // or an empty list only cancels the pending check.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && itemCount > 0) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 200);
        } else {
            handler.removeMessages(1);
        }
    }

    public void showContainer() {
        if (this.container != null && this.container.getContainer() != null) {
            this.container.getContainer().setVisibility(View.VISIBLE);
        }
    }

    public void hideContainer() {
        if (this.container != null && this.container.getContainer() != null) {
            this.container.getContainer().setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Captured before super overwrites it, so the hidden-to-shown transition can be detected.
        boolean originVisible = this.visible;
        super.setVisible(visible);

        if (visible) {
            if (resumed) {
                if (itemsProvider.getClipRect() != null) {
                    VideoPlayerHelper.getInstance().setBounds(itemsProvider.getClipRect());
                }
            }
        }

        // Only on a hidden-to-shown transition is an active holder in state 2 stopped and played
        // again; other states are left alone.
        if (!originVisible && visible) {
            VideoHolder activeHolder = findPlayableHolder();
            if (activeHolder != null && activeHolder.getState() == 2) {
                activeHolder.stop();
                activeHolder.play();
            }
        }
    }

    @Override
    public void requestPlay() {
        // Give up unless resumed, visible, attached to the helper for this activity and backed by
        // a RecyclerView with a LinearLayoutManager; other layout managers never auto-play.
        if (!resumed || !visible) {
            return;
        }

        if (!VideoPlayerHelper.getInstance().isAttached(activity)) {
            return;
        }

        if (itemsProvider == null) {
            return;
        }

        RecyclerView view = itemsProvider.getRecyclerView();
        if (view == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        // firstVisibleHolder becomes the first eligible holder in range, bestCandidateHolder the
        // first unlocked one at least half visible, and lastActiveHolder the last eligible one
        // scanned.
        RecyclerView.ViewHolder firstVisibleHolder = null;
        RecyclerView.ViewHolder lastActiveHolder = null;
        RecyclerView.ViewHolder bestCandidateHolder = null;

        // The last holder in range that reports isActive, if any.
        VideoHolder activeHolder = null;

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(i);
            if (holder instanceof VideoHolder) {
                VideoHolder vh = (VideoHolder) holder;
                // Holders in state 3 take no role below.
                if (vh.getState() == 3) {
                    continue;
                }
                if (firstVisibleHolder == null) {
                    firstVisibleHolder = holder;
                }
                if (((VideoHolder) holder).isActive()) {
                    activeHolder = (VideoHolder)holder;
                }
                Rect rect = new Rect();
                View item = vh.getItemView();
                boolean hasVisibleRect = item.getGlobalVisibleRect(rect);
                double visibleRatio = getVisibleRatio(item);
                // A holder with nothing visible is stopped outright.
                if (visibleRatio <= 0) {
                    vh.stop();
                }
                // The ratio is visible height over measured height: a 400 px item with 200 px
                // showing gives 0.5 and qualifies, while 199 px gives 0.4975 and does not.
                if (hasVisibleRect && visibleRatio >= .5 && bestCandidateHolder == null) {
                    // A locked holder is never the candidate but can still become
                    // lastActiveHolder.
                    if (!vh.isLocked()) {
                        bestCandidateHolder = holder;
                        lastActiveHolder = bestCandidateHolder;
                        continue;
                    }
                }
                lastActiveHolder = holder;
            }
        }

        // The two edge holders are stopped if they are off screen or under 30% visible; the second
        // check is skipped when both are the same holder.
        if (firstVisibleHolder != null) {
            stopIfOffscreen(firstVisibleHolder);
        }

        if (lastActiveHolder != null && lastActiveHolder != firstVisibleHolder) {
            stopIfOffscreen(lastActiveHolder);
        }


        if (bestCandidateHolder != null) {

            // With auto-play off, a found candidate changes nothing further, not even the active
            // holder.
            if (!autoPlayEnabled) {
                return;
            }

            // An active holder other than the candidate is stopped before the candidate is
            // considered.
            if (activeHolder != null) {
                if (bestCandidateHolder != activeHolder) {
                    activeHolder.stop();
                }
            }

            VideoHolder h = (VideoHolder) bestCandidateHolder;

            // Already active or prepared: leave it and issue no new play.
            if (h.isActive() || h.isPrepared()) {
                return;
            }

            // A holder in state 2 is resumed directly, skipping the manager release and the Wi-Fi
            // check.
            if (h.getState() == 2) {
                h.play();
                return;
            }

            // The manager is released before a fresh start, even when the checks below then
            // decline to play.
            VideoManager.getInstance().release();

            // auto play only on wifi, and only when allowed or when auto-play on Wi-Fi is set
            boolean isWifi = NetworkUtils.isWifi(activity);
            // Off wifi nothing auto-starts. canAutoPlay returns false unless overridden, so
            // starting then also requires the Wi-Fi auto-play setting (VideoManager.isReady).
            if (isWifi) {
                canAutoPlay(bestCandidateHolder);
                if(!canAutoPlay(bestCandidateHolder) && !VideoManager.getInstance().isReady()) {
                    return;
                }

                // Nothing starts while the helper is shown.
                if (VideoPlayerHelper.getInstance().isShown()) {
                    return;
                }

                h.play();
            }
        } else {

            // No candidate in range: stop whichever holder is active.
            if (activeHolder != null) {
                activeHolder.stop();
            }
        }
    }

    /**
     * Hook for subclasses to permit starting a given holder; it is consulted only on Wi-Fi.
     */
    protected boolean canAutoPlay(RecyclerView.ViewHolder holder) {
        return false;
    }

    /**
     * Same visible-range scan as requestPlay, but it returns the first holder not in state 3 that
     * reports isActive. It returns null when there is no list, no LinearLayoutManager or no active
     * holder.
     */
    private VideoHolder findPlayableHolder() {
        RecyclerView view = null;
        if (itemsProvider != null) {
            view = itemsProvider.getRecyclerView();
        }

        if (view == null) {
            return null;
        }

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();


        VideoHolder activeHolder = null;

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {

            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(i);
            if (holder instanceof VideoHolder) {
                VideoHolder vh = (VideoHolder) holder;
                if (vh.getState() == 3) {
                    continue;
                }
                if (vh.isActive()) {
                    activeHolder = vh;
                    break;
                }
            }
        }

        return activeHolder;
    }

    /**
     * Stops an active or prepared holder once its item has no local visible rect or is less than
     * 30% visible; for example, 100 px showing of a 400 px item is 0.25, so it stops.
     */
    private void stopIfOffscreen(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder instanceof VideoHolder) {
            Rect rect = new Rect();
            VideoHolder vh = ((VideoHolder)holder);
            boolean onscreen = vh.getItemView().getLocalVisibleRect(rect);
            double visibleRatio = getVisibleRatio(vh.getItemView());
            if (!onscreen || visibleRatio < .3) {
                if (vh.isActive() || vh.isPrepared()) {
                    vh.stop();
                }
            }
        }
    }

    /**
     * Uses the local visible rect. With clipRect set, only one edge is trimmed: the top when the
     * clip top is at or below the visible top, otherwise the bottom when the clip bottom is at or
     * above the visible bottom.
     */
    private double getVisibleRatio(View view) {
        if (view == null) {
            return 0;
        }

        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int top = rect.top;
        int bottom = rect.bottom;
        if (clipRect != null) {
            if (clipRect.top >= rect.top) {
                top = clipRect.top;
            } else if (clipRect.bottom <= rect.bottom) {
                bottom = clipRect.bottom;
            }
        }
        // Double division: a measured height of 0 yields Infinity or NaN instead of throwing.
        return 1.0d * (bottom - top) / view.getMeasuredHeight();
    }

    public void refreshNetworkState() {
        //refresh
        NetworkUtils.isWifi(activity);
        NetworkUtils.isNetworkAvailable(activity);
    }

    public void updateVideoModel(VideoModel videoModel) {
        // The model goes to the helper only while visible and resumed; otherwise it is dropped,
        // not queued.
        if (visible && resumed) {
            VideoPlayerHelper.getInstance().playVideo(videoModel);
        }
    }

    public void setAutoPlayEnabled(boolean enabled) {
        // Takes effect at the next requestPlay; nothing is scheduled here.
        this.autoPlayEnabled = enabled;
    }

    /**
     * Either getter may return null; onResume and requestPlay check both.
     */
    public interface ItemsProvider {
        RecyclerView getRecyclerView();
        Rect getClipRect();
    }
}
