/*
 * Screen callbacks a publisher uses to report input errors and submit outcomes.
 */
package com.ss.android.huimai.pm.article.impl.ui.presenter;

public interface CommentPublishView {
    void showToast(int resId);
    void onSubmitFailed(String message);
    void onSubmitSuccess();
    void hideLoading();
}
