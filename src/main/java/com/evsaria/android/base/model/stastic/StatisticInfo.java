/*
 * Holds the statistics ids of a page area as strings given at construction or through setters. The
 * getters for page, tab, area, activity and request ids turn a null field into an empty string and
 * keep it, while the two version getters return the stored value, which can be null.
 */
package com.evsaria.android.base.model.stastic;

import com.meituan.robust.ChangeQuickRedirect;

public class StatisticInfo implements IStatisticInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String parentPageId;
    private String tabId;
    private String areaType;
    private String areaId;

    private String activityId;

    private String requestId;

    private String versionId;

    private String clientVersionId;

    /**
     * activityId and clientVersionId are not set by any constructor; they stay null until their
     * setters run.
     */
    public StatisticInfo(String parentPageId, String tabId, String areaType, String areaId, String requestId, String versionId) {
        this.parentPageId = parentPageId;
        this.tabId = tabId;
        this.areaType = areaType;
        this.areaId = areaId;
        this.requestId = requestId;
        this.versionId = versionId;
    }

    /**
     * Leaves requestId and versionId null, and through the five-argument constructor areaId too.
     */
    public StatisticInfo(String parentPageId, String tabId, String areaType) {
        this(parentPageId, tabId, areaType, null, null);
    }

    public StatisticInfo(String parentPageId, String tabId, String areaType, String requestId, String versionId) {
        this(parentPageId, tabId, areaType, null, requestId, versionId);
    }

    @Override
    public String getParentPageId() {
        // The empty string is written back, so the field stays non-null afterwards unless a setter
        // stores null again; the other id getters follow the same rule.
        if (parentPageId == null) {
            parentPageId = "";
        }
        return parentPageId;
    }

    @Override
    public String getTabId() {
        if (tabId == null) {
            tabId = "";
        }
        return tabId;
    }

    @Override
    public String getAreaType() {
        if (areaType == null) {
            areaType = "";
        }
        return areaType;
    }

    @Override
    public String getAreaId() {
        if (areaId == null) {
            areaId = "";
        }
        return areaId;
    }

    @Override
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public String getActivityId() {
        if (activityId == null) {
            activityId = "";
        }
        return activityId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getRequestId() {
        if (requestId == null) {
            requestId = "";
        }
        return requestId;
    }

    @Override
    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    @Override
    public void setClientVersionId(String versionId) {
        this.clientVersionId = versionId;
    }

    @Override
    public String getVersionId() {
        // No null-to-empty replacement here: null comes back when neither a constructor argument
        // nor setVersionId supplied a value.
        return versionId;
    }

    @Override
    public String getClientVersionId() {
        return clientVersionId;
    }
}
