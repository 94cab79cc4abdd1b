/*
 * Sends the query to the suggest endpoint as a JSON request and passes the answer, parsed into a
 * SuggestWordResponse, to the caller's callback.
 */
package com.ss.android.huimai.pm.search.impl.net;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.handler.parser.ModelParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.pm.search.impl.model.SuggestWordResponse;

/**
 * Asks the server for the words that complete a query, as the other search requests do.
 */
public class SuggestWordService {

    private SuggestWordService() {
    }

    @SuppressWarnings("unchecked")
    public static void requestSuggestWords(String query, BaseRequestCallback<SuggestWordResponse> callback) {
        ApiRequest request = ApiFactory.newJsonRequest("/search/suggest");
        request.addParam("query", query);
        // Posting the result to the main thread is switched off, so callback code should not
        // assume it runs there.
        request.setPostResultToMain(false);
        request.redirect(new ModelParser(SuggestWordResponse.class), callback);
    }
}
