/*
 * Shows a pull-to-refresh list of build downloads backed by CIViewModel. On activity creation it
 * finds the RecyclerView, hands a DownloadAdapter the view model's shared list holder, builds a
 * line-drawing refresh header, subscribes to the view model's refresh event and asks for the first
 * load. Each refresh event, whether the fetch succeeded or failed, redraws the whole list and
 * closes the pull header. A pull gesture calls refresh on the view model, which runs the same
 * background load.
 */
package com.ss.android.huimai.project.download.fragment;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.download.DownloadAdapter;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

public class CIFragment extends BaseLoadingFragment<CIViewModel> {

    private LinearLayoutManager layoutManager;
    private DownloadAdapter apkAdapter;
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    public CIFragment() {
    }

    /**
     * Returns a new fragment with no arguments.
     */
    public static CIFragment newInstance() {
        return new CIFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_ci;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // View setup has to come first, because the observer registered next uses apkAdapter, and
        // the adapter must hold the list holder before reload fills it.
        onPlatformVoucherClick();
        observeViewModel();
        this.getViewModel().reload();
    }

    private void onPlatformVoucherClick() {
        // The RecyclerView must be found before initRecyclerView, which sets its layout manager
        // and adapter.
        recyclerView = (RecyclerView )findView(R.id.recycler_develop_apk);
        initRecyclerView();
        initRefreshHeader();
    }

    private void initRefreshHeader() {
        StoreHouseHeader header = new StoreHouseHeader(getContext());
        header.setPadding(0, (int) UIUtils.dip2Px(getContext().getApplicationContext(), 15.0F), 0,
                0);
        // The segments come shifted, so the smallest start coordinates sit at 0 and the padding
        // above sets the drawing's offset.
        header.initWithPointList(PolygonSegments.buildSegments());
        header.setTextColor(Color.parseColor("#2C97DE"));
        refreshLayout = (PtrFrameLayout) findView(R.id.store_house_ptr_frame);
        refreshLayout.setDurationToCloseHeader(200);
        refreshLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it animate with the pull progress, not only
        // display as a static view.
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete is called when the refresh event arrives, which a failed fetch
                // posts too.
                getViewModel().refresh();
            }
        });

    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        apkAdapter = new DownloadAdapter();
        apkAdapter.setViewModel(getViewModel());
        recyclerView.setAdapter(apkAdapter);
        // The adapter now reads the same ApkInfoList that loads fill, so a later
        // notifyDataSetChanged is enough to show new items.
        getViewModel().attachAdapter(apkAdapter);
    }

    private void observeViewModel() {
        // Observing with the fragment as lifecycle owner delivers events only while the fragment
        // is active.
        getViewModel().getRefreshLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                apkAdapter.notifyDataSetChanged();
                // This guards the case where refreshLayout has not yet been assigned by
                // initRefreshHeader.
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

}
