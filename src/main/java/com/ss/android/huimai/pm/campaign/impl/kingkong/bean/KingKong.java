package com.ss.android.huimai.pm.campaign.impl.kingkong.bean;

import com.evsaria.android.base.model.ImageModel;
import com.google.gson.annotations.SerializedName;

/**
 * One icon of the kingkong grid (/home/kingslot "list"): its category, icon and where a tap goes
 * (link_type 2 a web page, 1 an app link).
 */
public class KingKong {
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("icon")
    private ImageModel icon;
    @SerializedName("link_type")
    private int linkType;
    @SerializedName("link_url")
    private String linkUrl;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ImageModel getIcon() {
        return icon;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
