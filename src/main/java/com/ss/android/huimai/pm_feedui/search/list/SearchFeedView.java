package com.ss.android.huimai.pm_feedui.search.list;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

/**
 * Callbacks for showing keyword results or a keyword feed, with request and page ids.
 */
public interface SearchFeedView extends Marker {

    void showKeywordResult(String keyword, String requestId,String page_id);
    void showKeywordFeed(String keyword,String requestId,String page_id);
}
