/*
 * Hosts the shopping-guide detail screen. onCreate makes the status bar translucent, reads the
 * statistics object from the launching intent, and then places a ShoppingGuideFragment built from
 * that object into the frame_content container. The activity keeps a reference to that fragment so
 * that back presses are offered to it first. Most methods start with a Robust PatchProxy check:
 * when a hot patch is installed for that method, the patched version runs in place of the body
 * below it.
 */
package com.ss.android.huimai.pm.article.impl2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl2.detail.ShoppingGuideFragment;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.StatusBarUtils;
import com.evsaria.superb.video.content.ContentVideoLayout;

public class ShoppingGuideActivity extends BaseActivity<ShoppingGuideModel> implements ContentVideoLayout.Host {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Stays null when there is no intent or no extra under bundle_static_info, and is then passed
     * to the fragment as null.
     */
    private IStatisticInfo statisticInfo;//埋点信息

    private ShoppingGuideFragment detailFragment;

    @Override
    public int getLayoutId() {
        return R.layout.hmar_activity_shopping_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 1702, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 1702, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Runs before super.onCreate so the translucent status bar is in place before the base
        // class does its own creation work.
        StatusBarUtils.setTranslucentStatusBar(this);

        super.onCreate(savedInstanceState);
        // Extras must be read before setupContent, because showFragment passes statisticInfo into
        // the new fragment and would otherwise pass null.
        readIntentExtras();
        setupViews(activity);
        setupContent(activity);
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1703, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            statisticInfo = (IStatisticInfo) intent.getSerializableExtra("bundle_static_info");
        }
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    @Override
    public void initWindow() {
    }

    private void setupViews(Context context) {
    }

    private void setupContent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 1704, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 1704, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        showFragment();
    }

    private void showFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1705, new Class[0], Void.TYPE);
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each call builds a new fragment, and replace removes whatever fragment the container
        // held before.
        detailFragment = ShoppingGuideFragment.newInstance(statisticInfo);
        fragmentTransaction.replace(R.id.frame_content, detailFragment);
        // Unlike commit, commitAllowingStateLoss does not throw if the activity state has already
        // been saved, but the transaction can then be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1706, new Class[0], Void.TYPE);
        } else if (detailFragment == null || !detailFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
