/*
 * Common fields that every share item exposes: title, summary, target URL, thumbnail bytes, image
 * URL, source, author and a timestamp.
 */
package com.ss.android.share.sdk.content;

/**
 * 分享内容接口
 * 
 */
public interface ShareContent {

    public String getTitle();
    
    public String getSummary();

    public String getTargetUrl();

    public byte[] getThumbnailBytes();

    public String getImageUrl();

    public String getSource();

    public String getAuthor();

    public long getTimestamp();
}
