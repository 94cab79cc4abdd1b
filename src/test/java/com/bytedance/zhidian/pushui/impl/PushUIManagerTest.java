/*
 * Feeds push payloads to MessageAppManager and reads back the notifications posted under tag
 * app_notify with the message id as their id. setUp prepares AppConfig and ServiceManager, starts
 * PushService, sends its start message, and gives PushUIService a HostInfoProvider whose
 * getDeviceId returns the string the tests later expect as the content intent's action. One test
 * checks a notification's action, data URL and id extra. A second checks that two messages with
 * one URL keep their own ids. A third checks that an alert_type 0 message posts nothing.
 */
package com.bytedance.zhidian.pushui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.zhidian.mi_push.HostInfoProvider;
import com.bytedance.zhidian.mi_push.PushService;
import com.bytedance.zhidian.mi_push.PushUIService;
import com.bytedance.ies.servicemanager.AccessChecker;
import com.bytedance.ies.servicemanager.ServiceManager;
import com.evsaria.android.shell.app.AppConfig;
import com.ss.android.pushmanager.client.MessageAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushUIManagerTest {

    /**
     * Set in setUp and shared by all three tests; notificationManager is read through its
     * Robolectric shadow.
     */
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        AppConfig.getInstance(new AppConfig.Builder().withApplication(app));
        ServiceManager.init(new ServiceManager.Builder().setApplication(app).setChecker(new AccessChecker() {
            @Override
            public boolean check(String key, int version) {
                return false;
            }
        }));
        // As the application's push set-up does it.
        PushService pushService = com.bytedance.ies.sm.d.a(PushService.class);
        pushService.init();
        pushService.sendMessage(app, "ecom_huimai", 1331, "1.0", "local_test", 1);
        PushUIService pushUIService = com.bytedance.ies.sm.d.a(PushUIService.class);
        // The provider's strings are compared by the assertions: getDeviceId's value reappears as
        // the intent action in the first test, so changing one means changing the other.
        pushUIService.setActivityProvider(new HostInfoProvider() {
            @Override
            public String getChannel() {
                return "example133://://web_startapp";
            }

            @Override
            public String getDeviceId() {
                return "com.ss.android.huimai.LAUNCH";
            }

            @Override
            public Activity getActivity() {
                return null;
            }
        });
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushMessageShowsNotificationThatOpensItsUrl() {
        // In this payload, id 7 becomes the notification id and the id extra, and open_url becomes
        // the intent data. alert_type 1 asks for a notification, unlike the pass-through case with
        // 0.
        MessageAppManager.inst().onPushMessage(app, 1,
                "{\"id\":7,\"title\":\"降价提醒\",\"text\":\"你关注的商品降价了\",\"alert_type\":1,\"image_type\":0,"
                        + "\"open_url\":\"snssdk1331://goto_goods_detail?id=3\"}", false);
        // Idling the main looper runs whatever was posted there, so the notification exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(notificationManager).getNotification("app_notify", 7);
        assertNotNull(notification);
        // The PendingIntent's shadow keeps the intent it was built from, so action, data and
        // extras are read without sending it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.ss.android.huimai.LAUNCH", intent.getAction());
        assertEquals("snssdk1331://goto_goods_detail?id=3", intent.getDataString());
        assertEquals(7, intent.getIntExtra("id", 0));
    }

    @Test
    public void twoPushesOfOneUrlEachOpenTheirOwnMessage() {
        // Both messages share one action and open_url. The platform treats pending intents whose
        // intents differ only in extras as the same, so the per-id check below shows each
        // notification kept its own id.
        for (int id : new int[]{7, 9}) {
            MessageAppManager.inst().onPushMessage(app, 1, "{\"id\":" + id + ",\"title\":\"降价提醒\",\"text\":\"你关注的商品降价了\","
                    + "\"alert_type\":1,\"image_type\":0,\"open_url\":\"snssdk1331://goto_goods_detail?id=3\"}", false);
            shadowOf(Looper.getMainLooper()).idle();
        }

        for (int id : new int[]{7, 9}) {
            Notification notification = shadowOf(notificationManager).getNotification("app_notify", id);
            assertEquals(id, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("id", 0));
        }
    }

    @Test
    public void passThroughMessagePostsNoNotification() {
        // alert_type 0 with no title: the message is handled, but nothing may be posted under its
        // id.
        MessageAppManager.inst().onPushMessage(app, 1, "{\"id\":8,\"text\":\"hi\",\"alert_type\":0}", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(notificationManager).getNotification("app_notify", 8));
    }
}
