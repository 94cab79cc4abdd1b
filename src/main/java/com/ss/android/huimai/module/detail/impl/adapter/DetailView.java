package com.ss.android.huimai.module.detail.impl.adapter;

/**
 * Positions passed to the notify methods are item positions in the list.
 */
public interface DetailView {

    void onLoadMore();

    void onRefresh();

    void notifyDataSetChanged();

    void notifyItemChanged(int position);

    void notifyItemRemoved(int position);

    void notifyItemRangeInserted(int positionStart, int itemCount);

    void notifyItemInserted(int position);

    void showEmpty();

    void hideLoading();

    void onServiceClick();

    void onProductClick(int position);

}
