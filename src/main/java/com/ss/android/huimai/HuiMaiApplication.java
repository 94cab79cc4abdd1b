/*
 * Application entry point. When b.b(this) is true, it marks the launch-time start before the base
 * class setup runs. It then tells BaseActivity that SplashActivity is excluded and
 * SuperbMainTabActivity is home. Last, it starts Crashlytics and attaches key/value context to
 * crash reports.
 */
package com.ss.android.huimai;

import com.crashlytics.android.Crashlytics;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.b;
import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.shell.launch.LaunchTimeStats;
import com.evsaria.android.uikit.base.BaseActivity;

import io.fabric.sdk.android.Fabric;

public class HuiMaiApplication extends com.ss.android.shopping.base.BaseApplication{

    @Override
    public void onCreate() {
        // Marked before super.onCreate so the measured span includes the base application
        // initialisation.
        if(b.b(this)) {
            LaunchTimeStats.LaunchTimeTracker.markStart();
        }
        super.onCreate();
        BaseActivity.setExcludedActivityClass(SplashActivity.class);
        BaseActivity.setHomeActivityClass(com.ss.android.shopping.base.SuperbMainTabActivity.class);
        initCrashlytics(); //initialize Crashlytic service
    }

    /**
     * 初始化 Crashlytics
     */
    private void initCrashlytics() {
        //Initialize Crashlytic report
        try {
            // Registers the Crashlytics kit before the setString and setInt calls below. Any
            // exception in this block is caught, so the reporting setup never stops the
            // application from starting.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setString("device_id", AppLog.m());
            Crashlytics.setString("channel", AppConfig.getCurrentInstance().e());
            Crashlytics.setInt("version_code", AppConfig.getCurrentInstance().f());
            Crashlytics.setInt("update_version_code", AppConfig.getCurrentInstance().h());
            Crashlytics.setUserIdentifier(AppLog.m());
        } catch (Exception e) {

        }
    }
}
