/*
 * Adapts a DetailVideoPlayer built over a DetailVideoContentView to the player2 interfaces, so the
 * video framework can drive playback and receive events through one object. bind must run first.
 * It stores the article ids and weak references to the activity and fragment, and creates a
 * DetailVideoPresenter wired to the anonymous callback. It also registers the activity and this
 * object as controllers in a new CellContext, and hands the player's controller view to the
 * presenter. bindVideo then loads the stored model into the player with that context. Playback
 * queries go to contentLayer, network queries go to the presenter, and refresh is forwarded to the
 * optional end listener.
 */
package com.ss.android.huimai.pm.article.impl.article.video;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.callback.AbstractVideoPlayer;
import com.evsaria.superb.video.callback.DetailVideoPlayer;
import com.evsaria.superb.video.content.DetailVideoContentView;
import com.evsaria.superb.video.controller.VideoControllerView2;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoEventReporter;
import com.evsaria.superb.video.player2.VideoHolder;
import com.evsaria.superb.video.player2.VideoItemListener;
import com.evsaria.superb.video.player2.VideoPlayable;
import com.evsaria.superb.video.player2.VideoRefreshable;
import com.evsaria.superb.video.presenter.DetailVideoPresenter;

import java.lang.ref.WeakReference;

public class ArticleVideoDelegate implements VideoHolder, VideoEventReporter, VideoPlayable, VideoRefreshable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private DetailVideoContentView contentView;
    private VideoModel videoModel;
    /**
     * Weak references, so this delegate does not keep the activity or fragment alive; getActivity
     * and getFragment return null once either has been collected or before bind has run.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    private CellContext container;
    /**
     * Built in bind around contentView. getItemView, play, isActive, isLocked, stop, isPrepared
     * and bindVideo all dereference it, so they require bind to have run first.
     */
    private DetailVideoPlayer contentLayer;
    /**
     * Created in bind; prepare, setVideoModel and isAvailable check it for null, so before bind
     * they do nothing or report false.
     */
    protected DetailVideoPresenter presenter;
    /**
     * Created lazily by getVisibleRect as an empty 0,0,0,0 rectangle; the same instance is handed
     * out on every call, including through presenterCallback.
     */
    private Rect visibleRect;
    private String articleId;
    private long groupId;
    private String logExtra;

    /**
     * Stored by bind and read there once to set the presenter's starting visibility.
     */
    private VisibilityChecker visibilityChecker;
    private OnVideoEndListener endListener;

    /**
     * Given to the presenter in bind. It reads contentLayer at call time, so a getController call
     * made before bind builds the player returns null.
     */
    private DetailVideoPresenter.PlaybackCallback presenterCallback = new DetailVideoPresenter.PlaybackCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AbstractVideoPlayer getController() {
            // When Robust has a redirect installed for this method, the call is handed to
            // PatchProxy.accessDispatch and the body below is skipped; the same guard heads most
            // methods in these files.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], AbstractVideoPlayer.class)) {
                return (AbstractVideoPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], AbstractVideoPlayer.class);
            }
            return ArticleVideoDelegate.this.contentLayer;
        }

        @Override
        public Rect getVisibleRect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], Rect.class)) {
                return (Rect) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], Rect.class);
            }
            // Goes through the outer getVisibleRect, so the presenter and this delegate share one
            // lazily created rectangle.
            return ArticleVideoDelegate.this.getVisibleRect();
        }

        @Override
        public boolean isPauseEnabled() {
            // The presenter is always told that pausing is not enabled for this player.
            return false;
        }
    };

    /**
     * Only stores the view and model; nothing is usable until bind and then bindVideo are called.
     */
    public ArticleVideoDelegate(DetailVideoContentView view, VideoModel videoModel) {
        this.contentView = view;
        this.videoModel = videoModel;
    }

    /**
     * 初始化该视频view
     **/
    public void bind(String articleId, long groupId, String logExtra, Activity activity, Fragment fragment, VisibilityChecker visibilityChecker) {
        if (PatchProxy.isSupport(new Object[]{articleId, new Long(groupId), logExtra, activity, fragment, visibilityChecker}, this, changeQuickRedirect, false, 1238, new Class[]{String.class, long.class, String.class, Activity.class, Fragment.class, VisibilityChecker.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleId, new Long(groupId), logExtra, activity, fragment, visibilityChecker}, this, changeQuickRedirect, false, 1238, new Class[]{String.class, long.class, String.class, Activity.class, Fragment.class, VisibilityChecker.class}, Void.TYPE);
            return;
        }
        this.articleId = articleId;
        this.groupId = groupId;
        this.logExtra = logExtra;
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);

        this.visibilityChecker = visibilityChecker;

        // The activity is cast to VideoContainer, so bind requires an activity that implements it,
        // or a ClassCastException is thrown here.
        presenter = new DetailVideoPresenter(activity, fragment, (VideoContainer) activity, presenterCallback);
        // Visibility is sampled only now; this class never pushes later changes of the checker to
        // the presenter.
        presenter.setVisible(visibilityChecker.isVisible());

        // The activity parameter still holds the object strongly, so getActivity returns it here
        // and createContainer yields a context when the activity is not null.
        container = createContainer();
        // Controllers are keyed by interface class. The activity answers for VideoContainer and
        // VideoItemListener, and this delegate answers for VideoEventReporter and VideoPlayable to
        // anything resolving them from this context.
        container.putController(VideoContainer.class, getActivity());
        container.putController(VideoItemListener.class, getActivity());
        container.putController(VideoEventReporter.class, this);
        container.putController(VideoPlayable.class, this);

        contentLayer = new DetailVideoPlayer(contentView);
        // The player is created for the activity, and its controller layout is cast to
        // VideoControllerView2 so toolbar clicks can be routed here and the presenter can drive
        // that view.
        VideoControllerView2 controllerView = (VideoControllerView2) contentLayer.createPlayer(getActivity()).getControllerLayout();
        controllerView.setVideoToolbarClickListener(this);
        presenter.setPlayer(controllerView);
    }

    /**
     * 绑定详情页视频
     **/
    public void bindVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE);
            return;
        }
        // Uses the model's own width and height as the display size. It needs container and
        // contentLayer from bind, so calling it first fails.
        contentLayer.bindDetailVideo(container, videoModel, videoModel.getWidth(), videoModel.getHeight(), this);
    }

    /**
     * 获取可见区域
     **/
    public Rect getVisibleRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1240, new Class[0], Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1240, new Class[0], Rect.class);
        }
        // Lazy creation keeps the same instance alive for the delegate's lifetime.
        if (visibleRect == null) {
            visibleRect = new Rect(0, 0, 0, 0);
        }
        return visibleRect;
    }

    @Override
    public View getItemView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], View.class);
        }
        return contentLayer.getContentAsView();
    }

    @Override
    public void play() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], Void.TYPE);
            return;
        }
        // Play restarts playback on the player rather than resuming from a saved position.
        contentLayer.restartPlayback();
    }

    @Override
    public boolean isActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return contentLayer.isCurrentlyPlaying();
    }

    @Override
    public boolean isLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1244, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1244, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The locked flag is taken from the player's video-playing state.
        return contentLayer.isVideoPlaying();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], Void.TYPE);
            return;
        }
        contentLayer.finishPlayback();
    }

    @Override
    public boolean isPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The prepared flag is taken from the player's stopped state.
        return contentLayer.isStopped();
    }

    /**
     * Builds a fresh CellContext from the current activity and fragment. It returns null once the
     * activity is gone, and the fragment passed in may itself be null.
     */
    public CellContext createContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], CellContext.class)) {
            return (CellContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], CellContext.class);
        }
        Activity activity = getActivity();
        if (activity != null) {
            return new CellContext(activity, getFragment());
        }
        return null;
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Activity.class);
        }
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Fragment.class);
        }
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    @Override
    public int getState() {
        // Always reports 1, whatever the player is doing.
        return 1;
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1252, new Class[0], Void.TYPE);
            return;
        }
        // Before bind there is no presenter, so the network binding is silently skipped.
        if (presenter != null) {
            presenter.bindNetwork();
        }
    }

    @Override
    public void setVideoModel(VideoModel videoModel) {
        if (PatchProxy.isSupport(new Object[]{videoModel}, this, changeQuickRedirect, false, 1253, new Class[]{VideoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoModel}, this, changeQuickRedirect, false, 1253, new Class[]{VideoModel.class}, Void.TYPE);
            return;
        }
        // The given model goes straight to the presenter for playback; the videoModel field that
        // bindVideo uses is left unchanged.
        if (presenter != null) {
            presenter.playVideo(videoModel);
        }
    }

    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // With no presenter yet, the network is reported as unavailable.
        if (presenter != null) {
            return presenter.isNetworkAvailable();
        }
        return false;
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE);
            return;
        }
        // A refresh from the framework is turned into the end callback; in ArticleVideoFragment
        // that callback shares the article. Without a listener nothing happens.
        if (this.endListener != null) {
            this.endListener.onEnd();
        }
    }

    @Override
    public void reportEvent(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, false, 1256, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, false, 1256, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HandyKitLog.logDebug("ArticleVideoDelegate", "onVideoPlayEvent");
        // Reports a video play with the ids stored by bind, with groupId sent as its decimal
        // string, so 42 becomes "42".
        EventReporter.reportVideoPlay(articleId, String.valueOf(groupId), logExtra);
    }

    @Override
    public void reportProgress(String eventName, int duration, int playDur) {
        if (PatchProxy.isSupport(new Object[]{eventName, new Integer(duration), new Integer(playDur)}, this, changeQuickRedirect, false, 1257, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, new Integer(duration), new Integer(playDur)}, this, changeQuickRedirect, false, 1257, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        HandyKitLog.logDebug("ArticleVideoDelegate", "onVideoDuration");
        // Passes the total duration and the played duration through unchanged, together with the
        // same article and group ids as the play event.
        EventReporter.reportVideoOver(articleId, String.valueOf(groupId), duration, playDur);
    }

    /**
     * Lets the host supply visibility without this class holding the fragment strongly; it is
     * queried once in bind.
     */
    public interface VisibilityChecker {
        boolean isVisible();
    }

    /**
     * May be set before or after bind; passing null makes refresh do nothing.
     */
    public void setEndListener(OnVideoEndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Fired by refresh.
     */
    public interface OnVideoEndListener {
        void onEnd();
    }
}
