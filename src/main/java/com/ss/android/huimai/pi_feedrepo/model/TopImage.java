package com.ss.android.huimai.pi_feedrepo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The image at the top of a topic's feed ("top_img" of the feed list).
 */
public class TopImage extends BaseFeedCell implements Serializable {
    @SerializedName("src")
    private String src;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public String getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
