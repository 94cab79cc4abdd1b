/*
 * Implements the content-feed interface as one process-wide instance reached through getInstance.
 * setNavigator stores the FeedNavigator and registers the feed's view-holder cells with
 * ViewHolderManager and its cell factories with CellFactoryManager, so feed rendering relies on it
 * having run first. getService hands the stored navigator back. createFragment builds the feed
 * screen and openFavorites opens the favorites route, and neither of them touches the navigator or
 * the registries.
 */
package com.ss.android.huimai.pm_content_feed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bytedance.router.SmartRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feed.service.FeedNavigator;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.ss.android.huimai.pm_content_feed.factory.FeedCellPresenter;
import com.ss.android.huimai.pm_content_feed.factory.FeedCellBuilder;
import com.ss.android.huimai.pm_content_feed.factory.ContentFeedItemFactory;
import com.ss.android.huimai.pm_content_feed.factory.ContentFeedDetailItemFactory;
import com.ss.android.huimai.pm_content_feed.factory.ImageCellFactory;
import com.ss.android.huimai.pm_content_feed.factory.MiddleVideoCellFactory;
import com.ss.android.huimai.pm_content_feed.factory.MultiImageCellFactory;
import com.ss.android.huimai.pm_content_feed.factory.NoPlayVideoCellFactory;
import com.ss.android.huimai.pm_content_feed.factory.TextCellFactory;
import com.ss.android.huimai.pm_content_feed.cell.BottomCellBinder;
import com.ss.android.huimai.pm_content_feed.cell.ImageContentCell;
import com.ss.android.huimai.pm_content_feed.cell.MiddleVideoContentCell;
import com.ss.android.huimai.pm_content_feed.cell.MultiImageContentCell;
import com.ss.android.huimai.pm_content_feed.cell.NoPlayVideoCell;
import com.ss.android.huimai.pm_content_feed.cell.TextContentCell;
import com.ss.android.huimai.pm_content_feed.cell.ToolListDelegate;
import com.ss.android.huimai.pm_content_feed.cell.VideoContentCell;
import com.ss.android.huimai.pm_content_feed.cell.VideoContentCell2;
import com.ss.android.huimai.pm_content_feed.fragment.ShoppingGuideFeedFragment;
import com.ss.android.huimai.rvcontainerbase.CellFactoryManager;
import com.ss.android.huimai.rvcontainerbase.ViewHolderManager;

public class ContentFeedService implements ContentFeedModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written only by setNavigator. A later call replaces the navigator stored by an earlier one.
     */
    private FeedNavigator service;

    /**
     * Registration happens here, not in openFavorites, so the feed cells are registered only once a
     * navigator has been set. Each call creates and registers a fresh set of instances.
     */
    @Override
    public void setNavigator(FeedNavigator service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, false, 2769, new Class[]{FeedNavigator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, false, 2769, new Class[]{FeedNavigator.class}, Void.TYPE);
            return;
        }
        this.service = service;

        // View-holder side: nine cell objects are handed to the shared ViewHolderManager instance.
        ViewHolderManager viewHolderManager = ViewHolderManager.getInstance();
        viewHolderManager.registerFactory(new ImageContentCell());
        viewHolderManager.registerFactory(new MultiImageContentCell());
        viewHolderManager.registerFactory(new TextContentCell());
        viewHolderManager.registerFactory(new VideoContentCell2());
        viewHolderManager.registerFactory(new NoPlayVideoCell());
        viewHolderManager.registerFactory(new MiddleVideoContentCell());
        viewHolderManager.registerFactory(new ToolListDelegate());
        viewHolderManager.registerFactory(new BottomCellBinder());
        viewHolderManager.registerFactory(new VideoContentCell());
        // Data side: nine CellFactory objects go to the CellFactoryManager instance. Factories
        // such as ImageCellFactory wrap FeedCell data into Cell items tagged with a view type,
        // while FeedCellPresenter and FeedCellBuilder take their own CellData types.
        CellFactoryManager manager = CellFactoryManager.getInstance();
        manager.register(new ImageCellFactory());
        manager.register(new MultiImageCellFactory());
        manager.register(new TextCellFactory());
        manager.register(new ContentFeedDetailItemFactory());
        manager.register(new NoPlayVideoCellFactory());
        manager.register(new MiddleVideoCellFactory());
        manager.register(new ContentFeedItemFactory());
        manager.register(new FeedCellPresenter());
        manager.register(new FeedCellBuilder());
    }

    /**
     * Instances come only from getInstance, so the navigator stored by setNavigator is shared by
     * every caller.
     */
    private ContentFeedService() {
    }

    // lazily created singleton
    private static class ServiceHolder {
        /**
         * The JVM creates this when ServiceHolder is first initialized, which happens on the first
         * getInstance call. Class initialization runs once under the JVM's lock, so concurrent
         * first calls still see a single instance without any synchronized block.
         */
        private final static ContentFeedService instance = new ContentFeedService();
    }

    public static ContentFeedService getInstance() {
        // The method is static, so the guard passes null as the target object, and true where the
        // instance methods pass false.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2768, new Class[0], ContentFeedService.class)) {
            return (ContentFeedService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2768, new Class[0], ContentFeedService.class);
        }
        // Every call that is not redirected returns this same object.
        return ServiceHolder.instance;
    }

    @Override
    public Fragment createFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2770, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2770, new Class[0], Fragment.class);
        }
        // Builds a new fragment on every call. The caller owns it, and nothing here keeps a
        // reference.
        return new ShoppingGuideFeedFragment();
    }

    @Override
    public void openFavorites(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2771, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2771, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The route string goes to SmartRouter together with the caller's context. The screen that
        // opens is whatever the router maps //myfavorite to, and no result is awaited.
        SmartRouter.buildRoute(context, "//myfavorite").open();
    }

    /**
     * Null until setNavigator has been called.
     */
    public FeedNavigator getService() {
        // Unlike the other methods, this one has no redirect guard and reads the field directly.
        return service;
    }
}
