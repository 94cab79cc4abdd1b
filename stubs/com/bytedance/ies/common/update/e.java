// Stand-in for the maker's update SDK com.bytedance.ies.common.update (not served), written from its
// caller (UpdateServiceImpl), under the short names it calls. The check asks the app's server
// (through the network stand-in, on the app's own server setting) at /update/check/ with the app id,
// channel, device id and the installed version code, and reads data.update_available, version_code,
// force_update, silent, whats_new and download_url; starting the update opens the app's update
// screen, and the download fetches download_url into the cache folder and reports its progress.
package com.bytedance.ies.common.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.basenetwork.c_2;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class e {

    /** What the app tells the SDK. */
    public interface d {
        /** The app id. */
        String a();

        /** The channel. */
        String b();

        /** The device id. */
        String c();

        void a(String category, int level, JSONObject obj);

        void a(Context context, String category, String label, long value, long extValue, JSONObject extJson);

        /** The intent of the app's update screen. */
        Intent a(Context context);

        /** The app's update dialog. */
        Dialog a(Context context, boolean enable);
    }

    /** Hears the download's progress, 0 to 100. */
    public interface f {
        void a(int progress);
    }

    /** Takes the downloader's events. */
    public interface EventReporter {
        void onEvent(String event, int success, JSONObject params);
    }

    /** The check's address on the app's server, which the app's server setting applies to. */
    static final String CHECK_URL = "https://shop.example/update/check/";

    private static e instance;

    private final Context context;
    private final d depend;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private f progressListener;
    private JSONObject updateInfo;

    private e(Context context, d depend) {
        this.context = context.getApplicationContext();
        this.depend = depend;
    }

    public static synchronized void a(Context context, d depend) {
        instance = new e(context, depend);
    }

    public static synchronized e c() {
        return instance;
    }

    /** The instance, under the name the downloader uses. */
    public static e getInstance() {
        return c();
    }

    /** The downloader's events go to the app's log through its depend. */
    public EventReporter getEventReporter() {
        return new EventReporter() {
            @Override
            public void onEvent(String event, int success, JSONObject params) {
                depend.a(event, success, params);
            }
        };
    }

    /** The downloader starts: the file's length. */
    void onStart(int total, String etag, boolean cellular) {
        report(0);
    }

    /** The downloader got more of the file. */
    void onProgress(int downloaded, int total) {
        report(total > 0 ? (int) (downloaded * 100L / total) : 0);
    }

    private void report(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null) {
                    progressListener.a(progress);
                }
            }
        });
    }

    /** Asks the server whether a newer version is there; runs off the main thread. */
    public boolean z() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("aid", String.valueOf(depend.a()));
            params.put("channel", String.valueOf(depend.b()));
            params.put("device_id", String.valueOf(depend.c()));
            params.put("version_code", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
            String response = c_2.a(CHECK_URL).c(params).u();
            JSONObject json = new JSONObject(response);
            JSONObject data = "success".equals(json.optString("message")) ? json.optJSONObject("data") : null;
            synchronized (this) {
                updateInfo = data != null && data.optBoolean("update_available") ? data : null;
            }
        } catch (Exception ex) {
            synchronized (this) {
                updateInfo = null;
            }
        }
        return updateInfo != null;
    }

    /** Whether the update found is forced. */
    public synchronized boolean l() {
        return updateInfo != null && updateInfo.optBoolean("force_update");
    }

    /** Whether the update found downloads silently. */
    public synchronized boolean j() {
        return updateInfo != null && updateInfo.optBoolean("silent");
    }

    /** The update found as its prompt shows it: its version, then what is new in it. */
    public synchronized String i() {
        return updateInfo != null ? "V" + updateInfo.optInt("version_code") + "\n" + updateInfo.optString("whats_new") : "";
    }

    /** Starts the update found: opens the app's update screen, whose button downloads it. */
    public void I() {
        synchronized (this) {
            if (updateInfo == null) {
                return;
            }
        }
        context.startActivity(depend.a(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void a(f listener) {
        this.progressListener = listener;
    }

    /** Downloads the update found into the cache folder, reporting the progress. */
    public void A() {
        final String url;
        synchronized (this) {
            url = updateInfo != null ? updateInfo.optString("download_url") : null;
        }
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    com.ss.android.socialbase.basenetwork.c.b download = c_2.a(url).b(false).w();
                    String length = download.a("Content-Length");
                    int total = length != null ? Integer.parseInt(length) : 0;
                    onStart(total, download.a("ETag"), false);
                    InputStream in = download.a();
                    FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "update.apk"));
                    byte[] buffer = new byte[8192];
                    int downloaded = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                        onProgress(downloaded, total);
                    }
                    out.close();
                    download.c();
                    done = true;
                } catch (Exception ex) {
                    done = false;
                }
                report(done ? 100 : 0);
            }
        }).start();
    }

    public void a(Context context) {
    }

    public void b(Context context) {
    }

    /** The screen that showed the update went away: no more progress for it. */
    public void c(Context context) {
        progressListener = null;
    }
}
