/*
 * Maps a deep link to an in-app screen by its host and returns whether a screen was opened.
 * openScheme requires a non-empty string with the snssdk1331 scheme, then branches on the host.
 * Every known host except goto_feedback has its channel query parameter saved to AppConfig through
 * recordChannel. Most branches then delegate to a module service obtained from d.a and return
 * false when that service is null. The private helpers log analytics events through AppLogProxy or
 * build a browser route with a title and URL.
 */
package com.ss.android.shopping.base.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.d;
import com.bytedance.router.h;
import com.bytedance.router.i;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.shell.AppLogProxy;
import com.evsaria.android.uikit.base.AppConfig;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi.article.module.ArticleDetailApi;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.shopping.base.ShoppingBaseService;

import org.json.JSONObject;

public class SchemeRouter {
    public static ChangeQuickRedirect patchRedirect;

    // Dispatches snssdk1331 deep links by their host.
    public static boolean openScheme(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, patchRedirect, true, 3841, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str}, null, patchRedirect, true, 3841, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            Uri parse = Uri.parse(str);
            if (parse.getScheme() == null) {
                return false;
            }
            if (!parse.getScheme().equals("snssdk1331")) {
                return false;
            }
            if ("goto_goods_detail".equals(parse.getHost())) {
                recordChannel(parse);
                return openGoodsDetail(context, parse);
            } else if ("goto_content_detail".equals(parse.getHost())) {
                recordChannel(parse);
                ArticleDetailApi articleDetailApi = d.a(ArticleDetailApi.class);
                if (articleDetailApi != null) {
                    return articleDetailApi.handleArticleUri(context, parse);
                }
                return false;
            } else if ("web_startapp".equals(parse.getHost())) {
                // reportChannelEvent always returns false, so this link is logged but reported as
                // unhandled. Called from JumpSchemaActivity, that leaves schemeHandled false, and
                // onDestroy may then start an activity if none is on top.
                return reportChannelEvent(context, parse);
            } else {
                if ("topiclist".equals(parse.getHost())) {
                    recordChannel(parse);
                    FeedModuleProvider feedModuleProvider = d.a(FeedModuleProvider.class);
                    if (feedModuleProvider != null) {
                        return feedModuleProvider.handleUri(context, parse);
                    }
                    return false;
                } else if ("im".equals(parse.getHost())) {
                    recordChannel(parse);
                    ImService imService = d.a(ImService.class);
                    if (imService != null) {
                        return imService.handleUri(context, parse);
                    }
                    return false;
                } else if ("orderlist".equals(parse.getHost())) {
                    recordChannel(parse);
                    UserCenterService userCenterService = d.a(UserCenterService.class);
                    if (userCenterService != null) {
                        String queryParameter = parse.getQueryParameter("tab");
                        if (TextUtils.isEmpty(queryParameter)) {
                            queryParameter = "all";
                        }
                        return userCenterService.openOrderTab(context, queryParameter);
                    }
                    return false;
                } else if ("orderdetail".equals(parse.getHost())) {
                    recordChannel(parse);
                    UserCenterService userCenterService = d.a(UserCenterService.class);
                    // Requires a logged-in user; otherwise nothing is opened and false is
                    // returned. order_id is passed on without a check, so it can be null when
                    // absent.
                    if (userCenterService == null || !userCenterService.isLoggedIn()) {
                        return false;
                    }
                    return userCenterService.openOrderDetail(context, parse.getQueryParameter("order_id"));
                } else if ("web".equals(parse.getHost())) {
                    recordChannel(parse);
                    // The whole Uri goes to the ShoppingBaseService singleton, which decides the
                    // result.
                    return ShoppingBaseService.getInstance().openFromUri(context, parse);
                } else if ("couponlist".equals(parse.getHost())) {
                    recordChannel(parse);
                    UserCenterService userCenterService = d.a(UserCenterService.class);
                    if (userCenterService == null || !userCenterService.isLoggedIn()) {
                        return false;
                    }
                    // openCouponList returns no result, so true is reported whenever a logged-in
                    // user reaches this call.
                    userCenterService.openCouponList(context);
                    return true;
                } else if ("seckilllist".equals(parse.getHost())) {
                    recordChannel(parse);
                    // The query key is read literally as campain_id. With no id the plain seckill
                    // page opens; with id 88, the id is appended unencoded as campain_id=88. The
                    // title passed is a fixed string.
                    String campaignId = parse.getQueryParameter("campain_id");
                    openBrowser(context, "限时秒杀", TextUtils.isEmpty(campaignId) ? "https://mall.example/views/channel/seckill" : "https://mall.example/views/channel/seckill?campain_id=" + campaignId);
                    return true;
                } else if ("goto_feedback".equals(parse.getHost())) {
                    // The only branch that skips recordChannel; it always returns true.
                    i.a(context, "//user/feedback").a();
                    return true;
                } else {
                    // Unknown hosts return false, and their channel is not recorded.
                    return false;
                }
            }
        }
    }

    /**
     * Logs a channel event using the channel value as both channel and origin_type, then records
     * the channel. It always returns false. When the link has no channel, both puts receive null
     * and remove their keys, so the event is sent empty.
     */
    private static boolean reportChannelEvent(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, patchRedirect, true, 3842, new Class[]{Context.class, Uri.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, uri}, null, patchRedirect, true, 3842, new Class[]{Context.class, Uri.class}, Boolean.TYPE)).booleanValue();
        }
        String queryParameter = uri.getQueryParameter("channel");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("channel", queryParameter);
            jSONObject.put("origin_type", queryParameter);
            AppLogProxy.getInstance().onEventV3("channel", jSONObject);
        } catch (Exception unused) {
        }
        recordChannel(uri);
        return false;
    }

    private static boolean openGoodsDetail(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, patchRedirect, true, 3843, new Class[]{Context.class, Uri.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, uri}, null, patchRedirect, true, 3843, new Class[]{Context.class, Uri.class}, Boolean.TYPE)).booleanValue();
        } else if (!TextUtils.equals("goto_goods_detail", uri.getHost())) {
            return false;
        } else {
            // goods_id may be null when absent. It is logged and passed on as-is.
            String queryParameter = uri.getQueryParameter("goods_id");
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("channel", uri.getQueryParameter("channel"));
                jSONObject.put("origin_type", uri.getQueryParameter("channel"));
                jSONObject.put("goods_id", queryParameter);
                AppLogProxy.getInstance().onEventV3("goto_goods_detail", jSONObject);
            } catch (Exception unused) {
            }
            DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
            if (detailModuleApi != null) {
                // Three empty strings go in the leading source slots, and the goods id goes last.
                return detailModuleApi.openDetailWithSource(context, "", "", "", queryParameter);
            }
            return false;
        }
    }

    // Stores the link's channel parameter, if present.
    private static void recordChannel(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, 3844, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, 3844, new Class[]{Uri.class}, Void.TYPE);
        } else if (uri != null) {
            String queryParameter = uri.getQueryParameter("channel");
            // An empty or missing channel leaves the previously stored value in place, so
            // ?channel= does not clear it.
            if (!TextUtils.isEmpty(queryParameter)) {
                AppConfig.setChannel(queryParameter);
            }
        }
    }

    private static void openBrowser(Context context, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{context, str, str2}, null, patchRedirect, true, 3845, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, str, str2}, null, patchRedirect, true, 3845, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // The route targets //browser and carries the page title and URL as its title and url
        // parameters.
        h route = new h(context);
        route.a("//browser");
        route.a("title", str);
        route.a("url", str2);
        route.a();
    }
}
