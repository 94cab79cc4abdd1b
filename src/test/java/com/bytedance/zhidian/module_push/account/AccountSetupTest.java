/*
 * Checks that the push start message sent through PushService leaves the app with a sync account.
 * There must be exactly one account of the package's own type, named after the app label, syncing
 * automatically with one periodic sync on the push account authority. AppConfig and
 * ServiceManager, the latter with a checker that refuses every key, are set up before PushService
 * is looked up.
 */
package com.bytedance.zhidian.module_push.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;

import com.bytedance.ies.servicemanager.AccessChecker;
import com.bytedance.ies.servicemanager.ServiceManager;
import com.bytedance.zhidian.mi_push.PushService;
import com.evsaria.android.shell.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSetupTest {

    @Test
    public void pushStartSetsUpTheSyncAccount() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AppConfig.getInstance(new AppConfig.Builder().withApplication(app));
        ServiceManager.init(new ServiceManager.Builder().setApplication(app).setChecker(new AccessChecker() {
            @Override
            public boolean check(String key, int version) {
                return false;
            }
        }));
        // As the application's push set-up does it.
        com.bytedance.ies.sm.d.a(PushService.class).sendMessage(app, "ecom_huimai", 1331, "1.0", "local_test", 1);

        // Accounts are looked up with the package name as their type. Exactly one must exist, so a
        // set-up that added a second account of that type would fail here.
        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getPackageName());
        assertEquals(1, accounts.length);
        // The account name must equal the string behind the application's label resource, not the
        // package name.
        assertEquals(app.getString(app.getApplicationInfo().labelRes), accounts[0].name);
        // Both checks use the same authority string. Under any other authority the account would
        // report false and an empty periodic-sync list.
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], "com.ss.android.huimai.push.account"));
        assertEquals(1, ContentResolver.getPeriodicSyncs(accounts[0], "com.ss.android.huimai.push.account").size());
    }
}
