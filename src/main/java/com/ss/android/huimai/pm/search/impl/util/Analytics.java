/*
 * Builds space-separated key=value strings for the search and page-entry events and passes each
 * one to SearchLogger with an event name.
 */
package com.ss.android.huimai.pm.search.impl.util;

import com.ss.android.huimai.pm.search.impl.SearchLogger;

/**
 * The search page's events, handed to the search module's logger.
 */
public class Analytics {

    private Analytics() {
    }

    public static void logSearch(String pageId, String query, String suggestValue, String searchId) {
        // Values are joined exactly as given, so a null argument appears as the text "null".
        SearchLogger.log("search", "page=" + pageId + " query=" + query + " suggest=" + suggestValue + " search_id=" + searchId);
    }

    public static void logEnterPage(String pageId) {
        SearchLogger.log("enter_page", "page=" + pageId);
    }
}
