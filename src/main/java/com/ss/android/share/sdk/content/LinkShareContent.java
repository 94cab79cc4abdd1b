/*
 * Share content that adds a single extra text field to the common ones.
 */
package com.ss.android.share.sdk.content;

/**
 * 链接分享内容
 *
 */
public interface LinkShareContent extends ShareContent {
    public String getExtraText();
}
