/*
 * Builds the home screen: a search box, a status-bar-aware header with a sliding tab strip, and a
 * ViewPager whose pages come from CategoryPagerAdapter. The presenter is attached at the end of
 * onCreateView. When it reports categories, their names become the tab titles and the pager is
 * refreshed. The view model reloads on every resume, and its title LiveData feeds the search hint
 * text. Visibility callbacks activate or release the pager's primary page, which is a
 * VideoPlayControl, and the shared VideoManager is released only when the fragment is destroyed.
 * Tab selection and search-box clicks are recorded through TabTracker, and a search click also
 * asks the view model to open the feed page.
 */
package com.ss.android.huimai.pm_feedui.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.bytedance.ies.uikit.lifecycle.VisibilityCallback;
import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.flyco.tablayout.HomeSlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.HomeViewModel;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.tracking.TabTracker;
import com.ss.android.huimai.pm_feedui.fragment.category.CategoryPresenter;
import com.ss.android.huimai.pm_feedui.fragment.category.adapter.CategoryPagerAdapter;
import com.ss.android.huimai.pm_feedui.fragment.contract.FeedCategoryContract;
import com.ss.android.huimai.pm_feedui.fragment.model.Category;
import com.evsaria.android.shell.skin.SkinAssets;
import com.evsaria.android.shell.skin.SkinManager;
import com.evsaria.android.uikit.base.BaseFragment;
import com.evsaria.android.uikit.base.fragment.LoadingCallback;
import com.evsaria.superb.video.VideoManager;
import com.evsaria.superb.video.player2.VideoPlayControl;

import java.util.List;

/**
 * 首页，按分类展示标签页
 */
public class HomeFragment extends BaseFragment<HomeViewModel> implements View.OnClickListener, VisibilityCallback, OnTabSelectListener, FeedCategoryContract.CategoryView, LoadingCallback {
    /**
     * When PatchProxy reports that this field supports a method, the patch runs in place of that
     * method's body; otherwise the body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    private ViewPager viewPager;
    private TabTracker tracker;
    /**
     * Holds the hosting Activity, captured in onCreate and later passed to openFeedPage in
     * onClick. styleTabLayout uses its own local getContext() instead.
     */
    private Context context;

    /**
     * Stays null until onCategoriesLoaded runs. Index i lines up with tab i, and onTabSelect
     * bounds-checks against it.
     */
    private List<Category> categories;
    private CategoryPagerAdapter pagerAdapter;  // 标签页
    private HomeSlidingTabLayout tabLayout;
    private LinearLayout searchView;  // 搜索
    private TextView searchWordView;
    private LinearLayout statusBarContainer;

    /**
     * Created with the fragment, handed to the pager adapter, and attached to this view last in
     * onCreateView. By then tabLayout, viewPager and pagerAdapter are all assigned, which
     * onCategoriesLoaded relies on without null checks.
     */
    private FeedCategoryContract.CategoryModel categoryModel = new CategoryPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3317, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 3317, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Taken here so the Activity reference is available before any view exists.
        context = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3318, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 3318, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // tracker exists only from this point on. onTabSelect and onClick call it without a null
        // check.
        tracker = new TabTracker(getPageName());
        observeSearchWord();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3319, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume, not just the first, so returning to the screen reloads the data.
        getViewModel().loadData();
    }

    private void observeSearchWord() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3320, new Class[0], Void.TYPE);
            return;
        }
        // Observed with this fragment as the lifecycle owner, so values arrive only while it is at
        // least started, and the observer is removed when it is destroyed.
        getViewModel().getTitleLiveData().observe(this, new Observer<String>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(@Nullable String s) {
                updateSearchWord(s);
            }

            public void updateSearchWord(@Nullable String searchWord) {
                if (PatchProxy.isSupport(new Object[]{searchWord}, this, patchRedirect, false, 3332, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{searchWord}, this, patchRedirect, false, 3332, new Class[]{String.class}, Void.TYPE);
                } else if (HomeFragment.this.searchWordView != null) {
                    HomeFragment.this.searchWordView.setText(searchWord);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3321, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3321, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);


        // onHiddenChanged fires only on the fragment whose hidden state changed, so the pages held
        // by the child fragment manager are told explicitly. A null or empty list skips the loop.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null && childFragments.size() > 0) {
            for (Fragment f : childFragments) {
                f.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3322, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Players are released only here. Becoming invisible only pauses the primary page through
        // onHide.
        VideoManager.getInstance().release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 3323, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 3323, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The layout root must be a FrameLayout; any other root type throws ClassCastException
        // here.
        FrameLayout mRootView = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        searchView = mRootView.findViewById(R.id.ll_search_view);
        searchView.setOnClickListener(this);
        searchWordView = mRootView.findViewById(R.id.tv_default_word);
        viewPager = mRootView.findViewById(R.id.vp);
        // getPageName is passed along so the pages share this screen's page name.
        pagerAdapter = new CategoryPagerAdapter(getPageName(), getChildFragmentManager(), getActivity());
        pagerAdapter.setCategoryModel(categoryModel);
        viewPager.setAdapter(pagerAdapter);
        statusBarContainer = mRootView.findViewById(R.id.stl_container);
        // Must run after statusBarContainer is found, since it dereferences that field without a
        // check. The skin branch of styleTabLayout also needs it.
        adjustStatusBarPadding();
        tabLayout = mRootView.findViewById(R.id.stl_slidingTabLayout);
        tabLayout.setOnTabSelectListener(this);
        styleTabLayout(tabLayout);
        // Attaching last means any callback from the presenter finds every view field already set.
        categoryModel.attachView(this);
        return mRootView;
    }

    private void styleTabLayout(HomeSlidingTabLayout tabLayout) {
        if (PatchProxy.isSupport(new Object[]{tabLayout}, this, patchRedirect, false, 3324, new Class[]{HomeSlidingTabLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabLayout}, this, patchRedirect, false, 3324, new Class[]{HomeSlidingTabLayout.class}, Void.TYPE);
            return;
        }
        Context context = getContext();
        // With no context, the method returns and the tab strip keeps its inflated styling.
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        tabLayout.setIndicatorColor(res.getColor(R.color.red_e22020));
        tabLayout.setTextSelectColor(res.getColor(R.color.gray_33));
        tabLayout.setTextUnselectColor(res.getColor(R.color.gray_33));
        // The indicator width is given as 15 dp, converted to pixels with the application context.
        tabLayout.setIndicatorWidth((int) ScreenUtils.dpToPx(context.getApplicationContext(), 15f));
        tabLayout.setTabSpaceWidth(14f);
        // Any failure in the skin branch is swallowed, for example Color.parseColor throwing on a
        // malformed color string. Settings applied before the failing line remain, so the header
        // can end up partly skinned.
        try {
            // 已加载皮肤时用皮肤资源覆盖默认样式
            if (SkinManager.skinLoaded) {
                statusBarContainer.setBackground(SkinAssets.drawableCache.get(5));
                tabLayout.setTextSelectColor(Color.parseColor(SkinAssets.colorCache.get(3)));
                tabLayout.setTextUnselectColor(Color.parseColor(SkinAssets.colorCache.get(3)));
                tabLayout.setIndicatorColor(Color.parseColor(SkinAssets.colorCache.get(4)));
            }
        } catch (Throwable e) {
        }


    }

    /**
     * 在 Android 6.0 及以上为状态栏预留高度
     */
    private void adjustStatusBarPadding() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3325, new Class[0], Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Height is the 86 dp header plus the status bar, and the top padding pushes the
            // content below the status bar. If dpToPx(86f) gives 258 and the status bar is 72 px,
            // the container is 330 px tall with 72 px of top padding. Below API 23, the inflated
            // size is kept.
            statusBarContainer.getLayoutParams().height = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getDeviceInfo().dpToPx(86f) + StatusBarUtils.getStatusBarHeight(getContext());
            statusBarContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    @Override
    public String getPageName() {
        // Passed to both TabTracker and CategoryPagerAdapter.
        return "109";
    }

    @Override
    public void onCategoriesLoaded(List<Category> categoryList) {
        if (PatchProxy.isSupport(new Object[]{categoryList}, this, patchRedirect, false, 3326, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryList}, this, patchRedirect, false, 3326, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list is ignored, and the previous categories and tabs stay as they were.
        if (categoryList == null) {
            return;
        }
        this.categories = categoryList;
        // Titles are built in list order, so tab i names categories.get(i), the mapping that
        // onTabSelect uses to look up the category id.
        String[] titles = new String[categoryList.size()];
        for (int i = 0; i < categoryList.size(); i++) {
            titles[i] = categories.get(i).getCategoryName();
        }
        tabLayout.a(viewPager, titles);
        // Makes the pager pick up the new page count and pages.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelect(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 3327, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 3327, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Selections are tracked only when categories have loaded and the position falls inside
        // the list. Out-of-range positions are silently ignored.
        if (categories != null && position >= 0 && position < categories.size()) {
            tracker.trackTabClick(categories.get(position).getCategoryId());
        }
    }

    /**
     * Reselecting the current tab is neither tracked nor acted on.
     */
    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3328, new Class[0], Void.TYPE);
            return;
        }
        // Only the current primary page is rebound to the Activity and activated; the other pages
        // are left untouched.
        if (pagerAdapter != null && pagerAdapter.getPrimaryItem() != null) {
            pagerAdapter.getPrimaryItem().bindActivity(getActivity());
            pagerAdapter.getPrimaryItem().setActive(true);
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3329, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3329, new Class[0], Void.TYPE);
            return;
        }
        if (pagerAdapter != null && pagerAdapter.getPrimaryItem() != null) {
            // Mirrors onShow: the primary page's player is released and the page is marked
            // inactive, while the fragment and its views stay alive.
            pagerAdapter.getPrimaryItem().release();
            pagerAdapter.getPrimaryItem().setActive(false);
        }

    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3330, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3330, new Class[0], Void.TYPE);
            return;
        }
        if (pagerAdapter != null) {
            VideoPlayControl playControl = pagerAdapter.getPrimaryItem();
            // The call is forwarded only when the primary page also implements LoadingCallback;
            // otherwise it does nothing.
            if (playControl != null && playControl instanceof LoadingCallback) {
                ((LoadingCallback) playControl).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 3331, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 3331, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The search box is the only view registered with this listener. The click is tracked
        // first, then the feed page is opened with the Activity captured in onCreate.
        if (searchView == v) {
            tracker.trackSearchBoxClick();
            getViewModel().openFeedPage(context);
        }
    }
}
