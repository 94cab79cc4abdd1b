/*
 * Sends one mira_plugin_stat_v2 report through MonitorReporter.reportStatusAndDuration. A default
 * JSON of plugin name, version code and optional message is paired with extra fields parsed from a
 * caller-supplied JSON string.
 */
package com.evsaria.android.shell.stat;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

import com.evsaria.android.shell.launch.MonitorReporter;

public final class PluginStatV2Reporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void  reportPluginStatV2(String pluginName, int pluginVersionCode,int status, String extra, String msg) {
        if (PatchProxy.isSupport(new Object[]{pluginName,new Integer( pluginVersionCode),new Integer( status), extra, msg},null,changeQuickRedirect,true,4566,new Class[]{String.class,Integer.TYPE,Integer.TYPE,String.class,String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{pluginName,new Integer( pluginVersionCode),new Integer( status), extra, msg},null,changeQuickRedirect,true,4566,new Class[]{String.class,Integer.TYPE,Integer.TYPE,String.class,String.class},Void.TYPE);
            return;
        }
        // An empty plugin name drops the report.
        if (TextUtils.isEmpty(pluginName)) {
            return;
        }

        JSONObject defaultExt = new JSONObject();
        try {
            defaultExt.put("plugin_name",pluginName);
            defaultExt.put("version_code",pluginVersionCode);
            if (!TextUtils.isEmpty(msg)) {
                defaultExt.put("message",msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject extJson = null;
        // extra must be the text of a JSON object. When it is empty or fails to parse, extJson
        // stays null and only the default fields are sent.
        if (!TextUtils.isEmpty(extra)) {
            try {
                extJson = new JSONObject(extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The status is passed through unchanged, with no mapping like the one in
        // MiraStatHelper.toErrorCode.
        MonitorReporter.reportStatusAndDuration("mira_plugin_stat_v2",status,extJson,defaultExt);
    }
}
