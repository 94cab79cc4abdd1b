/*
 * Video metadata that can be filled in two ways. Gson maps every annotated field, including the
 * nested cover ImageModel. initFromJson fills only the video id, the duration and a cover image
 * built from the cover's url, width and height. Gson puts the cover's url key into ImageModel.url,
 * while initFromJson passes it to setUri, so code reading the cover must know which path built it.
 * isInvalid always returns false.
 */
package com.evsaria.android.base.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoModel implements JsonModel, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("video_duration")
    private double duration;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("uri")
    private String uri;

    @SerializedName("video_id")
    private String videoId;

    /**
     * Nested object that Gson parses with ImageModel's own annotations, so a uri key inside it
     * lands in that model's ttUri.
     */
    @SerializedName("detail_video_large_image")
    private ImageModel mCoverImage;

    @SerializedName("video_watch_count")
    private int videoWatchCount;

    @SerializedName("title")
    private String title;

    @SerializedName("group_id")
    private long groupId;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoWatchCount() {
        return videoWatchCount;
    }

    public void setVideoWatchCount(int videoWatchCount) {
        this.videoWatchCount = videoWatchCount;
    }

    public ImageModel getCoverImage () {
        return mCoverImage;
    }

    public void setCoverImage(ImageModel imageModel) {
        this.mCoverImage = imageModel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void initFromJson(JSONObject videoObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{videoObject}, this, changeQuickRedirect, false, 4119, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{videoObject}, this, changeQuickRedirect, false, 4119, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // A null object leaves every field unchanged instead of throwing.
        if (videoObject != null) {
            // A missing video_id gives an empty string. A missing video_duration makes optDouble
            // return NaN, so duration becomes NaN rather than 0.
            this.videoId = videoObject.optString("video_id");
            this.duration = videoObject.optDouble("video_duration");

            // Width, height, uri, title, watch count and groupId are not read here and keep any
            // earlier values.
            JSONObject coverImageObject = videoObject.optJSONObject("detail_video_large_image");
            if (coverImageObject != null) {
                // A fresh ImageModel replaces any earlier cover, and its urlList stays null. If
                // the key is absent, an earlier cover is kept.
                mCoverImage = new ImageModel();
                mCoverImage.setUri(coverImageObject.optString("url"));
                // optInt yields 0 for a missing or non-numeric width or height.
                mCoverImage.setWidth(coverImageObject.optInt("width"));
                mCoverImage.setHeight(coverImageObject.optInt("height"));
            }
        }
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

}
