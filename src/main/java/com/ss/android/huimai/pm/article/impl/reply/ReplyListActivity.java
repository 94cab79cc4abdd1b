/*
 * Hosts the reply list screen. On creation it copies the comment, group and item ids, the category
 * name and the soft-input flag from its launch intent into fields, then builds a ReplyListFragment
 * from those fields and places it in the content frame. The intent keys are the same strings the
 * fragment uses for its arguments, so the values pass through unchanged.
 */
package com.ss.android.huimai.pm.article.impl.reply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.evsaria.android.uikit.base.BaseActivity;

public class ReplyListActivity extends BaseActivity<ReplyListActivityModel> {
    public static ChangeQuickRedirect changeRedirect;

    private Fragment fragment;

    private long commentId;
    private long groupId;
    private long itemId;
    private String categoryName;
    private boolean autoPopSoftInput = false;

    @Override
    public int getTransitionMode() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hmar_activity_comment_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a redirect is installed in changeRedirect, PatchProxy runs it in place of this
        // method and the rest of the body is skipped; the same guard, each with its own index,
        // opens the other methods below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 1502, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 1502, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Extras must be read before setupContent, because showFragment builds the fragment from
        // these fields.
        readIntentExtras();
        prepareViews(activity);
        setupContent(activity);
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1503, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1503, new Class[0], Void.TYPE);
            return;
        }
        // With no intent, the fields keep their defaults: zero ids, a null category and no
        // automatic keyboard. A single missing extra falls back to the same default.
        Intent intent = getIntent();
        if (intent != null) {
            commentId = intent.getLongExtra("comment_id", 0);
            groupId = intent.getLongExtra("group_id", 0);
            itemId = intent.getLongExtra("item_id", 0);
            categoryName = intent.getStringExtra("category_name");
            autoPopSoftInput = intent.getBooleanExtra("auto_pop_soft_input", false);
        }
    }

    private void prepareViews(Context context) {
    }

    private void setupContent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, 1504, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, 1504, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        showFragment();
    }

    private void showFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1505, new Class[0], Void.TYPE);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // A new fragment is built on every onCreate, so after the activity is recreated it
        // replaces whatever fragment the framework restored into the same container.
        fragment = ReplyListFragment.newInstance(commentId, groupId, itemId, categoryName, autoPopSoftInput);
        trans.replace(R.id.frame_content, fragment);
        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // transaction may then be lost when the state is restored.
        trans.commitAllowingStateLoss();
    }
}
