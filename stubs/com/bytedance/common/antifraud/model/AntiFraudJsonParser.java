package com.bytedance.common.antifraud.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for the anti-fraud SDK's parser of the lists kept in AntiFraudConfig: each is a JSON
 * object from name to value; a missing or malformed list gives an empty map.
 */
public class AntiFraudJsonParser {

    private interface Factory<T> {
        T make(String name, String value);
    }

    private static <T> Map<String, T> parse(String json, Factory<T> factory) {
        Map<String, T> result = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, factory.make(key, object.optString(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Map<String, WhiteAppInfo> parseWhiteApps(String json) {
        return parse(json, new Factory<WhiteAppInfo>() {
            @Override
            public WhiteAppInfo make(String name, String value) {
                return new WhiteAppInfo(name, value);
            }
        });
    }

    public static Map<String, RiskAppInfo> parseRiskApps(String json) {
        return parse(json, new Factory<RiskAppInfo>() {
            @Override
            public RiskAppInfo make(String name, String value) {
                return new RiskAppInfo(name, value);
            }
        });
    }

    public static Map<String, RiskDirInfo> parseRiskDirs(String json) {
        return parse(json, new Factory<RiskDirInfo>() {
            @Override
            public RiskDirInfo make(String name, String value) {
                return new RiskDirInfo(name, value);
            }
        });
    }

    public static Map<String, EmulatorFileInfo> parseEmulatorFiles(String json) {
        return parse(json, new Factory<EmulatorFileInfo>() {
            @Override
            public EmulatorFileInfo make(String name, String value) {
                return new EmulatorFileInfo(name, value);
            }
        });
    }

    public static Map<String, EmulatorPropInfo> parseEmulatorProps(String json) {
        return parse(json, new Factory<EmulatorPropInfo>() {
            @Override
            public EmulatorPropInfo make(String name, String value) {
                return new EmulatorPropInfo(name, value);
            }
        });
    }
}
