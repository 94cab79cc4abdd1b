/*
 * Links the video player to app logging. One method returns what AppLogProxy.addCommonParams gives
 * for a request URL and cache flag. The other walks a JSON array of video records and hands each
 * one to AppLog under the tag "video_playq" with the application context. Neither method keeps
 * state, and each first yields to quickRedirect through PatchProxy when that covers the call.
 */
package com.ss.android.shopping.base.videoplay;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.i_videoplay.listener.PlayerDataProvider;
import com.evsaria.android.shell.AppLogProxy;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoLogListener implements PlayerDataProvider {

    public static ChangeQuickRedirect quickRedirect;

    @Override
    public String addCommonParams(String requestUrl, boolean cache) {
        // For PatchProxy, the boolean is boxed as a Byte, 1 for true and 0 for false, to sit
        // beside the boolean.class entry.
        if (PatchProxy.isSupport(new Object[]{requestUrl,new Byte(cache ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3941, new Class[]{String.class,boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{requestUrl,new Byte(cache ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3941, new Class[]{String.class,boolean.class}, String.class);
        }
        Log.d("VideoHelperListenerImpl", "addCommonParams");
        return AppLogProxy.getInstance().addCommonParams(requestUrl, cache);
    }

    @Override
    public void recordVideoLog(Context context, JSONArray videoList) {
        if (PatchProxy.isSupport(new Object[]{context,videoList}, this, quickRedirect, false, 3944, new Class[]{Context.class,JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context,videoList}, this, quickRedirect, false, 3944, new Class[]{Context.class,JSONArray.class}, Void.TYPE);
            return;
        }
        // A null list or null context logs nothing, and the method returns quietly.
        if (videoList == null || context == null) {
            return;
        }
        Log.d("VideoHelperListenerImpl", "recordSDKVideoLog");
        // Every record is logged with the application context rather than the caller's context.
        Context appContext = context.getApplicationContext();
        // An element that getJSONObject cannot read as an object only prints its stack trace and
        // the loop goes on. For example, with three entries and an unreadable second one, the
        // first and third are still logged.
        for (int i = 0; i < videoList.length(); i ++) {
            try {
                AppLog.a(appContext, "video_playq", videoList.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
