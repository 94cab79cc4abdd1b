package com.ss.android.huimai.pm.article.impl2.comment;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.ArticleCache;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.pm.article.impl.api.response.DongtaiCommentIds;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl.article.binders.CommentItemBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.NoCommentBinder;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl.dialog.CommentDialogHelper;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.ItemPage;
import com.ss.android.huimai.pm.article.impl.reply.ReplyListFragment;
import com.ss.android.huimai.pm.article.impl2.data.CommentListModel;
import com.ss.android.huimai.pm.article.impl2.data.CommentRequests;
import com.ss.android.huimai.pm.article.impl2.detail.GuideVideoViewModel;
import com.ss.android.huimai.pm.article.navigation.ShoppingGuideNavigatorImpl;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.recycler.ValueCallback2;

import java.lang.ref.WeakReference;

/**
 * View model for the comment list of one article, keyed by the groupId and itemId given to init.
 * It owns the CommentListData model and reports every change only through LiveData. The fragment and
 * the outside listener are held weakly, so this object never keeps them alive.
 */
public class SGCommentListViewModel extends LoadingViewModel implements CommentItemBinder.CommentActions, NoCommentBinder.NoCommentListener {
    /**
     * Each method first asks PatchProxy whether a patch is registered for it. If one is, the call
     * is routed there and the body in the else branch is skipped.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Stays null until getCommentCountData or updateCommentCount first runs, so read it through
     * the getter.
     */
    public MutableLiveData<Integer> commentCount;
    public MutableLiveData<ItemPage> commentsData = new MutableLiveData<>();
    public MutableLiveData<Integer> positionData = new MutableLiveData<>();
    public MutableLiveData<Void> changedData = new MutableLiveData<>();
    public MutableLiveData<Void> errorData = new MutableLiveData<>();
    protected String articleKey;
    protected long groupId;
    protected long itemId;
    protected String enterFrom;
    private WeakReference<Fragment> fragmentRef;
    private WeakReference<SGCommentListFragment.CommentListener> listenerRef;

    public MutableLiveData<ItemPage> getCommentsData() {
        return commentsData;
    }

    /**
     * This holds the number of comments in the model after the last load, and loadMore passes it
     * as the page argument. After 20 comments are loaded, the next request goes out with 20. It is
     * 0 until the first successful load.
     */
    private int pageIndex = 0;

    private CommentDialogHelper inputHelper = new CommentDialogHelper();
    private CommentDialogHelper.OnCommentSubmitListener sendCallback = new CommentDialogHelper.OnCommentSubmitListener() {
        public static ChangeQuickRedirect redirect;

        @Override
        public void onCommentSubmit(CommentItem commentItem) {
            if(PatchProxy.isSupport(new Object[]{commentItem}, this, redirect, false, 1765, new Class[]{CommentItem.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{commentItem}, this, redirect, false, 1765, new Class[]{CommentItem.class}, void.class);
            }else{
                // The comment is inserted at index 0 before position 0 is posted, so the posted
                // position points at the new comment. The count is refreshed from the model
                // afterwards.
                getCommentModel().insertComment(0, commentItem);
                getPositionData().postValue(0);
                updateCommentCount();
                setIntValue(R.string.hmar_toast_send_success);

                // The listener may already have been collected, or never set by init. In that case
                // nobody outside is told.
                SGCommentListFragment.CommentListener listener = getListener();
                if (listener != null) {
                    listener.onCommentAdded();
                }
            }
        }
    };

    private CommentListData commentModel;

    public SGCommentListViewModel() {
        commentModel = new CommentListData();
    }

    public MutableLiveData<Integer> getPositionData() {
        return positionData;
    }

    public MutableLiveData<Void> getChangedData() {
        return changedData;
    }

    public MutableLiveData<Integer> getCommentCountData() {
        // Created on first call; every later call returns the same instance.
        if(PatchProxy.isSupport(new Object[0], this, redirect, false, 1741, new Class[0], MutableLiveData.class)){
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1741, new Class[0], MutableLiveData.class);
        }else{
            if (commentCount == null) {
                commentCount = new MutableLiveData<>();
            }
            return commentCount;
        }
    }

    public MutableLiveData<Void> getErrorData() {
        return errorData;
    }

    public CommentListData getCommentModel() {
        return commentModel;
    }

    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1742, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1742, new Class[0], Fragment.class);
        } else {
            // Returns null both before init and after the fragment has been collected.
            if (fragmentRef != null) {
                return fragmentRef.get();
            }
            return null;
        }
    }

    public SGCommentListFragment.CommentListener getListener() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1743, new Class[0], SGCommentListFragment.CommentListener.class)) {
            return (SGCommentListFragment.CommentListener) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1743, new Class[0], SGCommentListFragment.CommentListener.class);
        } else {
            if (listenerRef != null) {
                return listenerRef.get();
            }
            return null;
        }
    }

    /**
     * Must run before any load, because it stores the ids every request uses. If ArticleCache
     * yields no listener here, listenerRef stays null and sent or deleted notifications are
     * dropped for the life of this view model. Calling init again reloads from page 0 and reports
     * another show event.
     */
    public void init(Fragment fragment, long groupId, long itemId, String enterFrom, String articleKey) {
        if(PatchProxy.isSupport(new Object[]{fragment, new Long(groupId), new Long(itemId), enterFrom, articleKey}, this, redirect, false, 1744, new Class[]{Fragment.class, long.class, long.class, String.class, String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{fragment, new Long(groupId), new Long(itemId), enterFrom, articleKey}, this, redirect, false, 1744, new Class[]{Fragment.class, long.class, long.class, String.class, String.class}, void.class);
        }else{
            this.fragmentRef = new WeakReference<>(fragment);
            this.articleKey = articleKey;
            this.enterFrom = enterFrom;
            this.groupId = groupId;
            this.itemId = itemId;
            SGCommentListFragment.CommentListener listener = ArticleCache.getInstance().takeCommentList();
            if (listener != null) {
                this.listenerRef = new WeakReference<>(listener);
            }
            EventReporter.reportCommentListShow(this.articleKey, groupId);
            getLoadingState().postValue(true);
            loadComments(0);
        }
    }

    /**
     * Hands over the live model held in commentModel, not a copy. Later inserts and removals here
     * change what the callback holds, and observers learn of them through positionData or
     * changedData.
     */
    public void bindCommentModel(ValueCallback2<CommentListData> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, redirect, false, 1745, new Class[]{ValueCallback2.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, redirect, false, 1745, new Class[]{ValueCallback2.class}, void.class);
        } else {

            callback.accept(getCommentModel());
        }

    }

    /**
     * Same as the tail of init, without re-reading ids or the listener: it shows loading and
     * reloads from 0.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1746, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1746, new Class[0], void.class);
        } else {
            getLoadingState().postValue(true);
            loadComments(0);
        }
    }

    public void loadComments(final int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, redirect, false, 1747, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, redirect, false, 1747, new Class[]{int.class}, void.class);
        } else {
            // On success the model goes to onCommentsLoaded and then the show event is posted. On
            // failure onCommentsError runs and then the hide event is posted.
            CommentRequests.fetchComments(groupId, itemId, page, new BaseRequestCallback<CommentListModel>() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onSuccess(ApiResponse<CommentListModel> result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1766, new Class[]{ApiResponse.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1766, new Class[]{ApiResponse.class}, void.class);
                    }else{
                        HandyKitLog.logDebug("SGCommentListViewModel", "result:" + result);
                        CommentListModel model = result.getData();
                        // The page is posted before the show event.
                        onCommentsLoaded(page, model);
                        getShowEvent().postValue(null);
                    }
                }

                @Override
                public void onFailure(ApiResponse<CommentListModel> result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1767, new Class[]{ApiResponse.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1767, new Class[]{ApiResponse.class}, void.class);
                    }else{
                        HandyKitLog.logDebug("SGCommentListViewModel", "error:" + result);
                        onCommentsError(page);
                        getHideEvent().postValue(null);
                    }
                }
            });
        }
    }

    public void onCommentsLoaded(int page, CommentListModel model) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), model}, this, redirect, false, 1748, new Class[]{int.class, CommentListModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), model}, this, redirect, false, 1748, new Class[]{int.class, CommentListModel.class}, void.class);
        } else {
            // pageIndex is read after setData, so it reflects the model's size after this result.
            getCommentModel().setData(model);
            pageIndex = getCommentModel().getCommentSize();
            // hasMore and the comment list are taken from the model after setData, not from the
            // raw response.
            getCommentsData().postValue(new ItemPage(getCommentModel().hasMore(), getCommentModel().getComments()));
            updateCommentCount();
        }
    }

    private void updateCommentCount() {
        if(PatchProxy.isSupport(new Object[0], this, redirect, false, 1749, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1749, new Class[0], void.class);
        }else{
            getCommentCountData().postValue(getCommentModel().getCommentCount());
        }
    }

    /**
     * Posting null is the failure signal for every page, first or later. Observers must treat null
     * as an error, not as an empty list.
     */
    public void onCommentsError(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, redirect, false, 1750, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, redirect, false, 1750, new Class[]{int.class}, void.class);
        } else {
            getCommentsData().postValue(null);
        }
    }

    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1751, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1751, new Class[0], void.class);
        } else {
            loadComments(pageIndex);
        }
    }


    @Override
    public void onCommentBodyClick(Context context, CommentItem item, ReplyListFragment.ReplyListFragmentCallback listener) {
        if (PatchProxy.isSupport(new Object[]{context, item, listener}, this, redirect, false, 1752, new Class[]{Context.class, CommentItem.class, ReplyListFragment.ReplyListFragmentCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, item, listener}, this, redirect, false, 1752, new Class[]{Context.class, CommentItem.class, ReplyListFragment.ReplyListFragmentCallback.class}, void.class);
        } else {
            // Without the fragment there is no parent in which to find the shared
            // GuideVideoViewModel, so the click is dropped before anything is cached.
            Fragment fragment = getFragment();
            if (fragment == null) {
                return;
            }
            // The reply callback is stored in ArticleCache even when no parent view model is found
            // below.
            ArticleCache.getInstance().saveCommentDetailLike(listener);
            GuideVideoViewModel guideViewModel = getGuideViewModel(fragment);
            if (guideViewModel != null) {
                guideViewModel.publishReplyList(groupId, itemId, enterFrom, item);
            }
        }
    }

    @Override
    public void onReplyClick(Context context, CommentItem item, ReplyListFragment.ReplyListFragmentCallback listener) {
        if (PatchProxy.isSupport(new Object[]{context, item, listener}, this, redirect, false, 1753, new Class[]{Context.class, CommentItem.class, ReplyListFragment.ReplyListFragmentCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, item, listener}, this, redirect, false, 1753, new Class[]{Context.class, CommentItem.class, ReplyListFragment.ReplyListFragmentCallback.class}, void.class);
        } else {
            // A reply click behaves exactly like a click on the comment body.
            onCommentBodyClick(context, item, listener);
        }
    }

    @Override
    public void onDeleteComment(Context context, final CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{context, comment}, this, redirect, false, 1754, new Class[]{Context.class, CommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, comment}, this, redirect, false, 1754, new Class[]{Context.class, CommentItem.class}, void.class);
        } else {
            // Confirmation dialog. Only the positive button starts the deletion; the negative one
            // just dismisses.
            DialogHelper.createDialogFromResIds(context, R.string.hmar_dialog_delete_comment,
                    0, R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirect, false, 1768, new Class[]{DialogInterface.class, int.class}, void.class)){
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirect, false, 1768, new Class[]{DialogInterface.class, int.class}, void.class);
                            }else{
                                deleteComment(comment);
                            }
                        }

                    }, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirect, false, 1769, new Class[]{DialogInterface.class, int.class}, void.class)){
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirect, false, 1769, new Class[]{DialogInterface.class, int.class}, void.class);
                            }else{
                                dialog.dismiss();
                            }
                        }
                    }, false).show();
        }
    }

    @Override
    public void onMoreRepliesClick(Context context, CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{context, comment}, this, redirect, false, 1755, new Class[]{Context.class, CommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, comment}, this, redirect, false, 1755, new Class[]{Context.class, CommentItem.class}, void.class);
        } else {
            getCommentModel().removeComment(comment.id);
            getChangedData().postValue(null);
            updateCommentCount();
        }
    }


    @Override
    public void onCopyText(Context context, CharSequence copyText) {
        if (PatchProxy.isSupport(new Object[]{context, copyText}, this, redirect, false, 1756, new Class[]{Context.class, CharSequence.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, copyText}, this, redirect, false, 1756, new Class[]{Context.class, CharSequence.class}, void.class);
        } else {
            ShoppingGuideNavigatorImpl.getInstance().getService().getAppEnvironment().getNetworkState().copyToClipboard(context, copyText);
            getIntLiveData().postValue(R.string.copy_to_clipboard_finish);
        }
    }

    private void deleteComment(final CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, redirect, false, 1757, new Class[]{CommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, redirect, false, 1757, new Class[]{CommentItem.class}, void.class);
        } else {

            // Only the id is captured by the callbacks below.
            final long commentId = commentItem.id;
            ArticleApi.deleteComment(commentId, new BaseRequestCallback<DongtaiCommentIds>() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onSuccess(ApiResponse<DongtaiCommentIds> result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1770, new Class[]{ApiResponse.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1770, new Class[]{ApiResponse.class}, void.class);
                    }else{
                        // The local list changes only after the request succeeds. On failure the
                        // list is left as it is and the error message is posted as title text.
                        getCommentModel().removeComment(commentId);
                        getChangedData().postValue(null);
                        getIntLiveData().postValue(R.string.toast_del_success);
                        updateCommentCount();
                        SGCommentListFragment.CommentListener listener = getListener();
                        if (listener != null) {
                            listener.onCommentDeleted();
                        }
                    }
                }

                @Override
                public void onFailure(ApiResponse<DongtaiCommentIds> result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1771, new Class[]{ApiResponse.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1771, new Class[]{ApiResponse.class}, void.class);
                    }else{
                        getTitleLiveData().postValue(result.getError().getMessage());
                    }
                }

            });
        }
    }

    @Override
    public void likeComment(final CommentItem comment, final Listener<Void, Void> listener) {
        if (PatchProxy.isSupport(new Object[]{comment, listener}, this, redirect, false, 1758, new Class[]{CommentItem.class, Listener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{comment, listener}, this, redirect, false, 1758, new Class[]{CommentItem.class, Listener.class}, void.class);
        } else {
            ArticleApi.diggComment(comment.id, groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onSuccess(ApiResponse<EmptyResponse> result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1772, new Class[]{ApiResponse.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1772, new Class[]{ApiResponse.class}, void.class);
                    }else{
                        if (listener != null) {
                            listener.onInput(null);
                        }
                    }
                }

                @Override
                public void onFailure(ApiResponse<EmptyResponse> result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1773, new Class[]{ApiResponse.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1773, new Class[]{ApiResponse.class}, void.class);
                    }else{
                        if (listener != null) {
                            listener.onResult(null);
                        }
                    }
                }

            });
        }
    }

    @Override
    public void unlikeComment(final CommentItem comment, final Listener<Void, Void> listener) {
        if (PatchProxy.isSupport(new Object[]{comment, listener}, this, redirect, false, 1759, new Class[]{CommentItem.class, Listener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{comment, listener}, this, redirect, false, 1759, new Class[]{CommentItem.class, Listener.class}, void.class);
        } else {
            ArticleApi.cancelDiggComment(comment.id, groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onSuccess(ApiResponse<EmptyResponse> result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1774, new Class[]{ApiResponse.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1774, new Class[]{ApiResponse.class}, void.class);
                    }else{
                        if (listener != null) {
                            listener.onInput(null);
                        }
                    }
                }

                @Override
                public void onFailure(ApiResponse<EmptyResponse> result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, redirect, false, 1775, new Class[]{ApiResponse.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, 1775, new Class[]{ApiResponse.class}, void.class);
                    }else{
                        if (listener != null) {
                            listener.onResult(null);
                        }
                    }
                }

            });
        }
    }

    /**
     * Reports the enter event, then opens the input dialog. A submitted comment comes back through
     * sendCallback.
     */
    public void showCommentDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1760, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1760, new Class[]{Context.class}, void.class);
        } else {
            EventReporter.reportEnterComment(articleKey, String.valueOf(groupId));
            inputHelper.showCommentDialog(context, articleKey, enterFrom, groupId, itemId, R.string.hmar_sg_comment_hint_text, sendCallback);
        }
    }

    @Override
    public void onTipClick(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1761, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1761, new Class[]{Context.class}, void.class);
        } else {
            showCommentDialog(context);
        }
    }

    /**
     * A comment is removed only for RESULT_OK with a positive "comment_id" extra. The extra
     * defaults to 0 when absent, so a missing id changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirect, false, 1762, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirect, false, 1762, new Class[]{int.class, int.class, Intent.class}, void.class);
        } else {
            if (resultCode == Activity.RESULT_OK && data != null) {
                long deletedId = data.getLongExtra("comment_id", 0);
                if (deletedId > 0) {
                    getCommentModel().removeComment(deletedId);
                    getChangedData().postValue(null);
                }
            }
        }
    }

    /**
     * Reads the model directly, so it reflects the last setData, not the last posted ItemPage.
     */
    public boolean hasMore() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1763, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1763, new Class[0], boolean.class);
        } else {
            return getCommentModel().hasMore();
        }
    }

    /**
     * Scoped to the parent fragment, so every child of that parent gets the same
     * GuideVideoViewModel instance. Returns null when there is no fragment or no parent.
     */
    private GuideVideoViewModel getGuideViewModel(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, redirect, false, 1764, new Class[]{Fragment.class}, GuideVideoViewModel.class)) {
            return (GuideVideoViewModel) PatchProxy.accessDispatch(new Object[]{fragment}, this, redirect, false, 1764, new Class[]{Fragment.class}, GuideVideoViewModel.class);
        } else {
            if (fragment != null) {
                Fragment parent = fragment.getParentFragment();
                if (parent != null) {
                    return ViewModelProviders.of(parent).get(GuideVideoViewModel.class);
                }
            }
            return null;
        }
    }

}
