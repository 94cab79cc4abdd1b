/*
 * Shows a comment's detail screen by hosting a fragment in a content frame. On creation it reads
 * the ids, category name and soft-input flag from the launching intent, then builds the fragment
 * from them. Each patchable method first asks PatchProxy whether quickRedirect handles it and, if
 * so, dispatches there instead of its own body.
 */
package com.ss.android.huimai.pm.article.impl.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.evsaria.android.uikit.base.BaseViewModelActivity;

public class CommentDetailActivity extends BaseViewModelActivity<CommentDetailActivityModel> {
    /**
     * Static, so one redirect serves every instance; the PatchProxy checks below consult it.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * These five values come from the intent and pass unchanged to the fragment; they stay 0, null
     * or false without an intent.
     */
    private long commentId;
    private long groupId;
    private long itemId;
    private String categoryName;
    private boolean autoPopSoftInput;

    private Fragment commentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.hmar_activity_comment_detail;
    }

    @Override
    public int getPageType() {
        return 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 1238, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 1238, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Extras must be read before the fragment is built, since the fragment takes its
            // arguments from these fields.
            readIntentExtras();
            setupViews(activity);
            setupContent(activity);
        }
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1239, new Class[0], Void.TYPE);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing long extra reads as 0, a missing boolean as false and a missing string
                // as null.
                commentId = intent.getLongExtra("comment_id", 0);
                groupId = intent.getLongExtra("group_id", 0);
                itemId = intent.getLongExtra("item_id", 0);
                categoryName = intent.getStringExtra("category_name");
                autoPopSoftInput = intent.getBooleanExtra("auto_pop_soft_input", false);
            }
        }
    }

    private void setupViews(Context context) {
    }

    private void setupContent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 1240, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 1240, new Class[]{Context.class}, Void.TYPE);
        } else {
            showCommentFragment();
        }
    }

    private void showCommentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1241, new Class[0], Void.TYPE);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            commentFragment = CommentDetailFragment.newInstance(commentId, groupId, itemId, categoryName, autoPopSoftInput);
            // replace removes any fragment already in frame_content, so a repeated call swaps
            // rather than stacks fragments.
            ft.replace(R.id.frame_content, commentFragment);
            // Commits even after the activity state is saved; the change may then be lost on
            // restore instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }
}
