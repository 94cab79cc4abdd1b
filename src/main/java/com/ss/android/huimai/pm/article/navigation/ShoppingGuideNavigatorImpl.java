/*
 * Singleton ArticleListApi that opens the shopping guide screen over a list of feed items, and
 * also opens the article report page. openArticleList puts the request, starting position and
 * items into the shared VideoListLoader singleton before starting the activity. Only the statistic
 * info travels in the intent, so the screen's list data sits in the loader. setDataService stores
 * a data service that getService hands back, but no method in this class reads it. Every method
 * except setDataService and getService first offers the call to PatchProxy.
 */
package com.ss.android.huimai.pm.article.navigation;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.article.module.ArticleListApi;
import com.ss.android.huimai.pi.article.resource.ArticleDataService;
import com.ss.android.huimai.pm.article.impl.report.ReportArticleActivity;
import com.ss.android.huimai.pm.article.impl2.ShoppingGuideActivity;
import com.ss.android.huimai.pm.article.provider.VideoListLoader;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.article.VideoListRequest;
import com.evsaria.android.base.model.stastic.IStatisticInfo;

import java.util.ArrayList;

public class ShoppingGuideNavigatorImpl implements ArticleListApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setDataService is called, and is returned as is by getService.
     */
    private ArticleDataService service;

    private ShoppingGuideNavigatorImpl() {
    }

    public static ShoppingGuideNavigatorImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2077, new Class[0],
                ShoppingGuideNavigatorImpl.class)) {
            return (ShoppingGuideNavigatorImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    true, 2077, new Class[0], ShoppingGuideNavigatorImpl.class);
        }
        return Holder.instance;
    }

    @Override
    public void setDataService(ArticleDataService service) {
        this.service = service;
    }

    @Override
    public boolean openArticleList(Context context, ArrayList<FeedItem> items, int position,
            VideoListRequest request, IStatisticInfo statisticInfo) {
        if (PatchProxy.isSupport(new Object[]{context, items, new Integer(position), request, statisticInfo}, this,
                changeQuickRedirect, false, 2078,
                new Class[]{Context.class, ArrayList.class, int.class, VideoListRequest.class, IStatisticInfo.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, items, new Integer(position), request,
                    statisticInfo}, this, changeQuickRedirect, false, 2078,
                    new Class[]{Context.class, ArrayList.class, int.class, VideoListRequest.class, IStatisticInfo.class},
                    boolean.class);
        }
        // A null or empty list returns false without touching the loader or starting any activity.
        if (items == null || items.size() == 0) {
            return false;
        }

        // The loader is a process-wide singleton, so each call overwrites the state the previous
        // call left in it. It is filled before startActivity, so the data is already there when
        // the activity opens.
        VideoListLoader videoListLoader = VideoListLoader.getInstance();
        videoListLoader.setRequest(request);
        // The position is passed on without being checked against items.size(). For example, a
        // position of 5 with 3 items is forwarded unchanged.
        videoListLoader.restorePosition(position);
        videoListLoader.setItems(items);

        Intent intent = new Intent(context, ShoppingGuideActivity.class);
        // Statistic info is the only extra. Every other input reaches the activity through the
        // loader.
        intent.putExtra("bundle_static_info", statisticInfo);
        context.startActivity(intent);

        return true;
    }

    public ArticleDataService getService() {
        return service;
    }

    /**
     * Builds the same report intent as ArticleNavigatorImpl.openReportPage: group_id and item_id
     * as long extras. It uses its own patch id.
     */
    public void openReportPage(Context context, long groupId,  long itemId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(groupId), new Long(itemId)}, this,
                changeQuickRedirect, false, 2080, new Class[]{Context.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(groupId), new Long(itemId)}, this,
                    changeQuickRedirect, false, 2080, new Class[]{Context.class, long.class, long.class},
                    void.class);
            return;
        }
        Intent intent = new Intent(context, ReportArticleActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("item_id", itemId);
        context.startActivity(intent);
    }

    /**
     * Holds the single instance. It is created when getInstance first reads it.
     */
    private static class Holder {
        private static ShoppingGuideNavigatorImpl instance = new ShoppingGuideNavigatorImpl();
    }
}
