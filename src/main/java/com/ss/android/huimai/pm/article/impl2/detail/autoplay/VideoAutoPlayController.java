/*
 * Drives video autoplay for a RecyclerView screen by wrapping a ListAutoPlayVideoPresenter. setUp
 * must run first. It keeps the activity, fragment and list through weak references and builds the
 * presenter with an ItemsProvider that hands over the list and a shared clip Rect. It also
 * registers an internal listener that forwards scroll events to the presenter. The host then sends
 * scroll events through dispatchStateChanged and dispatchScrolled, which pass them to every
 * registered listener in the order added. createBoundContainer gives list cells a CellContext in
 * which this object is both VideoEventReporter and VideoPlayable, so cell playback, network checks
 * and stat reports all come back here.
 */
package com.ss.android.huimai.pm.article.impl2.detail.autoplay;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.ScrollAware;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoEventReporter;
import com.evsaria.superb.video.player2.VideoPlayable;
import com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//文章列表自动播放的配置
public class VideoAutoPlayController implements ScrollAware, VideoEventReporter, VideoPlayable {
    /**
     * Static hook read by every PatchProxy.isSupport guard in this class; when a guard reports
     * support, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     * Each anonymous class below carries its own hook of the same kind.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Supplies the presenter's starting visibility; setUp reads isPlayable once and this class
     * reads it nowhere else, so later changes in the checker do not reach the presenter.
     */
    public interface VisibilityChecker {
        boolean isPlayable();
    }

    /**
     * Weak references let the activity, fragment and list be collected while this controller lives
     * on, so each get() may return null once they are gone.
     */
    private WeakReference<Activity> activityRef;    //通过弱引用持有activity
    private WeakReference<Fragment> fragmentRef;    //通过弱引用持有fragment
    private WeakReference<RecyclerView> recyclerRef;
    private VisibilityChecker checker;
    /**
     * Created on first use by getVisibleRect and then reused, so this field and the presenter's
     * clip rect are the same object.
     */
    private Rect visibleRect;
    private String statPage;

    /**
     * Ordered list without duplicates, filled by addListener. Both dispatch methods iterate it
     * directly, so a callback must not add a listener, or the ArrayList iterator throws
     * ConcurrentModificationException.
     */
    private final List<ScrollListener> listeners = new ArrayList<>();   //滚动监听队列
    //滚动监听
    private ScrollListener scrollListener = new ScrollListener() {
        public static ChangeQuickRedirect redirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, redirect, false, 1901, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, redirect, false, 1901, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                return;
            }
            // Reads the presenter field at call time, so after a second setUp events go to the
            // newest presenter. This listener is registered only in setUp, so a dispatch made
            // before setUp never reaches it.
            presenter.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, redirect, false, 1902, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, redirect, false, 1902, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            presenter.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Null until setUp; prepare, setVideoModel and isAvailable check for null first, and
     * isAvailable reports false in that case.
     */
    protected ListAutoPlayVideoPresenter presenter;

    private ListAutoPlayVideoPresenter.ItemsProvider presenterCallback = new ListAutoPlayVideoPresenter.ItemsProvider() {
        public static ChangeQuickRedirect redirect;

        @Override
        public RecyclerView getRecyclerView() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1904, new Class[0], RecyclerView.class)) {
                return (RecyclerView) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1904, new Class[0], RecyclerView.class);
            }
            // Returns null once the RecyclerView has been collected, since only a weak reference
            // is kept.
            return recyclerRef.get();
        }

        @Override
        public Rect getClipRect() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1905, new Class[0], Rect.class)) {
                return (Rect) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1905, new Class[0], Rect.class);
            }
            // Hands over the same Rect each time; it starts as 0,0,0,0 and nothing in this class
            // resizes it, so any size comes from whoever changes that shared instance.
            return getVisibleRect();
        }
    };

    //对此类进行初始化
    public void setUp(Activity activity, Fragment fragment, VisibilityChecker checker, RecyclerView recycler, String statPage) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, checker, recycler, statPage}, this, redirect, false, 1885, new Class[]{Activity.class, Fragment.class, VisibilityChecker.class, RecyclerView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, checker, recycler, statPage}, this, redirect, false, 1885, new Class[]{Activity.class, Fragment.class, VisibilityChecker.class, RecyclerView.class, String.class}, Void.TYPE);
            return;
        }
        // Preconditions: checker must be non-null and fragment must implement VideoContainer,
        // because checker is dereferenced and fragment is cast below.
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.recyclerRef = new WeakReference<>(recycler);
        this.checker = checker;
        this.statPage = statPage;
        //创建预先设定好的视频播放对象
        this.presenter = new ListAutoPlayVideoPresenter(activity, fragment, (VideoContainer) fragment, presenterCallback);
        this.presenter.setVisible(checker.isPlayable());
        presenter.setAutoPlayEnabled(true);
        // Registered only after presenter is assigned, because scrollListener forwards every event
        // to that field.
        addListener(scrollListener);    //增加滚动监听
        VideoPlayerHelper.getInstance().setShown(false);
    }

    //外界通过这个接口添加滚动监听
    public void addListener(ScrollListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, redirect, false, 1887, new Class[]{ScrollListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, redirect, false, 1887, new Class[]{ScrollListener.class}, Void.TYPE);
            return;
        }
        // Null and any listener already present (compared by equals) are ignored, so repeated
        // calls, including a second setUp, leave a single entry.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1891, new Class[0], Void.TYPE);
            return;
        }
        if (presenter != null) {
            // Preparing only refreshes the presenter's network state; before setUp it does
            // nothing.
            presenter.refreshNetworkState();
        }
    }

    @Override
    public void setVideoModel(VideoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, redirect, false, 1892, new Class[]{VideoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, redirect, false, 1892, new Class[]{VideoModel.class}, Void.TYPE);
            return;
        }
        if (presenter != null) {
            presenter.updateVideoModel(model);
        }
    }

    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1893, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1893, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return presenter != null ? presenter.isNetworkAvailable() : false;
    }

    public Rect getVisibleRect() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1894, new Class[0], Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1894, new Class[0], Rect.class);
        } else if (visibleRect == null) {
            visibleRect = new Rect(0, 0, 0, 0);
        }
        return visibleRect;
    }

    public CellContext createBoundContainer() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1895, new Class[0], CellContext.class)) {
            return (CellContext) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1895, new Class[0], CellContext.class);
        }
        // createContainer returns null once the activity is gone, so this must be called while the
        // activity is alive for the putController calls below to work.
        CellContext container = createContainer();
        //给CellContext对象配置控制器
        container.putController(VideoContainer.class, fragmentRef.get());
        container.putController(VideoEventReporter.class, this);
        container.putController(VideoPlayable.class, this);
        return container;
    }

    public CellContext createContainer() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1896, new Class[0], CellContext.class)) {
            return (CellContext) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1896, new Class[0], CellContext.class);
        }
        Activity activity = activityRef.get();
        // The fragment reference may already be null here; it is passed on as is.
        return activity != null ? new CellContext(activity, fragmentRef.get()) : null;
    }

    //分发RecyclerView相关滚动事件通知
    public void dispatchStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(newState)}, this, redirect, false, 1897, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(newState)}, this, redirect, false, 1897, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Listeners run in insertion order, so a listener added through addListener before
            // setUp runs ahead of the presenter's forwarder.
            for (ScrollListener listener : listeners) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    public void dispatchScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, redirect, false, 1898, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, redirect, false, 1898, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        for (ScrollListener listener : listeners) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void reportEvent(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, redirect, false, 1899, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, redirect, false, 1899, new Class[]{String.class}, Void.TYPE);
        } else {
            // Play events are tagged with the statPage given to setUp and an empty third argument.
            EventReporter.reportVideoPlay(statPage, url, "");
        }
    }

    @Override
    public void reportProgress(String section, int position, int duration) {
        if (PatchProxy.isSupport(new Object[]{section, Integer.valueOf(position), Integer.valueOf(duration)}, this, redirect, false, 1900, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{section, Integer.valueOf(position), Integer.valueOf(duration)}, this, redirect, false, 1900, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Completion events carry the section, the position reached and the total duration,
            // tagged with the same statPage.
            EventReporter.reportVideoOver(statPage, section, position, duration);
        }
    }
}
