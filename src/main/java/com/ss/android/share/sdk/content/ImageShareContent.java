/*
 * Share content that adds an image tag, compression and watermark flags, and raw image bytes.
 */
package com.ss.android.share.sdk.content;

public interface ImageShareContent extends ShareContent {

    public String getImageTag();

    public boolean isCompressed();

    public boolean isWatermarked();

    public byte[] getImageBytes();
}
