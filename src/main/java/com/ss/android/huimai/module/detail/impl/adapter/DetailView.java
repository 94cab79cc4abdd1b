package com.ss.android.huimai.module.detail.impl.adapter;

/**
 * Taps on the rows of the detail list. Positions passed here are item positions in the list.
 */
public interface DetailView {

    void onCouponClick();

    void onRefresh();

    void onCommentTitleClick();

    void onVideoBannerClick(int position);

    void onDescImageClick(int position);

    void onCommentImageClick(int commentIndex, int imageIndex);

    void onBannerClick(int position);

    void onCommentClick();

    void onServiceClick();

    void onParamsClick();

    void onProductClick(int position);

}
