/*
 * Shows one article in this activity. The serialized article content and the optional video model
 * from the intent decide whether a video fragment or a plain article fragment fills the content
 * frame. The activity also acts as the video player's host and container: it offers its top holder
 * view to the player, and it hides the video toolbar and goes fullscreen while a video item is
 * attached, then undoes both on detach. Leaving the screen clears old images held by the shared
 * image manager.
 */
package com.ss.android.huimai.pm.article.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.article.ArticleDetailFragment;
import com.ss.android.huimai.pm.article.impl.article.video.ArticleVideoFragment;
import com.ss.android.huimai.pm.article.provider.ArticleImageManager;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.article.IArticleContent;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.utils.FullscreenHelper;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoHost;
import com.evsaria.superb.video.player2.VideoItemListener;

public class ArticleDetailActivity extends BaseActivity<ArticleDetailActivityModel> implements VideoHost, VideoContainer, VideoItemListener {
    private IArticleContent articleContent;
    private VideoModel videoModel;
    private Fragment contentFragment;
    private FullscreenHelper toolbarHelper;

    @Override
    public int getLayoutId() {
        return R.layout.hmar_activity_article_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first, because showContentFragment picks the fragment from
        // videoModel.
        readIntentExtras();
        setupContext(activity);
        showContentFragment(activity);
        // Created after the fragment is committed; onItemAttached and onItemDetached dereference
        // it, so they rely on onCreate having reached this line.
        toolbarHelper = new FullscreenHelper(this, getContainerView());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent both fields stay null, which leads to the plain article fragment being
        // built with null content.
        if (intent != null) {
            articleContent = (IArticleContent) intent.getSerializableExtra("article_content");
            videoModel = (VideoModel) intent.getSerializableExtra("bundle_video_model");
        }
    }

    private void setupContext(Context context) {
    }

    // Articles with a video get the video fragment, all others the plain article fragment.
    private void showContentFragment(Context context) {
        if (videoModel != null) {
            showVideoFragment();
        } else {
            showArticleFragment();
        }
    }

    private void showVideoFragment() {
        // Without article content no fragment is committed, so the content frame stays unfilled
        // even though a video model exists.
        if (articleContent == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        contentFragment = ArticleVideoFragment.newInstance(articleContent, videoModel);
        transaction.replace(R.id.frame_content, contentFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved, at the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void showArticleFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        contentFragment = ArticleDetailFragment.newInstance(articleContent);
        transaction.replace(R.id.frame_content, contentFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public FrameLayout getContainer() {
        return (FrameLayout) findViewById(R.id.top_video_holder);
    }

    @Override
    public void onItemAttached(CellContext c) {
        findViewById(R.id.video_toolbar).setVisibility(View.GONE);
        toolbarHelper.setFullscreen(true);
    }

    @Override
    public void onItemDetached(CellContext c) {
        findViewById(R.id.video_toolbar).setVisibility(View.VISIBLE);
        toolbarHelper.setFullscreen(false);
    }

    public View getContainerView() {
        return findViewById(getRootViewId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArticleImageManager.getInstance().clearOldImages();
    }
}
