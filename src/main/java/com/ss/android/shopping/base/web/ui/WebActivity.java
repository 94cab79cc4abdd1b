/*
 * Hosts a WebFragment as a browser screen whose title lives in the fragment's own toolbar, so the
 * activity hides its inherited title bar and forwards each title change to the fragment.
 */
package com.ss.android.shopping.base.web.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.shopping.base.web.bridge.host.TitleBarHost;
import com.evsaria.android.utils.KeyboardUtils;
import com.evsaria.android.web.BrowserActivity;
import com.evsaria.android.web.BrowserFragment;

public class WebActivity extends BrowserActivity implements TitleBarHost {
    private WebFragment webFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate so the window resizes for the keyboard
        // and starts with it hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public BrowserFragment createFragment() {
        webFragment = new WebFragment();

        // pageTitle comes from the base activity; a non-empty one also turns on the fragment's
        // back button.
        if (!TextUtils.isEmpty(this.pageTitle)) {
            webFragment.updateTitle(pageTitle);
            webFragment.setBackButtonVisible(true);
        }
        return webFragment;
    }

    @Override
    public void updateTitle(String title) {
        super.updateTitle(title);
        if (webFragment != null) {
            webFragment.updateTitle(title);
        }
    }

    @Override
    public void setTitleProvider(TitleProvider provider) {
        if (provider != null) {
            String title = provider.getTitle();
            boolean isPullEnabled = provider.isPtrEnabled();
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }

            if (webFragment != null) {
                // The provider's pull flag is passed on as the fragment's user visibility, while
                // the title is applied only when it is non-empty.
                webFragment.setUserVisible(isPullEnabled);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (webFragment != null && webFragment.getView() != null) {
            // The keyboard is hidden with the fragment view's window token, and only while that
            // view still exists.
            KeyboardUtils.hideKeyboard(this, webFragment.getView().getWindowToken());
        }
    }
}
