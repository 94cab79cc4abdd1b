/*
 * Hosts a BlockFeedFragment in the frame_content container and passes it the block feed id and
 * category id read from the launching intent.
 */
package com.ss.android.huimai.pm.im.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.huimai.pm.im.R;
import com.ss.android.huimai.pm.im.impl.feed.BlockFeedFragment;
import com.evsaria.android.uikit.base.BaseActivity;

public class IMActivity extends BaseActivity<IMActivityModel> {
    private String categoryId;
    private String blockFeedId;
    private Fragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.hmbf_activity_block_feed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must run before initContent, or the fragment would be created before the ids
        // are read.
        parseIntent();
        setupWindow(activity);
        initContent(activity);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras, or a null intent, leave these fields null, and they are passed to
            // the fragment as they are.
            categoryId = intent.getStringExtra("category_id");
            blockFeedId = intent.getStringExtra("block_feed_id");
        }
    }

    private void initContent(Context context) {
        replaceFragment();
    }

    private void replaceFragment() {
        //获取FragmentTransaction实例
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragment = BlockFeedFragment.newInstance(blockFeedId, categoryId);
        fragmentTransaction.replace(R.id.frame_content, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of losing the change on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void setupWindow(Context context) {

    }
}
