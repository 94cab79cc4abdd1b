package com.bytedance.common.antifraud;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.common.antifraud.model.EmulatorFileInfo;
import com.bytedance.common.antifraud.model.RiskAppInfo;
import com.bytedance.common.antifraud.model.RiskDirInfo;
import com.bytedance.common.antifraud.model.WhiteAppInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Stands in for the anti-fraud SDK's device collector: the device's build facts, and which of the
 * configured white and risk apps are installed and which configured risk folders and emulator
 * files exist.
 */
public class DeviceInfoCollector {

    public JSONObject collect(Context context, AntiFraudDataProvider provider, int type) throws Exception {
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("app_name", provider.getAppName());
        info.put("type", type);
        PackageManager pm = context.getPackageManager();
        JSONArray whiteApps = new JSONArray();
        for (Map.Entry<String, WhiteAppInfo> entry : provider.getWhiteApps().entrySet()) {
            if (installed(pm, entry.getKey())) {
                whiteApps.put(entry.getKey());
            }
        }
        info.put("white_apps", whiteApps);
        JSONArray riskApps = new JSONArray();
        for (Map.Entry<String, RiskAppInfo> entry : provider.getRiskApps().entrySet()) {
            if (installed(pm, entry.getKey())) {
                riskApps.put(entry.getKey());
            }
        }
        info.put("risk_apps", riskApps);
        JSONArray riskDirs = new JSONArray();
        for (Map.Entry<String, RiskDirInfo> entry : provider.getRiskDirs().entrySet()) {
            if (new File(entry.getKey()).exists()) {
                riskDirs.put(entry.getKey());
            }
        }
        info.put("risk_dirs", riskDirs);
        JSONArray emulatorFiles = new JSONArray();
        for (Map.Entry<String, EmulatorFileInfo> entry : provider.getEmulatorFiles().entrySet()) {
            if (new File(entry.getKey()).exists()) {
                emulatorFiles.put(entry.getKey());
            }
        }
        info.put("emulator_files", emulatorFiles);
        return info;
    }

    private static boolean installed(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
