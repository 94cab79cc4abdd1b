/*
 * Turns one JSON feed entry into a FeedItem holding ids, text, counts and nested author, video and
 * share parts, each nested part filled by its own initFromJson. Reads go through optString, optInt
 * and optBoolean, so absent keys yield empty strings, 0 or false instead of exceptions. isInvalid
 * then accepts the entry only with a non-empty group id and a video part. Every method with a
 * PatchProxy check first lets a registered patch answer and returns that result instead of running
 * its body.
 */
package com.evsaria.android.base.model.feed;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.detail.TagImage;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class FeedItem implements JsonModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ids stay strings exactly as read; a missing key leaves an empty string, not null.
     */
    private String groupId;
    private String text;
    private String itemId;
    /**
     * Null until the matching nested object appears in the JSON; shareInfo is also null when its
     * data is invalid.
     */
    private AuthorInfo authorInfo;
    private ShareInfo shareInfo;
    private VideoInfo videoInfo;
    private int diggCount;
    private int commentCount;
    private int shareCount;
    /**
     * Read from is_digg, false when absent; setDigg and setDiggCount let the pair be changed after
     * parsing.
     */
    private boolean digg;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 4156, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 4156, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        groupId = json.optString("group_id");
        itemId = json.optString("item_id");
        text = json.optString("text");
        // userInfo
        JSONObject jsonObject = json.optJSONObject("user_info");
        // A missing or non-object user_info leaves authorInfo untouched, so a reused instance
        // keeps the author from an earlier parse; video_info follows the same rule.
        if (jsonObject != null) {
            authorInfo = new AuthorInfo();
            authorInfo.initFromJson(jsonObject);
        }
        // video
        jsonObject = json.optJSONObject("video_info");
        if (jsonObject != null) {
            videoInfo = new VideoInfo();
            videoInfo.initFromJson(jsonObject);
        }
        // statics
        diggCount = json.optInt("digg_count");
        commentCount = json.optInt("comment_count");
        shareCount = json.optInt("share_count");
        digg = json.optBoolean("is_digg");

        // ShareInfo is always built, even for a missing share_info, then discarded when invalid: a
        // null argument leaves its URL and title null, which isInvalid treats as empty.
        shareInfo = new ShareInfo();
        shareInfo.initFromJson(json.optJSONObject("share_info"));
        if (shareInfo.isInvalid()) {
            shareInfo = null;
        }
    }

    @Override
    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4157, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4157, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Example: group_id "7" with an empty video_info object is valid; a missing group_id or
        // missing video_info makes it invalid.
        return TextUtils.isEmpty(groupId) || videoInfo == null;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getText() {
        return text;
    }

    public AuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Stores any value, negative included; it is not kept in step with isDigg.
     */
    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getItemId() {
        return itemId;
    }

    public void setDigg(boolean digg) {
        this.digg = digg;
    }

    public boolean isDigg() {
        return digg;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Share payload of a feed entry, usable only with both a share URL and a title.
     */
    public static class ShareInfo implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String title;
        private String description;
        private TagImage coverImage;
        private String shareUrl;

        @Override
        public void initFromJson(JSONObject json) throws Exception {
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 4158, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 4158, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            } else if (json == null) {
                return;
            }
            shareUrl = json.optString("share_url");
            title = json.optString("title");
            description = json.optString("description");
            // The cover is parsed from cover_image, possibly null, and kept only when TagImage
            // reports it valid; otherwise getCoverImage returns null.
            coverImage = new TagImage();
            coverImage.initFromJson(json.optJSONObject("cover_image"));
            if (coverImage.isInvalid()) {
                coverImage = null;
            }

        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public TagImage getCoverImage() {
            return coverImage;
        }

        @Override
        public boolean isInvalid() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4159, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4159, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // Description and cover image play no part; an empty URL or empty title alone rejects
            // the share data.
            return TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(title);
        }
    }

    /**
     * Author fields from user_info; absent keys give empty strings.
     */
    public static class AuthorInfo implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String userId;
        private String screenName;
        private String avatarUrl;

        @Override
        public void initFromJson(JSONObject json) throws Exception {
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 4160, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 4160, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            // Needs a non-null object: json is dereferenced directly, and FeedItem calls this only
            // after its null check.
            userId = json.optString("user_id");
            screenName = json.optString("screen_name");
            avatarUrl = json.optString("avatar_url");
        }

        public String getScreenName() {
            return screenName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }

    /**
     * Video metadata from video_info; width and height read 0 when absent.
     */
    public static class VideoInfo implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String videoId;
        private String coverImageUrl;
        private String thumbAnimatedUrl;
        private String firstFrameUrl;
        private int width;
        private int height;
        private double duration;

        @Override
        public void initFromJson(JSONObject json) throws Exception {
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 4161, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 4161, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            videoId = json.optString("video_id");
            coverImageUrl = json.optString("cover_image_url");
            thumbAnimatedUrl = json.optString("thumb_animated_url");
            firstFrameUrl = json.optString("first_frame_url");
            width = json.optInt("width");
            height = json.optInt("height");
            // optDouble yields NaN, not 0, when duration is absent or not numeric, so callers
            // comparing durations must allow for NaN.
            duration = json.optDouble("duration");
        }

        public String getVideoId() {
            return videoId;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public String getThumbAnimatedUrl() {
            return thumbAnimatedUrl;
        }

        /**
         * Prefers the first-frame URL; example: first_frame_url "" with a cover URL set returns
         * the cover URL, which may itself be empty.
         */
        public String getPreviewUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4162, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4162, new Class[0], String.class);
            }
            if (TextUtils.isEmpty(firstFrameUrl)) {
                return coverImageUrl;
            }
            return firstFrameUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public double getDuration() {
            return duration;
        }

        @Override
        public boolean isInvalid() {
            // Never rejects video data, so FeedItem.isInvalid depends only on whether video_info
            // was present as an object.
            return false;
        }
    }
}
