package com.ss.android.huimai.pi_content_feed.tracking;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

/**
 * Tracking calls are keyed by category id and, where given, an item id.
 */
public interface ContentFeedTracker extends Marker {

    String getCategoryId();

    void trackEvent(String eventName, String categoryId);

    void trackLabel(String labelName, String categoryId, String itemId);

    void trackFlag(String eventName, String categoryId, boolean flag);

    /**
     * The timestamp is a long passed with the pattern name.
     */
    void trackDuration(String patternName, String categoryId, long timestamp);

    void markRead(String itemId);

    void markStick(String itemId);

    void removeCell(String itemId);

}
