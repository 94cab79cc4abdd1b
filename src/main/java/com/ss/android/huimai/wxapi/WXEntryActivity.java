/*
 * Receives incoming result intents and hands each to WXEntryViewModel, then finishes once the view
 * model posts its finish event. The view model is obtained through ViewModelProviders, so it
 * survives configuration changes.
 */
package com.ss.android.huimai.wxapi;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class WXEntryActivity extends AppCompatActivity {

    private WXEntryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(this);
        // initViewModel must run before observeFinish and handleIntent, which both dereference
        // viewModel.
        initViewModel();
        observeFinish();
        viewModel.handleIntent(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets later intents here; getIntent is not updated, so the new intent
        // is passed directly.
        viewModel.handleIntent(this, intent);
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(WXEntryViewModel.class);
    }

    private void observeFinish() {
        viewModel.getFinishEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // The posted value is always null, so any emission triggers finishing.
                finish();
            }
        });
    }

    private void setupWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // Lays content out under the status bar and keeps layout stable; with system bar
                // backgrounds drawn, the transparent color lets content show through.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Below Lollipop the translucent-status flag is set, and the attributes are
                // written back so it applies.
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }
}
