/*
 * Shows a loading screen with a toolbar for one block feed, built from a block feed id and a
 * category id. newInstance stores both ids as arguments, and onActivityCreated reads them back. It
 * then passes them with the page name to the view model's setParams and begins loading. A counter
 * created in onCreate drives isLoading, which the load-more helper queries along with hasMore.
 */
package com.ss.android.huimai.pm.im.impl.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.android.huimai.pm.im.R;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;

import java.util.concurrent.atomic.AtomicInteger;

import me.drakeet.multitype.tool.LoadMoreDelegate;

public class BlockFeedFragment extends BaseLoadingFragment<IMFeedViewModel> implements View.OnClickListener, LoadMoreDelegate.LoadMoreSubject {

    protected String categoryId;
    protected String blockFeedId;
    /**
     * Counts started loads. It is created in onCreate, so isLoading and beginLoading need onCreate
     * to have run first or they throw a NullPointerException.
     */
    private AtomicInteger loadingCount;

    /**
     * These keys must match the ones read in readArguments; either id may be null.
     */
    public static Fragment newInstance(String blockFeedId, String categoryId) {
        Fragment fragment = new BlockFeedFragment();
        Bundle args = new Bundle();
        args.putString("block_feed_id", blockFeedId);
        args.putString("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hmbf_fragment_block_feed;
    }

    @Override
    public boolean isUseToolBar() {
        return true;
    }

    /**
     * With no arguments bundle both ids keep their current values, which are null on a fresh
     * instance; a missing key also gives null.
     */
    protected void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getString("category_id");
            blockFeedId = arguments.getString("block_feed_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingCount = new AtomicInteger(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the ids must be read before passParamsToViewModel hands them to the view
        // model.
        readArguments();
        initData();
        initViews();
        setupListeners();
        passParamsToViewModel();
        beginLoading();
    }

    protected void passParamsToViewModel() {
        // The arguments follow setParams' order: block feed id first, page name second, category
        // id last.
        getViewModel().setParams(blockFeedId, getPageName(), categoryId);
    }

    private void initData(){
        getToolBar();
    }

    private void initViews() {

    }

    protected void setupListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean hasMore() {
        // Always reports more data, so the load-more helper never reaches an end of list from this
        // fragment.
        return true;
    }

    @Override
    public boolean isLoading() {
        // For example, one beginLoading call moves the count from 0 to 1 and this turns true.
        return loadingCount.get() > 0;
    }

    protected void beginLoading() {
        loadingCount.getAndIncrement();
    }


    @Override
    public String getPageName() {
        return "128";
    }
}
