/*
 * Gathers debug tools on one screen. It offers a test-user login by uid with a dropdown of
 * previously used uids, switches and check boxes bound to LocalTestConfig and DownloadDebugConfig
 * values, and entries that open other debug pages. onClick and onCheckedChanged dispatch each
 * event by comparing the source view's identity, and most branches delegate to ProjectViewModel.
 * UidPopup holds the saved uids and the popup state. Two rotation animators turn the list arrow up
 * when the popup opens and back down when it closes. The screen calls finish() in onCreate when
 * ConstantsHM.DEBUG is false.
 */
package com.ss.android.huimai.project.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.debugconfig.DownloadDebugConfig;
import com.ss.android.huimai.project.debugconfig.LocalTestConfig;
import com.ss.android.huimai.project.uiddebug.UidPopup;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.constants.ConstantsHM;

/**
 * 工程模式，各种工具入口
 */
public class ProjectActivity extends BaseActivity<ProjectViewModel>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText uidInput;
    private Button loginButton;
    private ImageView uidListButton;
    private View appLogLayout;
    private View jsBridgeLayout;
    private View rocketLayout;
    private View serverCookieLayout;
    /**
     * Created in onCreate before initViews. onClick and onPause call into it, so it must exist
     * before any listener can fire.
     */
    private UidPopup uidManager;
    /**
     * Both animators are built once in initViews for uidListButton. The up animator rotates from 0
     * to 180 degrees and the down animator from 180 back to 0.
     */
    private ObjectAnimator rotateUpAnimator;
    private ObjectAnimator rotateDownAnimator;
    private View serverDebugLayout;
    private View pageCollectionLayout;
    private View currentPageLayout;
    private View systemSettingLayout;
    private SwitchButton webviewDebugSwitch;
    private SwitchButton newCustomerSwitch;
    private SwitchButton popDailySwitch;
    private SwitchButton popOnceSwitch;
    private View cleanCacheLayout;
    private AppCompatCheckBox downloadApkCheckBox;
    private AppCompatCheckBox chooseServerCheckBox;

    /**
     * initToolBar sets the screen title on this toolbar, and skips it when getToolBar() returns
     * null.
     */
    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_project;
    }

    private void initToolBar() {
        ToolBar toolBar = getToolBar();
        if (toolBar!=null) {
            toolBar.setTitle("工程模式");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ProjectActivity", "project----mode:" + ConstantsHM.DEBUG);
        // finish() does not end onCreate, so the toolbar and views below are still set up before
        // the activity closes.
        if (!ConstantsHM.DEBUG) {
            finish();
        }
        initToolBar();
        uidManager = new UidPopup();
        initViews();
    }

    private void initViews() {
        uidInput = findViewById(R.id.edit_test_uid);
        uidListButton = findViewById(R.id.image_show_uid_list);
        loginButton = findViewById(R.id.button_login);
        appLogLayout = findViewById(R.id.layout_test_applog);
        jsBridgeLayout = findViewById(R.id.layout_test_jsbridge);
        rocketLayout = findViewById(R.id.ll_open_rocket);
        serverCookieLayout = findViewById(R.id.layout_server_cookie);
        downloadApkCheckBox = findViewById(R.id.cb_download_apk);
        chooseServerCheckBox = findViewById(R.id.cb_choose_server);
        // Stored values are cast to Boolean. The checked state is restored here, and listeners are
        // attached only at the end of initViews, so restoring does not write back through
        // onCheckedChanged.
        downloadApkCheckBox.setChecked((Boolean) DownloadDebugConfig.getInstance(activity).downloadApk.getValue());
        chooseServerCheckBox.setChecked((Boolean) DownloadDebugConfig.getInstance(activity).chooseServer.getValue());
        serverDebugLayout = findViewById(R.id.ll_server_debug);
        pageCollectionLayout = findViewById(R.id.layout_page_collection);
        systemSettingLayout = findViewById(R.id.layout_open_system_setting);
        currentPageLayout = findViewById(R.id.layout_current_page);
        webviewDebugSwitch = findViewById(R.id.switch_webview_debug);
        newCustomerSwitch = findViewById(R.id.switch_new_customer);
        // The LocalTestConfig switches follow the same order: their state is restored here and
        // their listeners are attached further down.
        newCustomerSwitch.setChecked((Boolean) LocalTestConfig.getInstance(activity).debugNewCustomer.getValue());
        popDailySwitch = findViewById(R.id.switch_pop_daily);
        popDailySwitch.setChecked((Boolean) LocalTestConfig.getInstance(activity).debugPopupsDaily.getValue());
        popOnceSwitch = findViewById(R.id.switch_pop_once);
        popOnceSwitch.setChecked((Boolean) LocalTestConfig.getInstance(activity).debugPopupsOnce.getValue());
        cleanCacheLayout = findViewById(R.id.layout_clean_cache);
        loginButton.setOnClickListener(this);
        uidInput.setOnClickListener(this);
        uidListButton.setOnClickListener(this);
        appLogLayout.setOnClickListener(this);
        jsBridgeLayout.setOnClickListener(this);
        rocketLayout.setOnClickListener(this);
        serverCookieLayout.setOnClickListener(this);
        serverDebugLayout.setOnClickListener(this);
        pageCollectionLayout.setOnClickListener(this);
        systemSettingLayout.setOnClickListener(this);
        currentPageLayout.setOnClickListener(this);
        // This switch has no restored state, so it starts from the layout's default. WebView
        // debugging changes only when the user toggles it.
        webviewDebugSwitch.setOnCheckedChangeListener(this);
        newCustomerSwitch.setOnCheckedChangeListener(this);
        popDailySwitch.setOnCheckedChangeListener(this);
        popOnceSwitch.setOnCheckedChangeListener(this);
        cleanCacheLayout.setOnClickListener(this);
        downloadApkCheckBox.setOnCheckedChangeListener(this);
        chooseServerCheckBox.setOnCheckedChangeListener(this);
        rotateUpAnimator = createRotateAnimator(uidListButton, 0f, 180f);
        rotateDownAnimator = createRotateAnimator(uidListButton, 180f, 0f);
    }

    @Override
    public void onClick(View v) {
        if (loginButton == v) {
            String uid = uidInput.getEditableText().toString();
            // Because of trim(), a uid made only of spaces counts as empty. The untrimmed text is
            // what gets passed to login.
            if (TextUtils.isEmpty(uid.trim())) {
                DebugManager.getInstance().getActions().showToast("没有输入uid，你想登录啥!!!!");
                return;
            }
            // The uid is saved to the list, and finish() runs, only if login returns without
            // throwing. An exception skips both steps, logs the error and sets an error title.
            try {
                getViewModel().login(activity, uid);
                getViewModel().setTitle("登录成功，开心不");
                uidManager.addUid(activity, uid);
                finish();
            } catch (Exception e) {
                ApiLog.logError("ProjectActivity", e);
                getViewModel().setTitle("登录出错，快来找我报bug");
            }
        } else if (uidInput == v) {
            String[] uids = uidManager.getUids(activity);
            if (uids == null || uids.length <= 0) {
                return;
            }
            uidListButton.performClick();
        } else if (uidListButton == v) {
            // The arrow works as a toggle. Each branch starts the matching animator, so the
            // arrow's rotation follows whether the popup is shown.
            if (uidManager.isShowing()) {
                rotateDownAnimator.start();
                uidManager.dismissPopup();
            } else {
                rotateUpAnimator.start();
                uidManager.showUids(activity, uidInput, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each row carries its uid as the view tag. Picking one only fills the
                        // input and does not log in.
                        String uid = (String) view.getTag();
                        uidInput.setText(uid);
                    }
                });
            }
        } else if (appLogLayout == v) {
            getViewModel().verifyAccount(activity);
        } else if (jsBridgeLayout == v) {
            getViewModel().openJsBridgeSettings(activity);
        } else if (rocketLayout == v) {
            getViewModel().openDownloadPage(activity);
        } else if (serverCookieLayout == v) {
            getViewModel().openChooseServerDialog(activity);
        } else if (serverDebugLayout == v) {
            getViewModel().openServerDebug(activity);
        } else if (pageCollectionLayout == v) {
            getViewModel().openPageDebug(activity);
        } else if (systemSettingLayout == v) {
            getViewModel().openAppSettings(activity);
        } else if (currentPageLayout == v) {
            getViewModel().logout(activity);
        } else if (cleanCacheLayout == v) {
            getViewModel().clearCache(activity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // dismissPopup is called on every pause without first checking isShowing.
        uidManager.dismissPopup();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton == webviewDebugSwitch) {
            // This is a process-wide WebView setting that affects every WebView in the app. This
            // screen does not store it.
            WebView.setWebContentsDebuggingEnabled(checked);
        } else if (compoundButton == newCustomerSwitch) {
            // Each toggle is stored at once through setValue(...).commit().
            LocalTestConfig.getInstance(activity).debugNewCustomer.setValue(checked).commit();
        } else if (compoundButton == popDailySwitch) {
            LocalTestConfig.getInstance(activity).debugPopupsDaily.setValue(checked).commit();
        } else if (compoundButton == popOnceSwitch) {
            LocalTestConfig.getInstance(activity).debugPopupsOnce.setValue(checked).commit();
        } else if (compoundButton == downloadApkCheckBox) {
            // The two check boxes are persisted through the view model, which uses the same
            // setValue(...).commit() pattern on DownloadDebugConfig.
            getViewModel().setDownloadApkEnabled(this, checked);
        } else if (compoundButton == chooseServerCheckBox) {
            getViewModel().setChooseServerEnabled(this, checked);
        }
    }

    private ObjectAnimator createRotateAnimator(View target, float from, float to) {
        // Animates the view's "rotation" property. With LinearInterpolator the angle changes at a
        // constant rate over the 300 ms duration.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(target, "rotation", from, to);
        rotate.setDuration(300);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

}
