/*
 * Turns a page name plus an optional JSONObject of parameters into in-app navigation, and opens a
 * web URL on the browser page. openPage picks a path by exact page-name match. "scheme" hands a
 * URL to PushRouter. "productItem", "orderList" and "categoryList" call module services. Other
 * known pages give an h builder a path string, the parameters copied by appendParams, and a final
 * no-argument a() call. openWebUrl drives the same builder with "//browser" and explicit title and
 * url keys.
 */
package com.ss.android.shopping.base.open;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.d;
import com.bytedance.router.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.shopping.base.push.PushRouter;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.webview.UrlValidator;
import com.evsaria.android.utils.log.DebugLog;

import java.util.Iterator;

import org.json.JSONObject;

public class OpenUtils {

    /**
     * Used by every PatchProxy check in this class, each passing a null receiver and true because
     * the methods are static; when PatchProxy reports support, the call is dispatched there and
     * the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public OpenUtils() {
    }

    /**
     * Pages are compared with TextUtils.equals, so a null page matches nothing and, like any
     * unknown name, reaches the final else and returns without acting.
     */
    public static void openPage(Context context, String page, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{context, page, params}, null, changeQuickRedirect, true, 3920, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, page, params}, null, changeQuickRedirect, true, 3920, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE);
        } else {
            if (TextUtils.equals(page, "scheme")) {
                if (params != null) {
                    // With null params, or a context that is not an Activity, nothing happens; a
                    // missing "scheme" key yields an empty string from optString, which is still
                    // passed on.
                    String url = params.optString("scheme");
                    if (context instanceof Activity) {
                    	
                        PushRouter.handlePushUrl((Activity) context, url);
                    }
                }

            } else if (TextUtils.equals(page, "productItem")) {
                // The whole params object, possibly null, goes to the detail module; when d.a
                // returns null the call is skipped, and the method returns either way.
                DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
                if (detailModuleApi != null)
                    detailModuleApi.openDetailFromJson(context, params);
                return;
            } else {
                h builder = new h(context);
                if (TextUtils.equals(page, "webview")) {
                    builder.a("//browser");
                } else if (TextUtils.equals(page, "cartlist")) {
                    builder.a("//cartlist");
                } else if (TextUtils.equals(page, "home") || TextUtils.equals(page, "amway") || TextUtils.equals(page, "mine")) {
                    // "home", "amway" and "mine" share the "//main" path and differ only in
                    // selectTabName, which is the page name itself, e.g. page "mine" adds
                    // selectTabName "mine".
                    builder.a("//main");
                    builder.a("selectTabName", page);
                } else if (TextUtils.equals(page, "orderList")) {
                    UserCenterService userCenterService = d.a(UserCenterService.class);
                    if (userCenterService != null) userCenterService.openOrderCenter(context);
                    return;
                } else if (TextUtils.equals(page, "categoryList")){
                    FeedModuleProvider provider = ServiceLocator.getInstance().getService(FeedModuleProvider.class);
                    // Without a context or provider this falls through to the router below
                    if(context != null && provider != null) {
                        // Both values default to empty when params is null; if either is empty the
                        // feed is not opened, yet the method still returns here and never reaches
                        // the builder.
                        String cids = params != null ? params.optString("cids") : "";
                        String categoryName = params != null ? params.optString("category_name") : "";
                        if(!TextUtils.isEmpty(cids)&&!TextUtils.isEmpty(categoryName)){
                            provider.openCategoryFeed(context,cids,categoryName);
                        }

                        return;
                    }
                }else {
                    // TODO: 兜底
                    return;
                }
                // Parameters are added after the path and any tab name, and the no-argument a()
                // call comes last.
                appendParams(builder, params);
                builder.a();
            }

        }
    }

    /**
     * Forwards each top-level key whose value is a String, Integer, Boolean, Long, Float or Double
     * to the matching builder.a overload; nested objects, arrays and JSONObject.NULL are skipped.
     * A null builder or object makes this a no-op.
     */
    private static void appendParams(h builder, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{builder, jsonObject}, null, changeQuickRedirect, true, 3921, new Class[]{h.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, jsonObject}, null, changeQuickRedirect, true, 3921, new Class[]{h.class, JSONObject.class}, Void.TYPE);
            return ;
        }
        if (builder == null || jsonObject == null) return;
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.opt(key);
            if (value instanceof String) {
                builder.a(key, (String) value);
            } else if (value instanceof Integer) {
                builder.a(key, (Integer) value);
            } else if (value instanceof Boolean) {
                builder.a(key, (Boolean) value);
            } else if (value instanceof Long) {
                builder.a(key, (Long) value);
            } else if (value instanceof Float) {
                builder.a(key, (Float) value);
            } else if (value instanceof Double) {
                builder.a(key, (Double) value);
            }
        }
    }

    public static void openWebUrl(Context context, String title, String url) {
        if (PatchProxy.isSupport(new Object[]{context, title, url}, null, changeQuickRedirect, true, 3922, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url}, null, changeQuickRedirect, true, 3922, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return ;
        }
        // A null context, an empty url, or one UrlValidator.isValidUrl refuses is logged under the
        // "OpenUtils" tag and nothing opens.
        if (context == null || TextUtils.isEmpty(url) || !UrlValidator.isValidUrl(url)) {
            DebugLog.logInfo("OpenUtils", "参数不合法");
            return;
        }
        h builder = new h(context);
        builder.a("//browser");
        // An empty or null title is left out; url is always added after it.
        if (!TextUtils.isEmpty(title))
            builder.a("title", title);
        builder.a("url", url);
        builder.a();
    }
}
