/*
 * Video version of the article detail page. It puts a DetailVideoContentView in the top container,
 * drives it through an ArticleVideoDelegate, and shows summary, like state and comments below
 * through an ArticleFooterAdapter. The overrides depend on each other's order. readArguments must
 * set videoModel before initTopContainer sizes the video area, and initTopContainer must create
 * videoContentView before onActivityCreated builds the delegate around it. Every getter returns
 * the ArticleVideoViewModel made in createViewModel, and observeViewModel maps that model's load
 * events onto the LoadLayout states.
 */
package com.ss.android.huimai.pm.article.impl.article.video;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.article.ArticleDetailFragment;
import com.ss.android.huimai.pm.article.impl.article.ArticleDetailViewModel;
import com.ss.android.huimai.pm.article.impl.article.ArticleFooterAdapter;
import com.ss.android.huimai.pm.article.impl.article.binders.ArticleSummaryBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.CommentItemBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.CommentSectionBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.LikeVideoArticleBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.NoCommentBinder;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.EmptyState;
import com.ss.android.huimai.pm.article.impl.model.PositionHolder;
import com.ss.android.huimai.pm.article.impl.model.ToggleState;
import com.ss.android.huimai.pm.article.impl.model.ArticleSummary2;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.article.IArticleContent;
import com.evsaria.android.uikit.view.LoadLayout;
import com.evsaria.superb.video.content.DetailVideoContentView;

public class ArticleVideoFragment extends ArticleDetailFragment implements LoadLayout.OnRefreshListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in createViewModel; getVideoViewModel and the methods that use it return or
     * dereference null before that.
     */
    private ArticleVideoViewModel videoViewModel;
    private LoadLayout loadLayout;

    /**
     * Created in initTopContainer and later handed to the delegate as the surface it plays into.
     */
    private DetailVideoContentView videoContentView;
    private ImageView backImage;
    /**
     * Stays null when no VideoModel was passed in the arguments.
     */
    private ArticleVideoDelegate videoDelegate;
    private VideoModel videoModel;

    @Override
    public ArticleDetailViewModel getDetailViewModel() {
        // getDetailViewModel and getViewModel both return this same video view model instance.
        return getVideoViewModel();
    }

    /**
     * Both arguments go into the bundle as Serializable. The video model key must match the one
     * read in readArguments.
     */
    public static Fragment newInstance(IArticleContent content, VideoModel videoModel) {
        // A static method, so the Robust guard passes null as the receiver and true as its static
        // flag.
        if (PatchProxy.isSupport(new Object[]{content, videoModel}, null, changeQuickRedirect, true, 1260, new Class[]{IArticleContent.class,  VideoModel.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{content, videoModel}, null, changeQuickRedirect, true, 1260, new Class[]{IArticleContent.class,  VideoModel.class}, Fragment.class);
        }
        Fragment fragment = new ArticleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("article_content", content);
        bundle.putSerializable("bundle_video_model", videoModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1261, new Class[0], Void.TYPE);
            return;
        }
        // The base reads the shared arguments first. If the bundle or the video key is missing,
        // videoModel stays null and no video delegate is created later.
        super.readArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoModel = (VideoModel) bundle.getSerializable("bundle_video_model");
        }

    }

    @Override
    public ViewModel getViewModel() {
        return getVideoViewModel();
    }

    @Override
    public ViewModel createViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], ViewModel.class)) {
            return (ViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], ViewModel.class);
        }
        // ViewModelProviders.of(this) scopes the model to this fragment, so repeated calls and
        // configuration changes get back the same instance.
        videoViewModel = ViewModelProviders.of(this).get(ArticleVideoViewModel.class);
        return videoViewModel;
    }

    public ArticleVideoViewModel getVideoViewModel() {
        return videoViewModel;
    }

    @Override
    public String getPageName() {
        // This value is also passed to the delegate's bind as its article id.
        return "126";
    }

    @Override
    public void toggleScrollPosition(Context context) {
    }

    @Override
    public void passArgumentsToViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE);
            return;
        }
        // A missing article content is sent to the view model as an empty string.
        String content = articleContent != null ? articleContent.getContent() : "";
        // groupId, itemId and categoryName are base fields filled before this runs.
        getVideoViewModel().setArticleParams(groupId, itemId, content, getPageName(), categoryName);
    }

    @Override
    public void initTopContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE);
            return;
        }
        // topContainer is a base field; it must be set here before anything adds the video view to
        // it.
        topContainer = (FrameLayout) findView(R.id.frame_top_container);
        videoContentView = new DetailVideoContentView(getActivity());
        // The video view fills the top container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoContentView.setLayoutParams(layoutParams);
        topContainer.addView(videoContentView);
        // videoModel, if any, must already be set here. The container height becomes the model
        // height, so 600 gives an area 600 pixels tall.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topContainer.getLayoutParams();
        if (params != null && videoModel != null) {
            params.height = videoModel.getHeight();
            topContainer.setLayoutParams(params);
        }
    }

    @Override
    public boolean isUseToolBar() {
        // The base toolbar is not used; initRecyclerView instead shows the activity's own
        // video_toolbar.
        return false;
    }

    @Override
    public ArticleFooterAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], ArticleFooterAdapter.class)) {
            return (ArticleFooterAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], ArticleFooterAdapter.class);
        }
        // Each item type that ArticleVideoListProvider.rebuildItems emits has a binder here.
        // Dropping a registration would leave that row type without a binder.
        ArticleFooterAdapter adapter = new ArticleFooterAdapter();
        adapter.register(ArticleSummary2.class, new ArticleSummaryBinder());
        adapter.register(ToggleState.class, new LikeVideoArticleBinder(getVideoViewModel()));
        adapter.register(PositionHolder.class, new CommentSectionBinder());
        adapter.register(CommentItem.class, new CommentItemBinder(getVideoViewModel()));
        adapter.register(EmptyState.class, new NoCommentBinder(getVideoViewModel()));
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1266, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1266, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // scrollParent is a base field, here told not to consume its children's motion events.
        scrollParent.setConsumeChildMotionEvent(false);
        // Runs after super, so the views found by findView exist by now.
        initWebView();
    }

    private void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE);
            return;
        }
        loadLayout = (LoadLayout) findView(R.id.layout_loading);
        // A refresh from the loading layout reaches onRefresh, which asks the view model to retry.
        loadLayout.setOnRefreshListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1268, new Class[0], Void.TYPE);
            return;
        }
        // Requires an attached activity whose layout holds video_toolbar and image_back; otherwise
        // these lookups throw.
        getActivity().findViewById(R.id.video_toolbar).setVisibility(View.VISIBLE);
        backImage = getActivity().findViewById(R.id.image_back);
        // Clicks go to onClick, which finishes the activity when the back image is tapped.
        backImage.setOnClickListener(this);

        // Without a model no delegate is built, so no video is bound and the end listener is never
        // set.
        if (videoModel != null) {
            videoDelegate = new ArticleVideoDelegate(videoContentView, videoModel);
            // The page name goes in as the delegate's article id and categoryName as its log
            // extra. The activity must also implement VideoContainer because bind casts it.
            videoDelegate.bind(getPageName(), groupId, categoryName, getActivity(), this, new ArticleVideoDelegate.VisibilityChecker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isVisible() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1272, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1272, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    // Read only once, while bind sets the presenter's starting visibility.
                    return getUserVisibleHint();
                }
            });
            // Must follow bind, which creates the context and player that bindVideo uses.
            videoDelegate.bindVideo();
            videoDelegate.setEndListener(new ArticleVideoDelegate.OnVideoEndListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEnd() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1273, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1273, new Class[0], Void.TYPE);
                        return;
                    }
                    // Runs when the delegate's refresh fires, and asks the view model to share the
                    // article from the current activity.
                    getVideoViewModel().share(getActivity());
                }
            });
        }
    }

    @Override
    public void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], Void.TYPE);
            return;
        }
        // The base observers are registered first; the three below only drive the LoadLayout.
        super.observeViewModel();

        // Observing with this fragment as owner ties each callback to the fragment's lifecycle.
        getVideoViewModel().getContentLoaded().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Void v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1274, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1274, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // loadLayout is set only in initWebView, so an event that arrives before then is
                // dropped.
                if (loadLayout != null) {
                    loadLayout.showLoading();
                }
            }
        });

        getVideoViewModel().getPlayStarted().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Void v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1275, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1275, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                if (loadLayout != null) {
                    // Once playback starts, the loading layout is hidden.
                    loadLayout.hide();
                }
            }
        });

        getVideoViewModel().getLoadFailed().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Void v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1276, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1276, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                if (loadLayout != null) {
                    // On failure the error state is shown, and a refresh from it leads back to
                    // retry through onRefresh.
                    loadLayout.showError();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1270, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1270, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onClick(view);
        // Compared by identity; other views are handled only by the base onClick.
        if (backImage == view) {
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], Void.TYPE);
            return;
        }
        // Delegates the retry to the view model, whose events then move the LoadLayout through its
        // states again.
        getVideoViewModel().retry();
    }
}
