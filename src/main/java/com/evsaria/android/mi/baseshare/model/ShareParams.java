/*
 * Mutable set of share values for one item, turned into SDK content by two factories:
 * buildShareItem yields a ShareImageItem and buildShareTask a ShareMedia. Both read imageKey and
 * imageData at call time, so set those first. ShareRequestItem holds one of these and calls the
 * factories.
 */
package com.evsaria.android.mi.baseshare.model;

import android.content.Context;

import com.ss.android.share.sdk.content.ImageShareContent;
import com.ss.android.share.sdk.content.LinkShareContent;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;

public class ShareParams {

    public static class IconInfo {
        public String url;
        public int width, height;
    }

    private IconInfo icon;
    private String title;
    private String text;
    private String pageLink;
    private String imageKey;
    private String url;
    private String summary;
    private String author;
    /**
     * Stored and returned by getters only; nothing in this class acts on these three flags.
     */
    private boolean forceWeb;
    private boolean saveLocal;
    private boolean showDialog;
    private byte[] imageData;
    private boolean compressed;
    private String filePath;
    private String fileUrl;


    /**
     * The last ShareImageItem from buildShareItem; each call replaces it, while buildShareTask
     * keeps nothing.
     */
    private ShareImageItem imageItem;

    /**
     * imageKey and imageData are not constructor arguments and start null; set them before either
     * build method if the content needs them.
     */
    public ShareParams(String title, String text, String url, String summary, String author, String pageLink,
                       boolean forceWeb, boolean saveLocal, boolean showDialog, boolean compressed) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.summary = summary;
        this.author = author;
        this.pageLink = pageLink;
        this.forceWeb = forceWeb;
        this.saveLocal = saveLocal;
        this.showDialog = showDialog;
        this.compressed = compressed;
    }

    public LinkShareContent buildShareItem(Context context) {
        // Built fresh on every call with icon type NONE, so two calls return two distinct items.
        imageItem = new ShareImageItem(context, IBaseShareService.AdditionIconType.NONE, author, pageLink, text, compressed);
        // imageKey and imageData are read now: setters called after this return do not reach the
        // built item, except writes into the same byte array, which is shared by reference.
        imageItem.setImageKey(imageKey);
        imageItem.setImageData(imageData);

        return imageItem;
    }

    public ImageShareContent buildShareTask(Context context) {
        ShareMedia shareMedia = new ShareMedia(summary, title, text, url);
        // imageKey goes in through setTitle, so the result's getSource returns it; e.g. with
        // imageKey "a" set before the call, getSource() gives "a", and a later setImageKey("b")
        // leaves it at "a".
        shareMedia.setTitle(imageKey);
        shareMedia.setImageData(imageData);

        return shareMedia;
    }

    public IconInfo getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPageLink() {
        return pageLink;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public boolean getForceWeb() {
        return forceWeb;
    }

    public boolean getSaveLocal() {
        return saveLocal;
    }

    public boolean getShowDialog() {
        return showDialog;
    }

    /**
     * The local file to share, once it is there.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Where the file to share is downloaded from when there is no local file.
     */
    public String getFileUrl() {
        return fileUrl;
    }
}
