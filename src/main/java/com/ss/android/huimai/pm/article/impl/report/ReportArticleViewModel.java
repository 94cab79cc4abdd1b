/*
 * Holds the ids of the reported article and sends a report request through
 * ArticleApi.reportComment with the chosen reason and text. setIds must be called before
 * reportArticle, or both ids go out as 0. Success runs the caller's Runnable; failure posts the
 * error message to the title LiveData for the screen to observe.
 */
package com.ss.android.huimai.pm.article.impl.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

public class ReportArticleViewModel extends LoadingViewModel {

    public static ChangeQuickRedirect patchRedirect12;

    private long groupId;
    private long itemId;

    public void setIds(long groupId, long itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
    }

    /**
     * reasonType and inputText are passed through unchanged; callback may be null, and then
     * success does nothing more.
     */
    public void reportArticle(int reasonType, String inputText, final Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{reasonType, inputText, callback}, this, patchRedirect12, false, 1627, new Class[]{int.class, String.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reasonType, inputText, callback}, this, patchRedirect12, false, 1627, new Class[]{int.class, String.class, Runnable.class}, Void.TYPE);
            return;
        }

        // The ids are read from the fields when the request is sent, so a later setIds call does
        // not change a request already under way.
        ArticleApi.reportComment(groupId, itemId, reasonType, inputText, new BaseRequestCallback<EmptyResponse>() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 1628, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 1628, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }

                // The null check lets callers that need no follow-up pass null.
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 1629, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 1629, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }

                // postValue can be called from any thread and delivers the value on the main
                // thread, so this works whichever thread runs the request callback.
                getTitleLiveData().postValue(response.getError().getMessage());
            }
        });
    }
}
