/*
 * Shows the replies to one comment as a paged list. Launch values arrive as fragment arguments and
 * are handed to ReplyListViewModel.init once the activity exists. The view model fills the adapter
 * through bindReplyList and reports changes through several LiveData streams. Each observer here
 * redraws the list, settles the footer's loading state, updates the title or finishes the
 * activity. The fragment also serves as the adapter's load-more subject: it answers whether more
 * pages exist and whether a load is running, using a counter that rises when a load starts and
 * falls when a comment page arrives.
 */
package com.ss.android.huimai.pm.article.impl.reply;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.model.CommentPage;
import com.ss.android.huimai.pm.article.impl.model.EmptyResult;
import com.ss.android.huimai.pm.article.impl.model.PlaceholderModel;
import com.ss.android.huimai.pm.article.impl.model.Post;
import com.ss.android.huimai.pm.article.impl.model.ReplyComment;
import com.ss.android.huimai.pm.article.impl.reply.binder.CommentDetailBinder;
import com.ss.android.huimai.pm.article.impl.reply.binder.CommentViewBinder;
import com.ss.android.huimai.pm.article.impl.reply.binder.EmptyStateViewBinder;
import com.ss.android.huimai.pm.article.impl.reply.binder.TitleViewBinder;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.LoadLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.drakeet.multitype.tool.LoadMoreDelegate;

public class ReplyListFragment extends BaseLoadingFragment
        implements View.OnClickListener, LoadLayout.OnRefreshListener, LoadMoreDelegate.LoadMoreSubject {

    public static ChangeQuickRedirect changeRedirect;

    /**
     * These stay zero until readArguments runs, and stay zero if no arguments were set.
     */
    private long groupId = 0;
    private long itemId = 0;
    private long commentId = 0;

    /**
     * Passed unchanged to the view model's init.
     */
    private String categoryName;
    private boolean autoPopSoftInput = false;

    protected TextView titleText;

    protected View closeButton;

    protected TextView commentButton;

    /**
     * Assigned in onActivityCreated, so getViewModel returns null before that.
     */
    private ReplyListViewModel viewModel;

    /** 数据列表 **/
    private ReplyListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Number of page loads started but not yet answered by a comment page. It is created in
     * onCreate and must exist before onActivityCreated increments it.
     */
    private AtomicInteger loadingCount;

    public static Fragment newInstance(
            long commentId,
            long groupId,
            long itemId,
            String categoryName,
            boolean autoPopSoftInput
    ) {
        // The boolean is passed to the redirect as a byte, 1 for true and 0 for false. The null
        // target and the true flag mark a static method.
        if (PatchProxy.isSupport(new Object[]{ new Long(commentId), new Long(groupId), new Long(itemId), categoryName, new Byte(autoPopSoftInput ? (byte) 1 : (byte) 0) }, null, changeRedirect, true, 1513, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class, Boolean.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{ new Long(commentId), new Long(groupId), new Long(itemId), categoryName, new Byte(autoPopSoftInput ? (byte) 1 : (byte) 0) }, null, changeRedirect, true, 1513, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class, Boolean.TYPE}, Fragment.class);
        }
        ReplyListFragment fragment = new ReplyListFragment();
        // Building the fragment and setting its arguments are separate steps, so putArguments can
        // also give the same launch values to an existing fragment.
        return putArguments(fragment, commentId, groupId, itemId, categoryName, autoPopSoftInput);
    }

    public static Fragment putArguments(
            Fragment fragment,
            long commentId,
            long groupId,
            long itemId,
            String categoryName,
            boolean autoPopSoftInput
    ) {
        if (PatchProxy.isSupport(new Object[]{ fragment, new Long(commentId), new Long(groupId), new Long(itemId), categoryName, new Byte(autoPopSoftInput ? (byte) 1 : (byte) 0) }, null, changeRedirect, true, 1514, new Class[]{Fragment.class, Long.TYPE, Long.TYPE, Long.TYPE, String.class, Boolean.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{ fragment, new Long(commentId), new Long(groupId), new Long(itemId), categoryName, new Byte(autoPopSoftInput ? (byte) 1 : (byte) 0) }, null, changeRedirect, true, 1514, new Class[]{Fragment.class, Long.TYPE, Long.TYPE, Long.TYPE, String.class, Boolean.TYPE}, Fragment.class);
        }
        // The keys written here are the ones readArguments reads back. setArguments replaces any
        // bundle the fragment already had.
        Bundle args = new Bundle();
        args.putLong("comment_id", commentId);
        args.putLong("group_id", groupId);
        args.putLong("item_id", itemId);
        args.putString("category_name", categoryName);
        args.putBoolean("auto_pop_soft_input", autoPopSoftInput);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hmar_fragment_reply_list;
    }

    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1515, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1515, new Class[0], Void.TYPE);
            return;
        }
        // Without arguments the fields keep their defaults. A missing key reads back as 0, null or
        // false.
        Bundle args = getArguments();
        if (args != null) {
            commentId = args.getLong("comment_id");
            groupId = args.getLong("group_id");
            itemId = args.getLong("item_id");
            categoryName = args.getString("category_name");
            autoPopSoftInput = args.getBoolean("auto_pop_soft_input");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 1516, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 1516, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Created here, before onActivityCreated, because that method increments the counter right
        // away.
        loadingCount = new AtomicInteger(0);
    }

    @Override
    public ReplyListViewModel createViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1517, new Class[0], ReplyListViewModel.class)) {
            return (ReplyListViewModel) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1517, new Class[0], ReplyListViewModel.class);
        }
        // ViewModelProviders scopes the instance to this fragment, so the same view model is
        // returned across configuration changes for as long as the fragment lives.
        return ViewModelProviders.of(this).get(ReplyListViewModel.class);
    }

    @Override
    public ReplyListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 1518, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 1518, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // viewModel is assigned before the superclass call, so getViewModel returns it from this
        // point on, including during that call.
        viewModel = createViewModel();
        super.onActivityCreated(savedInstanceState);
        // The order below matters. Arguments must be read before init uses them. The title view
        // must be found before an observer can set the title. The adapter must exist before
        // observers notify it and before the view model is given it.
        readArguments();
        bindViews();
        initCommentView();
        getLoadLayout().setOnRefreshListener(this);
        observeData();
        // The counter reaches 1 before the first load starts, so isLoading reports a load in
        // progress until the first comment page decrements it.
        incrementLoading();
        getViewModel().init(commentId, groupId, itemId, getPageName(), categoryName, autoPopSoftInput);
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1519, new Class[0], Void.TYPE);
            return;
        }
        // The title view is kept for updateTitle; the close button routes its clicks to onClick.
        titleText = (TextView) findView(R.id.text_title_text);
        closeButton = findView(R.id.image_close_activity);
        closeButton.setOnClickListener(this);
    }

    private void updateTitle(int replyCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(replyCount)}, this, changeRedirect, false, 1520, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(replyCount)}, this, changeRedirect, false, 1520, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Example: 0 shows the no-replies text, 12 shows "12条回复", and any negative count, such as
        // -1, falls back to a third, fixed title.
        if (replyCount == 0) {
            titleText.setText("暂无回复");
        } else if (replyCount > 0) {
            titleText.setText(replyCount + "条回复");
        } else {
            titleText.setText("评论详情");
        }
    }

    public void initCommentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1521, new Class[0], Void.TYPE);
            return;
        }
        initRecyclerView();
        // The comment button shares onClick with the close button; onClick tells them apart by
        // identity.
        commentButton = (TextView) findView(R.id.text_comment_text);
        commentButton.setOnClickListener(this);
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1522, new Class[0], Void.TYPE);
            return;
        }
        recyclerView = (RecyclerView) findView(R.id.recycler_content);
        // A vertical linear layout gives a single scrolling column of header, separator and
        // replies.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Each registration maps one item class that ReplyListData places in the list to its
        // binder: the header Post, the PlaceholderModel separator, each ArticleListItem comment
        // and the EmptyResult entry. Three of the binders share the view model so their rows can
        // call back into it.
        adapter = new ReplyListAdapter();
        adapter.register(
                Post.class,
                new CommentDetailBinder(getViewModel())
        );
        adapter.register(
                PlaceholderModel.class,
                new TitleViewBinder()
        );
        adapter.register(
                ArticleListItem.class,
                new CommentViewBinder(getViewModel())
        );
        adapter.register(
                EmptyResult.class,
                new EmptyStateViewBinder(getViewModel())
        );
        recyclerView.setAdapter(adapter);
        // Passes this fragment as the load-more subject, whose hasMore, isLoading and onLoadMore
        // answer the adapter's paging questions.
        adapter.attachRecyclerView(recyclerView, this);
        // The adapter is given to the view model as a ValueCallback2 of ReplyListData; its accept
        // method loads the items and sets the footer config.
        getViewModel().bindReplyList(adapter);
    }

    private void observeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1523, new Class[0], Void.TYPE);
            return;
        }
        // Every observer is tied to this fragment's lifecycle, so each one stops receiving values
        // once the fragment is destroyed.
        getViewModel().getArticleLiveData().observe(this, new Observer<Post>() {
            @Override
            public void onChanged(@Nullable Post post) {
                if (PatchProxy.isSupport(new Object[]{post}, this, changeRedirect, false, 1532, new Class[]{Post.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{post}, this, changeRedirect, false, 1532, new Class[]{Post.class}, Void.TYPE);
                    return;
                }
                // The article post is the list header. A change to it only needs a redraw, because
                // the header object already sits in the adapter's items.
                adapter.notifyDataSetChanged();
            }
        });

        getViewModel().getCommentsLiveData().observe(this, new Observer<CommentPage>() {
            @Override
            public void onChanged(@Nullable CommentPage commentPage) {
                if (PatchProxy.isSupport(new Object[]{commentPage}, this, changeRedirect, false, 1533, new Class[]{CommentPage.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{commentPage}, this, changeRedirect, false, 1533, new Class[]{CommentPage.class}, Void.TYPE);
                    return;
                }
                // Each comment page ends exactly one load, whether it is the first page, a later
                // page or null, so the counter can fall back to zero.
                decrementLoading();
                adapter.notifyDataSetChanged();
                if (commentPage != null) {
                    List<ReplyComment> comments = commentPage.getComments();
                    // Example: a page of 20 comments with hasMore false calls setNoMore and
                    // returns. An empty or null page always reaches loadMoreComplete, even when
                    // hasMore is false.
                    if (comments != null && comments.size() > 0) {
                        if (!commentPage.isHasMore()) {
                            adapter.setNoMore();
                            return;
                        }
                    }
                }
                adapter.loadMoreComplete();
            }
        });

        getViewModel().getReplyPositionLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeRedirect, false, 1534, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeRedirect, false, 1534, new Class[]{Integer.class}, Void.TYPE);
                    return;
                }
                // A null position is ignored. The position value itself is not used; only the
                // redraw happens.
                if (position != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        getViewModel().getRefreshLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 1535, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 1535, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // A refresh event closes the screen with a result instead of reloading it in
                // place.
                finishWithResult();
            }
        });

        getViewModel().getDeleteSuccessLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean deleteSuccess) {
                if (PatchProxy.isSupport(new Object[]{deleteSuccess}, this, changeRedirect, false, 1536, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{deleteSuccess}, this, changeRedirect, false, 1536, new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                // Only true triggers a redraw; false and null are ignored.
                if (deleteSuccess != null) {
                    if (deleteSuccess) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        getViewModel().getReplyCountLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer replyCount) {
                if (PatchProxy.isSupport(new Object[]{replyCount}, this, changeRedirect, false, 1537, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{replyCount}, this, changeRedirect, false, 1537, new Class[]{Integer.class}, Void.TYPE);
                    return;
                }
                // A null count leaves the title unchanged.
                if (replyCount != null) {
                    updateTitle(replyCount);
                }
            }
        });
    }

    public void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1524, new Class[0], Void.TYPE);
            return;
        }
        // The caller receives RESULT_OK with the comment id. When the fragment is detached,
        // getActivity is null and nothing happens.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("comment_id", commentId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 1525, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 1525, new Class[]{View.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Views are compared by identity. The close branch finishes without setResult, so the
        // caller receives the default canceled result and no comment id.
        if (commentButton == v) {
            if (activity != null) {
                // Replying needs the activity itself, so nothing happens while the fragment is
                // detached.
                getViewModel().replyToComment(activity);
            }
        } else if (closeButton == v) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public String getPageName() {
        // The page name returned here is the value passed to the view model's init.
        return "124";
    }

    @Override
    public boolean hasMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1526, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1526, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Paging state belongs to the view model; the fragment only forwards the question.
        return getViewModel().hasMore();
    }

    @Override
    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1527, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1527, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A value above zero means at least one started load has not yet been answered by a
        // comment page.
        return loadingCount.get() > 0;
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1528, new Class[0], Void.TYPE);
            return;
        }
        // The count rises before the request is made, so isLoading already reports true while
        // loadMore runs. The comments observer brings it back down.
        incrementLoading();
        adapter.setLoadingMore();
        getViewModel().loadMore();
    }

    public void incrementLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1529, new Class[0], Void.TYPE);
        } else {
            // AtomicInteger keeps each change a single atomic step; the returned old value is not
            // needed.
            loadingCount.getAndIncrement();
        }
    }

    public void decrementLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1530, new Class[0], Void.TYPE);
        } else {
            // Paired with incrementLoading; the comments observer is the only caller shown here.
            loadingCount.decrementAndGet();
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1531, new Class[0], Void.TYPE);
        } else {
            // Pull-to-refresh from the load layout asks the view model to load the thread again.
            getViewModel().reload();
        }
    }

    public interface ReplyListFragmentCallback {

        void onCommentChanged(long commentId);

        void onSoftInputChanged(boolean isOpen);
    }
}
