/*
 * Shows search results for a keyword passed in the launching Intent. onCreate reads the "keyword"
 * and "source_search" extras into fields and binds the back image, the search bar and the keyword
 * label. It then writes the keyword into the label and places a SearchResultFragment, built from
 * the keyword and source, in frame_content. Tapping the back image or the search bar finishes the
 * activity.
 */
package com.ss.android.huimai.pm_feedui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.search.fragment.SearchResultFragment;
import com.evsaria.android.uikit.base.BaseActivity;

public class SearchResultActivity extends BaseActivity<SearchResultModel> implements View.OnClickListener {
    private ImageView imageBack;
    private TextView keywordView;
    private LinearLayout searchLayout;

    /**
     * Both fields stay null when the Intent is missing or lacks the extra. They are shown and
     * passed to the fragment exactly as read.
     */
    private String keyword;
    private String sourceSearch;
    private static final String TAG = "SearchResultActivity";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_search_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy.isSupport accepts this call, accessDispatch runs it instead and the normal
        // setup below is skipped. Each method here has the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3353, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3353, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        // These steps must run in this order. The extras are read before the fragment is built
        // from them, and the views are bound before showResult writes into keywordView.
        super.onCreate(savedInstanceState);
        parseIntent();
        initViews();
        showResult();
    }

    //读取搜索关键词和来源参数
    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3354, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // A null Intent skips reading, leaving keyword and sourceSearch null.
        if (null != intent) {
            // Reading the extras is wrapped so that a failure is logged through ApiLog rather than
            // thrown out of onCreate.
            try {
                keyword = intent.getStringExtra("keyword");
                sourceSearch = intent.getStringExtra("source_search");
            } catch (Exception e) {
                ApiLog.logError(TAG, e);
            }

        }
    }

    //初始化视图，并设置监听器
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Void.TYPE);
            return;
        }
        // These ids must exist in activity_feed_search_result, because the listeners are set right
        // after without a null check.
        imageBack = findViewById(R.id.image_back);
        searchLayout = findViewById(R.id.ll_search_view);
        keywordView = findViewById(R.id.tv_search_key);
        // The activity itself is the listener for both views, so their taps reach onClick.
        imageBack.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    //显示关键词并加载结果列表
    private void showResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3356, new Class[0], Void.TYPE);
            return;
        }
        // The label is filled before the fragment is added, so the keyword shows even while
        // results load.
        keywordView.setText(keyword);
        showSearchFragment();
    }

    //显示搜索结果列表
    private void showSearchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is built on every call from the current keyword and source, with "135"
        // passed unchanged as the first argument.
        Fragment fragment = SearchResultFragment.newInstance("135", keyword, sourceSearch);
        // replace removes any fragment already in frame_content, so only one result list is shown.
        transaction.replace(R.id.frame_content, fragment);
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, at the
        // cost that this change can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3358, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3358, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Views are matched by identity. Clicks from any other view do nothing.
        if (imageBack == v) {
            finish();
        } else if (searchLayout == v) {
            // Tapping the search bar also just closes this screen.
            finish();
        }
    }
}
