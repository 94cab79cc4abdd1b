/*
 * Screen that shows one topic's feed. onCreate reads the title, topic id and extra parameters from
 * the launching intent, puts the title on the toolbar, looks up the top video holder, then places
 * a feed fragment in frame_content. parseIntent has to run first, because the toolbar title and
 * the fragment both read the fields it fills. The holder found here is what getVideoHolder returns
 * to video code.
 */
package com.ss.android.huimai.pm.topicfeed.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ss.android.huimai.pm.topicfeed.R;
import com.ss.android.huimai.pm.topicfeed.impl.feed.TopicFeedFragmentFactory;
import com.ss.android.huimai.rvcontainerbase.model.ContainerItem;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.superb.video.container.IVideoHolderProvider;
import com.evsaria.superb.video.container.IVideoPlayListener;

import java.util.HashMap;

public class TopicFeedActivity extends BaseActivity<TopicFeedActivityModel> implements IVideoHolderProvider, IVideoPlayListener {
    /**
     * These are the intent extra keys, and FEED_PARAM must hold a serializable HashMap<String,
     * String>.
     */
    public static final String TITLE = "title";
    public static final String TOPIC_ID = "topic_id";
    public static final String FEED_PARAM = "extra_param";
    private String topicId;
    private String title;
    private HashMap<String, String> extraParam;

    private FrameLayout topVideoHolder;
    private Fragment contentFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.hmtf_activity_block_feed;
    }

    @Override
    protected boolean needToolBar() {
        return true;
    }

    private void setToolBarTitle() {
        ToolBar toolBar = getToolBar();
        // A null or empty title leaves the toolbar's title unchanged.
        if (toolBar != null && !TextUtils.isEmpty(title)) {
            toolBar.setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        setToolBarTitle();

        initVideoHolder(activity);

        initFragment(activity);
    }

    private void parseIntent() {
        //获取title、topic_id和extra_param
        Intent intent = getIntent();

        if (intent != null) {
            try {
                title = intent.getStringExtra(TITLE);
                topicId = intent.getStringExtra(TOPIC_ID);
                // The cast is unchecked. If the extra is some other type, the ClassCastException
                // is logged in the catch, leaving extraParam null while title and topicId are
                // already set. A missing extra is simply null.
                extraParam = (HashMap<String, String>) intent.getSerializableExtra(FEED_PARAM);
            } catch (Exception e) {
                TopicFeedLogger.logException("TopicFeedActivity", e);
            }
        }
    }

    private void initVideoHolder(@NonNull Context context) {
        topVideoHolder = findViewById(R.id.top_video_holder);
    }

    private void initFragment(@NonNull Context context) {
        showFragment();
    }

    private void showFragment() {
        // The same source code "128" goes to both the page-enter event and the fragment factory.
        TopicFeedStatistics.logPageEnter("128", topicId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        contentFragment = TopicFeedFragmentFactory.newInstance("128", topicId, extraParam);
        ft.replace(R.id.frame_content, contentFragment);
        // This allows the commit after the activity state has been saved, at the cost of the
        // transaction possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public FrameLayout getVideoHolder() {
        return topVideoHolder;
    }

    @Override
    public void onItemAttached(ContainerItem item) {

    }

    @Override
    public void onItemDetached(ContainerItem item) {
    }
}
