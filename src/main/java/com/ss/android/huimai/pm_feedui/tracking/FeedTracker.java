/*
 * Turns feed-page interactions (page views, goods displays and clicks, product impressions, banner
 * and "more" clicks, video plays, return-to-top) into named analytics events. Each public method
 * first offers the call to the Robust patch dispatcher and, only when no patch takes it, builds an
 * AnalyticsEvent.Builder and passes it to send. The page id and tab id are fixed at construction
 * and shared by every event: page_id goes on all of them and tab_id on most. The same instance
 * serves both the feed logger and video reporter interfaces, so video plays carry the same page
 * id.
 */
package com.ss.android.huimai.pm_feedui.tracking;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.evsaria.android.shell.event.AnalyticsEvent;
import com.evsaria.superb.video.player2.VideoEventReporter;

public class FeedTracker implements FeedEventLogger, VideoEventReporter {
    // Robust hotfix hook: when a patch is loaded, calls are dispatched to it instead.
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set once in the constructor and written as page_id on every event this class sends.
     */
    private String pageId;
    /**
     * Written as tab_id on most events and returned by getPageSource; logShow has a parameter with
     * the same name, so it refers to this field explicitly.
     */
    private String tabId;

    public FeedTracker(String pageId, String tabId) {
        this.pageId = pageId;
        this.tabId = tabId;
    }

    /**
     * Single exit point for all events: a null builder is dropped silently, otherwise the
     * builder's own send is invoked.
     */
    private void send(AnalyticsEvent.Builder builder) {
        // When a patch handles the call the method returns right after dispatch, so the original
        // body never runs as well; every method here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{builder}, this, quickRedirect, false, 3422, new Class[]{AnalyticsEvent.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, quickRedirect, false, 3422, new Class[]{AnalyticsEvent.Builder.class}, Void.TYPE);
            return;
        }
        if (builder == null) {
            return;
        }
        builder.send();
    }

    public void trackPageView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3423, new Class[0], Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("page_view")
                    .put("page_id", pageId)
                    .put("tab_id", tabId));
        }
    }

    /**
     * The total count is taken as a String and forwarded unchanged as total_size, with no parsing
     * or range check.
     */
    public void trackDisplayGoods(String total_size) {
        if (PatchProxy.isSupport(new Object[]{total_size}, this, quickRedirect, false, 3424, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{total_size}, this, quickRedirect, false, 3424, new Class[]{String.class}, Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("display_goods")
                    .put("page_id", pageId)
                    .put("tab_id", tabId)
                    .put("total_size", total_size));
        }
    }

    /**
     * Emits click_goods with goods_id taken from productId; the signature order (areaType,
     * productId, ...) differs from logStay (productId, rid, ...), so callers must match each
     * method's own order.
     */
    @Override
    public void logEvent(String areaType, String productId, String rid, String activityId) {
        if (PatchProxy.isSupport(new Object[]{areaType, productId, rid, activityId}, this, quickRedirect, false, 3425, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areaType, productId, rid, activityId}, this, quickRedirect, false, 3425, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        AnalyticsEvent.Builder builder = AnalyticsEvent.Builder.create("click_goods")
                .put("page_id", pageId)
                .put("goods_id", productId)
                .put("area_type", areaType).put("tab_id", tabId)
                .put("rid", rid);
        // activity_id is added only when non-empty: for example, activityId "" or null produces an
        // event with no activity_id key at all, unlike logStay which always writes it.
        if (!TextUtils.isEmpty(activityId)) {
            builder.put("activity_id", activityId);
        }
        send(builder);
    }

    /**
     * Same click_goods event as logEvent plus area_id from shelfId; shelfId is written even when
     * empty or null.
     */
    @Override
    public void logEventWithExtra(String areaType, String shelfId, String productId, String rid, String activityId) {
        if (PatchProxy.isSupport(new Object[]{areaType, shelfId, productId, rid, activityId}, this, quickRedirect, false, 3426, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areaType, shelfId, productId, rid, activityId}, this, quickRedirect, false, 3426, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        AnalyticsEvent.Builder builder = AnalyticsEvent.Builder.create("click_goods")
                .put("page_id", pageId)
                .put("goods_id", productId)
                .put("area_type", areaType)
                .put("area_id", shelfId).put("tab_id", tabId)
                .put("rid", rid);
        if (!TextUtils.isEmpty(activityId)) {
            builder.put("activity_id", activityId);
        }
        send(builder);
    }

    /**
     * Despite the method name this sends a click_banner event, with area_type fixed to "1001" and
     * the shelf id as area_id.
     */
    @Override
    public void logError(String shelfId) {
        if (PatchProxy.isSupport(new Object[]{shelfId}, this, quickRedirect, false, 3427, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shelfId}, this, quickRedirect, false, 3427, new Class[]{String.class}, Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("click_banner")
                    .put("page_id", pageId)
                    .put("tab_id", tabId)
                    .put("area_type", "1001")
                    .put("area_id", shelfId));
        }
    }

    /**
     * click_check_more carries no tab_id, unlike most events here; area_id is included only when
     * shelfId is non-empty.
     */
    @Override
    public void logClick(String areatype, String shelfId) {
        if (PatchProxy.isSupport(new Object[]{areatype, shelfId}, this, quickRedirect, false, 3428, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areatype, shelfId}, this, quickRedirect, false, 3428, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        AnalyticsEvent.Builder builder = AnalyticsEvent.Builder.create("click_check_more")
                .put("page_id", pageId)
                .put("area_type", areatype);
        if (!TextUtils.isEmpty(shelfId)) {
            builder.put("area_id", shelfId);
        }
        send(builder);
    }

    /**
     * Emits show_product with product_id (not goods_id as in the click events); activity_id is put
     * unconditionally, whatever its value.
     */
    @Override
    public void logStay(String productId, String rid, String areaType, String activityId) {
        if (PatchProxy.isSupport(new Object[]{productId, rid, areaType, activityId}, this, quickRedirect, false, 3429, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productId, rid, areaType, activityId}, this, quickRedirect, false, 3429, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("show_product")
                    .put("page_id", pageId)
                    .put("product_id", productId).put("tab_id", tabId)
                    .put("area_type", areaType)
                    .put("activity_id", activityId)
                    .put("rid", rid));
        }
    }

    /**
     * Same show_product event as logStay with area_id added from shelfId, also unconditionally.
     */
    @Override
    public void logStayWithExtra(String productId, String rid, String areaType, String shelfId, String activityId) {
        if (PatchProxy.isSupport(new Object[]{productId, rid, areaType, shelfId, activityId}, this, quickRedirect, false, 3430, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productId, rid, areaType, shelfId, activityId}, this, quickRedirect, false, 3430, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("show_product")
                    .put("page_id", pageId)
                    .put("product_id", productId).put("tab_id", tabId)
                    .put("area_type", areaType)
                    .put("area_id", shelfId)
                    .put("activity_id", activityId)
                    .put("rid", rid));
        }
    }

    /**
     * Returns the tab id given to the constructor, not the page id.
     */
    @Override
    public String getPageSource() {
        return tabId;
    }

    /**
     * Delegates to logShow with a null tab argument, so the resulting special_page_view never
     * carries area_id.
     */
    @Override
    public void logExpose(String type, String goodsShelfId) {
        if (PatchProxy.isSupport(new Object[]{type, goodsShelfId}, this, quickRedirect, false, 3431, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, goodsShelfId}, this, quickRedirect, false, 3431, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            logShow(type, null, goodsShelfId);
        }
    }

    /**
     * The parameter tabId shadows the field: the field goes to tab_id, while the parameter, if
     * non-empty, becomes area_id.
     */
    @Override
    public void logShow(String type, String tabId, String goodsShelfId) {
        if (PatchProxy.isSupport(new Object[]{type, tabId, goodsShelfId}, this, quickRedirect, false, 3432, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, tabId, goodsShelfId}, this, quickRedirect, false, 3432, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        AnalyticsEvent.Builder builder = AnalyticsEvent.Builder.create("special_page_view")
                .put("page_id", pageId)
                .put("area_type", type);
        // Uses this.tabId explicitly because the bare name here would be the parameter; e.g.
        // logShow("x", "t2", "") sends tab_id from the field, area_id "t2" and no goods_shelf_id.
        builder.put("tab_id", this.tabId);
        if (!TextUtils.isEmpty(tabId)) {
            builder.put("area_id", tabId);
        }
        if (!TextUtils.isEmpty(goodsShelfId)) {
            builder.put("goods_shelf_id", goodsShelfId);
        }
        send(builder);
    }

    @Override
    public void reportProgress(String pId, int duration, int position) {
    }

    /**
     * Sends product_video_play with only page_id and product_id; tab_id is not attached.
     */
    @Override
    public void reportEvent(String pid) {
        if (PatchProxy.isSupport(new Object[]{pid}, this, quickRedirect, false, 3433, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pid}, this, quickRedirect, false, 3433, new Class[]{String.class}, Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("product_video_play")
                    .put("page_id", pageId)
                    .put("product_id", pid));
        }
    }

    public void trackReturnTop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3434, new Class[0], Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("click_return_top")
                    .put("page_id", pageId)
                    .put("tab_id", tabId));
        }
    }
}
