/*
 * Pairs a SharePlatform with optional ShareParams and a list position. buildTask and buildItem
 * forward to the params' factories, so each call makes fresh content from the params' current
 * values, and both return null while no params are set.
 */
package com.evsaria.android.mi.baseshare.model;

import android.content.Context;

import com.ss.android.share.sdk.content.ImageShareContent;
import com.ss.android.share.sdk.content.LinkShareContent;
import com.ss.android.share.sdk.platform.SharePlatform;

public class ShareRequestItem {

    private ShareParams params;
    /**
     * Starts at 1 and nothing in this class changes it, so getMode always returns 1.
     */
    private int mode = 1;
    private SharePlatform platform;
    /**
     * 0 until setPosition is called.
     */
    private int position;

    public ShareRequestItem(SharePlatform platform) {
        this.platform = platform;
    }

    public SharePlatform getPlatform() {
        return platform;
    }

    public int getMode() {
        return mode;
    }

    public int getPosition() {
        return position;
    }

    public ImageShareContent buildTask(Context context) {
        return params == null ? null : params.buildShareTask(context);
    }

    public LinkShareContent buildItem(Context context) {
        return params == null ? null : params.buildShareItem(context);
    }

    public void setPlatform(SharePlatform platform) {
        this.platform = platform;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ShareParams getParams() {
        return params;
    }

    public void setParams(ShareParams params) {
        this.params = params;
    }
}
