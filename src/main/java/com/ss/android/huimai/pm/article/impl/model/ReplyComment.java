/*
 * Parses one reply in a comment thread: its id, text, time and digg state, the author from the
 * nested user object, and optionally the user and comment it replies to. Those two optional parts
 * are set to null when they fail their validity checks, so getReplyUser and getReplyToComment can
 * return null. The author getters fall back to an empty string when there is no author.
 */
package com.ss.android.huimai.pm.article.impl.model;

import android.text.TextUtils;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class ReplyComment implements JsonModel {
    private long id;
    private long createTime;
    public User author;
    private String text;
    private int diggCount;
    private boolean userDigg;
    private ReplyTarget replyToComment;
    private User replyUser;

    @Override
    public void initFromJson(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }

        id = object.optLong("id");
        text = object.optString("text");
        createTime = object.optLong("create_time");

        author = new User();
        author.initFromJson(object.optJSONObject("user"));

        diggCount = object.optInt("digg_count");
        // Read as a boolean here, unlike Comment and Post, which keep user_digg as an integer and
        // compare it with zero.
        userDigg = object.optBoolean("user_digg");

        replyUser = new User();
        replyUser.initFromJson(object.optJSONObject("reply_user"));
        // User.isInvalid is true when user_id or the screen name is empty, so a missing reply_user
        // object, which leaves both null, also ends up null here.
        if (replyUser.isInvalid()) {
            replyUser = null;
        }

        replyToComment = new ReplyTarget();
        replyToComment.initFromJson(object.optJSONObject("reply_to_comment"));
        // Kept only when the target has non-empty text; a target with an id but no text is
        // dropped.
        if (replyToComment.isInvalid()) {
            replyToComment = null;
        }
    }

    public long getId() {
        return id;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isUserDigg() {
        return userDigg;
    }

    public String getAvatarUrl() {
        if (author != null) {
            return author.getAvatarUrl();
        }
        return "";
    }

    public String getUserScreenName() {
        if (author != null) {
            return author.getScreenName();
        }
        return "";
    }

    public String getText() {
        return text;
    }

    public String getUserId() {
        if (author != null) {
            return author.getUserId();
        }
        return "";
    }

    public User getReplyUser() {
        return replyUser;
    }

    public ReplyTarget getReplyToComment() {
        return replyToComment;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * The comment being replied to, read from the flat fields id, user_id, text, user_name and
     * user_profile_image_url; only its text and user name have getters.
     */
    public static class ReplyTarget implements JsonModel {
        private long id;
        private String userId;
        private String text;
        private String userName;
        private String profileImageUrl;

        @Override
        public void initFromJson(JSONObject object) throws Exception {
            if (object == null) {
                return;
            }

            id = object.optLong("id");
            userId = object.optString("user_id");
            text = object.optString("text");
            userName = object.optString("user_name");
            profileImageUrl = object.optString("user_profile_image_url");
        }

        @Override
        public boolean isInvalid() {
            return TextUtils.isEmpty(text);
        }

        public String getText() {
            return text;
        }

        public String getUserName() {
            return userName;
        }
    }
}
