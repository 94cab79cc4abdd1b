/*
 * Shows a web page as a popup over a translucent backdrop. onCreate reads the url and an optional
 * width/height ratio from the launching intent. It then sizes the fragment container from the
 * screen width and adds a toolbar-less WebFragment into it. The activity finishes when the close
 * view is tapped or when a dialog it listens to is dismissed.
 */
package com.ss.android.shopping.base.web.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.shopping.base.R;
import com.ss.android.shopping.base.ShoppingBaseService;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.StatusBarUtils;

/**
 * @brief 活动 dialog
 */

public class PopDialogActivity extends BaseActivity implements DialogInterface.OnDismissListener,
        View.OnClickListener {

    private String url; // 活动页 url
    private View closeView; // 关闭按钮

    /**
     * Width and height form a ratio, not pixels; both must be above zero for setDialogSize to
     * compute a height, and both default to 0 when the extra is absent.
     */
    private int width; // 宽度
    private int height; // 高度

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.clearLightStatusBar(this);
        // Extras must be read before initViews, which depends on url, width and height.
        readExtras();
        initViews();
    }

    /**
     * @return void
     * @brief 读取 intent 参数
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.url = intent.getStringExtra("url");
            this.width = intent.getIntExtra("width", 0);
            this.height = intent.getIntExtra("height", 0);
        }
    }

    /**
     * @brief 初始化页面
     */
    private void initViews() {
        // With an empty or absent url nothing is wired: the close view gets no listener, the size
        // is left untouched and no fragment is added.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        closeView = findViewById(R.id.image_close_dialog);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        setDialogSize();
        loadBrowserFragment();
    }

    /**
     * @brief 设置 dialog 尺寸
     */
    private void setDialogSize() {
        // 获取屏幕属性
        DisplayMetrics2 displayMetrics = ShoppingBaseService.getInstance().getDelegate().getDeviceInfo();
        int space = displayMetrics.dpToPx(60f / 2);
        int dialogWidth = displayMetrics.getWidth();
        int dialogHeight = 0;
        if (width > 0 && height > 0) {
            // Example: a 1080 px screen with space 90 px (30 dp at density 3), width 3 and height
            // 4 gives (1080 - 180) / 3 = 300, then height 300 * 4 = 1200 px; integer division
            // truncates before the multiply.
            dialogWidth = (dialogWidth - 2 * space) / width;
            dialogHeight = dialogWidth * height;
        }

        // 设置 dialog 宽度与高度
        View dialogView = findViewById(R.id.browser_fragment);
        // The cast needs the container's params to extend MarginLayoutParams; only the height and
        // side margins change, and the width stays as laid out.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        if (layoutParams != null) {
            if (dialogHeight > 0) {
                layoutParams.height = dialogHeight;
            }
            layoutParams.leftMargin = layoutParams.rightMargin = space;
            dialogView.setLayoutParams(layoutParams);
        }
    }

    /**
     * @return void
     * @brief loadBrowserFragment
     */
    private void loadBrowserFragment() {
        WebFragment browserFragment = new WebFragment();
        browserFragment.setUseToolBar(false);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_url", url);
        bundle.putBoolean("bundle_use_day_night", true);
        bundle.putBoolean("bundle_user_webview_title", false);
        browserFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.browser_fragment, browserFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            finish();
        }
    }

    @Override
    public int getTransitionMode() {
        return 2;
    }

    @Override
    public int getTitleBarColor() {
        // ARGB value: black with alpha 0x66, about 40 percent opaque.
        return 0x66000000;
    }
}
