/*
 * Opens a detail page from page, tab, area and product ids, answering with a boolean.
 */
package com.ss.android.huimai.pi_cartui.service;

import android.content.Context;

public interface CartNavigator {
    boolean openDetail(Context context, String pageId, String tabId, String areaType, String productId);
}
