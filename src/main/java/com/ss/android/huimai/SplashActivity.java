/*
 * Launch screen that, on each resume, either asks for the initial permissions or goes straight on,
 * and both permission callbacks lead to the same continueLaunch step. That step tries to open a
 * deep link from the launching intent through SchemeRouter and falls back to the "//main" route.
 * It records launch timing for whichever path it took, then finishes the splash.
 */
package com.ss.android.huimai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.router.i;
import com.ss.android.shopping.base.scheme.SchemeRouter;
import com.ss.android.socialbase.permission.b.c;
import com.evsaria.android.shell.launch.AppLaunchTime;
import com.evsaria.android.shell.launch.LaunchTimeStats;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.permission.PermissionHelper;

public class SplashActivity extends BaseActivity{

    /**
     * Used only to drop pending callbacks when back is pressed.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        PermissionHelper helper = PermissionHelper.getInstance();
        // When the helper reports that the initial permissions were already requested, the launch
        // continues without asking again.
        if (!helper.hasRequestedInitialPermissions(activity)) {
            helper.requestPermissions(
                activity, new c() {
                    @Override
                    public void a(String... permissions) {
                        continueLaunch();
                    }

                    @Override
                    public void b(String... permissions) {
                        continueLaunch();
                    }

                });
        } else {
            continueLaunch();
        }
    }

    private void openMain() {
        i.a(this, "//main").a();
        SplashActivity.this.finish();
    }

    @Override
    public int getTransitionMode() {
        return 3;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing null removes every queued callback and message on this handler, whatever its
        // token.
        handler.removeCallbacksAndMessages(null);
    }

    private void continueLaunch() {
        // A routed deep link skips the main screen and the launch-time mark, and only setFlagTwo
        // is recorded for that path.
        boolean openedScheme = openSchemeFromIntent();
        if(!openedScheme) {
            AppLaunchTime.Companion.markLaunchTime();
            openMain();
        } else {
            LaunchTimeStats.LaunchTimeTracker.setFlagTwo();
        }
        // Runs on both paths, so the splash never stays in the back stack.
        this.finish();
    }

    private boolean openSchemeFromIntent() {
        Intent intent = this.getIntent();
        if(intent != null) {
            Uri uri = intent.getData();
            if(uri != null && "".equals(uri.getScheme())) {
                // Returns whatever SchemeRouter reports, so a link it cannot route still falls
                // back to the main screen.
                return SchemeRouter.openScheme(this, uri.toString());
            }
        }
        return false;
    }
}
