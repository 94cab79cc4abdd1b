/*
 * Shows two tag flows, the user's search history and the hot search words, both fed by LiveData
 * from a SearchPageViewModel. Taps on those tags become a SearchParams result posted to the
 * activity-scoped SearchViewModel. onActivityCreated reads the hot words from the fragment
 * arguments, binds the views, subscribes to the view model and only then hands the hot words to
 * init. History is re-posted on every resume and saved through the view model on every pause. The
 * delete button opens a confirm dialog that clears it.
 */
package com.ss.android.huimai.pm.search.impl;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.ViewModel;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.huimai.pm.search.R;
import com.ss.android.huimai.pm.search.impl.model.SearchParams;
import com.ss.android.huimai.pm.search.impl.view.AutoFlowLayout;
import com.ss.android.huimai.pm.search.impl.view.FlowTagAdapter;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseLoadingFragment implements View.OnClickListener{
    /**
     * Set only by createPageViewModel; getPageViewModel returns this field as is, so it is null
     * until that factory has run.
     */
    private SearchPageViewModel pageViewModel;
    private ImageView deleteButton;
    private AutoFlowLayout historyFlow;
    private AutoFlowLayout hotSearchFlow;
    private LinearLayout historyRegion;
    private LinearLayout hotSearchRegion;

    @Override
    public int getLayoutId() {
        return R.layout.hmsc_fragment_search;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadHotSearchWords, which passes hotSearchWords to the view model's
        // init.
        readArguments();
        // Views must be bound before observeSearchData, because both observers write to the flow
        // layouts and regions looked up here.
        initViews();
        setupEmptyState();
        observeSearchData();
        getPageViewModel().attachFragment(this);

        loadHotSearchWords();
    }

    private void loadHotSearchWords(){
        getPageViewModel().init(getActivity(), hotSearchWords);
    }

    @Override
    public ViewModel getViewModel() {
        return getPageViewModel();
    }

    @Override
    public ViewModel createViewModel() {
        return createPageViewModel();
    }

    private void setupEmptyState() {
    }

    private void observeSearchData() {
        // Each history change rebuilds the history flow, and each products change rebuilds the hot
        // search flow.
        getPageViewModel().getHistoryLiveData().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> words) {
                showHistory(words);
            }
        });
        getPageViewModel().getProductsLiveData().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> words) {
                showHotSearch(words);
            }
        });
    }

    public void showHistory(List<String> products) {
        // A null or empty list hides the whole region instead of showing an empty flow with its
        // header.
        if (products == null || products.size() == 0) {
            historyRegion.setVisibility(View.GONE);
            return;
        }

        // The adapter gets its own shallow copy, so it does not share the list instance held by
        // the LiveData; the hot search path passes its list directly.
        List<String> res = new ArrayList<>(products);
        // Every change builds a new adapter, which replaces the previous one on the flow layout.
        FlowTagAdapter adapter = new FlowTagAdapter(res, getActivity(),
                R.layout.hmsc_flow_item, R.id.hmsc_tv_item);
        historyFlow.setAdapter(adapter);
        historyRegion.setVisibility(View.VISIBLE);
    }

    public void showHotSearch(List<String> products) {
        if (products == null || products.size() == 0) {
            hotSearchRegion.setVisibility(View.GONE);
            return;
        }

        FlowTagAdapter adapter = new FlowTagAdapter(products, getActivity(),
                R.layout.hmsc_item_hot_search, R.id.hmsc_hot_search_item);
        hotSearchFlow.setAdapter(adapter);
        hotSearchRegion.setVisibility(View.VISIBLE);
    }

    /**
     * Read from the argument key hot_search_products; stays null when the fragment has no
     * arguments, and is passed to init even then.
     */
    private List<String> hotSearchWords;

    private void initViews() {
        deleteButton = (ImageView)findView(R.id.hmsc_iv_delete_history);
        historyFlow = (AutoFlowLayout)findView(R.id.hmsc_history_item);
        hotSearchFlow = (AutoFlowLayout)findView(R.id.hmsc_flow_hot_search);
        historyRegion = (LinearLayout)findView(R.id.hmsc_ll_history_region);
        hotSearchRegion = (LinearLayout)findView(R.id.hmsc_ll_hotsearch_region);
        deleteButton.setOnClickListener(this);
        // The casts assume each tag view carries its keyword String as its tag.
        historyFlow.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener2() {
            @Override
            public void onItemClick(View view) {
                String keyword = (String)view.getTag();
                // The second argument tells the sources apart: history taps send "1", hot search
                // taps send "2".
                openSearch(keyword, "1");
            }
        });
        historyFlow.setOnLongItemClickListener(new AutoFlowLayout.OnLongItemClickListener() {
            @Override
            public void onLongItemClick(View view) {
                String keyword = (String)view.getTag();
                dismissHistoryItem(keyword);
            }
        });
        hotSearchFlow.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener2() {
            @Override
            public void onItemClick(View view) {
                String keyword = (String)view.getTag();
                openSearch(keyword, "2");
            }
        });
    }

    private void dismissHistoryItem(String keyword) {

    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // getStringArrayList returns null when the key is absent.
            hotSearchWords = args.getStringArrayList("hot_search_products");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the delete button is registered with this listener.
        if (view == deleteButton) {
            confirmClearHistory();
        }
    }

    private void openSearch(String keyword, String searchType) {
        FragmentActivity activity = getActivity();
        // A tap while the fragment is detached from its activity is ignored.
        if (activity != null) {
            // The SearchViewModel is scoped to the activity, so the host and the suggestion list
            // publish results to the same instance.
            ViewModelProviders.of(activity)
                    .get(SearchViewModel.class)
                    .setResult(new SearchParams(keyword, searchType, ""));
        }
    }

    /**
     * Removes by the position of the first match and then re-posts the list; for example, history
     * [a, b, a] with keyword a removes index 0 only. Nothing happens when the history is null or
     * lacks the keyword.
     */
    public void removeHistory(String keyword) {
        List<String> history = getPageViewModel().getHistoryLiveData().getValue();
        if (history != null && history.contains(keyword)) {
            getPageViewModel().removeHistoryAt(history.indexOf(keyword));
            getPageViewModel().postHistory();
        }
    }

    private void confirmClearHistory() {
        // The confirm button clears the history and posts it to observers; cancel only dismisses
        // the dialog.
        DialogHelper.createDialogFromStrings(getActivity(), "确认删除全部历史记录？",
                null, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPageViewModel().clearAndPostHistory();
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                true
        ).show();
    }

    public SearchPageViewModel createPageViewModel() {
        // Scoped to this fragment, so the same instance survives configuration changes of this
        // fragment.
        pageViewModel = ViewModelProviders.of(this).get(SearchPageViewModel.class);
        return pageViewModel;
    }

    public SearchPageViewModel getPageViewModel() {
        return pageViewModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posting on resume makes the observer redraw the history flow from the current list.
        getPageViewModel().postHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause persists words added during this visit before the user leaves the page.
        getPageViewModel().saveHistory(getActivity());
    }
}
