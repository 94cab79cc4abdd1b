/*
 * Hosts the cart screen. On creation it makes the status bar transparent, lets BaseActivity set up
 * using the layout from getLayoutId and switches the status bar to light style. It then places a
 * CartFragment into the layout_content container. The fragment gets an is_show_back flag of true,
 * which the fragment from CartUiServiceImpl's createFragment does not set.
 */
package com.ss.android.huimai.pm_cartui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ss.android.huimai.pm_cartui.cart.CartFragment;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.StatusBarUtils;

/**
 * This activity shows the content of cart.
 */

public class CartActivity extends BaseActivity {

    private CartFragment cartFragment;

    /**
     * The empty body overrides the base class's window hook, so it does nothing for this screen.
     */
    @Override
    public void initWindow() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window flags are applied before super.onCreate runs, so they are already set when
        // the base class does its setup.
        makeStatusBarTransparent(this);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this);
        addCartFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cart_activity_layout;
    }


    private void addCartFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        cartFragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_back", true);
        cartFragment.setArguments(bundle);
        transaction.replace(R.id.layout_content, cartFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved; the cost is that the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void makeStatusBarTransparent(Activity activity) {
        // Only API 23 and above get the transparent bar. The layout flags let content draw under
        // the status bar, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor
        // to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
