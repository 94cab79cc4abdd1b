/*
 * Analytics hooks for the feed. It exposes the page source and records show, stay, exposure,
 * event, click and error entries keyed by ids such as product, rid, shelf and activity. The
 * WithExtra variants add a shelf id. Like FeedCell, it extends the container's Marker interface.
 */
package com.ss.android.huimai.pi_feed.service;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface FeedEventLogger extends Marker {

    String getPageSource();

    void logShow(String type, String tabId, String goodsShelfId);

    void logStay(String productId, String rid, String areaType, String activityId);

    // Variant of logStay that adds the shelf id.
    void logStayWithExtra(String productId, String rid,
                          String areaType, String shelfId, String activityId);

    void logExpose(String type, String goodsShelfId);

    void logEvent(String areaType, String productId, String rid, String activityId);

    // Variant of logEvent that adds the shelf id.
    void logEventWithExtra(String areaType, String shelfId, String productId,
                           String rid, String activityId);

    void logClick(String areaType, String shelfId);

    void logError(String shelfId);

}
