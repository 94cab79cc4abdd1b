/*
 * Acts as the feed module's single entry point: a lazily created singleton that implements
 * FeedModuleProvider. It registers the feed's cell types, opens feed screens through Intents, and
 * forwards requests for embedded views to a FeedService supplied from outside. setFeedService must
 * run first, because it stores that service and fills ViewHolderManager and CellFactoryManager.
 * Until then, the six view getters return null and releaseFragment does nothing. handleUri reads a
 * URI's query into a map and routes the "topiclist" host to openTopicList, which starts
 * TopicFeedActivity.
 */
package com.ss.android.huimai.pm_feedui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.pi_feed.service.FeedService;
import com.ss.android.huimai.pm_feedui.activity.TopicFeedActivity;
import com.ss.android.huimai.pm_feedui.activity.categorylist.activity.CategoryFeedActivity;
import com.ss.android.huimai.pm_feedui.cell.BigGoodsCellDelegate;
import com.ss.android.huimai.pm_feedui.cell.CustomViewCell;
import com.ss.android.huimai.pm_feedui.cell.EmptyCell;
import com.ss.android.huimai.pm_feedui.cell.EmptyViewCellDelegate;
import com.ss.android.huimai.pm_feedui.cell.HeaderCell;
import com.ss.android.huimai.pm_feedui.cell.HotBannerCellDelegate;
import com.ss.android.huimai.pm_feedui.cell.MiddleGoodsCell;
import com.ss.android.huimai.pm_feedui.cell.NewVideoGoodsCell;
import com.ss.android.huimai.pm_feedui.cell.NoSearchCell;
import com.ss.android.huimai.pm_feedui.cell.SearchMiddleGoodsCell;
import com.ss.android.huimai.pm_feedui.cell.TitleCell;
import com.ss.android.huimai.pm_feedui.cell.TopImageCell;
import com.ss.android.huimai.pm_feedui.cell.ViewProxyGoodsCell;
import com.ss.android.huimai.pm_feedui.banner.BannerFeedCell;
import com.ss.android.huimai.pm_feedui.floor.GoodsFloorCell;
import com.ss.android.huimai.pm_feedui.cell2.BannerCell;
import com.ss.android.huimai.pm_feedui.cell2.ItemCellFactory;
import com.ss.android.huimai.pm_feedui.cell2.ModelCellFactory;
import com.ss.android.huimai.pm_feedui.cell2.NoSearchCellFactory;
import com.ss.android.huimai.pm_feedui.cell2.SearchMiddleGoodsCellFactory;
import com.ss.android.huimai.pm_feedui.cell2.FooterCell;
import com.ss.android.huimai.pm_feedui.cell2.GoodsCell;
import com.ss.android.huimai.pm_feedui.cell2.HotGoodsCell;
import com.ss.android.huimai.pm_feedui.cell2.ImageCell;
import com.ss.android.huimai.pm_feedui.cell2.LoadMoreCell;
import com.ss.android.huimai.pm_feedui.cell2.GoodsModelFactory;
import com.ss.android.huimai.pm_feedui.cell2.VideoGoodsCellFactory;
import com.ss.android.huimai.pm_feedui.cell2.TitleCellFactory;
import com.ss.android.huimai.pm_feedui.cell2.MainBannerCellFactory;
import com.ss.android.huimai.pm_feedui.fragment.HomeFragment;
import com.ss.android.huimai.pm_feedui.search.SearchResultActivity;
import com.ss.android.huimai.rvcontainerbase.CellFactoryManager;
import com.ss.android.huimai.rvcontainerbase.ViewHolderManager;
import com.evsaria.android.base.model.ViewContainer;
import com.evsaria.android.base.model.ViewProvider;
import com.evsaria.android.base.model.ViewProvider2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FeedManager implements FeedModuleProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setFeedService runs; passing null later clears it again and turns the
     * forwarding methods back into no-ops.
     */
    private FeedService feedCallback;

    /**
     * Private, so the holder's INSTANCE is the only FeedManager that gets created.
     */
    private FeedManager() {
    }

    public static FeedManager getInstance() {
        // Same PatchProxy redirect check as the other methods here; a registered patch answers
        // instead of the body.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3136, new Class[0], FeedManager.class)) {
            return (FeedManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3136, new Class[0], FeedManager.class);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initialises this nested class, and so creates INSTANCE, only on the first
     * getInstance call, and class initialisation is thread-safe, so no locking is needed.
     */
    private static class InstanceHolder {
        private static final FeedManager INSTANCE = new FeedManager();
    }

    @Override
    public void setFeedService(FeedService feedCallback) {
        if (PatchProxy.isSupport(new Object[]{feedCallback}, this, changeQuickRedirect, false, 3137, new Class[]{FeedService.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedCallback}, this, changeQuickRedirect, false, 3137, new Class[]{FeedService.class}, Void.TYPE);
            return;
        }
        this.feedCallback = feedCallback;
        // Each call of setFeedService registers fresh factory instances, so calling it twice runs
        // the whole registration again.
        ViewHolderManager holderManager = ViewHolderManager.getInstance();
        holderManager.registerFactory(new BannerFeedCell());
        holderManager.registerFactory(new HotBannerCellDelegate());
        holderManager.registerFactory(new NewVideoGoodsCell());
        holderManager.registerFactory(new GoodsFloorCell());
        holderManager.registerFactory(new BigGoodsCellDelegate());
        holderManager.registerFactory(new MiddleGoodsCell());
        holderManager.registerFactory(new TitleCell());
        holderManager.registerFactory(new EmptyViewCellDelegate());
        holderManager.registerFactory(new HeaderCell());
        holderManager.registerFactory(new CustomViewCell());
        holderManager.registerFactory(new ViewProxyGoodsCell());
        holderManager.registerFactory(new EmptyCell());
        holderManager.registerFactory(new TopImageCell());
        //搜索页数据展示
        holderManager.registerFactory(new SearchMiddleGoodsCell());
        holderManager.registerFactory(new NoSearchCell());


        // A second registry gets its own factory set; cell2.TitleCell is written fully qualified
        // because the cell package's TitleCell is already imported under that simple name.
        CellFactoryManager cellFactoryManager = CellFactoryManager.getInstance();
        //首页商品
        cellFactoryManager.register(new ItemCellFactory());
        cellFactoryManager.register(new TitleCellFactory());
        cellFactoryManager.register(new GoodsModelFactory());
        cellFactoryManager.register(new VideoGoodsCellFactory());
        cellFactoryManager.register(new com.ss.android.huimai.pm_feedui.cell2.TitleCell());
        cellFactoryManager.register(new HotGoodsCell());
        cellFactoryManager.register(new MainBannerCellFactory());
        cellFactoryManager.register(new LoadMoreCell());
        cellFactoryManager.register(new BannerCell());
        cellFactoryManager.register(new FooterCell());
        cellFactoryManager.register(new GoodsCell());
        cellFactoryManager.register(new ImageCell());
        cellFactoryManager.register(new ModelCellFactory());
        cellFactoryManager.register(new NoSearchCellFactory());
        cellFactoryManager.register(new SearchMiddleGoodsCellFactory());
    }

    public FeedService getFeedCallback() {
        return feedCallback;
    }

    /**
     * Each getter below forwards to one FeedService method: the Fragment versions for fragment
     * hosts, the ForActivity versions for a plain Context.
     */
    public ViewContainer getFragmentFeedHolder(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3138, new Class[]{Fragment.class}, ViewContainer.class)) {
            return (ViewContainer) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3138, new Class[]{Fragment.class}, ViewContainer.class);
        } else if (feedCallback != null) {
            return feedCallback.getSecKillGuide(fragment);
        } else {
            return null;
        }
    }

    public ViewContainer getContextFeedHolder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3139, new Class[]{Context.class}, ViewContainer.class)) {
            return (ViewContainer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3139, new Class[]{Context.class}, ViewContainer.class);
        } else if (feedCallback != null) {
            return feedCallback.getSecKillGuideForActivity(context);
        } else {
            return null;
        }
    }

    /**
     * Returns a ViewProvider2, while the two bottom-bar getters return a plain ViewProvider and
     * the two holder getters a ViewContainer.
     */
    public ViewProvider2 getFragmentTopBar(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3140, new Class[]{Fragment.class}, ViewProvider2.class)) {
            return (ViewProvider2) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3140, new Class[]{Fragment.class}, ViewProvider2.class);
        } else if (feedCallback != null) {
            return feedCallback.getKingKong(fragment);
        } else {
            return null;
        }
    }

    public ViewProvider2 getContextTopBar(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3141, new Class[]{Context.class}, ViewProvider2.class)) {
            return (ViewProvider2) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3141, new Class[]{Context.class}, ViewProvider2.class);
        } else if (feedCallback != null) {
            return feedCallback.getKingKongForActivity(context);
        } else {
            return null;
        }
    }

    public ViewProvider getFragmentBottomBar(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3142, new Class[]{Fragment.class}, ViewProvider.class)) {
            return (ViewProvider) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3142, new Class[]{Fragment.class}, ViewProvider.class);
        } else if (feedCallback != null) {
            return feedCallback.getActivePatch(fragment);
        } else {
            return null;
        }
    }

    public ViewProvider getContextBottomBar(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3143, new Class[]{Context.class}, ViewProvider.class)) {
            return (ViewProvider) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3143, new Class[]{Context.class}, ViewProvider.class);
        } else if (feedCallback != null) {
            return feedCallback.getActivePatchForActivity(context);
        } else {
            return null;
        }
    }


    /**
     * Counterpart of getFragmentFeedHolder: both pass the same fragment to FeedService, the first
     * through getSecKillGuide and this one through resetSecKillGuide.
     */
    public void releaseFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3144, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3144, new Class[]{Fragment.class}, Void.TYPE);
        } else {
            if (feedCallback != null) {
                feedCallback.resetSecKillGuide(fragment);
            }
        }
    }


    @Override
    public boolean handleUri(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 3146, new Class[]{Context.class, Uri.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 3146, new Class[]{Context.class, Uri.class}, Boolean.TYPE);
        }
        // Starts false, so any host other than "topiclist" reports the URI as not handled.
        boolean handled = false;
        // A URI without a host yields null here, and a switch on a null String throws
        // NullPointerException.
        String host = uri.getHost();
        switch (host) {
            case "topiclist":
                // topic_id and title come as query parameters, the rest is passed on
                HashMap<String, String> queryParams = parseQueryParams(uri);
                // remove pulls these two keys out of the map so only the remaining query
                // parameters travel as extras; for topiclist?topic_id=7&title=Deals&src=push,
                // topicId is "7", title is "Deals" and {src=push} is left. A missing key gives
                // null.
                String topicId = queryParams.remove("topic_id");
                String title = queryParams.remove("title");
                handled = openTopicList(context, title, topicId, queryParams);
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Returns true once startActivity has been called. The HashMap travels as a Serializable extra
     * under "extra_param", next to "title" and "topic_id".
     */
    public boolean openTopicList(Context context, String title, String topicId, HashMap<String, String> extraParams) {
        if (PatchProxy.isSupport(new Object[]{context, title, topicId, extraParams}, this, changeQuickRedirect, false, 3147, new Class[]{Context.class, String.class, String.class, HashMap.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, title, topicId, extraParams}, this, changeQuickRedirect, false, 3147, new Class[]{Context.class, String.class, String.class, HashMap.class}, Boolean.TYPE);
        } else {
            Intent intent = new Intent(context, TopicFeedActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("topic_id", topicId);
            intent.putExtra("extra_param", extraParams);
            context.startActivity(intent);
            return true;
        }
    }


    @Override
    public Fragment getFeedFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], Fragment.class);
        } else {
            // Builds a new HomeFragment on every call; nothing is cached here.
            return new HomeFragment();
        }
    }

    @Override
    public boolean openSearchResult(Context context, String keyword, String source_search) {
        if (PatchProxy.isSupport(new Object[]{context, keyword, source_search}, this, changeQuickRedirect, false, 3150, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, keyword, source_search}, this, changeQuickRedirect, false, 3150, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        } else {
            // The keyword and its source travel under the extras "keyword" and "source_search";
            // the method then returns false.
            Intent intent = new Intent(context, SearchResultActivity.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("source_search", source_search);
            context.startActivity(intent);
            return false;
        }
    }

    @Override
    public void openCategoryFeed(Context context, String ids, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, ids, categoryName}, this, changeQuickRedirect, false, 3151, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ids, categoryName}, this, changeQuickRedirect, false, 3151, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            // The ids string is passed unchanged, under the key "cids" rather than "ids".
            Intent intent = new Intent(context, CategoryFeedActivity.class);
            intent.putExtra("cids", ids);
            intent.putExtra("category_name", categoryName);
            context.startActivity(intent);
        }
    }

    /**
     * Copies every query parameter into a new mutable map that the caller owns, which handleUri
     * relies on when it removes keys. A null URI gives an empty map. If reading the query throws,
     * such as the UnsupportedOperationException Android's Uri raises for an opaque URI, the
     * entries copied so far are returned. For a repeated name such as a=1&a=2, getQueryParameter
     * gives the first value, so the map holds a=1.
     */
    public static HashMap<String, String> parseQueryParams(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 3152, new Class[]{Uri.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 3152, new Class[]{Uri.class}, HashMap.class);
        } else {
            HashMap<String, String> params = new HashMap<>();
            if (uri != null) {
                try {
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    Iterator<String> iterator = queryParameterNames.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        params.put(next, uri.getQueryParameter(next));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return params;
        }
    }
}
