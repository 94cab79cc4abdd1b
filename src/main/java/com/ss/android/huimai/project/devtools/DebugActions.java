/*
 * Contract the host app registers through DebugManager.setActions: it supplies navigation,
 * test-login and logout hooks, and, inherited from UiBridge, the color, dp and device-info lookups
 * that the popups use.
 */
package com.ss.android.huimai.project.devtools;

import android.app.Activity;
import android.content.Context;

import com.evsaria.android.base.model.h.UiBridge;

public interface DebugActions extends UiBridge {

    void openTestArticle(Context context);
    /**
     * Declares a checked Exception, so callers must catch or rethrow it.
     */
    void loginAsTestUser(Context context, String uid) throws Exception;

    void openPage(Context context, String title, String url);

    void openServiceChat(Context context);
    void openProductDetail(Context context, String productId);
    void openShop(Context context, String shopName, String shopId);
    void openShopIds(Context context);
    void openSearchResult(Context context);
    void buildTestVideoModels(Context context);

    void logout(Activity activity);
}
