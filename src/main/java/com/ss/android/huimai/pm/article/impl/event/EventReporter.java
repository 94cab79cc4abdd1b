package com.ss.android.huimai.pm.article.impl.event;

import android.text.TextUtils;

import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.applog.NonEmptyJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds analytics parameters and passes them to sendEvent. A JSON error is only logged and that
 * event is dropped. Plain JSONObject.put with a null value removes the key, so null arguments are
 * omitted from the payload.
 */
public class EventReporter {

    public static void reportCollectClick(String id, String category) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", id);
            // The group_id key carries the category argument.
            params.put("group_id", category);
            sendEvent("click_collect", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportFavouriteClick(String pageId, String groupId, String name) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", groupId);
            params.put("type", name);
            sendEvent("click_favourite", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportShareClick(String id, String category, int position) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", id);
            params.put("group_id", category);
            params.put("area_id", position);
            sendEvent("click_share", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRealtime(String id, String category, String channelId, String channelName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", id);
            params.put("group_id", category);
            params.put("item_id", channelId);
            params.put("category_name", channelName);
            sendEvent("rt_report", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportReturnTopClick(String id, String category) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", id);
            params.put("group_id", category);
            sendEvent("click_return_top", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportEnterComment(String id, String category) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", id);
            params.put("group_id", category);
            sendEvent("enter_comment", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportShareToPlatform(String id, String channelId, String itemId, String platformId, String categoryName, int shareStyle) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", id);
            params.put("group_id", channelId);
            params.put("item_id", itemId);
            // The platform value is JSON text nested as a string, not an object.
            params.put("platform", platformInfo(platformId));
            params.put("category_name", categoryName);
            params.put("area_id", shareStyle);
            sendEvent("rt_share_to_platform", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns JSON text with the id under "platform", plus a "name" only for the four ids matched
     * below. For example, "qq" gives {"platform":"qq","name":"手机QQ"}, an unknown id gets no name,
     * and a null id gives {}.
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

    public static void reportPostComment(String id, String channelId, String category, String channelName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", id);
            params.put("group_id", channelId);
            params.put("item_id", category);
            params.put("category_name", channelName);
            sendEvent("rt_post_comment", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same stay_page event as reportStayPageSummary, adding item_id and category_name
     * and taking group_id as a long.
     */
    public static void reportStayPageDetail(String id, long duration, long channelId, long category, String channelName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", id);
            params.put("stay_time", duration);
            params.put("group_id", channelId);
            params.put("item_id", category);
            params.put("category_name", channelName);
            sendEvent("stay_page", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportStayPageSummary(String id, long duration, String channelId) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", id);
            params.put("stay_time", duration);
            params.put("group_id", channelId);
            sendEvent("stay_page", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * page_id takes channelId and group_id takes the long category.
     */
    public static void reportCommentListShow(String channelId, long category) {
        try {
            JSONObject params = new JSONObject();
            params.put("page_id", channelId);
            params.put("group_id", category);
            sendEvent("comment_list_show", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * percent comes from position and play_time from pos.
     */
    public static void reportVideoOver(String id, String channelId, int position, int pos) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", id);
            params.put("group_id", channelId);
            params.put("percent", position);
            params.put("play_time", pos);
            sendEvent("video_over", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument order differs from most methods here: page_id takes channelId and group_id takes
     * id.
     */
    public static void reportVideoPlay(String channelId, String id, String channelName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", channelId);
            params.put("group_id", id);
            params.put("category_name", channelName);
            sendEvent("video_play", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mapping: source_page_id from channelId, product_id from category, area_type from sectionId,
     * area_id from channelName, activity_id from tagName.
     */
    public static void reportBuyNowClick(String pageId, String channelId, String category, String sectionId, String channelName, String tagName) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("source_page_id", channelId);
            params.put("product_id", category);
            params.put("area_type", sectionId);
            params.put("area_id", channelName);
            params.put("activity_id", tagName);
            sendEvent("click_buy_right_now_btn", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSpecialPageView(String sectionId, String channelName, String pageId, String channelId) {
        try {
            JSONObject params = new JSONObject();
            params.put("area_type", sectionId);
            params.put("area_id", channelName);
            params.put("page_id", pageId);
            params.put("source_page_id", channelId);
            sendEvent("special_page_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPageView(String pageId, String channelId) {
        try {
            JSONObject params = new NonEmptyJsonObject();
            params.put("page_id", pageId);
            params.put("group_id", channelId);
            sendEvent("page_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportGoodsClick(String pId, String rId, String pageId, String channelId, String category, String sectionId, String channelName) {
        try {
            JSONObject params = new JSONObject();
            params.put("goods_id", pId);
            params.put("rid", rId);
            params.put("page_id", pageId);
            // activity_id is added only when non-empty. The other keys are put unconditionally.
            if (!TextUtils.isEmpty(channelId)) {
                params.put("activity_id", channelId);
            }
            params.put("area_type", category);
            params.put("source_page_id", sectionId);
            params.put("area_id", channelName);
            sendEvent("click_goods", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mapping: area_type from city, area_id from centerId, source_page_id from centerName.
     */
    public static void reportProductShow(String city, String id, String rId, String pageId, String label, String centerId, String centerName) {
        try {
            JSONObject params = new JSONObject();
            params.put("area_type", city);
            params.put("product_id", id);
            params.put("rid", rId);
            params.put("page_id", pageId);
            if (!TextUtils.isEmpty(label)) {
                params.put("activity_id", label);
            }
            params.put("area_id", centerId);
            params.put("source_page_id", centerName);
            sendEvent("show_product", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty event name or null params are dropped silently. The task captures params itself, so
     * callers must not reuse or modify the object after calling.
     */
    private static void sendEvent(final String eventName, final JSONObject params) {
        if (TextUtils.isEmpty(eventName) || params == null) {
            return;
        }
        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure while sending is caught here and only logged, so it never
                    // propagates out of the task.
                    ArticleNavigatorImpl.getInstance().sendEvent(eventName, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
