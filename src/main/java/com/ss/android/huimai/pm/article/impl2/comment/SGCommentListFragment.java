/*
 * Shows a slide-up comment list for one article below a poster area, with a title carrying the
 * comment count, a bottom bar that opens a comment dialog, and paging as the user scrolls. The
 * group_id, item_id and category_name arguments written by newInstance are read in
 * onActivityCreated and passed to the view model, whose LiveData results the observers turn into
 * adapter refreshes, footer states and title text. loadingCount goes up when a load starts (the
 * first load and each onLoadMore) and down when a page arrives, and isLoading reports it to the
 * load-more delegate. Each method first lets an installed Robust patch run in its place.
 */
package com.ss.android.huimai.pm.article.impl2.comment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.article.binders.CommentItemBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.NoCommentBinder;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.EmptyState;
import com.ss.android.huimai.pm.article.impl.model.ItemPage;
import com.ss.android.huimai.pm.article.impl2.ShoppingGuideHelper;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.LoadLayout;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import me.drakeet.multitype.tool.LoadMoreDelegate;

/**
 * Acts as the load-more subject for the adapter: hasMore, isLoading and onLoadMore answer the
 * delegate attached in initRecyclerView.
 */
public class SGCommentListFragment extends BaseLoadingFragment<SGCommentListViewModel> implements View.OnClickListener, LoadLayout.OnRefreshListener, LoadMoreDelegate.LoadMoreSubject {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Filled by parseArguments and forwarded to the view model's init; left at default values when
     * the fragment has no arguments.
     */
    protected String categoryName;
    protected long groupId;
    protected long itemId;
    private View backView;
    private View bottomLayout;
    private TextView commentText;
    /**
     * Created in initRecyclerView; every observer calls it, which is why initViews must run before
     * observeViewModel.
     */
    private CommentListAdapter adapter;
    // Number of requests still in flight; non-zero means loading
    private AtomicInteger loadingCount;
    private RecyclerView recyclerView;
    private TextView titleView;

    public interface CommentListener {
        public void onCommentAdded();

        public void onCommentDeleted();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hmar_fragment_comment_list;
    }

    public void parseArguments() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1717, new Class[0], Void.TYPE);
            return;
        }
        // getLong returns 0 for a missing key; newInstance stores the ids as Long objects, which
        // getLong reads back.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.groupId = arguments.getLong("group_id");
            this.itemId = arguments.getLong("item_id");
            this.categoryName = arguments.getString("category_name");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, 1718, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, 1718, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Created here, before onActivityCreated calls incrementLoading and before any observer
        // can call decrementLoading.
        this.loadingCount = new AtomicInteger(0);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(transit), new Byte(enter ? (byte) 1 : (byte) 0), new Integer(nextAnim)}, this, quickRedirect, false, 1719, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{new Integer(transit), new Byte(enter ? (byte) 1 : (byte) 0), new Integer(nextAnim)}, this, quickRedirect, false, 1719, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Animation.class);
        } else if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, 1720, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, 1720, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // Order matters: arguments must be parsed before initViewModel uses the ids, and initViews
        // creates the adapter that the observers registered in observeViewModel use.
        parseArguments();
        initViews();
        getLoadLayout().setOnRefreshListener(this);
        observeViewModel();
        initViewModel();
        // Counts the initial load; the first page delivered to handlePage brings the counter back
        // to 0, and until then isLoading stays true.
        incrementLoading();
    }

    public void initViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1721, new Class[0], Void.TYPE);
        } else {
            // getPageName supplies the page identifier passed along with the ids.
            getViewModel().init(this, this.groupId, this.itemId, this.categoryName, getPageName());
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1722, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1722, new Class[0], Void.TYPE);
            return;
        }
        this.backView = getContentLayout();
        // The whole content layout doubles as the back target; its top padding equal to the poster
        // height keeps the poster visible above the list, and taps there that no child consumes
        // reach onClick as backView.
        this.backView.setPadding(0, ShoppingGuideHelper.getPosterHeight(), 0, 0);
        this.titleView = (TextView) findView(R.id.tv_comment_title);
        initRecyclerView();
        setBackground();
        this.bottomLayout = findView(R.id.layout_bottom);
        this.commentText = (TextView) findView(R.id.text_comment_text);
        this.backView.setOnClickListener(this);
        this.bottomLayout.setOnClickListener(this);
        this.commentText.setOnClickListener(this);
    }

    private void setBackground() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1723, new Class[0], Void.TYPE);
            return;
        }
        LoadLayout loadLayout = getLoadLayout();
        // getLoadLayout may return null, in which case no background is set.
        if (loadLayout != null) {
            loadLayout.setBackgroundResource(R.drawable.hmar_sg_comemnt_list_bg);
        }
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1724, new Class[0], Void.TYPE);
            return;
        }
        this.recyclerView = (RecyclerView) findView(R.id.recycler_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = createAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // Attaching with this fragment as the load-more subject makes the adapter ask hasMore and
        // isLoading and call onLoadMore.
        this.adapter.attachRecyclerView(this.recyclerView, this);
        getViewModel().bindCommentModel(this.adapter);
    }

    public CommentListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1725, new Class[0], CommentListAdapter.class)) {
            return (CommentListAdapter) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1725, new Class[0], CommentListAdapter.class);
        }
        CommentListAdapter commentListAdapter = new CommentListAdapter();
        // The two binders cover the two element types the comment list can hold, CommentItem rows
        // and the EmptyState placeholder; both receive the view model.
        commentListAdapter.register(CommentItem.class, new CommentItemBinder(getViewModel()));
        commentListAdapter.register(EmptyState.class, new NoCommentBinder(getViewModel()));
        return commentListAdapter;
    }

    public void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1726, new Class[0], Void.TYPE);
            return;
        }
        // A generic change signal only redraws the current list.
        getViewModel().getChangedData().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Void voidR) {
                handleChange(voidR);
            }

            public void handleChange(@Nullable Void voidR) {
                if (PatchProxy.isSupport(new Object[]{voidR}, this, quickRedirect, false, 1736, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{voidR}, this, quickRedirect, false, 1736, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                SGCommentListFragment.this.adapter.notifyDataSetChanged();
            }
        });
        getViewModel().getCommentsData().observe(this, new Observer<ItemPage>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable ItemPage itemPage) {
                handlePage(itemPage);
            }

            public void handlePage(@Nullable ItemPage itemPage) {
                if (PatchProxy.isSupport(new Object[]{itemPage}, this, quickRedirect, false, 1737, new Class[]{ItemPage.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{itemPage}, this, quickRedirect, false, 1737, new Class[]{ItemPage.class}, Void.TYPE);
                    return;
                }
                // Each delivered page ends one outstanding load, so the counter drops before the
                // footer state is chosen.
                SGCommentListFragment.this.decrementLoading();
                SGCommentListFragment.this.adapter.notifyDataSetChanged();
                if (itemPage != null) {
                    List<CommentItem> list = itemPage.getItems();
                    // Footer rule: a non-empty page with no more data shows the no-more footer; a
                    // null page, an empty page or a page with more data only ends the loading
                    // footer. E.g. 7 items and hasMore false give setNoMore, while 0 items and
                    // hasMore false give loadMoreComplete.
                    if (list != null && list.size() > 0 && !itemPage.isHasMore()) {
                        SGCommentListFragment.this.adapter.setNoMore();
                        return;
                    }
                }
                SGCommentListFragment.this.adapter.loadMoreComplete();
            }
        });
        getViewModel().getPositionData().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Integer num) {
                handleLoading(num);
            }

            public void handleLoading(@Nullable Integer num) {
                if (PatchProxy.isSupport(new Object[]{num}, this, quickRedirect, false, 1738, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{num}, this, quickRedirect, false, 1738, new Class[]{Integer.class}, Void.TYPE);
                } else if (num != null) {
                    SGCommentListFragment.this.adapter.notifyDataSetChanged();
                    SGCommentListFragment.this.scrollToTop();
                }
            }
        });
        getViewModel().getErrorData().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Void voidR) {
                handleChange(voidR);
            }

            // Errors only trigger a redraw of the current list.
            public void handleChange(@Nullable Void voidR) {
                if (PatchProxy.isSupport(new Object[]{voidR}, this, quickRedirect, false, 1739, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{voidR}, this, quickRedirect, false, 1739, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                SGCommentListFragment.this.adapter.notifyDataSetChanged();
            }
        });
        getViewModel().getCommentCountData().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Integer num) {
                handleCount(num);
            }

            public void handleCount(@Nullable Integer num) {
                if (PatchProxy.isSupport(new Object[]{num}, this, quickRedirect, false, 1740, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{num}, this, quickRedirect, false, 1740, new Class[]{Integer.class}, Void.TYPE);
                } else if (SGCommentListFragment.this.titleView != null) {
                    // Null, zero or negative counts show the plain label; a positive count follows
                    // it in parentheses, e.g. 5 gives the label plus " (5)", with Locale.CHINA
                    // fixing how %d is formatted.
                    if (num == null || num.intValue() <= 0) {
                        SGCommentListFragment.this.titleView.setText("评论");
                    } else {
                        SGCommentListFragment.this.titleView.setText(String.format(Locale.CHINA, "评论 (%d)", new Object[]{num}));
                    }
                }
            }
        });
    }

    /**
     * The cast relies on initRecyclerView having installed a LinearLayoutManager; offset 0 puts
     * the first row flush with the top.
     */
    private void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1727, new Class[0], Void.TYPE);
        } else {
            ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, 1728, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, 1728, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the view model after the base class has seen them.
        getViewModel().onActivityResult(requestCode, resultCode, data);
    }

    public static Fragment newInstance(long groupId, long itemId, String categoryName) {
        // The static method has no instance, so null is passed as the dispatch target.
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), categoryName}, null, quickRedirect, true, 1716, new Class[]{Long.TYPE, Long.TYPE, String.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), categoryName}, null, quickRedirect, true, 1716, new Class[]{Long.TYPE, Long.TYPE, String.class}, Fragment.class);
        }
        SGCommentListFragment commentListFragment = new SGCommentListFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable; parseArguments reads the ids back with getLong and the name
        // with getString.
        bundle.putSerializable("group_id", Long.valueOf(groupId));
        bundle.putSerializable("item_id", Long.valueOf(itemId));
        bundle.putSerializable("category_name", categoryName);
        commentListFragment.setArguments(bundle);
        return commentListFragment;
    }

    @Override
    public boolean hasMore() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1729, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1729, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getViewModel().hasMore();
    }

    @Override
    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1730, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1730, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Any outstanding load counts: the initial load still pending plus one load-more gives 2,
        // and isLoading stays true until both pages arrive.
        return this.loadingCount.get() > 0;
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1731, new Class[0], Void.TYPE);
            return;
        }
        // The counter rises before the request so isLoading is already true if the delegate checks
        // again while the load runs.
        incrementLoading();
        this.adapter.setLoadingMore();
        getViewModel().loadMore();
    }

    public void incrementLoading() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1732, new Class[0], Void.TYPE);
        } else {
            this.loadingCount.getAndIncrement();
        }
    }

    public void decrementLoading() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1733, new Class[0], Void.TYPE);
        } else {
            this.loadingCount.decrementAndGet();
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 1734, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 1734, new Class[]{View.class}, Void.TYPE);
        } else if (view == this.backView) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                parentFragment.getChildFragmentManager().popBackStack();
            }
        } else if (view == this.commentText || view == this.bottomLayout) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                getViewModel().showCommentDialog(activity);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1735, new Class[0], Void.TYPE);
        } else {
            // Pull-to-refresh from the LoadLayout registered in onActivityCreated goes straight to
            // the view model.
            getViewModel().refresh();
        }
    }

    @Override
    public String getPageName() {
        // Page identifier passed to the view model in initViewModel.
        return "126";
    }
}
