/*
 * Sends a "stay_tab" analytics event with a page id and a stay time. It builds the event with
 * AnalyticsEvent.Builder and hands it to a private send step that sends it.
 */
package com.ss.android.shopping.base.stats;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.shell.event.AnalyticsEvent;

public class StayTimeReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportStayTime(int pageId, long stayTime) {
        if (PatchProxy.isSupport(new Object[]{pageId, stayTime}, this, changeQuickRedirect, false, 3694, new Class[]{int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, stayTime}, this, changeQuickRedirect, false, 3694, new Class[]{int.class, long.class}, Void.TYPE);
            return;
        }
        // stayTime is passed through unchanged in whatever unit the caller supplies.
        send(AnalyticsEvent.Builder.create("stay_tab")
                .put("page_id", pageId)
                .put("stay_time", stayTime));
    }

    private void send(AnalyticsEvent.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, 3695, new Class[]{AnalyticsEvent.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, 3695, new Class[]{AnalyticsEvent.Builder.class}, Void.TYPE);
            return;
        }
        // A null builder is dropped silently instead of being sent.
        if (builder == null) {
            return;
        }
        builder.send();
    }
}
