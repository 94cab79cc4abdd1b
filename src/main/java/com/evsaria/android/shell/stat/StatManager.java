/*
 * Connects library callbacks to the stat reporters in this package. init registers the patch
 * callbacks and calls d() on the h instance only when NetworkUtils.b(context) returns true, and it
 * records that in the initialized flag. flushStats reads the flag: either it calls a(checkTime) on
 * the g instance, or it retries init once AppLog.m() returns non-empty text. registerCallbacks
 * installs three callbacks: a network-request callback, a plugin-event callback that forwards to
 * MiraStatHelper, PluginStatV2Reporter and every entry in listeners, and a download-info callback.
 * init does not call registerCallbacks; the two are separate entry points.
 */
package com.evsaria.android.shell.stat;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.saveu.e;
import com.ss.android.saveu.f;
import com.ss.android.saveu.h;
import com.ss.android.saveu.plugin.g;
import com.ss.android.socialbase.basenetwork.c_2;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.evsaria.android.shell.launch.MonitorReporter;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class StatManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra plugin-event callbacks that the plugin callback in registerCallbacks calls in turn. A
     * CopyOnWriteArraySet lets those loops iterate over a snapshot while other threads add or
     * remove entries, and it ignores duplicate adds.
     */
    private final static CopyOnWriteArraySet<e> listeners = new CopyOnWriteArraySet<>();
    /**
     * Becomes true only after init passes its NetworkUtils.b check. flushStats uses it to choose
     * between flushing and retrying init.
     */
    private static boolean initialized = false;

    public static void init(Context applicationContext) {
        if (PatchProxy.isSupport(new Object[]{applicationContext}, null, changeQuickRedirect, true, 4567, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext}, null, changeQuickRedirect, true, 4567, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // When this returns false, nothing is registered and initialized stays false, so a later
        // flushStats can try again.
        if (NetworkUtils.b(applicationContext)) {
            registerPatchCallbacks(applicationContext);
            h.a(applicationContext.getApplicationContext()).d();
            initialized = true;
        }
    }

    public static void flushStats(Context applicationContext, boolean checkTime) {
        if (PatchProxy.isSupport(new Object[]{applicationContext, new Byte(checkTime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4570, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext, new Byte(checkTime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4570, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (initialized) {
            // The application context is taken again here, so callers may pass any Context.
            g.a(applicationContext.getApplicationContext()).a(checkTime);
        } else if (!TextUtils.isEmpty(AppLog.m())) {
            init(applicationContext);
        }
    }

    /**
     * Converts the compress type of one NetworkUtils class into the other's. Null maps to null,
     * and any value other than NONE or GZIP falls through to DEFLATER.
     */
    public static NetworkUtils.CompressType toNetworkCompressType(com.bytedance.common.utility.NetworkUtils.CompressType saveuCompressType) {
        if (saveuCompressType == null) {
            return null;
        }

        if (saveuCompressType == com.bytedance.common.utility.NetworkUtils.CompressType.NONE) {
            return NetworkUtils.CompressType.NONE;
        } else if (saveuCompressType == com.bytedance.common.utility.NetworkUtils.CompressType.GZIP) {
            return NetworkUtils.CompressType.GZIP;
        } else {
            return NetworkUtils.CompressType.DEFLATER;
        }
    }

    public static boolean isSuccessResponse(JSONObject response) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, 4571, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, 4571, new Class[]{JSONObject.class}, Boolean.TYPE);
        }
        // A response counts as success only if its message field is exactly "success". A null
        // response, or a missing message, for which optString returns empty text, gives false.
        return response != null && "success".equals(response.optString("message"));
    }

    /**
     * Must be called before the libraries issue requests or plugin events, since these callbacks
     * are their only route into the reporters here.
     */
    public static void registerCallbacks(Context applicationContext) {
        if (PatchProxy.isSupport(new Object[]{applicationContext}, null, changeQuickRedirect, true, 4572, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext}, null, changeQuickRedirect, true, 4572, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // 网络请求
        com.ss.android.saveu.g.a().a(new com.ss.android.saveu.c() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String a(int timeout, String reqUrl, byte[] content, com.bytedance.common.utility.NetworkUtils.CompressType compressType, String contentType) throws Exception {
                if (PatchProxy.isSupport(new Object[]{new Integer(timeout), reqUrl, content, compressType, contentType}, this, changeQuickRedirect, false, 4575, new Class[]{Integer.TYPE, String.class, byte[].class, com.bytedance.common.utility.NetworkUtils.CompressType.class, String.class}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{new Integer(timeout), reqUrl, content, compressType, contentType}, this, changeQuickRedirect, false, 4575, new Class[]{Integer.TYPE, String.class, byte[].class, com.bytedance.common.utility.NetworkUtils.CompressType.class, String.class}, String.class);
                }
                // Builds a request with c_2 from the caller's URL, timeout, body, content type and
                // converted compress type, and returns the result of v() as the response text.
                return c_2.a(reqUrl).a(timeout).b(true).b(content).
                        a(toNetworkCompressType(compressType)).
                        e(contentType)
                        .v();
            }

            @Override
            public boolean a(JSONObject response) throws JSONException {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 4576, new Class[]{JSONObject.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 4576, new Class[]{JSONObject.class}, Boolean.TYPE);
                }
                // Uses the same success rule as the public isSuccessResponse.
                return isSuccessResponse(response);
            }

            @Override
            public String a(String entryUrl, boolean exemption) {
                // Returns the entry URL unchanged, whatever the value of exemption.
                return entryUrl;
            }
        });

        // 插件
        h.a(applicationContext.getApplicationContext()).a(new e() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(String pluginName, int versionCode, int step, int status, String msg) {
                if (PatchProxy.isSupport(new Object[]{pluginName, new Integer(versionCode), new Integer(step), new Integer(status), msg}, this, changeQuickRedirect, false, 4581, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pluginName, new Integer(versionCode), new Integer(step), new Integer(status), msg}, this, changeQuickRedirect, false, 4581, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Status b.e sends only the final report, and b.f sends both the final and the
                // status report; any other status sends only the status report. In each case step,
                // not status, is passed to MiraStatHelper as its status.
                if (status == com.ss.android.saveu.b.e || status == com.ss.android.saveu.b.f) {
                    MiraStatHelper.reportDownloadFinal(pluginName, versionCode, step, msg);
                }

                if (status != com.ss.android.saveu.b.e) {
                    MiraStatHelper.reportDownloadStatus(pluginName, versionCode, step, msg);
                }

                // Every listener receives the original arguments, including both step and status,
                // after the reports are sent.
                for (e l : listeners) {
                    l.a(pluginName, versionCode, step, status, msg);
                }
            }

            @Override
            public void a(String pluginName, int versionCode, int status, String extra, String msg) {
                if (PatchProxy.isSupport(new Object[]{pluginName, new Integer(versionCode), new Integer(status), extra, msg}, this, changeQuickRedirect, false, 4582, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pluginName, new Integer(versionCode), new Integer(status), extra, msg}, this, changeQuickRedirect, false, 4582, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                // The v2 report goes out first, then each non-null listener gets the same five
                // arguments.
                PluginStatV2Reporter.reportPluginStatV2(pluginName,versionCode,status,extra,msg);

                for (e l : listeners) {
                    if (l != null) {
                        l.a(pluginName,versionCode,status,extra,msg);
                    }
                }

            }

            @Override
            public void a(Context context, String service, String key, long duration, long status, JSONObject ext) {
                if (PatchProxy.isSupport(new Object[]{context, service, key, new Long(duration), new Long(status), ext}, this, changeQuickRedirect, false, 4583, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, service, key, new Long(duration), new Long(status), ext}, this, changeQuickRedirect, false, 4583, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
                    return;
                }
                // The duration event is passed to com.ss.android.common.c.b.a first, then to each
                // listener with identical arguments.
                com.ss.android.common.c.b.a(context, service, key, duration, status, ext);
                for (e l : listeners) {
                    l.a(context, service, key, duration, status, ext);
                }
            }
        });

        //插件信息
        h.a(applicationContext.getApplicationContext()).a(new f() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(DownloadInfo downloadInfo, Exception exception, int errorCode) {
                if (PatchProxy.isSupport(new Object[]{downloadInfo, exception, new Integer(errorCode)}, this, changeQuickRedirect, false, 4584, new Class[]{DownloadInfo.class, Exception.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{downloadInfo, exception, new Integer(errorCode)}, this, changeQuickRedirect, false, 4584, new Class[]{DownloadInfo.class, Exception.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // errorCode becomes the status argument of reportDownloadInfo, which puts it into
                // the JSON as status_value.
                MiraStatHelper.reportDownloadInfo(downloadInfo, exception, errorCode);
            }
        });
    }

    /**
     * Runs only from init, after its NetworkUtils.b check. It passes the version code and channel
     * to the a.b instance, then registers a callback that reports patch outcomes.
     */
    private static void registerPatchCallbacks(Context applicationContext) {
        if (PatchProxy.isSupport(new Object[]{applicationContext}, null, changeQuickRedirect, true, 4574, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext}, null, changeQuickRedirect, true, 4574, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // 注册robust回调
        String channel = com.ss.android.saveu.a.a_2.a(applicationContext);
        // String concatenation turns the returned value into text, for example 123 becomes "123".
        // String.valueOf on the next line then leaves it unchanged.
        String versionCode = "" + com.bytedance.common.utility.a.b.b(applicationContext, "UPDATE_VERSION_CODE");

        com.ss.android.saveu.a.b.a(applicationContext).a(String.valueOf(versionCode), channel);
        com.ss.android.saveu.a.b.a(applicationContext).a(new com.ss.android.saveu.a.c() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Calls that carry only a patch MD5 are ignored, and nothing is reported for them.
            @Override
            public void b(String patchMd5) {
            }

            @Override
            public void a(boolean success, Patch patch) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 4586, new Class[]{boolean.class, Patch.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 4586, new Class[]{boolean.class, Patch.class}, Void.TYPE);
                    return;
                }
                // Success is reported as 0 and failure as 1, with no extra JSON.
                MonitorReporter.reportStatusRate("huimai_patch_success_rate", success ? 0 : 1, (JSONObject) null);
            }

            @Override
            public void a(String patch) {
                if (PatchProxy.isSupport(new Object[]{patch}, this, changeQuickRedirect, false, 4587, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{patch}, this, changeQuickRedirect, false, 4587, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The patch text goes under the key essay_patch. If that put throws, the log is
                // still sent, with an empty object.
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("essay_patch", patch);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MonitorReporter.reportCommonLog("huimai_patch_error_new_log", errorJson);

            }


            @Override
            public void a(int status, String patch) {
                if (PatchProxy.isSupport(new Object[]{new Integer(status), patch}, this, changeQuickRedirect, false, 4585, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(status), patch}, this, changeQuickRedirect, false, 4585, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // The status is both the reported value and the download_status field.
                // reportStatusRate sits inside the try, so a JSONException drops this report
                // without any trace.
                try {
                    JSONObject downloadJson = new JSONObject();
                    downloadJson.put("patch_md5", patch);
                    downloadJson.put("download_status", status);
                    MonitorReporter.reportStatusRate("huimai_patch_success_download_rate", status, downloadJson);
                } catch (JSONException e) {
                    //do nothing
                }
            }
        });
    }
}
