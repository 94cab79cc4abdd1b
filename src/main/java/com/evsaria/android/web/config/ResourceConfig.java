package com.evsaria.android.web.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge config that the server gives a partner page (by its domain and client id): the methods
 * it may call, the info and the events it may use, and when it was loaded.
 */
public class ResourceConfig {

    public final String key;
    public final String partnerDomain;
    public final String clientId;
    public final List<String> includeList = new ArrayList<>();
    public final List<String> infoList = new ArrayList<>();
    public final List<String> eventList = new ArrayList<>();
    public long updateTime;

    public ResourceConfig(String key, String partnerDomain, String clientId) {
        this.key = key;
        this.partnerDomain = partnerDomain;
        this.clientId = clientId;
    }

    /**
     * The cache key of a domain and a client id; empty when either is empty.
     */
    public static String joinKey(String partnerDomain, String clientId) {
        if (TextUtils.isEmpty(partnerDomain) || TextUtils.isEmpty(clientId)) {
            return "";
        }
        return partnerDomain + "|" + clientId;
    }
}
