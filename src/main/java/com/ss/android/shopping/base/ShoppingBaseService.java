/*
 * Process-wide singleton that opens shopping screens. It turns a URI whose host is "web" into a
 * WebActivity launch. It builds WebActivity intents that carry a title, a URL and a JSON string of
 * statistics fields. It starts the main tab activity with a "home" tab extra. It also holds an
 * AppEnvironment delegate that callers set and other code reads back, as MainHelper does for its
 * toast helper. Each method first asks PatchProxy whether changeQuickRedirect redirects it; if so,
 * the redirected result is returned and the method's own body is skipped.
 */
package com.ss.android.shopping.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.shopping.base.web.ui.WebActivity;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.uikit.base.AppConfig;

import org.json.JSONObject;

public class ShoppingBaseService {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by setDelegate and null until then. MainHelper.onBackPressed dereferences it without a
     * null check, so it must be set before the back-press path runs.
     */
    private AppEnvironment delegate;


    private ShoppingBaseService() {
    }

    /**
     * Holder idiom: the JVM creates the instance only when InstanceHolder is first touched by
     * getInstance, and class initialization guarantees it is created once without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static ShoppingBaseService instance = new ShoppingBaseService();
    }

    // 获取instance
    public static ShoppingBaseService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3598, new Class[0], ShoppingBaseService.class)) {
            return (ShoppingBaseService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3598, new Class[0], ShoppingBaseService.class);
        }
        return InstanceHolder.instance;
    }

    public void setDelegate(AppEnvironment delegate) {
        this.delegate = delegate;
    }

    public AppEnvironment getDelegate() {
        return delegate;
    }


    public boolean openFromUri(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 3599, new Class[]{Context.class, Uri.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 3599, new Class[]{Context.class, Uri.class}, Boolean.TYPE);
        }
        try {
            String host = uri.getHost();
            switch (host) {
                case "web":
                    return openWebPage(context,
                            uri.getQueryParameter("title"),
                            uri.getQueryParameter("url"),
                            null);
                default:
                    break;
            }
        } catch (Exception e) {
            ApiLog.logError("ShoppingBaseService", e);
        }
        return false;
    }

    /**
     * Returns false and starts nothing when url is null or empty. Otherwise eventArgs is always
     * attached as a JSON string. It is "{}" when statisticInfo is null, or holds the five source
     * fields when it is present. If one put throws, the keys written before it remain and the rest
     * are dropped.
     */
    public boolean openWebPage(Context context, String title, String url, IStatisticInfo statisticInfo) {
        if (PatchProxy.isSupport(new Object[]{context, title, url, statisticInfo}, this, changeQuickRedirect, false, 3601, new Class[]{Context.class, String.class,
                String.class, IStatisticInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, title, url, statisticInfo}, this, changeQuickRedirect, false, 3601, new Class[]{Context.class, String.class,
                    String.class, IStatisticInfo.class}, Boolean.TYPE);
        }
        if (!TextUtils.isEmpty(url)) {
            JSONObject jsonObject = new JSONObject();
            if (statisticInfo != null) {
                try {
                    jsonObject.put("origin_type", AppConfig.getClientId());
                    jsonObject.put("source_page_id", statisticInfo.getParentPageId());
                    jsonObject.put("source_tab_id", statisticInfo.getTabId());
                    jsonObject.put("area_type", statisticInfo.getAreaType());
                    jsonObject.put("area_id", statisticInfo.getAreaId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("eventArgs", jsonObject.toString());
            // No FLAG_ACTIVITY_NEW_TASK is set, so callers are expected to pass an Activity
            // context.
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Always returns true. It passes selectTabName "home" as an extra for SuperbMainTabActivity to
     * read.
     */
    public boolean openMainTab(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3602, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3602, new Class[]{Context.class}, Boolean.TYPE);
        }
        Intent intent = new Intent(context, SuperbMainTabActivity.class);
        intent.putExtra("selectTabName", "home");
        context.startActivity(intent);
        return true;
    }

}
