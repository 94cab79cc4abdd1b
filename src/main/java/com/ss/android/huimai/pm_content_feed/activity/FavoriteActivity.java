/*
 * Hosts a single FeedFragment under a toolbar: onCreate runs the base setup, puts a new
 * FeedFragment into R.id.layout_content, then gives the toolbar a fixed title and a back handler
 * that closes the screen. hasToolBar and getLayoutId override BaseActivity hooks to ask for a
 * toolbar and to supply the layout. Each method first asks Robust's PatchProxy whether a loaded
 * patch takes over; if so, the patch runs and the body is skipped.
 */
package com.ss.android.huimai.pm_content_feed.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.fragment.FeedFragment;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.view.ToolBar;

public class FavoriteActivity extends BaseActivity {

    /**
     * Stays null until a Robust patch is installed; while it is null, PatchProxy.isSupport returns
     * false and the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written once by addFavoriteFragment; the back handler checks it before finishing.
     */
    private FeedFragment favoriteFragment;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 2773, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 2773, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // This must run before setupToolBar, because the back handler finishes only once
        // favoriteFragment is set.
        addFavoriteFragment();
        setupToolBar();
    }

    private void setupToolBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2774, new Class[0], Void.TYPE);
            return;
        }
        ToolBar toolBar = getToolBar();
        // With no toolbar, the title and back handler are simply not set, and nothing else here
        // depends on them.
        if (toolBar != null) {
            toolBar.setTitle("我的收藏");
            toolBar.setBackClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2776, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2776, new Class[]{View.class}, Void.TYPE);
                    } else if (favoriteFragment != null) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.myfavorite_activity_layout;
    }

    private void addFavoriteFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2775, new Class[0], Void.TYPE);
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        this.favoriteFragment = new FeedFragment();
        // replace removes whatever fragment the container already holds, so after a recreation a
        // fresh FeedFragment takes the place of any restored one.
        beginTransaction.replace(R.id.layout_content, this.favoriteFragment);
        // commitAllowingStateLoss does not throw if state was already saved; the change may then
        // be lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }
}
