/*
 * Parses one comment object from JSON into the fields that ShoppingGuideHelper.toCommentItem
 * reads, including a list of Reply objects and an optional CommentCell. The opt readers are used
 * throughout, so a missing key yields 0 or an empty string instead of an exception. A null object
 * leaves every field at its default. isInvalid rejects comments that have no id or no text, which
 * lets callers drop unusable entries.
 */
package com.ss.android.huimai.pm.article.impl2.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.User;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements JsonModel {
    public static ChangeQuickRedirect patchRedirect;
    private String avatarUrl;
    private CommentCell cell;
    private long createTime;
    private int diggCount;
    private long id;
    private List<Reply> replies;
    private int replyCount;
    private String text;
    /**
     * Holds the raw user_digg value; isUserDigg treats any positive number as dugg.
     */
    public int userDigg;
    private String userId;
    private String userName;

    /**
     * Holds only a cell type. It starts at 1, but initFromJson overwrites it with 0 when cell_type
     * is missing, because optInt defaults to 0.
     */
    public static class CommentCell implements JsonModel {
        public static ChangeQuickRedirect patchRedirect;
        private int cellType = 1;

        public void initFromJson(JSONObject jSONObject) throws Exception {
            if (PatchProxy.isSupport(new Object[]{jSONObject}, this, patchRedirect, false, 1953, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, this, patchRedirect, false, 1953, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            this.cellType = jSONObject.optInt("cell_type");
        }

        public boolean isInvalid() {
            return false;
        }
    }

    /**
     * Reply is a non-static inner class, so it can only be created through a Comment instance, as
     * Comment.initFromJson does.
     */
    public class Reply implements JsonModel {
        public static ChangeQuickRedirect patchRedirect;
        private long id;
        private String text;
        public User user;

        public Reply() {
        }

        public void initFromJson(JSONObject jSONObject) throws Exception {
            if (PatchProxy.isSupport(new Object[]{jSONObject}, this, patchRedirect, false, 1954, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, this, patchRedirect, false, 1954, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (jSONObject != null) {
                this.id = jSONObject.optLong("id");
                this.text = jSONObject.optString("text");
                this.user = new User();
                // The user is read from the reply object itself, not from a nested key; which
                // fields it takes is decided by User.updateFromJson.
                this.user.updateFromJson(jSONObject);
            }
        }

        public boolean isInvalid() {
            return false;
        }

        public String getUserName() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1956, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1956, new Class[0], String.class);
            } else if (this.user != null) {
                return this.user.getScreenName();
            } else {
                return "";
            }
        }

        public String getText() {
            return this.text;
        }

        public String getUserAvatar() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1957, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1957, new Class[0], String.class);
            } else if (this.user != null) {
                return this.user.getUserId();
            } else {
                return "";
            }
        }
    }

    public void initFromJson(JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, patchRedirect, false, 1950, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, patchRedirect, false, 1950, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (jSONObject != null) {
            this.id = jSONObject.optLong("id");
            this.text = jSONObject.optString("text");
            this.createTime = jSONObject.optLong("create_time");
            this.userName = jSONObject.optString("user_name");
            this.replyCount = jSONObject.optInt("reply_count");
            this.diggCount = jSONObject.optInt("digg_count");
            // The explicit default of 0 means a missing user_digg reads as not dugg.
            this.userDigg = jSONObject.optInt("user_digg", 0);
            this.avatarUrl = jSONObject.optString("user_profile_image_url");
            this.userId = jSONObject.optString("user_id");
            // replies stays null when reply_list is missing, and becomes an empty list when the
            // array is present but empty.
            JSONArray optJSONArray = jSONObject.optJSONArray("reply_list");
            if (optJSONArray != null) {
                this.replies = new ArrayList();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not a JSON object, and
                    // that exception propagates out of this method.
                    JSONObject jSONObject3 = optJSONArray.getJSONObject(i);
                    if (jSONObject3 != null) {
                        Reply reply = new Reply();
                        reply.initFromJson(jSONObject3);
                        this.replies.add(reply);
                    }
                }
            }
        }
    }

    /**
     * This is separate from initFromJson, so cell stays null unless a caller also calls initCell
     * with the cell JSON.
     */
    public void initCell(JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, patchRedirect, false, 1951, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, patchRedirect, false, 1951, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        this.cell = new CommentCell();
        this.cell.initFromJson(jSONObject);
    }

    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1952, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1952, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.id == 0) {
            return true;
        } else {
            if (TextUtils.isEmpty(this.text)) {
                return true;
            }
            return false;
        }
    }

    public long getId() {
        return this.id;
    }

    public int getDiggCount() {
        return this.diggCount;
    }

    /**
     * Any positive user_digg counts as dugg; 0 and negative values do not.
     */
    public boolean isUserDigg() {
        return this.userDigg > 0;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getText() {
        return this.text;
    }

    public int getReplyCount() {
        return this.replyCount;
    }

    public List<Reply> getReplies() {
        return this.replies;
    }
}
