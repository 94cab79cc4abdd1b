package com.ss.android.huimai.pi_feed.service;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface FeedEventLogger extends Marker {

    String getPageSource();

    void logShow(String itemType, String source, String eventParams);

    void logStay(String source, String entrancePage, String eventParams, String staySuspendParams);

    // Variant of logStay that adds an extraParams string.
    void logStayWithExtra(String source, String entrancePage,
                          String eventParams, String staySuspendParams, String extraParams);

    void logExpose(String topicId, String eventParams);

    void logEvent(String topicId, String uuid, String eventParams, String enterParams);

    // Variant of logEvent that adds an extraParams string.
    void logEventWithExtra(String topicId, String uuid, String eventParams,
                           String enterParams, String extraParams);

    void logClick(String topicId, String eventParams);

    void logError(String errorParams);

}
