/*
 * Builds analytics payloads for article, comment, share, video and product interactions and hands
 * each to sendEvent under a fixed event name, which forwards it to the navigator's event sender.
 * Every public method fills a fresh JSON object with page, group or item identifiers and catches
 * failures while doing so, printing the stack trace instead of throwing; the earlier methods catch
 * only JSONException, the later ones any Exception. sendEvent drops calls with an empty name or
 * null payload and otherwise queues the send as a TaskManager task, whose own exceptions are also
 * caught and printed.
 */
package com.ss.android.huimai.pm.article.impl.event;

import android.text.TextUtils;

import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.applog.NonEmptyJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    /**
     * Plain JSONObject: with Android's org.json, putting a null value removes the key, so a null
     * pageId or groupId is simply left out of the payload.
     */
    public static void reportCollectClick(String pageId, String groupId) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            sendEvent("click_collect", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The kind of favourite action travels in the type field alongside page and group ids, in a
     * NonEmptyJsonObject payload.
     */
    public static void reportFavouriteClick(String pageId, String groupId, String type) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            params.put("type", type);
            sendEvent("click_favourite", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * areaId is an int, so it is always present in the payload, while the string ids are omitted
     * when null.
     */
    public static void reportShareClick(String pageId, String groupId, int areaId) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            params.put("area_id", areaId);
            sendEvent("click_share", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRealtime(String pageId, String groupId, String itemId, String categoryName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            params.put("item_id", itemId);
            params.put("category_name", categoryName);
            sendEvent("rt_report", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportReturnTopClick(String pageId, String groupId) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            sendEvent("click_return_top", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportEnterComment(String pageId, String groupId) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            sendEvent("enter_comment", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The platform field holds the string that platformInfo returns, not a nested object, so
     * consumers must parse it again; shareStyle is sent under area_id, the same key
     * reportShareClick uses for its area.
     */
    public static void reportShareToPlatform(String pageId, String groupId, String itemId, String platformId, String categoryName, int shareStyle) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            params.put("item_id", itemId);
            params.put("platform", platformInfo(platformId));
            params.put("category_name", categoryName);
            params.put("area_id", shareStyle);
            sendEvent("rt_share_to_platform", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a small object holding the raw id and, for the four recognised ids, a display name,
     * then returns it serialised. For example "qq" gives the string form of {platform: qq, name:
     * 手机QQ}; any other id gives only its platform field; a null id matches no branch, and because
     * a null put removes the key, the result is {}.
     */
    private static String platformInfo(String id) throws JSONException {
        JSONObject platform = new JSONObject();
        platform.put("platform", id);
        if (TextUtils.equals(id, "weixin")) {
            platform.put("name", "微信好友");
        } else if (TextUtils.equals(id, "weixin_moments")) {
            platform.put("name", "微信朋友圈");
        } else if (TextUtils.equals(id, "qq")) {
            platform.put("name", "手机QQ");
        } else if (TextUtils.equals(id, "qzone")) {
            platform.put("name", "QQ空间");
        }
        return platform.toString();
    }

    public static void reportPostComment(String pageId, String groupId, String itemId, String categoryName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            params.put("item_id", itemId);
            params.put("category_name", categoryName);
            sendEvent("rt_post_comment", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the stay_page event name with reportStayPageSummary; this variant adds item_id and
     * category_name and takes group and item ids as longs, so they are sent as JSON numbers rather
     * than strings.
     */
    public static void reportStayPageDetail(String pageId, long duration, long groupId, long itemId, String categoryName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("stay_time", duration);
            params.put("group_id", groupId);
            params.put("item_id", itemId);
            params.put("category_name", categoryName);
            sendEvent("stay_page", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Summary form of stay_page with only page, duration and a string group id, so it can be told
     * apart from the detail form by the absence of item_id.
     */
    public static void reportStayPageSummary(String pageId, long duration, String groupId) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("stay_time", duration);
            params.put("group_id", groupId);
            sendEvent("stay_page", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * groupId is a long here, so it is sent as a number, unlike the string group ids of most other
     * methods.
     */
    public static void reportCommentListShow(String pageId, long groupId) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            sendEvent("comment_list_show", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * percent and playTime are passed through as given; no range is enforced here.
     */
    public static void reportVideoOver(String pageId, String groupId, int percent, int playTime) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            params.put("percent", percent);
            params.put("play_time", playTime);
            sendEvent("video_over", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * From here on the catch takes any Exception, not only JSONException, so a runtime failure
     * while building or queueing the event is also printed and swallowed.
     */
    public static void reportVideoPlay(String pageId, String groupId, String categoryName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            params.put("category_name", categoryName);
            sendEvent("video_play", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links a buy-now click to the page it happened on and the page the user came from, plus
     * product, area and activity ids.
     */
    public static void reportBuyNowClick(String pageId, String sourcePageId, String productId, String areaType, String areaId, String activityId) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("source_page_id", sourcePageId);
            params.put("product_id", productId);
            params.put("area_type", areaType);
            params.put("area_id", areaId);
            params.put("activity_id", activityId);
            sendEvent("click_buy_right_now_btn", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSpecialPageView(String areaType, String areaId, String pageId, String sourcePageId) {
        try {
            JSONObject params = new JSONObject();
            params.put("area_type", areaType);
            params.put("area_id", areaId);
            params.put("page_id", pageId);
            params.put("source_page_id", sourcePageId);
            sendEvent("special_page_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPageView(String pageId, String groupId) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            sendEvent("page_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity_id is written only when non-empty, so both null and an empty string leave the key
     * out; the other fields are put unconditionally.
     */
    public static void reportGoodsClick(String goodsId, String rId, String pageId, String activityId, String areaType, String sourcePageId, String areaId) {
        try {
            JSONObject params = new JSONObject();
            params.put("goods_id", goodsId);
            params.put("rid", rId);
            params.put("page_id", pageId);
            if (!TextUtils.isEmpty(activityId)) {
                params.put("activity_id", activityId);
            }
            params.put("area_type", areaType);
            params.put("source_page_id", sourcePageId);
            params.put("area_id", areaId);
            sendEvent("click_goods", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same optional activity_id rule as reportGoodsClick, but the product is keyed as product_id
     * instead of goods_id.
     */
    public static void reportProductShow(String areaType, String productId, String rId, String pageId, String activityId, String areaId, String sourcePageId) {
        try {
            JSONObject params = new JSONObject();
            params.put("area_type", areaType);
            params.put("product_id", productId);
            params.put("rid", rId);
            params.put("page_id", pageId);
            if (!TextUtils.isEmpty(activityId)) {
                params.put("activity_id", activityId);
            }
            params.put("area_id", areaId);
            params.put("source_page_id", sourcePageId);
            sendEvent("show_product", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the event when the name is null or empty or the payload is null. Otherwise the
     * Runnable captures the payload and reads it only when the task runs, so a caller must not
     * change it afterwards; each method here builds a fresh one. Exceptions thrown by the
     * navigator are caught inside the task and do not reach the caller.
     */
    private static void sendEvent(final String eventName, final JSONObject params) {
        if (TextUtils.isEmpty(eventName) || params == null) {
            return;
        }
        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ArticleNavigatorImpl.getInstance().sendEvent(eventName, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
