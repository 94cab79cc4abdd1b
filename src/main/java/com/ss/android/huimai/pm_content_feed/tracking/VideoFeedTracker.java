/*
 * Sends analytics events for a video feed page. Each public tracking method builds an
 * AnalyticsEvent.Builder with an event name and the page_id given to the constructor, adds its own
 * fields, and passes the builder to send, which fires it. categoryName and tabId are shared fields
 * read by several events but assigned nowhere in this class. markRead and trackReturnTop add
 * tab_id only when it is non-empty, while trackDuration and removeCell put it unconditionally.
 */
package com.ss.android.huimai.pm_content_feed.tracking;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feed.tracking.ContentFeedTracker;
import com.evsaria.android.shell.event.AnalyticsEvent;
import com.evsaria.superb.video.player2.VideoEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFeedTracker implements ContentFeedTracker, VideoEventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent as category_name by trackFlag, trackLabel and reportEvent, and returned by
     * getCategoryId.
     */
    private String categoryName;
    private String pageId;
    private String tabId;

    /**
     * The page id is fixed here and goes into every event this tracker sends.
     */
    public VideoFeedTracker(String pageId) {
        this.pageId = pageId;
    }

    /**
     * The single point where events are fired; a null builder is ignored. When a patch is
     * installed, it takes over instead.
     */
    private void send(AnalyticsEvent.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, 3017, new Class[]{AnalyticsEvent.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, 3017, new Class[]{AnalyticsEvent.Builder.class}, Void.TYPE);
        } else if (builder != null) {
            builder.send();
        }
    }

    public void openDetail(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 3018, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 3018, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Shares the go_detail event name with trackFlag but always reports content_type "video"
        // and carries no item_id or category_name.
        send(AnalyticsEvent.Builder.create("go_detail").put("page_id", this.pageId).put("group_id", groupId).put("content_type", "video"));
    }

    @Override
    public void trackFlag(String groupId, String itemId, boolean isVideo) {
        // The boolean is handed to the patch as a Byte, 1 for true and 0 for false, matching the
        // Boolean.TYPE entry in the signature.
        if (PatchProxy.isSupport(new Object[]{groupId, itemId, Byte.valueOf(isVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3019, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, itemId, Byte.valueOf(isVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3019, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // isVideo picks the content_type: true gives "video", false gives "article".
        send(AnalyticsEvent.Builder.create("go_detail").put("page_id", this.pageId).put("group_id", groupId).put("item_id", itemId).put("category_name", this.categoryName).put("content_type", isVideo ? "video" : "article"));
    }

    public void trackPageView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3022, new Class[0], Void.TYPE);
        } else {
            send(AnalyticsEvent.Builder.create("page_view").put("page_id", this.pageId));
        }
    }

    @Override
    public void trackDuration(String groupId, String itemId, long startTime) {
        // The long is boxed with new Long so it fits the Object[] argument array used for patch
        // dispatch.
        if (PatchProxy.isSupport(new Object[]{groupId, itemId, new Long(startTime)}, this, changeQuickRedirect, false, 3024, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, itemId, new Long(startTime)}, this, changeQuickRedirect, false, 3024, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Reports show_articles for groupId with the current tabId, which may be null.
        send(AnalyticsEvent.Builder.create("show_articles").put("page_id", this.pageId).put("group_id", groupId).put("tab_id", this.tabId));
    }

    @Override
    public void markRead(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 3025, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 3025, new Class[]{String.class}, Void.TYPE);
            return;
        }
        AnalyticsEvent.Builder builder = AnalyticsEvent.Builder.create("show_video").put("page_id", this.pageId).put("group_id", groupId);
        // tab_id is left out entirely when tabId is null or empty, rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(this.tabId)) {
            builder.put("tab_id", this.tabId);
        }
        send(builder);
    }

    @Override
    public void trackEvent(String groupId, String eventTag) {
        if (PatchProxy.isSupport(new Object[]{groupId, eventTag}, this, changeQuickRedirect, false, 3026, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, eventTag}, this, changeQuickRedirect, false, 3026, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // eventTag is reported as area_id on the click_share event.
        send(AnalyticsEvent.Builder.create("click_share").put("page_id", this.pageId).put("group_id", groupId).put("area_id", eventTag));
    }

    @Override
    public void trackLabel(String groupId, String platform, String eventTag) {
        if (PatchProxy.isSupport(new Object[]{groupId, platform, eventTag}, this, changeQuickRedirect, false, 3027, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, platform, eventTag}, this, changeQuickRedirect, false, 3027, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // platform is not sent as a plain string; it is expanded into a JSON text by
        // buildPlatformJson before being attached.
        send(AnalyticsEvent.Builder.create("rt_share_to_platform").put("page_id", this.pageId).put("group_id", groupId).put("platform", buildPlatformJson(platform)).put("category_name", this.categoryName).put("content_type", "video").put("area_id", eventTag));
    }

    /**
     * Builds a small JSON text for a share platform. Each of the four known platform values gets a
     * display name; any other value gets only the platform key. For example, "qq" yields a JSON
     * object with "platform":"qq" and its "name", while "weibo" yields just {"platform":"weibo"}.
     */
    private static String buildPlatformJson(String platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, null, changeQuickRedirect, true, 3028, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{platform}, null, changeQuickRedirect, true, 3028, new Class[]{String.class}, String.class);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("platform", platform);
            if (TextUtils.equals(platform, "weixin")) {
                json.put("name", "微信好友");
            } else if (TextUtils.equals(platform, "weixin_moments")) {
                json.put("name", "微信朋友圈");
            } else if (TextUtils.equals(platform, "qq")) {
                json.put("name", "手机QQ");
            } else if (TextUtils.equals(platform, "qzone")) {
                json.put("name", "QQ空间");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void markStick(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 3029, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 3029, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A collect click is always reported with content_type "video".
        send(AnalyticsEvent.Builder.create("click_collect").put("page_id", this.pageId).put("group_id", groupId).put("content_type", "video"));
    }

    @Override
    public void removeCell(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 3030, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 3030, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // groupId is sent under area_type here, not under group_id as in the other events.
        send(AnalyticsEvent.Builder.create("click_tag_icon").put("page_id", this.pageId).put("area_type", groupId).put("tab_id", this.tabId));
    }

    /**
     * Returns categoryName, the same value sent as category_name.
     */
    @Override
    public String getCategoryId() {
        return this.categoryName;
    }

    @Override
    public void reportEvent(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 3032, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 3032, new Class[]{String.class}, Void.TYPE);
            return;
        }
        send(AnalyticsEvent.Builder.create("video_play").put("page_id", this.pageId).put("group_id", videoId).put("category_name", this.categoryName));
    }

    @Override
    public void reportProgress(String videoId, int status, int position) {
        if (PatchProxy.isSupport(new Object[]{videoId, new Integer(status), new Integer(position)}, this, changeQuickRedirect, false, 3033, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoId, new Integer(status), new Integer(position)}, this, changeQuickRedirect, false, 3033, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // status is reported as percent and position as play_time, with the values passed through
        // unchanged.
        send(AnalyticsEvent.Builder.create("video_over").put("page_id", this.pageId).put("group_id", videoId).put("percent", status).put("play_time", position));
    }

    public void trackReturnTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3035, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3035, new Class[0], Void.TYPE);
            return;
        }
        AnalyticsEvent.Builder builder = AnalyticsEvent.Builder.create("click_return_top").put("page_id", this.pageId);
        // Same rule as markRead: tab_id is added only when tabId holds text.
        if (!TextUtils.isEmpty(this.tabId)) {
            builder.put("tab_id", this.tabId);
        }
        send(builder);
    }
}
