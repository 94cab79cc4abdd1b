/*
 * Hosts a web page in a BrowserFragment under a title bar that has back, close-all and right-text
 * buttons. onCreate runs onPreCreate, the base creation, onShow to find the title-bar views, and
 * then parseEventArgs. parseEventArgs reads the launching intent's extras, applies the requested
 * orientation, sets the title, checks the URL and adds the fragment with the extras copied into
 * its arguments. The fragment reports page titles back through fragmentListener, and the back
 * button walks the WebView's history before it closes the activity. Most methods first let
 * PatchProxy dispatch to a registered replacement by numeric id, and return if it does.
 */
package com.evsaria.android.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.webview.WebUrlHelper;

import java.lang.ref.WeakReference;

/**
 * Subclasses can supply their own fragment through createFragment and prepare the window in
 * onPreCreate.
 */
public class BrowserActivity extends BaseActivity {

    /**
     * Checked by PatchProxy at the top of most methods here; when it supports a method's id, such
     * as 5105 for onCreate, the replacement runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the "url" extra; parseEventArgs finishes the activity when WebUrlHelper rejects
     * it.
     */
    private String url = null;
    /**
     * The last title passed to updateTitle; page titles from the fragment are applied only while
     * it is non-empty.
     */
    protected String pageTitle = "";
    protected TextView titleText;
    protected View titleBar;
    protected TextView backButton;
    protected TextView rightTextButton;
    protected ImageView closeAllButton;
    /**
     * From the "hide_more" extra; when true, the right-text button is made invisible.
     */
    private boolean hideMore;
    /**
     * Held weakly; getWebView treats a cleared reference like a fragment whose view is not created
     * yet, so a back press then finishes the activity.
     */
    private WeakReference<BrowserFragment> fragmentRef;
    /**
     * A Configuration orientation value, not an ActivityInfo one; applyOrientation maps it to a
     * requested screen orientation.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    //点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onClick(View v) {
            // If PatchProxy has a replacement for id 5116, that replacement handles the click
            // instead.
            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 5116, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 5116, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            // Clicks on the right-text button are ignored here; back goes through onBackPressed so
            // the WebView history is walked first, while close-all finishes the activity at once.
            if (id != R.id.right_text) {
                if (id == R.id.back) {
                    onBackPressed();
                } else if (id == R.id.close_all_webpage) {
                    finish();
                }
            }

        }
    };

    //webview监听
    private BrowserFragment.BrowserCallback fragmentListener = new BrowserFragment.BrowserCallback() {


        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onTitleReceived(String title) {
            if (PatchProxy.isSupport(new Object[]{title}, this, quickRedirect, false, 5117, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{title}, this, quickRedirect, false, 5117, new Class[]{String.class}, Void.TYPE);
                return;
            }

            // A page title is ignored when it is empty or "about:blank", or while pageTitle is
            // empty; parseEventArgs calls updateTitle before the fragment is added, so pageTitle
            // holds the intent title or the default string by then.
            if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, "about:blank") && !TextUtils.isEmpty(pageTitle)) {
                updateTitle(title);
            }
        }


        @Override
        public void onLoadError(int error) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5105, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5105, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // onPreCreate runs before the base class creates the activity, and onShow must come before
        // parseEventArgs, which attaches listeners to the buttons onShow looks up; in the reverse
        // order backButton and rightTextButton would still be null.
        onPreCreate();
        super.onCreate(savedInstanceState);
        onShow();
        parseEventArgs();
    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5106, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
    }

    private void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5107, new Class[0], Void.TYPE);
            return;
        }
        // The title, back and right-text views are looked up inside the title bar, so a layout
        // without R.id.title_bar fails here with a NullPointerException.
        titleBar = findViewById(R.id.title_bar);

        titleText = titleBar.findViewById(R.id.title);
        backButton = titleBar.findViewById(R.id.back);
        rightTextButton = titleBar.findViewById(R.id.right_text);

    }

    public void parseEventArgs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], Void.TYPE);
            return;
        }

        String logExtra = null;
        Intent intent = getIntent();
        boolean bundleUserWebviewTitle = false;
        String gdLabel = null;
        String gdExtJson = null;
        boolean bundleNoHwAcceleration = false;
        String trackKey = null;
        String wapHeaders = null;

        if (intent != null) {
            url = intent.getStringExtra("url");
            // Defaults to portrait when the extra is absent; applyOrientation decides how other
            // values map.
            orientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
            bundleUserWebviewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
            logExtra = intent.getStringExtra("bundle_download_app_log_extra");
            bundleNoHwAcceleration = intent.getBooleanExtra("bundle_no_hw_acceleration", false);
            gdLabel = intent.getStringExtra("gd_label");
            gdExtJson = intent.getStringExtra("gd_ext_json");
            trackKey = intent.getStringExtra("webview_track_key");
            wapHeaders = intent.getStringExtra("wap_headers");
            hideMore = intent.getBooleanExtra("hide_more", false);
        }

        applyOrientation(orientation);

        String title = null;
        if (intent != null) {
            title = intent.getStringExtra("title");
        }

        // A missing or empty "title" extra falls back to the browser title string resource.
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.web_ss_title_browser);
        }
        updateTitle(title);

        rightTextButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeAllButton = findViewById(R.id.close_all_webpage);
        closeAllButton.setOnClickListener(clickListener);

        // The title and button listeners are already set when an invalid URL finishes the
        // activity; in that case no fragment is added and hideMore is not applied.
        if (!WebUrlHelper.isValidUrl(url)) {
            finish();
            return;
        }

        // The URL and the day/night flag are always set, and the webview-title flag is always
        // copied; each optional extra is copied only when non-empty or true, so the fragment sees
        // an absent key rather than an empty value.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_url", url);
        bundle.putBoolean("bundle_use_day_night", true);
        bundle.putBoolean("bundle_user_webview_title", bundleUserWebviewTitle);

        if (!StringUtils.isEmpty(trackKey)) {
            bundle.putString("webview_track_key", trackKey);
        }

        if (!TextUtils.isEmpty(logExtra)) {
            bundle.putString("bundle_download_app_log_extra", logExtra);
        }
        if (bundleNoHwAcceleration) {
            bundle.putBoolean("bundle_no_hw_acceleration", bundleNoHwAcceleration);
        }
        if (!StringUtils.isEmpty(gdLabel)) {
            bundle.putString("gd_label", gdLabel);
        }
        if (!StringUtils.isEmpty(gdExtJson)) {
            bundle.putString("gd_ext_json", gdExtJson);
        }
        if (!StringUtils.isEmpty(wapHeaders)) {
            bundle.putString("wap_headers", wapHeaders);
        }

        // The callback and the weak reference are set before the transaction commits, and the
        // fragment is placed in the R.id.browser_fragment container.
        BrowserFragment fragment = createFragment();
        fragment.setCallback(fragmentListener);
        fragmentRef = new WeakReference<BrowserFragment>(fragment);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.browser_fragment, fragment);
        transaction.commit();

        backButton.setOnClickListener(clickListener);
        closeAllButton = findViewById(R.id.close_all_webpage);
        closeAllButton.setOnClickListener(clickListener);


        // INVISIBLE rather than GONE keeps the button's space, so the rest of the title bar does
        // not shift.
        if (hideMore) {
            rightTextButton.setVisibility(View.INVISIBLE);
        }
    }

    public void updateTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 5109, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 5109, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // titleText is still null if this runs before onShow; pageTitle is updated either way.
        if (titleText != null) {
            titleText.setText(title);
        }

        pageTitle = title;
    }

    public void applyOrientation(int orientation) {
        if (PatchProxy.isSupport(new Object[]{orientation}, this, changeQuickRedirect, false, 5110, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orientation}, this, changeQuickRedirect, false, 5110, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Orientation 2 (landscape) locks landscape, 1 (portrait) locks portrait, and 0
        // (undefined) or any other value follows the sensor; for example, an intent with
        // orientation 5 lets the screen rotate freely.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public BrowserFragment createFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5113, new Class[0], BrowserFragment.class)) {
            return (BrowserFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5113, new Class[0], BrowserFragment.class);
        }

        return new BrowserFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_activity_browser;
    }

    /**
     * Runs before the activity is created, so that a subclass can prepare its window first.
     */
    protected void onPreCreate() {
    }

    /**
     * Returns null until the fragment reports its view created, or after the weak reference has been
     * cleared.
     */
    private WebView getWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5114, new Class[0], WebView.class)) {
            return (WebView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5114, new Class[0], WebView.class);
        }

        BrowserFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null && fragment.isViewCreated()) {
            return fragment.webView;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5115, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5115, new Class[0], Void.TYPE);
            return;
        }
        // Whenever the close-all button is not visible, a back press makes it visible 300 ms
        // later, whether or not the WebView then goes back.
        if (closeAllButton != null && closeAllButton.getVisibility() != View.VISIBLE) {
            closeAllButton.postDelayed(new Runnable() {

                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5118, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5118, new Class[0], Void.TYPE);
                        return;
                    }
                    closeAllButton.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
        // Back moves through the WebView history while there is any; with no WebView (fragment
        // view not created, or reference cleared) or no history, the activity finishes. For
        // example, after following two links, two presses go back and the third finishes.
        WebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

}
