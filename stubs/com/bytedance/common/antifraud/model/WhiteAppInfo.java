package com.bytedance.common.antifraud.model;

/**
 * Stands in for the anti-fraud SDK's WhiteAppInfo: one entry of the list the server configures (its name
 * and the value the server gave it).
 */
public class WhiteAppInfo {

    public final String name;
    public final String value;

    public WhiteAppInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
