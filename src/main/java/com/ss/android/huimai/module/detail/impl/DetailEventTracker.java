/*
 * Builds analytics events for a product detail screen and passes them to an event provider. Each
 * public static track method fills a fresh JSONObject with page_id, product_id or goods_id plus
 * keys specific to that event, then calls sendEvent with a fixed event name. sendEvent queues a
 * Runnable on TaskManager, and when that Runnable runs it hands the name and object to
 * DetailFacadeImpl's current event provider. Every method, including the private helpers and the
 * Runnable, first checks PatchProxy against changeQuickRedirect; when the check reports support,
 * the call is dispatched there and the method's own body is skipped. The public methods catch JSON
 * failures and print them, so none throws JSONException to its caller.
 */
package com.ss.android.huimai.module.detail.impl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.applog.EventJsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点
 */

public class DetailEventTracker {
    /**
     * Shared by every static method here. When PatchProxy reports a redirect through this field
     * for a given method index, that call is served by the redirect instead of the body below. The
     * anonymous Runnable in sendEvent declares its own field with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void trackClickShopPage(String pageId, String shopId, String productId) {
        // PatchProxy identifies this method by index 95 together with its argument and return
        // types; later methods use indexes 96 to 116 in the same way. Because of the return that
        // follows, a supported redirect replaces the body instead of running before it.
        if (PatchProxy.isSupport(new Object[]{pageId, shopId, productId}, null, changeQuickRedirect, true, 95, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, shopId, productId}, null, changeQuickRedirect, true, 95, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // With Android's JSONObject, putting a null value removes the key. A null pageId,
            // shopId or productId is therefore left out of the event instead of causing an error.
            JSONObject params = new JSONObject();
            // area_type is fixed to "2" for this event only. The other detail-page clicks that
            // take pageId and productId carry no area_type.
            params.put("area_type", "2");
            params.put("page_id", pageId);
            params.put("shop_id", shopId);
            params.put("product_id", productId);
            sendEvent("click_shop_page", params);
        } catch (JSONException e) {
            // Only JSON errors are caught here. When one occurs the event is dropped, because
            // sendEvent is never reached.
            e.printStackTrace();
        }
    }

    public static void trackClickConsultButton(String pageId, String productId) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 96, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 96, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // Uses the same two-key payload as click_product_params, click_all_comment,
            // click_share_goods, click_return_top and click_shopping_cart_icon; only the event
            // name differs.
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", productId);
            sendEvent("click_consult_btn", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickProductParams(String pageId, String product_id) {
        if (PatchProxy.isSupport(new Object[]{pageId, product_id}, null, changeQuickRedirect, true, 97, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, product_id}, null, changeQuickRedirect, true, 97, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", product_id);
            sendEvent("click_product_params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickAllComment(String pageId, String productId) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 98, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 98, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", productId);
            sendEvent("click_all_comment", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickShareGoods(String pageId, String productId) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 99, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 99, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", productId);
            sendEvent("click_share_goods", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickReturnTop(String pageId, String productId) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 100, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 100, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", productId);
            sendEvent("click_return_top", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickMainImage(String pageId, String productId, int index) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId, index}, null, changeQuickRedirect, true, 101, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId, index}, null, changeQuickRedirect, true, 101, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", productId);
            // index is stored under position exactly as given, with no range check, so the caller
            // decides whether counting starts at zero or one.
            params.put("position", index);
            sendEvent("click_main_img", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPageView(String pageId, String productId, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId, params}, null, changeQuickRedirect, true, 102, new Class[]{String.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId, params}, null, changeQuickRedirect, true, 102, new Class[]{String.class, String.class, Map.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_id", pageId);
            jsonObject.put("product_id", productId);
            // Runs after the fixed keys are set. Because JSONObject.put overwrites, any same-named
            // entry the helper writes replaces page_id or product_id.
            EventJsonUtils.putNonEmptyEntries(params, jsonObject);
            sendEvent("page_view", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSpecialPageView(String pageId, String productId, String campaignType) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId, campaignType}, null, changeQuickRedirect, true, 103, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId, campaignType}, null, changeQuickRedirect, true, 103, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", productId);
            // A null campaignType removes the key, so special_page_view can arrive with only the
            // two ids.
            params.put("campaign_type", campaignType);
            sendEvent("special_page_view", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickAddShoppingCartButton(String pageId, String productId) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 104, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 104, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", productId);
            // Shares its event name with the Map overload below, but this version sends no
            // area_type.
            sendEvent("click_add_shopping_cart_btn", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickAddShoppingCartButton(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 105, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 105, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // A null map sends nothing at all, while the two-string overload above has no such guard.
        if (params != null) {
            try {
                // Writes into the caller's own map. Afterward the caller sees area_type set to
                // "1017", and any area_type it passed in is replaced before the merge.
                params.put("area_type", "1017");
                JSONObject jsonObject = new JSONObject();
                EventJsonUtils.putNonEmptyEntries(params, jsonObject);
                sendEvent("click_add_shopping_cart_btn", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static void trackClickBuyRightNowButton(String pageId, String productId, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId, params}, null, changeQuickRedirect, true, 106, new Class[]{String.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId, params}, null, changeQuickRedirect, true, 106, new Class[]{String.class, String.class, Map.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_id", pageId);
            jsonObject.put("product_id", productId);
            // Merges in the same way as trackPageView, but only JSONException is caught here.
            EventJsonUtils.putNonEmptyEntries(params, jsonObject);
            sendEvent("click_buy_right_now_btn", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickBuyRightNowButton(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 107, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 107, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        if (params != null) {
            try {
                // Like the add-to-cart overload, this mutates the caller's map, forcing area_type
                // to "1017" before the entries are copied into the event.
                params.put("area_type", "1017");
                JSONObject jsonObject = new JSONObject();
                EventJsonUtils.putNonEmptyEntries(params, jsonObject);
                sendEvent("click_buy_right_now_btn", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static void trackGoGoodsDetail(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 108, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 108, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        if (params != null) {
            try {
                // The same forced area_type "1017" is applied here, so every event sent from a Map
                // overload carries that value.
                params.put("area_type", "1017");
                JSONObject jsonObject = new JSONObject();
                EventJsonUtils.putNonEmptyEntries(params, jsonObject);
                sendEvent("go_goods_detail", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static void trackClickShoppingCartIcon(String pageId, String productId) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 109, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId}, null, changeQuickRedirect, true, 109, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_id", pageId);
            jsonObject.put("product_id", productId);
            sendEvent("click_shopping_cart_icon", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackShareGoods(String pageId, String productId, String platform) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId, platform}, null, changeQuickRedirect, true, 110, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId, platform}, null, changeQuickRedirect, true, 110, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("product_id", productId);
            // The platform is stored as a JSON string, not as a nested object. For "qq" the value
            // is the text {"platform":"qq","name":"手机QQ"}, which is escaped inside the outer
            // event.
            String platformJson = buildPlatformJson(platform);
            params.put("platform", platformJson);
            sendEvent("share_goods", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackProductVideoPlay(String pageId, String productId, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{pageId, productId, params}, null, changeQuickRedirect, true, 111, new Class[]{String.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, productId, params}, null, changeQuickRedirect, true, 111, new Class[]{String.class, String.class, Map.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject extJson = new JSONObject();
            extJson.put("page_id", pageId);
            extJson.put("product_id", productId);
            // The map entries are merged after the ids, so they can override page_id or
            // product_id, as in trackPageView.
            EventJsonUtils.putNonEmptyEntries(params, extJson);
            sendEvent("product_video_play", extJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickGoods(String goodsId, String tabId, String areaType, String activityId, String rid) {
        if (PatchProxy.isSupport(new Object[]{goodsId, tabId, areaType, activityId, rid}, null, changeQuickRedirect, true, 112, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsId, tabId, areaType, activityId, rid}, null, changeQuickRedirect, true, 112, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // page_id is fixed to "106" here instead of coming from the caller, unlike the detail
            // events above.
            params.put("page_id", "106");
            params.put("goods_id", goodsId);
            // TextUtils.isEmpty is true for both null and "", so each optional key appears only
            // with a non-empty value. For example, tabId "" and rid "r1" give goods_id and rid but
            // no tab_id. goods_id is always put, although a null value removes it.
            if (!TextUtils.isEmpty(tabId)) {
                params.put("tab_id", tabId);
            }
            if (!TextUtils.isEmpty(areaType)) {
                params.put("area_type", areaType);
            }
            if (!TextUtils.isEmpty(activityId)) {
                params.put("activity_id", activityId);
            }
            if (!TextUtils.isEmpty(rid)) {
                params.put("rid", rid);
            }
            sendEvent("click_goods", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackShowProduct(String goodsId, String tabId, String areaType, String activityId, String rid) {
        if (PatchProxy.isSupport(new Object[]{goodsId, tabId, areaType, activityId, rid}, null, changeQuickRedirect, true, 113, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsId, tabId, areaType, activityId, rid}, null, changeQuickRedirect, true, 113, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // Builds exactly the same payload as trackClickGoods; only the event name show_product
            // differs.
            JSONObject params = new JSONObject();
            params.put("page_id", "106");
            params.put("goods_id", goodsId);
            if (!TextUtils.isEmpty(tabId)) {
                params.put("tab_id", tabId);
            }
            if (!TextUtils.isEmpty(areaType)) {
                params.put("area_type", areaType);
            }
            if (!TextUtils.isEmpty(activityId)) {
                params.put("activity_id", activityId);
            }
            if (!TextUtils.isEmpty(rid)) {
                params.put("rid", rid);
            }
            sendEvent("show_product", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String buildPlatformJson(String platform) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{platform}, null, changeQuickRedirect, true, 114, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{platform}, null, changeQuickRedirect, true, 114, new Class[]{String.class}, String.class);
        }
        // The platform key is always put, so a null platform removes it and the result is "{}".
        // name is added only for the four listed codes, so an unlisted code such as "sms" yields
        // {"platform":"sms"}.
        JSONObject platformJson = new JSONObject();
        platformJson.put("platform", platform);
        // TextUtils.equals compares by content and accepts null, so no null check on platform is
        // needed first.
        if (TextUtils.equals(platform, "weixin")) {
            platformJson.put("name", "微信好友");
        } else if (TextUtils.equals(platform, "weixin_moments")) {
            platformJson.put("name", "微信朋友圈");
        } else if (TextUtils.equals(platform, "qq")) {
            platformJson.put("name", "手机QQ");
        } else if (TextUtils.equals(platform, "qzone")) {
            platformJson.put("name", "QQ空间");
        }

        // The object is returned as text, and the caller stores that text as a plain string value.
        // Any JSONException from put propagates to trackShareGoods, which catches it.
        return platformJson.toString();
    }

    private static void sendEvent(final String eventName, final JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{eventName, json}, null, changeQuickRedirect, true, 115, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, json}, null, changeQuickRedirect, true, 115, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // This only queues the work; the provider is reached later, when TaskManager runs the
        // Runnable, so sendEvent returns without waiting for delivery. Each caller builds a fresh
        // JSONObject and keeps no reference to it, so the object is not changed after it is
        // queued.
        TaskManager.getInstance().runTask(new Runnable() {
            // The Runnable has its own redirect field. Its guard passes this and false, where the
            // static methods pass null and true.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 116, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 116, new Class[0], Void.TYPE);
                } else {
                    // The provider is looked up when the task runs, not when the event was built.
                    // Whichever provider is current at that moment receives the event name and
                    // payload.
                    DetailFacadeImpl.getInstance().currentEventProvider().onResult(eventName, json);
                }
            }
        });
    }
}
