package com.ss.android.huimai.pm.campaign.impl.seckill.model;

/**
 * This is a plain holder without equals, so instances compare by identity. The int fields stay 0
 * until set, and quota, sortOrder, maxPerUser and badge have no getters in this class.
 */
public class SecKillProduct {
    private String name;
    private String coverUrl;
    private String detailUrl;
    private int quota;
    private int sortOrder;
    private int maxPerUser;
    private String badge;

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setMaxPerUser(int maxPerUser) {
        this.maxPerUser = maxPerUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}
