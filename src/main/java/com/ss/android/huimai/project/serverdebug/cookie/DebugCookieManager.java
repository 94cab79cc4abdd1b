/*
 * Eager singleton that keeps the debug session for server debugging: a label stored in
 * ServerDebugConfig.cookieValue and written as an XDEBUG_SESSION cookie on every domain in the
 * domains array through the WebView CookieManager. getItems builds one CookieItem per environment,
 * once, checked when its label matches the stored value. setDebugSession and clearDebugSession
 * change the stored value, those items' checked flags and the cookies together. Both need getItems
 * to have run first, since they walk cookieItems. syncCookies rewrites a domain's cookie only
 * where it differs from the stored value.
 */
package com.ss.android.huimai.project.serverdebug.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.debugconfig.ServerDebugConfig;

import java.util.ArrayList;
import java.util.List;

public class DebugCookieManager {
    /**
     * Null until getItems builds it; the same list object is handed to callers and updated in
     * place.
     */
    private List<CookieItem> cookieItems;
    private static final DebugCookieManager instance;   // 单例

    // cookie对应类型
    public static final String[] environments = {
            "PHPSTORM_(预发)",
            "TEST_(136)",
            "DEVBOX"
    };
    // cookie作用域(域名)
    private static String[] domains = {
            "shop.example",
            "shopis.example",
            "shopit.example",
            "shopiu.example",
            "shopfe.example",
            "shopfeit.example",
            "shopfeis.example",
            "shopfeiu.example"
    };


    static {
        instance = new DebugCookieManager();
    }

    public static DebugCookieManager getInstance() {
        return instance;
    }

    private DebugCookieManager() {
    }

    /**
     * cookie列表
     */
    private List<CookieItem> buildItems(Context context) {
        List<CookieItem> rs = new ArrayList<>();
        String cookieValue = (String) ServerDebugConfig.getInstance(context).cookieValue.getValue();
        // Labels differ between environments, so at most one item starts checked.
        for (String environment : environments) {
            rs.add(new CookieItem(environment, cookieValue));
        }
        return rs;
    }

    public List<CookieItem> getItems() {
        if (cookieItems == null) {
            Context context = DebugManager.getInstance().getActions().getAppEnvironment().getContext();
            cookieItems = buildItems(context);
        }
        return cookieItems;
    }

    /**
     * 保存调试session并写入cookie
     */
    public void setDebugSession(Context context, String session) {
        // An empty session is ignored here; clearDebugSession is the way to store an empty value.
        if (TextUtils.isEmpty(session)) {
            return;
        }
        // The value is stored before the cookies are written, and the items are updated from the
        // same session, so the list and the cookies agree.
        ServerDebugConfig.getInstance(context).cookieValue.setValue(session).commit();
        for (CookieItem item : cookieItems) {
            item.updateChecked(session);
        }
        writeSessionCookies(context, session);
    }

    /**
     * 清除cookie
     */
    public void clearDebugSession(Context context) {
        // An empty string matches no label, so every item becomes unchecked, and each domain gets
        // XDEBUG_SESSION with an empty value.
        ServerDebugConfig.getInstance(context).cookieValue.setValue("").commit();
        for (CookieItem item : cookieItems) {
            item.updateChecked("");
        }
        writeSessionCookies(context, "");
    }

    /**
     * 向domain写cookie
     */
    private void writeSessionCookies(Context context, String session) {
        // The same key and value go to all eight domains.
        for (String domain : domains) {
            setCookie(context, domain, "XDEBUG_SESSION", session);
        }
    }


    /**
     * 设置cookie的方式
     *
     * @param url       生效域名
     */
    public static void setCookie(Context ctx, String url, String cookieKey, String cookieVal) {
        // Below Lollipop a CookieSyncManager must exist before CookieManager is used and sync()
        // flushes the change; from Lollipop CookieManager.flush() does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(ctx);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie string has the form key=value, e.g. XDEBUG_SESSION=TEST.
        cookieManager.setCookie(url, cookieKey + "=" + cookieVal);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    public void syncCookies() {
        Context context = DebugManager.getInstance().getActions().getAppEnvironment().getContext();
        String session = (String) ServerDebugConfig.getInstance(context).cookieValue.getValue();
        // With no stored session, every domain gets an empty XDEBUG_SESSION instead of being
        // checked.
        if (!TextUtils.isEmpty(session)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            for (String domain : domains) {
                String[] sessionPair = null;
                String cookieArray = cookieManager.getCookie(domain);
                ApiLog.logDebug("SetDebugCookieDataManager", "cookie_url:" + domain + "--------");
                ApiLog.logDebug("SetDebugCookieDataManager", "cookieArray:" + cookieArray);
                // 域名下没有cookie时按未设置处理
                String[] cookies = cookieArray == null ? new String[0] : cookieArray.split(";");
                for (String cookie : cookies) {
                    // Cookies come back as e.g. "a=1; XDEBUG_SESSION=TEST", so each part is
                    // trimmed before splitting on "=".
                    cookie = cookie.trim();
                    String[] keyAndValue = cookie.split("=");
                    if (TextUtils.equals(keyAndValue[0], "XDEBUG_SESSION")) {
                        sessionPair = keyAndValue;
                        break;
                    }
                }
                // A rewrite happens when the key is missing, has no value, or differs.
                // "XDEBUG_SESSION=" splits to one element because trailing empty strings are
                // dropped, so a length of 1 also forces a write. A stored "TEST" that matches
                // "TEST" writes nothing.
                if (sessionPair == null || sessionPair.length == 1 || !TextUtils.equals(sessionPair[1], session)) {
                    cookieManager.setCookie(domain, "XDEBUG_SESSION" + "=" + session);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CookieSyncManager.getInstance().sync();
                    } else {
                        cookieManager.flush();
                    }
                }
            }
        } else {
            writeSessionCookies(context, "");
        }
    }


    /**
     * cookie 数据
     */
    public static class CookieItem {
        private String label; //cookie内容
        private String value;  //cookie类型
        private boolean checked;  //选中状态

        /**
         * 单项cookie
         */
        public CookieItem(String label, String cookie) {
            // value keeps the full environment text shown in the list, while label keeps the part
            // before the first underscore, e.g. "TEST_(136)" gives "TEST" and "DEVBOX" stays
            // "DEVBOX"; label is what gets stored and sent in the cookie.
            this.value = label;
            this.label = label.split("_")[0];
            this.checked = TextUtils.equals(this.label, cookie);
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void updateChecked(String cookie) {
            this.checked = TextUtils.equals(this.label, cookie);
        }
    }
}
