/*
 * Registers an account whose name is the app's label and whose type is the package name. Only when
 * the account manager adds it as new does it turn on sync for the subclass's authority: it marks
 * the account syncable, enables automatic sync and schedules a periodic sync. Subclasses supply
 * the authority through getSyncAuthority. Any error during setup is caught and printed, so callers
 * never see an exception.
 */
package com.bytedance.zhidian.module_push.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//账户管理
public abstract class AccountSetup {

    /**
     * Robust patch holder; when it carries a patch for a method, that method's guard forwards the
     * call to the patch and returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called once for each of the three ContentResolver steps, so it must return the same
     * authority every time for all three settings to apply to one authority.
     */
    public abstract String getSyncAuthority();

    public void setUpSyncAccount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 38, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 38, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        if (context == null) {
            return;
        }

        try {
            String packageName = context.getPackageName();
            // labelRes is 0 when the label is not a string resource; getString then throws, and
            // the catch below ends setup.
            String appName = context.getString(context.getApplicationInfo().labelRes);
            if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(packageName)) {
                return;
            }

            // Create the dummy account
            Account account = new Account(appName, packageName);
            // Get an instance of the Android account manager
            AccountManager accountManager = AccountManager.get(context);

            // addAccountExplicitly returns false when the account already exists or cannot be
            // added, so the sync settings are applied only on the first successful add, never
            // re-applied on later runs.
            if (accountManager.addAccountExplicitly(account, null, null)) {
                ContentResolver.setIsSyncable(account, getSyncAuthority(), 1);
                ContentResolver.setSyncAutomatically(account, getSyncAuthority(), true);
                // The period is in seconds: 15 * 60 = 900, so a sync every 15 minutes, with no
                // extras.
                ContentResolver.addPeriodicSync(account, getSyncAuthority(), new Bundle(), 15 * 60);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
