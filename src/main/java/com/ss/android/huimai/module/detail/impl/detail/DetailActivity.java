/*
 * Hosts one SkuDetailFragment in the layout_content container and passes it the product id,
 * campaign id and entry event map read from the launching intent. onCreate sets a translucent
 * status bar, runs the base setup, reads the extras and then adds the fragment. Non-back key
 * presses are gated on the fragment's hasMoreData.
 */
package com.ss.android.huimai.module.detail.impl.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ss.android.huimai.module.detail.R;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.StatusBarUtils;
import com.evsaria.superb.video.content.ContentVideoLayout;

import java.util.HashMap;

public class DetailActivity extends BaseActivity<DetailViewModel> implements ContentVideoLayout.Host {

    /**
     * Null until addContentFragment runs, which is why onKeyDown checks it before asking the
     * fragment.
     */
    private SkuDetailFragment contentFragment;
    private String productId;
    private String campaignId;
    private HashMap<String, String> enterEventMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status bar change is in place ahead of the base class
        // setup.
        StatusBarUtils.setTranslucentStatusBar(this);
        super.onCreate(savedInstanceState);

        // Must run before addContentFragment, which copies these fields into the fragment
        // arguments.
        readIntentExtras();
        addContentFragment();
    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        campaignId = intent.getStringExtra("campaign_id");
        // A missing extra gives null, which is replaced below so the fragment always gets a
        // non-null map. An extra that is not a HashMap throws ClassCastException here.
        enterEventMap = (HashMap<String, String>) intent.getSerializableExtra("enter_event_map");
        if (enterEventMap == null) {
            enterEventMap = new HashMap<>();
        }
    }

    private void addContentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();

        contentFragment = new SkuDetailFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        args.putString("campaign_id", campaignId);
        args.putSerializable("enter_event_map", enterEventMap);
        contentFragment.setArguments(args);
        // replace removes any fragment already in layout_content, so the container holds only this
        // one.
        tr.replace(R.id.layout_content, contentFragment);

        // Lets the commit go ahead even after the activity state has been saved; such a commit is
        // then not part of that saved state.
        tr.commitAllowingStateLoss();
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Swallows every key except back while the fragment reports more data.
        if (keyCode != KeyEvent.KEYCODE_BACK && contentFragment != null && contentFragment.hasMoreData()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
