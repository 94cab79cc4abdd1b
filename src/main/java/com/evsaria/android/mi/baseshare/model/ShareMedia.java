/*
 * ImageShareContent that ShareParams.buildShareTask creates from four of its strings plus imageKey
 * and imageData. getThumbnailBytes and getImageBytes return the same array, getSource returns what
 * setTitle stored while getTitle returns null, and the timestamp is 0 with both the watermark and
 * compression flags false.
 */
package com.evsaria.android.mi.baseshare.model;

import com.ss.android.share.sdk.content.ImageShareContent;

public class ShareMedia implements ImageShareContent {

    private byte[] imageData;
    private String title, summary, targetUrl;
    private String imageUrl;
    private String imageTag;

    public ShareMedia(String imageTag, String summary, String targetUrl, String imageUrl) {
        super();
        this.imageTag = imageTag;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * Fills the field getSource returns; getTitle ignores it and returns null.
     */
    public void setTitle(String imageTag) {
        this.title = imageTag;
    }

    /**
     * The array is stored as given and served by both byte getters, so one write to it changes
     * both.
     */
    public void setImageData(byte[] data) {
        this.imageData = data;
    }

    @Override
    public String getSource() {
        return title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public byte[] getThumbnailBytes() {
        return imageData;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getImageTag() {
        return imageTag;
    }

    @Override
    public byte[] getImageBytes() {
        return imageData;
    }

    @Override
    public String getAuthor() {
        return getTargetUrl();
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public boolean isWatermarked() {
        return false;
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
