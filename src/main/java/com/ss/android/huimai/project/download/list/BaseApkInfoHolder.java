/*
 * Base row holder for the build list: subclasses fill their views in bind from the entry at a
 * position plus the view model, and look up children through findView.
 */
package com.ss.android.huimai.project.download.list;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.huimai.project.download.fragment.CIViewModel;

public abstract class BaseApkInfoHolder extends RecyclerView.ViewHolder {
    public BaseApkInfoHolder(View itemView) {
        super(itemView);
    }


    public abstract void bind(ApkInfoList apkInfoList, CIViewModel viewModel , int position);

    /**
     * Unchecked cast: the caller's target type must match the widget with that id, or a
     * ClassCastException appears at the assignment.
     */
    public final <T extends View> T findView(@IdRes int iid) {
        if (itemView != null) {
            return (T) itemView.findViewById(iid);
        } else {
            return null;
        }
    }

}
