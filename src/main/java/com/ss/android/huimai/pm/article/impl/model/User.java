/*
 * Holds a user's id, display name, verified flag, avatar URL, description and badge images, filled
 * from one of two JSON layouts. initFromJson reads a dedicated user object. updateFromJson reads
 * the flat user_* fields carried on comment and reply objects and leaves description and badges
 * untouched.
 */
package com.ss.android.huimai.pm.article.impl.model;

import android.text.TextUtils;

import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.List;

import org.json.JSONObject;

public class User implements JsonModel {
    private String userId;
    private String screenName;
    private boolean verified;
    private String avatarUrl;
    public String description;
    public List<ImageInfo2> avatarBadges;

    @Override
    public void initFromJson(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }

        userId = object.optString("user_id");
        screenName = object.optString("screen_name");
        // Example: an empty screen_name with name "Bob" gives screenName "Bob"; if both are absent
        // it stays empty, which makes isInvalid true.
        if (TextUtils.isEmpty(screenName)) {
            screenName = object.optString("name");
        }

        description = object.optString("description");
        verified = object.optBoolean("user_verified");
        avatarUrl = object.optString("avatar_url");
        // Badges are parsed by CommentUtils.parseCommentArray from the author_badge key of this
        // same object.
        avatarBadges = CommentUtils.parseCommentArray(object, "author_badge");

    }

    public void updateFromJson(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }

        userId = object.optString("user_id");
        screenName = object.optString("user_name");
        verified = object.optBoolean("user_verified");
        avatarUrl = object.optString("user_profile_image_url");
    }

    @Override
    public boolean isInvalid() {
        // A user that was never filled, for example from a null object, has a null id and name and
        // so counts as invalid.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(screenName)) {
            return true;
        }
        return false;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getScreenName() {
        return screenName;
    }
}
