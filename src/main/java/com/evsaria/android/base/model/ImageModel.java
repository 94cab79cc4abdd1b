/*
 * Image description holding a URI, a size, a single URL and a list of URL variants. It is filled
 * either by Gson through fromJson or by hand through the setters. The list constructor and
 * defaultObject both leave urlList non-null. The no-arg constructor, and Gson when url_list is
 * absent, leave it null. isGif has no @SerializedName, so Gson reads it under its field name.
 */
package com.evsaria.android.base.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The names cross over: the JSON key uri fills ttUri, while src fills uri.
     */
    @SerializedName("uri")
    private String ttUri;
    @SerializedName("src")
    private String uri;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    @SerializedName("url")
    private String url;
    @SerializedName("url_list")
    private List<ImageUrlModel> urlList;
    private boolean isGif;

    public ImageModel() {

    }

    /**
     * Wraps each URL string in an ImageUrlModel, keeping the order. A null or empty input yields
     * an empty, non-null urlList, and all other fields keep their defaults.
     */
    public ImageModel(List<String> urlList) {
        this.urlList = new ArrayList<>();
        if (urlList != null && urlList.size() > 0) {
            for (String imageUrl : urlList) {
                ImageUrlModel url = new ImageUrlModel();
                url.setUrl(imageUrl);
                this.urlList.add(url);
            }
        }

    }

    public String getTTUri() {
        return ttUri;
    }

    public void setTTUri(String ttUri) {
        this.ttUri = ttUri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ImageUrlModel> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<ImageUrlModel> urlList) {
        this.urlList = urlList;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public static ImageModel fromJson(JSONObject imageObject, boolean isAd) {
        if (PatchProxy.isSupport(new Object[]{imageObject, new Byte(isAd ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4114, new Class[]{JSONObject.class, boolean.class}, ImageModel.class)) {
            return (ImageModel) PatchProxy.accessDispatch(new Object[]{imageObject, new Byte(isAd ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4114, new Class[]{JSONObject.class, boolean.class}, ImageModel.class);
        }
        if(imageObject == null) return null;

        final String imageJson = imageObject.toString();
        // Fields absent from the JSON keep their defaults. For example, {"width":100} gives width
        // 100, height 0 and a null urlList.
        return new Gson().fromJson(imageJson,ImageModel.class);
    }

    /**
     * Placeholder whose urlList is an empty list, so callers can iterate it without a null check.
     * Every other field keeps its default.
     */
    public static ImageModel defaultObject(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4115, new Class[0], ImageModel.class)) {
            return (ImageModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4115, new Class[0], ImageModel.class);
        }
        ImageModel imageModel = new ImageModel();
        List<ImageUrlModel> urlModels = new ArrayList<>();
        imageModel.setUrlList(urlModels);
        return imageModel;
    }
}
