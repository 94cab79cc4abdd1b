/*
 * Serializable set of statistics ids for a page area: parent page, tab, area type and id, activity
 * and request ids, plus a version id and a client version id.
 */
package com.evsaria.android.base.model.stastic;

import java.io.Serializable;

public interface IStatisticInfo extends Serializable {

    String getParentPageId();
    String getTabId();
    String getAreaType();
    String getAreaId();
    String getActivityId();
    String getRequestId();
    void setActivityId(String activityId);
    void setVersionId(String versionId);
    void setClientVersionId(String versionId);

    String getVersionId();
    String getClientVersionId();
}
