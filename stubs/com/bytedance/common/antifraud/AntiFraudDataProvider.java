package com.bytedance.common.antifraud;

import com.bytedance.common.antifraud.model.EmulatorFileInfo;
import com.bytedance.common.antifraud.model.EmulatorPropInfo;
import com.bytedance.common.antifraud.model.RiskAppInfo;
import com.bytedance.common.antifraud.model.RiskDirInfo;
import com.bytedance.common.antifraud.model.WhiteAppInfo;

import java.util.Map;

/**
 * Stands in for the anti-fraud SDK's data source that the device collector reads: the lists the
 * server configured, keyed by name, and the app's name.
 */
public interface AntiFraudDataProvider {

    Map<String, WhiteAppInfo> getWhiteApps();

    Map<String, RiskAppInfo> getRiskApps();

    Map<String, RiskDirInfo> getRiskDirs();

    Map<String, EmulatorFileInfo> getEmulatorFiles();

    Map<String, EmulatorPropInfo> getEmulatorProps();

    String getAppName();
}
