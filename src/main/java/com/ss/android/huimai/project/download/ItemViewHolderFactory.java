/*
 * Builds list row holders; every item type yields an ApkInfoViewHolder inflated into the given
 * parent.
 */
package com.ss.android.huimai.project.download;

import android.view.ViewGroup;

import com.ss.android.huimai.project.download.list.BaseApkInfoHolder;
import com.ss.android.huimai.project.download.list.holder.ApkInfoViewHolder;

public class ItemViewHolderFactory {
    public static BaseApkInfoHolder createViewHolder(int itemType, ViewGroup parent) {
        return new ApkInfoViewHolder(parent);
    }
}
