package com.bytedance.common.antifraud.model;

/**
 * Stands in for the anti-fraud SDK's RiskAppInfo: one entry of the list the server configures (its name
 * and the value the server gave it).
 */
public class RiskAppInfo {

    public final String name;
    public final String value;

    public RiskAppInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
