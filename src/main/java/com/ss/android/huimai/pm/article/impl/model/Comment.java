/*
 * Models one comment read from JSON, together with the replies in its reply_list. Each reply
 * becomes an inner Reply whose author is built from flat fields on the reply object. A separate
 * initCell call fills an optional CommentCell from another JSON object, independent of
 * initFromJson. isInvalid rejects comments without a non-zero id and non-empty text, so callers
 * can drop unusable entries after parsing.
 */
package com.ss.android.huimai.pm.article.impl.model;

import android.text.TextUtils;

import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements JsonModel {
    private long id;
    private String text;
    private long createTime;
    private String userId;
    private String userName;
    private String profileImageUrl;
    private int replyCount;
    private int diggCount;
    /**
     * Kept as the raw user_digg integer; isUserDigg treats any positive value as dug.
     */
    public int userDigg;
    private CommentCell cell;
    /**
     * Null when the JSON has no reply_list array; an empty array gives an empty list.
     */
    private List<Reply> replies;

    @Override
    public void initFromJson(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }

        id = object.optLong("id");
        text = object.optString("text");
        createTime = object.optLong("create_time");
        userName = object.optString("user_name");
        replyCount = object.optInt("reply_count");
        diggCount = object.optInt("digg_count");
        userDigg = object.optInt("user_digg", 0);
        profileImageUrl = object.optString("user_profile_image_url");
        userId = object.optString("user_id");

        JSONArray jsonReplies = object.optJSONArray("reply_list");
        // Replies are appended in array order, so the list keeps the JSON ordering.
        if (jsonReplies != null) {
            replies = new ArrayList<>();
            for (int iReply = 0; iReply < jsonReplies.length(); iReply++) {
                JSONObject jsonReply = jsonReplies.getJSONObject(iReply);
                if (jsonReply != null) {
                    Reply reply = new Reply();
                    reply.initFromJson(jsonReply);
                    replies.add(reply);
                }
            }
        }
    }

    /**
     * May be called before or after initFromJson; each call creates a fresh cell and replaces any
     * earlier one.
     */
    public void initCell(JSONObject object) throws Exception {
        cell = new CommentCell();
        cell.initFromJson(object);
    }

    @Override
    public boolean isInvalid() {
        if (id == 0) {
            return true;
        }

        if (TextUtils.isEmpty(text)) {
            return true;
        }
        return false;
    }

    public long getId() {
        return id;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public boolean isUserDigg() {
        return userDigg > 0;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    /**
     * cellType starts at 1, but initFromJson replaces it with 0 when cell_type is absent, because
     * optInt defaults to 0. The object passed must be non-null.
     */
    public static class CommentCell implements JsonModel {
        private int cellType = 1;

        @Override
        public void initFromJson(JSONObject object) throws Exception {
            cellType = object.optInt("cell_type");
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }

    /**
     * A non-static inner class, so each Reply belongs to an enclosing Comment instance;
     * initFromJson creates them through that instance.
     */
    public class Reply implements JsonModel {
        private long id;
        private String text;

        public User author;

        @Override
        public void initFromJson(JSONObject object) throws Exception {
            if (object == null) {
                return;
            }

            id = object.optLong("id");
            text = object.optString("text");

            // updateFromJson reads user_id, user_name and user_profile_image_url from the reply
            // object itself, not from a nested user object.
            author = new User();
            author.updateFromJson(object);
        }

        @Override
        public boolean isInvalid() {
            return false;
        }

        /**
         * Returns an empty string only while author is null, that is, before initFromJson has run
         * with a non-null object; getUserId below behaves the same way.
         */
        public String getUserName() {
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
    }
}
