package com.ss.android.huimai.pm.search.impl.model;

/**
 * A search the user settled on: the query, how it was entered (the event value: "1" history,
 * "2" hot word, "3" suggestion, "4" typed) and the search id that the suggestion came with.
 */
public class SearchParams {
    private final String query;
    private final String eventValue;
    private final String searchId;

    public SearchParams(String query, String eventValue, String searchId) {
        this.query = query;
        this.eventValue = eventValue;
        this.searchId = searchId;
    }

    public String getQuery() {
        return query;
    }

    public String getEventValue() {
        return eventValue;
    }

    public String getSearchId() {
        return searchId;
    }
}
