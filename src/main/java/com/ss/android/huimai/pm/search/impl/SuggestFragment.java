/*
 * Lists suggestion words for a typed keyword in a RecyclerView. SuggestWordViewModel is both the
 * data source and the adapter's click handler. Each change of the view model's word LiveData
 * replaces the adapter contents, search() records the keyword and asks for suggestions, and
 * clearWords empties the list.
 */
package com.ss.android.huimai.pm.search.impl;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ss.android.huimai.pm.search.R;
import com.ss.android.huimai.pm.search.impl.adapter.SuggestWordAdapter;
import com.ss.android.huimai.pm.search.impl.model.SearchWordItem;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;

import java.util.List;

public class SuggestFragment extends BaseLoadingFragment<SuggestWordViewModel> {
    private RecyclerView wordList;
    /**
     * Last keyword given to search; onActivityCreated uses it for the first request, and
     * searchSuggest skips it when it is empty.
     */
    private String keyword;
    private SuggestWordAdapter suggestAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.hmsc_fragment_suggest;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before observing, since onChanged writes straight to
        // suggestAdapter.
        initRecyclerView();
        observeWords();
        getViewModel().searchSuggest(keyword);
    }

    private void observeWords() {
        getViewModel().getLiveWords().observe(this, new Observer<List<SearchWordItem>>() {
            @Override
            public void onChanged(@Nullable List<SearchWordItem> items) {
                // A null list, posted by the view model after a failed request, is passed through
                // unchanged.
                suggestAdapter.setWords(items);
                suggestAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecyclerView() {
        wordList = (RecyclerView) findView(R.id.layout_word_list);
        LinearLayoutManager plm = new LinearLayoutManager(getActivity());
        wordList.setLayoutManager(plm);
        suggestAdapter = new SuggestWordAdapter();
        // Word taps go to the view model, which turns them into a search result.
        suggestAdapter.setClickListener(getViewModel());
        wordList.setAdapter(suggestAdapter);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        SuggestWordViewModel viewModel = getViewModel();
        // Without a view model yet, the keyword is only stored and is requested later in
        // onActivityCreated.
        if (viewModel != null) {
            viewModel.fetchSuggestions(keyword);
        }
    }

    public void clearWords() {
        // Only the adapter is cleared; the view model keeps its last query, so searching the same
        // keyword again sends no new request.
        suggestAdapter.setWords(null);
        suggestAdapter.notifyDataSetChanged();
    }
}
