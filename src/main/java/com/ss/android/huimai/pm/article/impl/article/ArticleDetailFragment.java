/*
 * Shows one article as a code web view on top and a RecyclerView of a like row, comment header and
 * comments (or an empty state) below, with a bottom bar for comment, comment count, collect and
 * share. onActivityCreated reads the arguments, builds the views, subscribes to the view model's
 * LiveData and only then hands the ids to the view model. From there the view model drives the
 * screen through observers: article meta loads into the web view, social info sets the collect box
 * and comment pages update the adapter and its load-more state. A loading counter is raised for
 * the first load and each onLoadMore and lowered by each arriving comment page, and it gates
 * further load-more requests.
 */
package com.ss.android.huimai.pm.article.impl.article;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.d;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.article.binders.CommentItemBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.CommentSectionBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.LikeArticleBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.NoCommentBinder;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl.model.ArticleMeta;
import com.ss.android.huimai.pm.article.impl.model.ArticleSocial;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.EmptyState;
import com.ss.android.huimai.pm.article.impl.model.ItemPage;
import com.ss.android.huimai.pm.article.impl.model.PositionHolder;
import com.ss.android.huimai.pm.article.impl.model.SelectableItem;
import com.ss.android.huimai.pm.article.impl.model.User;
import com.ss.android.huimai.pm.article.impl.WebViewListener;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.impl.view.ArticleChromeClient;
import com.ss.android.huimai.pm.article.impl.view.ArticleCodeWebView;
import com.ss.android.huimai.pm.article.impl.view.ArticleScrollParent;
import com.ss.android.huimai.pm.article.impl.view.ArticleWebView;
import com.ss.android.huimai.pm.article.impl.view.ArticleWebViewClient;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;
import com.evsaria.android.base.model.h.AnimatorFactory;
import com.evsaria.android.base.model.article.IArticleContent;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.log.DebugLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.drakeet.multitype.tool.LoadMoreDelegate;

import org.json.JSONObject;

/**
 * 文章详情页面
 */
public class ArticleDetailFragment extends BaseLoadingFragment implements View.OnClickListener, ArticleWebView.OnScrollYListener, LoadMoreDelegate.LoadMoreSubject {

    /**
     * Log tag shared by the scroll debug log and the comment-list scroll listener.
     */
    private static final String TAG = "ArticleDetailFragment";

    /**
     * Scroll container holding the web view and the list; resetScroll and toggleScrollPosition
     * scroll it directly and reach the children through its getters.
     */
    protected ArticleScrollParent scrollParent;
    protected FrameLayout topContainer;
    /**
     * Stays null when the arguments or the serialized content are missing; the ids are then left
     * at 0.
     */
    protected IArticleContent articleContent;
    protected long groupId;
    protected long itemId;
    protected String categoryName;
    /**
     * Set in onCreate and read in onDestroy to work out how many seconds the page stayed open.
     */
    private long startTime;

    private ArticleDetailViewModel detailViewModel;
    private ArticleCodeWebView codeWebView;
    private RecyclerView recyclerView;
    private View scrollTopImage;
    private TextView commentTextView;
    private TextView commentCountView;
    private CheckBox collectionCheckBox;
    private TextView shareView;
    private ArticleFooterAdapter adapter;
    /**
     * Number of comment loads still waiting for a page; created in onCreate, before
     * onActivityCreated first increments it.
     */
    private AtomicInteger loadingCount;
    /**
     * Keeps the comment-list-shown event to a single report per fragment instance.
     */
    private boolean scrollReported = false;
    /**
     * Stops the author profile view from being added to the toolbar again when the user LiveData
     * emits a second time.
     */
    private boolean profileAdded = false;
    //负责加载内容到web view
    private ArticleWebLoader articleActionHelper = new ArticleWebLoader();
    /**
     * Handed to the ArticleWebViewClient in initWebView, so a URL load in the code web view moves
     * the base fragment from its loading state to its content.
     */
    private WebViewListener pageListener = new WebViewListener() {
        @Override
        public void onUrlLoaded(WebView view, String url) {
            showContent();
        }
    };

    /**
     * Returns the field set by createViewModel, so it is null until createViewModel has run.
     */
    @Override
    public ViewModel getViewModel() {
        return getDetailViewModel();
    }

    /**
     * The content travels as a Serializable under "article_content". readArguments reads it
     * back with the same key.
     */
    public static Fragment newInstance(IArticleContent articleContent) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("article_content", articleContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hmar_fragment_article_detail;
    }

    /**
     * Fields are only written when both the bundle and the content exist; otherwise they keep
     * their defaults.
     */
    public void readArguments() {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.articleContent = (IArticleContent) arguments.getSerializable("article_content");
            if (articleContent != null) {
                groupId = articleContent.getGroupId();
                itemId = articleContent.getItemId();
                categoryName = articleContent.getCategoryName();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        loadingCount = new AtomicInteger(0);
    }

    @Override
    public ViewModel createViewModel() {
        // Scoping the provider to this fragment gives the same ArticleDetailViewModel instance
        // back for this fragment across configuration changes.
        detailViewModel = ViewModelProviders.of(this).get(ArticleDetailViewModel.class);
        return detailViewModel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads groupId, itemId and categoryName from the arguments. It must run before
        // passArgumentsToViewModel, which passes those fields to the view model. If the arguments
        // or the content are missing, the ids stay 0 and categoryName stays null.
        readArguments();
        // initViews must come before observeViewModel because the observers write to the adapter,
        // the checkbox and the count view that initViews creates.
        initToolBar();
        initViews();
        observeViewModel();
        getDetailViewModel().bindFragment(this);
        passArgumentsToViewModel();
        // Counts the first comment load as in flight, so isLoading is true until the first comment
        // page reaches the page observer.
        incrementLoading();
    }

    @Override
    public String getPageName() {
        // The same page name goes to the view model and to every event report in this class.
        return "123";
    }

    public void passArgumentsToViewModel() {
        // Ids are whatever readArguments left, so 0 when the content was missing.
        getDetailViewModel().setArticleData(groupId, itemId, articleContent, getPageName());
    }

    @Override
    public boolean isUseToolBar() {
        return true;
    }

    public ArticleDetailViewModel getDetailViewModel() {
        return detailViewModel;
    }

    private void initToolBar() {
        ToolBar toolBar = getToolBar();
        if (toolBar != null) {
            // The more icon on the right of the toolbar asks the view model to share the article
            // with the host activity.
            toolBar.addRightIcon(R.drawable.ic_toolbar_right_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDetailViewModel().shareArticle(getActivity());
                }
            });
        }


    }

    /**
     * Inflates against the toolbar only for layout params, without attaching, so the caller has to
     * add the view. The image URI is posted to the avatar's queue so it is set later on the UI
     * thread, after this method returns.
     */
    public View createProfileView(ToolBar toolBar, final String avatarUrl, String nickName) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.hmar_toolbar_article_content, toolBar, false);
        final SimpleDraweeView avatar = rootView.findViewById(R.id.sdv_avatar_image);
        avatar.post(new Runnable() {
            @Override
            public void run() {
                avatar.setImageURI(avatarUrl);

            }
        });
        TextView nickTextView = rootView.findViewById(R.id.tv_nick_name);
        nickTextView.setText(nickName);

        return rootView;
    }

    /**
     * Adds the profile only when both the avatar URL and the screen name are non-empty. Otherwise
     * profileAdded stays false and a later user emission can try again.
     */
    private void showProfile(ToolBar toolBar, User user) {
        if (toolBar == null) {
            return;
        }
        if (profileAdded) {
            return;
        }
        if (user != null) {
            String avatarUrl = user.getAvatarUrl();
            String screenName = user.getScreenName();
            if (!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(screenName)) {
                View contentView = createProfileView(toolBar, avatarUrl, screenName);
                // Wrap-content params centered in the parent, so the profile sits in the middle of
                // the toolbar.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentView.setLayoutParams(layoutParams);
                toolBar.addView(contentView);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击头像，弹出提示
                        getDetailViewModel().setIntValue(R.string.hmar_toast_profile_come_soon);
                    }
                });
                // Set only after the view is added, so a user with missing fields never blocks a
                // later attempt.
                profileAdded = true;
            }
        }
    }

    /**
     * initTopContainer must run before initWebView, which returns early while codeWebView is still
     * null.
     */
    private void initViews() {
        scrollParent = (ArticleScrollParent) findView(R.id.frame_scroll_content);
        this.initTopContainer();
        this.initWebView();
        this.initRecyclerView();
        scrollTopImage = findView(R.id.image_scroll_top);
        commentTextView = (TextView) findView(R.id.text_comment_text);
        commentCountView = (TextView) findView(R.id.text_comment_count);
        collectionCheckBox = (CheckBox) findView(R.id.checkbox_collection);
        shareView = (TextView) findView(R.id.text_share);

        scrollTopImage.setOnClickListener(this);
        commentTextView.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        collectionCheckBox.setOnClickListener(this);
        shareView.setOnClickListener(this);

    }

    /**
     * The code web view is created in code rather than inflated and fills the top container in
     * both directions.
     */
    public void initTopContainer() {
        topContainer = (FrameLayout) findView(R.id.frame_top_container);
        codeWebView = new ArticleCodeWebView(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        codeWebView.setLayoutParams(layoutParams);
        topContainer.addView(codeWebView);
    }

    private void initWebView() {
        if (codeWebView == null) {
            return;
        }
        // Forwards the web view's vertical offset t to onScrollYChanged, which shows or hides the
        // scroll-to-top button.
        codeWebView.setOnScrollChangeListener(new ArticleCodeWebView.OnScrollChangeListener() {
            @Override
            public void onScrolled(ArticleCodeWebView view, int l, int t, int oldl, int oldt) {
                onScrollYChanged(t);
            }
        });
        WebSettings settings = codeWebView.getSettings();
        // JavaScript must be on for the page scripts and for the bridge set up below.
        settings.setJavaScriptEnabled(true);
        ArticleWebViewClient webViewClient = new ArticleWebViewClient();
        webViewClient.setPageListener(pageListener);
        Context context = getContext();
        // Installs the client, the chrome client and a bridge under the namespace "bytedance". The
        // cast assumes the host context is an Activity. Calls to webviewContentResize from the
        // page clear needCallback, so nothing is sent back to the page.
        JsBridgeManager.create(codeWebView).setNamespace("bytedance")
                .setWebViewClient(webViewClient)
                .setWebChromeClient(new ArticleChromeClient((Activity) context))
                .registerMethod("webviewContentResize", new d() {

                    @Override
                    public void handle(JsMessage jsMessage, JSONObject jsonObject) throws Exception {
                        if (jsMessage != null) {
                            jsMessage.needCallback = false;
                        }

                    }
                });

    }

    /**
     * The adapter is attached with this fragment as LoadMoreSubject, so it queries hasMore and
     * isLoading and calls onLoadMore. The view model then gets the adapter to apply its comment
     * model.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.recycler_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ContentScrollListener());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.attachRecyclerView(recyclerView, this);
        getDetailViewModel().applyCommentModel(adapter);

    }

    /**
     * Maps each model class to a binder: SelectableItem to the like row, PositionHolder to the
     * comment section header, CommentItem to a comment and EmptyState to the no-comment view.
     * Every binder except the header takes the view model.
     */
    public ArticleFooterAdapter createAdapter() {
        ArticleFooterAdapter adapter = new ArticleFooterAdapter();
        adapter.register(SelectableItem.class, new LikeArticleBinder(getDetailViewModel()));
        adapter.register(PositionHolder.class, new CommentSectionBinder());
        adapter.register(CommentItem.class, new CommentItemBinder(getDetailViewModel()));
        adapter.register(EmptyState.class, new NoCommentBinder(getDetailViewModel()));
        return adapter;
    }

    /**
     * Every observer is bound to this fragment's lifecycle, so callbacks only arrive while it is
     * active and stop once it is destroyed. Each raw Observer casts its value to the type that its
     * LiveData carries.
     */
    public void observeViewModel() {
        getDetailViewModel().getUserLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object user) {
                onUserChanged((User) user);
            }

            public void onUserChanged(@Nullable User user) {
                if (user != null) {
                    ToolBar toolBar = getToolBar();
                    if (toolBar != null) {
                        showProfile(toolBar, user);
                    }
                }
            }
        });
        getDetailViewModel().getContentLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object articleMeta) {
                onMetaChanged((ArticleMeta) articleMeta);
            }

            // Ids come from the meta, not the arguments. The web view is prepared first with load,
            // then loadArticle fills it with the text, H5 extra, like and bury counts.
            public void onMetaChanged(@Nullable ArticleMeta articleMeta) {
                if (articleMeta != null) {
                    if (codeWebView != null) {
                        long groupId = articleMeta.getGroupId();
                        long itemId = articleMeta.getItemId();
                        articleActionHelper.load(groupId, itemId, codeWebView);
                        String content = articleMeta.getText();
                        String extra = articleMeta.getH5Extra();
                        int likeCount = articleMeta.getLikeCount();
                        int buryCount = articleMeta.getBuryCount();
                        Context context = getContext();
                        articleActionHelper.loadArticle(context, groupId, itemId, likeCount, buryCount, content, extra);
                    }
                }
            }
        });
        getDetailViewModel().getInfoLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object articleSocial) {
                onSocialChanged((ArticleSocial) articleSocial);
            }

            // A repin count above 0 is shown formatted, while 0 or less falls back to the "收藏"
            // label. The check state follows isUserRepin on every emission.
            public void onSocialChanged(@Nullable ArticleSocial articleSocial) {
                if (articleSocial == null) {
                    return;
                }
                int repinCount = articleSocial.getRepinCount();
                if (repinCount > 0) {
                    collectionCheckBox.setText(CommentUtils.formatCount(repinCount));
                } else {
                    collectionCheckBox.setText("收藏");
                }
                collectionCheckBox.setChecked(articleSocial.isUserRepin());
            }
        });
        getDetailViewModel().getCommentCountLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object count) {
                onCountChanged((Integer) count);
            }

            // A null count is treated as 0, so the view shows the "评论" label instead of a number.
            public void onCountChanged(@Nullable Integer count) {
                int currentCount = 0;
                if (count != null) {
                    currentCount = count;
                }
                if (currentCount > 0) {
                    commentCountView.setText(CommentUtils.formatCount(currentCount));
                } else {
                    commentCountView.setText("评论");
                }
            }
        });
        getDetailViewModel().getRefreshLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object tmp) {
                onRefresh((Void) tmp);
            }

            public void onRefresh(@Nullable Void tmp) {
                adapter.notifyDataSetChanged();
            }
        });
        getDetailViewModel().getCommentPageLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object page) {
                onPageChanged((ItemPage) page);
            }

            // Decrements first so load-more can fire again. The footer switches to no-more only
            // for a page that has items and no more to fetch. For example, 3 items with hasMore
            // false gives setNoMore, while 0 items with hasMore false, a null page or hasMore true
            // all end in loadMoreComplete.
            public void onPageChanged(@Nullable ItemPage page) {
                decrementLoading();
                adapter.notifyDataSetChanged();
                if (page != null) {
                    List<CommentItem> items = page.getItems();
                    if (items != null && items.size() > 0 && !page.isHasMore()) {
                        adapter.setNoMore();
                        return;
                    }
                }
                adapter.loadMoreComplete();
            }
        });
        getDetailViewModel().getToastLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object resId) {
                onToastChanged((Integer) resId);
            }

            // A non-null resource id refreshes the list and jumps it. This observer does not show
            // any text itself.
            public void onToastChanged(@Nullable Integer resId) {
                if (resId != null) {
                    adapter.notifyDataSetChanged();
                    scrollToSecondItem();
                }
            }
        });
        getDetailViewModel().getDeleteLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object tmp) {
                onDelete((Void) tmp);
            }

            public void onDelete(@Nullable Void tmp) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Puts adapter position 2 at the top of the list with no offset. The cast relies on the
     * LinearLayoutManager set in initRecyclerView.
     */
    private void scrollToSecondItem() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(2, 0);
    }

    //点击底部评论
    public void toggleScrollPosition(Context context) {
        // If the second child's top is still below the current scroll, jump there and show list
        // position 1; otherwise go back to the top. For example, secondTop 1200 with scrollY 300
        // jumps to 1200, and a second tap at scrollY 1200 is not greater and returns to 0.
        RecyclerView recyclerView = scrollParent.getRecyclerView();
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int secondTop = scrollParent.getSecondChildTop();
            if (secondTop > scrollParent.getScrollY()) {
                scrollParent.scrollTo(0, secondTop);
                layoutManager.scrollToPositionWithOffset(1, 0);
            } else {
                scrollParent.scrollTo(0, 0);
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Returns all three levels to the top: the parent scroll, the web view inside it and the first
     * list position.
     */
    private void resetScroll() {
        scrollParent.scrollTo(0, 0);
        ArticleCodeWebView webView = scrollParent.getCodeWebView();
        if (webView != null) {
            webView.scrollToTop();
        }
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatch compares view identity against the fields set in initViews.
        if (scrollTopImage == v) {
            this.resetScroll();
            EventReporter.reportReturnTopClick(getPageName(), String.valueOf(groupId));
        } else if (commentTextView == v) {
            getDetailViewModel().openCommentEditor(getActivity());
        } else if (commentCountView == v) {
            this.toggleScrollPosition(getActivity());
        } else if (collectionCheckBox == v) {
            // The CheckBox has already toggled when onClick runs, so checked is the new state. Of
            // the two runnables, the first adjusts the local repin count and the second puts the
            // box back to its state before the click.
            final boolean checked = collectionCheckBox.isChecked();
            getDetailViewModel().runIfLoggedIn(getActivity(), checked, new Runnable() {
                @Override
                public void run() {
                    ArticleSocial articleInfo = getDetailViewModel().getArticleInfo();
                    if (articleInfo != null) {
                        int repinCount = articleInfo.getRepinCount();
                        // Checking adds one and unchecking subtracts one without going below 0: 5
                        // checked gives 6, and 0 unchecked stays 0. The text is then set to the
                        // plain number, not the formatted count used by the observer.
                        if (checked) {
                            articleInfo.setRepinCount(++repinCount);
                        } else {
                            articleInfo.setRepinCount(repinCount > 0 ? --repinCount : 0);
                        }
                        collectionCheckBox.setText(String.valueOf(articleInfo.getRepinCount()));
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    collectionCheckBox.setChecked(!checked);
                }
            });

        } else if (shareView == v) {
            getDetailViewModel().shareArticleToFriends(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the view model, which handles them for its own flows.
        getDetailViewModel().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Whole seconds, truncated: 12,900 ms gives 12.
        long stayTime = (System.currentTimeMillis() - startTime) / 1000;
        EventReporter.reportStayPageDetail(getPageName(), stayTime, groupId, itemId, categoryName);
    }

    @Override
    public boolean hasMore() {
        // Delegates to the view model, which tracks whether more comment pages exist.
        return getDetailViewModel().hasMore();
    }

    @Override
    public boolean isLoading() {
        // True while any counted load has not yet received its comment page.
        return loadingCount.get() > 0;
    }

    @Override
    public void onLoadMore() {
        // Counted before the request, so isLoading stays true until the page observer decrements,
        // which keeps overlapping requests from starting.
        incrementLoading();
        adapter.setLoadingMore();
        getDetailViewModel().reloadComments();
    }

    public void incrementLoading() {
        loadingCount.getAndIncrement();
    }

    public void decrementLoading() {
        loadingCount.decrementAndGet();
    }

    /**
     * 监听内部文章的滚动高度,
     * 400作为分界线，超过400显示向上箭头
     */
    @Override
    public void onScrollYChanged(int scrollY) {
        HandyKitLog.logDebug(TAG, "webView scrollHeight:" + scrollY);
        // Reached through the navigator's service and app environment. When no animator factory is
        // available, the button visibility is left unchanged.
        AnimatorFactory animatorFactory = ArticleNavigatorImpl.getInstance().getService().getAppEnvironment().getAnimatorFactory();
        if (animatorFactory != null) {
            // Only a change of state acts: crossing to 401 shows the button once and fades it from
            // alpha 0 to 1, and coming back to 400 or less hides it without an animation.
            if (scrollY > 400) {
                if (scrollTopImage.getVisibility() != View.VISIBLE) {
                    scrollTopImage.setVisibility(View.VISIBLE);
                    animatorFactory.createAnimator(scrollTopImage, 0f, 1f);
                }
            } else {
                if (scrollTopImage.getVisibility() != View.INVISIBLE) {
                    scrollTopImage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Reports the comment list as shown once a scroll settles with the first completely visible
     * position above 0. A result of -1, meaning no item is fully visible, and 0 are both skipped,
     * and after one report the flag blocks any further reports.
     */
    public class ContentScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !scrollReported) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                DebugLog.logInfo(TAG, "firstCompletelyVisibleItemPosition:" + firstCompletelyVisibleItemPosition);
                if (firstCompletelyVisibleItemPosition > 0) {
                    EventReporter.reportCommentListShow(getPageName(), groupId);
                    scrollReported = true;
                }
            }
        }
    }
}
