/*
 * RecyclerView adapter for the CI build list. Counts, view types and binding all read the
 * ApkInfoList passed to setApkInfoList, and holders come from ItemViewHolderFactory. Each bind
 * hands the holder the list, the CIViewModel passed to setViewModel, and the position. Both
 * setters only store the reference and nothing here notifies the RecyclerView, so whoever swaps
 * the list has to trigger the refresh.
 */
package com.ss.android.huimai.project.download;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ss.android.huimai.project.download.list.ApkInfoList;
import com.ss.android.huimai.project.download.list.BaseApkInfoHolder;
import com.ss.android.huimai.project.download.fragment.CIViewModel;

public class DownloadAdapter extends RecyclerView.Adapter {

    private CIViewModel viewModel;
    private ApkInfoList apkInfoList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces BaseApkInfoHolder instances.
        bindApkInfoHolder((BaseApkInfoHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createApkInfoHolder(parent, viewType);
    }

    public BaseApkInfoHolder createApkInfoHolder(ViewGroup parent, int viewType) {
        return ItemViewHolderFactory.createViewHolder(viewType, parent);
    }

    public void bindApkInfoHolder(BaseApkInfoHolder holder, int position) {
        holder.bind(apkInfoList, viewModel, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (apkInfoList != null) {
            return apkInfoList.getItemType(position);
        }
        // With no list yet, type 0 is reported, consistent with the count of zero.
        return 0;
    }

    @Override
    public int getItemCount() {
        if (apkInfoList != null) {
            return apkInfoList.getCount();
        } else {
            return 0;
        }
    }

    public void setViewModel(CIViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setApkInfoList(ApkInfoList apkInfoList) {
        this.apkInfoList = apkInfoList;
    }
}
