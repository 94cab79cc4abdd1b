/*
 * Shows two swipeable pages: a CI build list and an embedded web page. A two-segment tab bar above
 * a ViewPager switches between them. onCreate sets the toolbar title and then wires the tab bar
 * and the pager, and each one's listener moves the other, so a tap or a swipe keeps both on the
 * same index. The pager adapter builds the first page from CIFragment and the second as a
 * BrowserFragment that loads a fixed address. That second page is tagged with two AppConfig values
 * through a user-agent suffix and request headers.
 */
package com.ss.android.huimai.project.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.download.fragment.CIFragment;
import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.web.BrowserFragment;

import java.util.HashMap;
import java.util.Map;

public class DownloadActivity extends BaseActivity<DownloadViewModel> {


    private ViewPager viewPager;
    private SegmentTabLayout segmentTabLayout;
    /**
     * Index 0 labels the CI page and index 1 the web page; the number of titles has to stay in
     * step with getCount returning 2.
     */
    private String[] tabTitles = new String[]{"  CI  ", "Rocket"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    private void initToolBar(){
        ToolBar toolBar = getToolBar();
        // When getToolBar returns null the title is simply not set.
        if (toolBar != null) {
            toolBar.setTitle("下载develop包");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();

        initViews();
    }


    private void initViews() {
        setupTabLayout();
        setupViewPager();
    }

    private void setupTabLayout() {
        segmentTabLayout = findViewById(R.id.segment_tab_layout);
        segmentTabLayout.setTabData(tabTitles);
        segmentTabLayout.a(2);

        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab bar is set up before the pager, so this check covers a tab event that
                // arrives before setupViewPager has assigned viewPager.
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager_content);
        DownloadPagerAdapter adapter = new DownloadPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the tab listener so that swiping also moves the selected segment; the
                // null check guards the same ordering.
                if (segmentTabLayout != null) {
                    segmentTabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager doesn't already hold that
     * page's fragment, so each page is built once while it is retained.
     */
    public class DownloadPagerAdapter extends FragmentPagerAdapter {


        public DownloadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the CI list, and any other position, in practice only 1, gets the web
            // page.
            if (position == 0) {
                return CIFragment.newInstance();
            } else {
                return createCIFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * The page address goes into the arguments under bundle_url. The two values read from the
     * current AppConfig, held as versionName and versionCode, are appended to the user agent as
     * name/code and also sent as the version_name and version_code headers. For example, "1.0" and
     * 5 give the suffix "1.0/5" and the header version_code "5".
     */
    private static Fragment createCIFragment() {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        String url = "https://rocket.example/html/dl/page.html?proj=MallAndroid";
        bundle.putString("bundle_url", url);
        fragment.setArguments(bundle);

        AppConfig appConfig = AppConfig.getCurrentInstance();
        String versionName = appConfig.c();
        int versionCode = appConfig.f();
        fragment.setUserAgentSuffix(versionName + "/" + versionCode);
        Map<String, String> headers = new HashMap<>();
        // Concatenating with the empty string turns the int into its decimal text.
        headers.put("version_code", "" + versionCode);
        headers.put("version_name", versionName);
        fragment.setHeaders(headers);
        return fragment;
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

}
