/*
 * Hosts the article report screen: it reads a group id and an item id from the launching intent
 * and puts a ReportArticleFragment built from them into the frame_content container. onCreate runs
 * its steps in a fixed order, and the extras are read first because showFragment passes the ids
 * on. Each method first asks PatchProxy whether a patch is registered under its number; if so, the
 * call is forwarded and the method's own body is skipped.
 */
package com.ss.android.huimai.pm.article.impl.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.evsaria.android.uikit.base.BaseActivity;

public class ReportArticleActivity extends BaseActivity {

    /**
     * Every PatchProxy check in this class reads this field; while it holds no patch, each method
     * runs its own body.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Both ids stay 0 when the intent is missing or lacks the key, and that 0 goes to the fragment
     * unchanged.
     */
    private long groupId;
    private long itemId;

    private Fragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.hmar_activity_report_article;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 1610, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, 1610, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        // Must run before initFragment, or newInstance would receive 0 for both ids.
        readIntentExtras();
        setupWindow(activity);
        initFragment(activity);
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1611, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1611, new Class[0], Void.TYPE);
            return;
        }

        Intent data = getIntent();
        if (data != null) {
            groupId = data.getLongExtra("group_id", 0);
            itemId = data.getLongExtra("item_id", 0);
        }
    }

    private void setupWindow(Context context) {
    }

    private void initFragment(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1612, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1612, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        showFragment();
    }

    private void showFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1613, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1613, new Class[0], Void.TYPE);
            return;
        }

        // Every onCreate, including one after recreation, builds a new fragment and replaces
        // whatever is in frame_content, so the ids always come from the current intent.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = ReportArticleFragment.newInstance(groupId, itemId);
        transaction.replace(R.id.frame_content, fragment);
        // Commits even after the activity state was saved, so it avoids IllegalStateException at
        // the cost that the change may not survive a state restore.
        transaction.commitAllowingStateLoss();
    }
}
