/*
 * Parses a post with its digg state, its author and the group it belongs to. It keeps two
 * precomputed digg totals, one with the current user's digg and one without, so toggling the digg
 * with setUserDigg changes getDiggCount without recomputing. The object passed to initFromJson
 * must be non-null. group and user are always created, though their fields stay null when their
 * sub-objects are missing.
 */
package com.ss.android.huimai.pm.article.impl.model;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class Post implements JsonModel {
    private long id;
    public int status;
    public String text;
    public String content;
    private int diggCount;
    public int userDigg;
    private long createTime;// post发帖的时间
    public User user;
    public GroupInfo group;


    private int countWithUser;//用户赞同时的赞同数
    private int countWithoutUser;//用户取消赞同后的赞同数

    @Override
    public void initFromJson(JSONObject object) throws Exception {
        id = object.optLong("id");
        status = object.optInt("status");
        text = object.optString("text");
        content = object.optString("content");
        diggCount = object.optInt("digg_count");
        userDigg = object.optInt("user_digg", 0);
        createTime = object.optLong("create_time");
        group = new GroupInfo();
        group.initFromJson(object.optJSONObject("group"));
        user = new User();
        user.initFromJson(object.optJSONObject("user"));
        // Example: digg_count 10 with user_digg 1 gives countWithUser 10 and countWithoutUser 9;
        // digg_count 10 with user_digg 0 gives countWithoutUser 10 and countWithUser 11.
        if (isUserDigg()) {
            countWithUser = diggCount;
            countWithoutUser = countWithUser - 1;
        } else {
            countWithoutUser = diggCount;
            countWithUser = countWithoutUser + 1;
        }
    }

    public User getUser() {
        return user;
    }

    /**
     * Chooses a precomputed total by the current userDigg, so after setUserDigg(false) on the
     * first example above it returns 9. The raw diggCount field is never returned directly.
     */
    public int getDiggCount() {
        if (isUserDigg()) {
            return countWithUser;
        } else {
            return countWithoutUser;
        }
    }

    public boolean isUserDigg() {
        return userDigg > 0;
    }

    /**
     * Only sets the flag to 1 or 0; the two totals stay as computed at parse time.
     */
    public void setUserDigg(boolean userDigg) {
        if (userDigg) {
            this.userDigg = 1;
        } else {
            this.userDigg = 0;
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * Keeps the group and item ids both as strings and as longs; missing numeric ids read as 0 and
     * missing strings as empty.
     */
    public static class GroupInfo implements JsonModel {
        public String title;
        public String userName;
        public String groupIdStr;
        public String itemIdStr;
        public long groupId;
        public long itemId;


        @Override
        public void initFromJson(JSONObject object) throws Exception {
            if (object == null) {
                return;
            }

            title = object.optString("title");
            userName = object.optString("user_name");
            groupIdStr = object.optString("group_id_str");
            itemIdStr = object.optString("item_id_str");
            groupId = object.optLong("group_id");
            itemId = object.optLong("item_id");
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }

}
