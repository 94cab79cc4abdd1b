/*
 * Renders an article body into a WebView as an HTML page built locally, and passes remote image
 * results back into that page. load records the target WebView and ids and registers one
 * ImageProvider listener, and loadArticle builds the page through buildPage. Image callbacks then
 * go through onImageReady, the handler and handleMsg to onRemoteImageLoaded, which calls
 * image_load_cb inside the page. Page loading and these callbacks share the webView and groupId
 * fields, so load must run before buildPage and before any image result reaches the WebView.
 */
package com.ss.android.huimai.pm.article.impl.article;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.web.jsbridge.JsBridgeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.ss.android.huimai.pm.article.provider.ImageProvider;
import com.evsaria.android.base.model.h.AppEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleWebLoader implements WeakHandler.HandlerCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * buildPage, the only code here that sets these flags, always leaves loading false and loaded
     * true.
     */
    public boolean loading;

    public boolean loaded;

    /**
     * Image results are routed through this handler to handleMsg rather than handled inside the
     * listener callback.
     */
    private final WeakHandler handler = new WeakHandler(this);

    /**
     * buildPage increments this once per call and puts it in the page URL, so the first page gets
     * token=1, the next token=2, and so on.
     */
    public int token = 0;

    private WebView webView;

    private ImageProvider.ImageListener imageListener;

    /**
     * This is the group id from the last load call; onRemoteImageLoaded ignores results for any
     * other group.
     */
    private long groupId;

    private long itemId;

    /**
     * Only the first call registers a listener with ImageProvider. The groupId stored here is the
     * one onRemoteImageLoaded filters on.
     */
    public void load(long groupId, long itemId, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), webView}, this, changeQuickRedirect, false, 1229, new Class[]{Long.TYPE, Long.TYPE, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), webView}, this, changeQuickRedirect, false, 1229, new Class[]{Long.TYPE, Long.TYPE, WebView.class}, Void.TYPE);
            return;
        }
        this.webView = webView;

        this.groupId = groupId;
        this.itemId = itemId;
        // The webView and ids above are replaced on every call, even when the listener already
        // exists, so later image results go to the newest WebView and group.
        if (imageListener != null) {
            return;
        }

        imageListener = new ImageProvider.ImageListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInfoReady(ImageProvider.RemoteImageInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1236, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1236, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE);
                    return;
                }
                ArticleWebLoader.this.onImageReady(info);
            }
        };

        ImageProvider.addListener(imageListener);

    }

    /**
     * The listener calls this method, which only wraps info in message 0x10000 and sends it;
     * handleMsg unpacks it. info must not be null, because the log line calls toString on it.
     */
    public void onImageReady(ImageProvider.RemoteImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1230, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1230, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE);
            return;
        }
        Log.e("ImageProvider_TEST", "info:" + info.toString());
        Message msg = handler.obtainMessage(0x10000, info);
        handler.sendMessage(msg);
    }

    /**
     * This is the public entry point; it passes the same arguments straight to buildPage.
     */
    public void loadArticle(Context context, long groupId, long itemId, int diggCount,
                             int buryCount, String content, String h5Extra) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(groupId), new Long(itemId), new Integer(diggCount), new Integer(buryCount), content, h5Extra}, this, changeQuickRedirect, false, 1232, new Class[]{Context.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(groupId), new Long(itemId), new Integer(diggCount), new Integer(buryCount), content, h5Extra}, this, changeQuickRedirect, false, 1232, new Class[]{Context.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        buildPage(context, groupId, itemId, diggCount, buryCount, content, h5Extra);

    }

    /**
     * Builds the whole HTML document as a string, then loads it with pageUrl as both the base URL
     * and the history URL, so relative asset paths resolve under the article asset folder. webView
     * must already have been set by load.
     */
    void buildPage(Context context, long groupId, long itemId, int diggCount,
            int buryCount, String content, String h5Extra) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(groupId), new Long(itemId), new Integer(diggCount), new Integer(buryCount), content, h5Extra}, this, changeQuickRedirect, false, 1233, new Class[]{Context.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(groupId), new Long(itemId), new Integer(diggCount), new Integer(buryCount), content, h5Extra}, this, changeQuickRedirect, false, 1233, new Class[]{Context.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        loading = false;
        loaded = true;
        token += 1;
        String pageUrl;

        AppEnvironment environment = ArticleNavigatorImpl.getInstance().getService().getAppEnvironment();

        pageUrl = "file:///android_asset/article/";
        pageUrl += "?item_id=" + itemId + "&token=" + token;
        pageUrl += "&iid=" + environment.getInstallId();
        pageUrl += "&device_platform=android";
        if (!TextUtils.isEmpty(environment.getDeviceId()))
            pageUrl += "&device_id=" + environment.getDeviceId();

        String script_string = V55_DIR + JS_FILE;
        String css_string = V55_DIR + CSS_FILE;
        String lib_string = V55_DIR + LIB_FILE;

        NetworkUtils.NetworkType network_type = NetworkUtils.getNetworkType(context);

        // The defaults cover no network and the mobile types other than 4G: avatars are off and
        // load_image is none. Only WIFI and MOBILE_4G turn avatars on and set load_image to
        // origin.
        boolean show_avatar = false;
        String show_image = "none";
        if (network_type != NetworkUtils.NetworkType.NONE) {
            if (network_type == NetworkUtils.NetworkType.WIFI
                    || network_type == NetworkUtils.NetworkType.MOBILE_4G) {
                show_avatar = true;
                show_image = "origin";
            }
        }

        StringBuilder html_builder = new StringBuilder();
        html_builder.append("<html><head>");
        html_builder.append(
                "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0\" >\n");

        // show_video comes from the availability check of a different NetworkUtils class. It can
        // therefore be 1 while load_image is none, for example on a mobile connection other than
        // 4G.
        boolean show_video = com.ss.android.common.util.NetworkUtils.isNetworkAvailable(context);
        boolean image_mode_wifi = (network_type == NetworkUtils.NetworkType.WIFI);
        // Page settings are passed as meta tags that carry the value in content, with booleans
        // written as 1 or 0.
        html_builder.append("<meta name=\"show_avatar\" content=\"");
        html_builder.append(show_avatar ? 1 : 0);
        html_builder.append("\" >\n");

        html_builder.append("<meta name=\"show_video\" content=\"");
        html_builder.append(show_video ? 1 : 0);
        html_builder.append("\" >\n");

        html_builder.append("<meta name=\"load_image\" content=\"");
        html_builder.append(show_image);
        html_builder.append("\" >\n");

        html_builder.append("<meta name=\"digg_count\" content=\"");
        html_builder.append(diggCount);
        html_builder.append("\" >\n");

        html_builder.append("<meta name=\"bury_count\" content=\"");
        html_builder.append(buryCount);
        html_builder.append("\" >\n");

        html_builder.append("<meta name=\"font_size\" content=\"");
        html_builder.append("m_42");
        html_builder.append("\" >\n");

        html_builder.append("<meta name=\"group_id\" content=\"");
        html_builder.append(groupId);
        html_builder.append("\" >\n");

        html_builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
        html_builder.append(css_string);
        html_builder.append("\" />\n");

        // This inline rule hides the media suggestion, outer container and author bar elements and
        // resets the subscribe button transform.
        html_builder.append(
                "<style>.mediasug-arrow-button, .mediasug-outer-container, .copy-authorbar{display:none !important;}.subscribe-button{-webkit-transform: translateX(0) !important;transform: translateX(0) !important;}</style>");

        // The script block gives page scripts the content provider authority as url_prefix;
        // close_lazyload is declared only on WIFI.
        String raw_url_prefix = "content://com.ss.android.huimai.pm.article.provider.ImageProvider/";
        if (raw_url_prefix != null || image_mode_wifi) {
            html_builder.append("<script type=\"text/javascript\">\n");
            if (raw_url_prefix != null) {
                String url_prefix = raw_url_prefix;
                html_builder.append("  var url_prefix = \"");
                html_builder.append(url_prefix);
                html_builder.append("\";\n");
            }
            if (image_mode_wifi) {
                html_builder.append("  var close_lazyload = true;\n");
            }

            html_builder.append("</script>\n");
        }

        html_builder.append("</head>");

        // The fixed value m_42 splits into m and 42, so the body class becomes font_m, while the
        // font_size meta tag above still carries m_42.
        String font_class = "m_42";
        String[] font_array = font_class.split("_");
        if (font_array != null && font_array.length > 0) {
            font_class = "font_" + font_array[0];
        }

        html_builder.append("<body class=\"").append(font_class).append("\">");
        // The article content is appended as raw markup, with no escaping.
        html_builder.append(content);

        // A null or empty h5Extra becomes an empty JSON object so that parsing can go ahead.
        if (StringUtils.isEmpty(h5Extra)) {
            h5Extra = "{}";
        }

        JSONObject jo = null;
        // The fixed fields overwrite any keys of the same name from h5Extra. If h5Extra is not
        // valid JSON, the constructor throws, jo stays null and the raw string is embedded
        // unchanged below.
        try {
            jo = new JSONObject(h5Extra);
            jo.put("is_subscribed", false);
            jo.put("is_author", false);
            jo.put("gid", groupId);
            jo.put("item_id", itemId);
            jo.put("is_lite", 1);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Page scripts see this object as window.h5_extra.
        html_builder.append(
                "<script type=\"text/javascript\">window.h5_extra = " + ((jo != null) ? jo.toString() : h5Extra) + "; </script>");

        // lib.js is appended before android.js, so the page loads it first.
        html_builder.append("<script type=\"text/javascript\" src=\"").append(
                lib_string).append("\"></script>");

        html_builder.append("<script type=\"text/javascript\" src=\"").append(
                script_string).append("\" ></script>");

        html_builder.append("</body></html>");

        webView.loadDataWithBaseURL(pageUrl, html_builder.toString(), "text/html", "utf-8", pageUrl);

        // These tags record the WebView's state under shared resource keys: the transform flag is
        // set true, client transform and JS support are cleared, and pageUrl is stored under the
        // clear-history key.
        webView.setTag(R.id.hmar_webview_transform_key, true);
        webView.setTag(R.id.hmar_webview_client_transform_key, null);
        webView.setTag(R.id.hmar_webview_support_js, null);
        webView.setTag(R.id.hmar_webview_clear_history_key, pageUrl);

    }

    /**
     * Runs only for the stored groupId, and writes the booleans as JS literals. For example, index
     * 2 with isOk true and isLarge false gives javascript:image_load_cb(2, true, false).
     */
    public void onRemoteImageLoaded(long groupId, int index, boolean isOk, boolean isLarge) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Integer(index), new Byte(isOk ? (byte) 1 : (byte) 0), new Byte(isLarge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1234, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Integer(index), new Byte(isOk ? (byte) 1 : (byte) 0), new Byte(isLarge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1234, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.groupId == groupId) {
            Log.e("ImageProvider_TEST", "detailFragment----onRemoteImageLoaded");
            String script = "javascript:image_load_cb(" + index + ", " + (isOk
                    ? "true"
                    : "false") + ", " + (isLarge
                    ? "true"
                    : "false") + ")";
            JsBridgeUtil.loadJavaScript(webView, script);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1235, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1235, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Only message 0x10000 from onImageReady is handled. Other codes, and payloads that are
        // not RemoteImageInfo, are dropped.
        switch(msg.what) {
            case 0x10000: {
                if (msg.obj instanceof ImageProvider.RemoteImageInfo) {
                    ImageProvider.RemoteImageInfo info = (ImageProvider.RemoteImageInfo)msg.obj;
                    onRemoteImageLoaded(info.groupId, info.index, info.isOk, info.isLarge);
                }
                break;
            }
        }
    }

    /**
     * These asset paths are resolved against the page base URL, not against an absolute root.
     */
    static final String V55_DIR = "v55/";

    static final String JS_DIR = "js/";

    static final String CSS_DIR = "css/";

    static final String JS_FILE = JS_DIR + "android.js";

    static final String CSS_FILE = CSS_DIR + "android.css";

    static final String LIB_FILE = JS_DIR + "lib.js";
}
