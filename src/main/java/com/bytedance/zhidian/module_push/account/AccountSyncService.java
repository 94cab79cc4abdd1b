/*
 * Bound service that hands the system the binder of a sync adapter whose sync run only writes a
 * log line. Each onBind builds a fresh adapter on the application context. The adapter changes no
 * data and records nothing in SyncResult, so every run it handles finishes without reported
 * errors.
 */
package com.bytedance.zhidian.module_push.account;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 同步服务
 */
public class AccountSyncService extends Service {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 39, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 39, new Class[]{Intent.class}, IBinder.class);
        } else {
            // autoInitialize true lets the base class answer initialize requests by marking an
            // account syncable itself, without calling onPerformSync for them.
            return new SyncAdapter(getApplicationContext(), true).getSyncAdapterBinder();
        }
    }

    private static class SyncAdapter extends AbstractThreadedSyncAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Log tag kept exactly as written; filters on this text will match it.
         */
        private static final String TAG = "AccountSyncService$a";

        SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
            if (PatchProxy.isSupport(new Object[]{account, bundle, s, contentProviderClient, syncResult}, this, changeQuickRedirect, false, 40, new Class[]{Account.class, Bundle.class, String.class, ContentProviderClient.class, SyncResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{account, bundle, s, contentProviderClient, syncResult}, this, changeQuickRedirect, false, 40, new Class[]{Account.class, Bundle.class, String.class, ContentProviderClient.class, SyncResult.class}, Void.TYPE);
                return;
            }

            // The only work done per sync; the provider client, extras and account are ignored.
            Log.i(TAG, "onSync");
        }
    }
}
