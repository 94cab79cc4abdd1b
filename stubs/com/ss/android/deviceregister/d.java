/*
 * Stand-in for the device-register SDK (com.ss.android.deviceregister.d), which no registry
 * serves. Registering gives this device its ids: a device id and an install id, made once on the
 * device and kept in the register's preferences (com.ss.android.deviceregister.a.a_2.a()), and the
 * device's own id (android_id) as its open udid. As with a register that asks its server, the ids
 * come later: registering runs from the main looper, after the caller returns; then the callbacks
 * and AppLog hear of them.
 */
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ss.android.common.applog.AppLog;

import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class d {

    /** Told when the ids are known. */
    public interface a_2 {
        void a(String did, String iid);

        void a(boolean isFromLocal, boolean isDeviceRegisterSuccess);

        void a(boolean isActivation);
    }

    private static final Set<a_2> callbacks = new CopyOnWriteArraySet<>();
    private static volatile String deviceId;
    private static volatile String installId;
    private static volatile String openUdid;

    private d() {
    }

    public static void a(final a_2 callback) {
        callbacks.add(callback);
        if (deviceId != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.a(deviceId, installId);
                }
            });
        }
    }

    /** Registers this device, once a process; the ids come from the main looper. */
    public static void a(Context context) {
        if (deviceId != null || context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                register(appContext);
            }
        });
    }

    private static void register(Context context) {
        if (deviceId != null) {
            return;
        }
        boolean fromLocal;
        synchronized (d.class) {
            if (deviceId != null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(com.ss.android.deviceregister.a.a_2.a(), 0);
            String did = prefs.getString("device_id", "");
            String iid = prefs.getString("install_id", "");
            fromLocal = !did.isEmpty() && !iid.isEmpty();
            if (!fromLocal) {
                SecureRandom random = new SecureRandom();
                did = String.valueOf(1_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000L);
                iid = String.valueOf(1_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000L);
                prefs.edit().putString("device_id", did).putString("install_id", iid).apply();
            }
            openUdid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            installId = iid;
            deviceId = did;
        }
        for (a_2 callback : callbacks) {
            callback.a(deviceId, installId);
            callback.a(fromLocal, true);
            callback.a(!fromLocal);
        }
        AppLog.onIdsReady(deviceId, installId);
    }

    /** The device id, or null before registering. */
    public static String b() {
        return deviceId;
    }

    /** The install id, or null before registering. */
    public static String c() {
        return installId;
    }

    /** The device's own id. */
    public static String d() {
        return openUdid;
    }
}
