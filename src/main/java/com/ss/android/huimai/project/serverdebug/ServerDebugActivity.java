/*
 * Screen with a toolbar for picking the debug server and opening the cookie chooser: the spinner
 * is handed to ServerSpinnerController, and a tap on the cookie row starts
 * ChooseServerDialogActivity.
 */
package com.ss.android.huimai.project.serverdebug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;

import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.serverdebug.cookie.ChooseServerDialogActivity;
import com.ss.android.huimai.project.serverdebug.spinner.ServerSpinnerController;
import com.evsaria.android.uikit.base.BaseActivity;

public class ServerDebugActivity extends BaseActivity<ServerDebugViewModel> implements View.OnClickListener {
    private ServerSpinnerController serverController = new ServerSpinnerController();
    private View cookieLayout;  // 设置cookie

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_debug;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(activity);
    }

    private void initViews(BaseActivity activity) {

        // 初始化设置cookie
        this.cookieLayout = findViewById(R.id.layout_change_debug_cookie);

        // 初始化服务器切换
        AppCompatSpinner serverSpinner = findViewById(R.id.spinner_choose_server);
        // The controller attaches itself as the spinner's selection listener and stores each
        // chosen server URL in the config.
        serverController.init(activity, serverSpinner);

        this.cookieLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for the cookie row alone, so clicks from other views
        // do nothing here.
        if (cookieLayout == v) {
            onChangeCookieClick();
        }
    }

    private void onChangeCookieClick() {
        startActivity(new Intent(this, ChooseServerDialogActivity.class));
    }
}
