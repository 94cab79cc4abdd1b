/*
 * Common view of popup entries: their type, display frequency and id.
 */
package com.ss.android.huimai.pm.campaign.impl.popup.model;

public interface PopupItem {

    String getType();

    String getFrequency();

    String getId();

}
