/*
 * Parses one product comment from JSON into text, user, time, like, photo and follow-up fields,
 * with photos held as CommentPhoto and follow-up posts as CommentAppend, each list built by
 * JsonListParser. Parsing a comment also updates the shared ServerTime from the comment's
 * current_time_stamp. When a list of comments is parsed, it is updated once per entry, and the
 * last parsed entry sets the final value. Missing keys leave empty strings or 0, and each
 * initFromJson first checks PatchProxy for a replacement body.
 */
package com.ss.android.huimai.module.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.ServerTime;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.shell.json.JsonListParser;

import java.util.List;

import org.json.JSONObject;

public class ProductComment implements JsonModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CommentAppend> appends;
    /**
     * Display time string from "comment_time"; the numeric "comment_time_stamp" is kept separately
     * in commentTimeStamp.
     */
    private String commentTime;
    private long commentTimeStamp;
    private String content;
    /**
     * Server's current time from the same payload, stored as received; the conversion from seconds
     * to milliseconds happens only when it is passed to ServerTime.
     */
    private long currentTimeStamp;
    private String id;
    /**
     * liked and likes come from the separate keys "liked" and "likes", both parsed as ints with 0
     * when missing.
     */
    private int liked;
    private int likes;
    private List<CommentPhoto> photos;
    private String rankProduct;
    private String recommend;
    private String shopReply;
    private String sku;
    private String userAvatar;
    private String userName;

    /**
     * Follow-up text added to a comment, with its own time string and photo list.
     */
    public static class CommentAppend implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String commentTime;
        private String content;
        private List<CommentPhoto> photos;

        @Override
        public void initFromJson(JSONObject jsonObject) throws Exception {
            if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 532, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 532, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (jsonObject != null) {
                this.commentTime = jsonObject.optString("comment_time");
                this.photos = JsonListParser.parseList(jsonObject.optJSONArray("photos"), CommentPhoto.class);
                this.content = jsonObject.optString("content");
            }
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }

    /**
     * One comment photo: a thumbnail link, a full url and the id of the comment it belongs to.
     */
    public static class CommentPhoto implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String commentId;
        private String thumbnail;
        private String url;

        @Override
        public void initFromJson(JSONObject jSONObject) throws Exception {
            if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 533, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 533, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (jSONObject != null) {
                this.thumbnail = jSONObject.optString("thumbnail");
                this.commentId = jSONObject.optString("comment_id");
                this.url = jSONObject.optString("url");
            }
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getUrl() {
            return this.url;
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }

    @Override
    public void initFromJson(JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 531, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 531, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // A null object skips both the field parsing and the ServerTime update.
            if (jSONObject != null) {
                this.commentTime = jSONObject.optString("comment_time");
                this.commentTimeStamp = jSONObject.optLong("comment_time_stamp");
                this.currentTimeStamp = jSONObject.optLong("current_time_stamp");
                this.userAvatar = jSONObject.optString("user_avatar");
                this.userName = jSONObject.optString("user_name");
                this.recommend = jSONObject.optString("recommend");
                this.photos = JsonListParser.parseList(jSONObject.optJSONArray("photos"), CommentPhoto.class);
                this.content = jSONObject.optString("content");
                this.rankProduct = jSONObject.optString("rank_product");
                this.shopReply = jSONObject.optString("shop_reply");
                this.id = jSONObject.optString("id");
                this.sku = jSONObject.optString("sku");
                this.likes = jSONObject.optInt("likes");
                this.liked = jSONObject.optInt("liked");
                // Parsed just before the ServerTime update, which runs on every non-null parse: a
                // missing current_time_stamp reads as 0 and sets server time to 0, and 1000 s
                // becomes 1000000 ms.
                this.appends = JsonListParser.parseList(jSONObject.optJSONArray("appends"), CommentAppend.class);
                // Server timestamp is in seconds
                ServerTime.setServerTime(this.currentTimeStamp * 1000);
            }
        }
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public String getUserName() {
        return this.userName;
    }

    public List<CommentPhoto> getPhotos() {
        return this.photos;
    }

    public String getContent() {
        return this.content;
    }

    public String getSku() {
        return this.sku;
    }

    /**
     * Numeric time of the comment, 0 when absent; compare it with getCurrentTimeStamp, which comes
     * from the same payload rather than the device clock.
     */
    public long getCommentTimeStamp() {
        return this.commentTimeStamp;
    }

    public long getCurrentTimeStamp() {
        return this.currentTimeStamp;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
