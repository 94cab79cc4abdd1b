/*
 * Checks the QQ and Qzone sharelets made by their factories under Robolectric: with the QQ package
 * installed in the shadow package manager, each share starts an intent aimed at QQ, told apart by
 * its target extra; without it, share returns false and nothing starts. A third test makes
 * StrictMode kill on file URI exposure and expects TencentHelper.shareImageToQq to return false.
 */
package com.ss.android.share.impl.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.StrictMode;

import com.evsaria.android.mi.baseshare.model.ShareMedia;
import com.ss.android.share.sdk.platform.QzoneSharelet;
import com.ss.android.share.sdk.registry.ShareContext;
import com.ss.android.share.sdk.registry.factory.QqShareFactory;
import com.ss.android.share.sdk.registry.factory.QzoneShareFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QqShareTest {

    /**
     * A fixed ShareContext over the given activity; app name and key are both "qq-key", and the
     * cache directory is the activity's own.
     */
    private static ShareContext contextOf(final Activity activity) {
        return new ShareContext() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public String getAppId() {
                return "qq-app";
            }

            @Override
            public String getCacheDir() {
                return activity.getCacheDir().getPath();
            }

            @Override
            public String getAppName() {
                return "qq-key";
            }

            @Override
            public String getAppKey() {
                return "qq-key";
            }
        };
    }

    private static void installQq(Activity activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = TencentHelper.QQ_PACKAGE;
        // Registers only the package name, which the first test shows is enough for the share to
        // go through; the second test skips this call.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static ShareMedia card() {
        // The first argument is the link that, with tt_from=mobile_qq appended, the first test
        // expects as the targetUrl extra.
        return new ShareMedia("https://m.shop.example/item?id=7", "保温杯", "https://m.shop.example/s", "https://img.example/7.png");
    }

    @Test
    public void cardSharedToQqAndQzoneReachesTheQqApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installQq(activity);

        // Both factories yield a QzoneSharelet, so the cast holds for QQ and Qzone alike; target 1
        // marks the QQ share and 2 the Qzone one.
        QzoneSharelet qq = (QzoneSharelet) new QqShareFactory().create(contextOf(activity));
        assertTrue(qq.share(card(), null));
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // Qzone intent.
        Intent toQq = shadowOf(activity).getNextStartedActivity();
        assertEquals(TencentHelper.QQ_PACKAGE, toQq.getPackage());
        assertEquals("https://m.shop.example/item?id=7&tt_from=mobile_qq", toQq.getStringExtra("targetUrl"));
        assertEquals(1, toQq.getIntExtra("target", 0));

        QzoneSharelet qzone = (QzoneSharelet) new QzoneShareFactory().create(contextOf(activity));
        assertTrue(qzone.share(card(), null));
        Intent toQzone = shadowOf(activity).getNextStartedActivity();
        assertEquals(TencentHelper.QQ_PACKAGE, toQzone.getPackage());
        assertEquals(2, toQzone.getIntExtra("target", 0));
    }

    @Test
    public void withoutTheQqAppNothingIsSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        QzoneSharelet qq = (QzoneSharelet) new QqShareFactory().create(contextOf(activity));

        // With no QQ package in the shadow package manager, share reports false and queues no
        // intent.
        assertFalse(qq.share(card(), null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** On a platform that refuses file uris leaving the app, an image share fails instead of crashing. */
    @Test
    public void imageShareOnAPlatformRefusingFileUrisFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(activity.getCacheDir(), "poster.png");
        assertTrue(image.createNewFile());
        StrictMode.enableDeathOnFileUriExposure();
        try {
            assertFalse(TencentHelper.shareImageToQq(activity, "https://m.shop.example/p/7", image.getPath()));
        } finally {
            // Restores a lax VM policy even when the assertion fails, so later tests in the same
            // process are not killed.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }
}
