/*
 * Sends two analytics events, each tagged with the given page_id: event_submit from submitEvent
 * and page_view from logPageView. Both create a builder through newEvent, then put the id and send
 * it.
 */
package com.ss.android.huimai.pm_cartui.event;

import com.evsaria.android.shell.event.AnalyticsEvent;

public class PageEvents {

  public static void submitEvent(int pageId) {
    AnalyticsEvent.Builder builder = PageEvents.newEvent("event_submit");
    builder.put("page_id", pageId);
    builder.send();
  }

  public static void logPageView(int pageId) {
    AnalyticsEvent.Builder builder = PageEvents.newEvent("page_view");
    builder.put("page_id", pageId);
    builder.send();
  }

  private static AnalyticsEvent.Builder newEvent(String key) {
    return AnalyticsEvent.Builder.create(key);
  }
}
