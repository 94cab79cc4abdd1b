package com.evsaria.android.base.model.ad;

/**
 * One statistics value reported with an item event: a key and its value.
 */
public class AdStat {

    private final String key;
    private final String value;

    public AdStat(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
