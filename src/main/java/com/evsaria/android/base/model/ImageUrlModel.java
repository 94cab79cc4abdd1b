package com.evsaria.android.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of an image's "url_list": the address of one copy of the image.
 */
public class ImageUrlModel implements Serializable {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
