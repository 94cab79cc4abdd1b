/*
 * Fetches suggestion words from SuggestWordService and publishes them through a lazily created
 * LiveData. A tapped suggestion becomes a search result on the host activity's SearchViewModel.
 * keyword holds the newest requested keyword and lastQuery the last query actually sent, so
 * repeated queries are skipped and responses for older keywords are dropped.
 */
package com.ss.android.huimai.pm.search.impl;

import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.search.impl.adapter.SuggestWordAdapter;
import com.ss.android.huimai.pm.search.impl.model.SearchParams;
import com.ss.android.huimai.pm.search.impl.model.SearchWordItem;
import com.ss.android.huimai.pm.search.impl.model.SuggestWordResponse;
import com.ss.android.huimai.pm.search.impl.net.SuggestWordService;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

import java.util.List;

public class SuggestWordViewModel extends LoadingViewModel implements
        SuggestWordAdapter.SuggestWordClickListener {
    /**
     * Created on the first getLiveWords call, so every caller shares one instance.
     */
    private MutableLiveData<List<SearchWordItem>> liveWords;

    /**
     * Last query sent; reset to null on failure so the same query can be retried.
     */
    private String lastQuery;
    /**
     * Newest keyword from fetchSuggestions, compared against each response's query.
     */
    private String keyword;

    public MutableLiveData<List<SearchWordItem>> getLiveWords() {
        if (liveWords == null) {
            liveWords = new MutableLiveData<>();
        }
        return liveWords;
    }

    /**
     * 关键字非空时才请求联想词
     *
     * @param keyword 搜索关键字
     */
    public void searchSuggest(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            fetchSuggestions(keyword);
        }
    }

    public void fetchSuggestions(String keyword) {
        // Set before the request so a late callback compares against the newest keyword; unlike
        // searchSuggest, this path does not skip empty keywords.
        this.keyword = keyword;
        SearchLogger.log("SuggestWordViewModel", "请求接口联想关键字");
        loadSuggestions(keyword);
    }

    /**
     * 联想关键字
     *
     * @param query 关键字
     */
    private void loadSuggestions(final String query) {
        // Asking for "ab" twice in a row sends one request; TextUtils.equals also treats two nulls
        // as equal.
        if (TextUtils.equals(query, lastQuery)) {
            return;
        }

        // Set before the response arrives, so a duplicate query is skipped even while the first
        // request is still in flight.
        lastQuery = query;
        SuggestWordService.requestSuggestWords(query, new BaseRequestCallback<SuggestWordResponse>() {
            @Override
            public void onSuccess(ApiResponse<SuggestWordResponse> response) {
                SuggestWordResponse data = response.getData();
                // A response without data changes nothing and leaves the current list shown.
                if (data != null) {
                    // 只展示当前关键字的结果
                    if (TextUtils.equals(query, keyword)) {
                        // For example, with requests for "a" then "ab", an answer for "a" that
                        // arrives after keyword became "ab" takes the else branch and is only
                        // logged.
                        SearchLogger.log("SuggestWordViewModel", "结果:" + data.getWords());
                        getLiveWords().postValue(data.getWords());
                    } else {
                        SearchLogger.log("SuggestWordViewModel", "关键字不匹配");
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse<SuggestWordResponse> response) {
                // Clearing lastQuery lets the same query be requested again; posting null empties
                // the list through the fragment's adapter.
                lastQuery = null;
                SearchLogger.log("SuggestWordViewModel", "错误：" + response.getError().getMessage());
                getLiveWords().postValue(null);
            }
        });
    }

    @Override
    public void onWordClick(View view, SearchWordItem word) {
        Context context = view.getContext();
        // Clicks are ignored unless the view's context is itself a SearchActivity, and when the
        // word is null.
        if (!(context instanceof SearchActivity) || word == null) {
            return;
        }

        // Publishes the word, type "3" and the value of the word's extra to the activity-scoped
        // SearchViewModel that the history fragment also writes to.
        ViewModelProviders.of((SearchActivity) context)
                .get(SearchViewModel.class)
                .setResult(new SearchParams(word.getWord(), "3", word.getExtra().getValue()));
    }
}
