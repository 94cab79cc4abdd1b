/*
 * LinkShareContent that ShareParams.buildShareItem creates. The constructor fills extra text and
 * author, and setImageKey and setImageData fill what getSource and getThumbnailBytes return. These
 * four getters are the only ones that return stored data: the title, summary, target URL and image
 * URL getters return null and the timestamp is 0.
 */
package com.evsaria.android.mi.baseshare.model;

import android.content.Context;

import com.ss.android.share.sdk.content.LinkShareContent;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;

public class ShareImageItem implements LinkShareContent {

    private final Context context;
    private String title;
    private String extraText;
    private String author;
    private String source;
    private byte[] thumbnailBytes;
    private IBaseShareService.AdditionIconType iconType;
    private boolean compressed;

    public ShareImageItem(Context context, IBaseShareService.AdditionIconType type, String title, String extra, String author, boolean compress) {
        // Keeps the application context, so holding this item does not hold the Activity passed
        // in; a null context throws NullPointerException here.
        this.context = context.getApplicationContext();
        this.title = title;
        this.extraText = extra;
        this.iconType = type;
        this.author = author;
        this.compressed = compress;
    }


    @Override
    public String getExtraText() {
        return extraText;
    }

    @Override
    public byte[] getThumbnailBytes() {
        return thumbnailBytes;
    }


    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    /**
     * Fills the value getSource returns; ShareParams passes its imageKey here.
     */
    public void setImageKey(String source) {
        this.source = source;
    }

    public void setImageData(byte[] imageData) {
        // Keeps the caller's array reference as is, so later writes to that array show through
        // getThumbnailBytes.
        this.thumbnailBytes = imageData;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public String getTargetUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }


}
