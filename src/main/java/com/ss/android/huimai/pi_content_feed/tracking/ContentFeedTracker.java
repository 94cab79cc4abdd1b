/*
 * A Marker that supplies the current category id and records events, labels, flags and durations
 * per group id. It also marks a group read or stuck and removes a group's cell.
 */
package com.ss.android.huimai.pi_content_feed.tracking;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface ContentFeedTracker extends Marker {

    String getCategoryId();

    void trackEvent(String groupId, String eventTag);

    void trackLabel(String groupId, String platform, String eventTag);

    void trackFlag(String groupId, String itemId, boolean isVideo);

    void trackDuration(String groupId, String itemId, long startTime);

    void markRead(String groupId);

    void markStick(String groupId);

    void removeCell(String groupId);

}
