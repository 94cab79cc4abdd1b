/*
 * Shows a category's goods list: onCreate reads the category ids and display name from the
 * launching Intent, puts the name in the toolbar, and commits a SearchResultFragment into
 * category_list_content. The ids reach the fragment only through its "cids" argument; the name is
 * used only for the title. Each method first defers to a registered Robust patch for its index, if
 * there is one, instead of running its own body.
 */
package com.ss.android.huimai.pm_feedui.activity.categorylist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.activity.categorylist.fragment.SearchResultFragment;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.log.DebugLog;

public class CategoryFeedActivity extends BaseActivity<CategoryActivityViewModel> {
    /**
     * Checked by every PatchProxy.isSupport call in this class; a patch registered for a method's
     * index replaces that method's body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set from the "category_name" extra; used only as the toolbar title.
     */
    private String categoryName;
    /**
     * Set from the "cids" extra and passed on unchanged as the fragment's "cids" argument.
     */
    private String categoryIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_feed;
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3164, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 3164, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // parseIntent must run before the other two steps, since both read the fields it sets.
        super.onCreate(savedInstanceState);
        parseIntent();
        setupToolbarTitle();
        showResultFragment();
    }

    /**
     * Commits the result fragment through replaceResultFragment.
     */
    private void showResultFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3165, new Class[0], Void.TYPE);
        } else {
            replaceResultFragment();
        }
    }

    private void replaceResultFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3166, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3166, new Class[0], Void.TYPE);
            return;
        }
        // The fragment is created and committed in the same call, so each call replaces whatever
        // is in category_list_content with a new instance.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment resultFragment = createResultFragment();
        transaction.replace(R.id.category_list_content, resultFragment);
        // Does not throw if state was already saved; the change may then be dropped when the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds the fragment. cids is passed through as given, null included. Returns null if
     * instantiation throws.
     */
    private Fragment createResultFragment() {
        Fragment fragmentInst;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3167, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3167, new Class[0], Fragment.class);
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("cids", this.categoryIds);
            // Reflective creation can throw InstantiationException or IllegalAccessException,
            // which the catch below logs.
            fragmentInst = SearchResultFragment.class.newInstance();
            fragmentInst.setArguments(bundle);
            return fragmentInst;
        } catch (Exception ex) {
            DebugLog.logErrorWithThrowable("CategoryFeedActivity", "异常", ex);
            return null;
        }
    }

    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3168, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3168, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // A missing Intent leaves both fields null, so no title is set and the fragment gets a
        // null "cids".
        if (intent != null) {
            // If reading "cids" throws, categoryName is never read and stays null as well.
            try {
                this.categoryIds = intent.getStringExtra("cids");
                this.categoryName = intent.getStringExtra("category_name");
            } catch (Exception e) {
                ApiLog.logError("CategoryFeedActivity", e);
            }
        }
    }

    private void setupToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3169, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3169, new Class[0], Void.TYPE);
            return;
        }
        ToolBar toolBar = getToolBar();
        // A null or empty name, or a missing toolbar, leaves the toolbar title as it was.
        if (toolBar != null && !TextUtils.isEmpty(this.categoryName)) {
            toolBar.setTitle(this.categoryName);
        }
    }
}
