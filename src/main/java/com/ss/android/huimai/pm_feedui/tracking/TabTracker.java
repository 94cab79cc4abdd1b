/*
 * Sends analytics events for clicks on a page's tabs and search box, tagging each with the page id
 * fixed at construction. Both public methods first offer the call to the Robust patch dispatcher
 * and otherwise build an AnalyticsEvent.Builder that goes through send.
 */
package com.ss.android.huimai.pm_feedui.tracking;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedCell;
import com.evsaria.android.shell.event.AnalyticsEvent;

public class TabTracker implements FeedCell {
    // Robust hotfix hook: when a patch is loaded, calls are dispatched to it instead.
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Written as page_id on both events; it is set only in the constructor.
     */
    private String pageId;

    public TabTracker(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Drops a null builder without sending; otherwise the builder sends itself.
     */
    private void send(AnalyticsEvent.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, quickRedirect, false, 3435, new Class[]{AnalyticsEvent.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, quickRedirect, false, 3435, new Class[]{AnalyticsEvent.Builder.class}, Void.TYPE);
            return;
        }
        if (builder == null) {
            return;
        }
        builder.send();
    }

    /**
     * The argument is named activityId but is written under the tab_id key of the click_tab event.
     */
    public void trackTabClick(String activityId) {
        if (PatchProxy.isSupport(new Object[]{activityId}, this, quickRedirect, false, 3437, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityId}, this, quickRedirect, false, 3437, new Class[]{String.class}, Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("click_tab")
                    .put("page_id", pageId)
                    .put("tab_id", activityId));
        }
    }

    /**
     * area_type is the fixed value "1013"; no other fields besides page_id are attached.
     */
    public void trackSearchBoxClick() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3438, new Class[0], Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("click_search_box")
                    .put("page_id", pageId)
                    .put("area_type", "1013"));
        }
    }
}
