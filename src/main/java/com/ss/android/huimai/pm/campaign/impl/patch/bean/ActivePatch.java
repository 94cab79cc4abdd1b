package com.ss.android.huimai.pm.campaign.impl.patch.bean;

import com.evsaria.android.base.model.ImageModel;

import java.util.List;

/**
 * The activity patch of the home feed (/home/activityPatch): a top banner, the background image
 * under the floors ("under_img") and the floor rows, each row a list of banner cells.
 */
public class ActivePatch {
    private Banner banner;
    private ImageModel underImg;
    private List<Item> itemList;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public ImageModel getUnderImg() {
        return underImg;
    }

    public void setUnderImg(ImageModel underImg) {
        this.underImg = underImg;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    /** One floor row. */
    public static class Item {
        private List<Banner> bannerList;

        public List<Banner> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<Banner> bannerList) {
            this.bannerList = bannerList;
        }
    }

    /** One image cell: its picture and where a tap goes (scheme_type 2 a web page, 1 an app scheme). */
    public static class Banner {
        private String id;
        private String scheme;
        private int schemeType;
        private ImageModel imageModel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public int getSchemeType() {
            return schemeType;
        }

        public void setSchemeType(int schemeType) {
            this.schemeType = schemeType;
        }

        public ImageModel getImageModel() {
            return imageModel;
        }

        public void setImageModel(ImageModel imageModel) {
            this.imageModel = imageModel;
        }
    }
}
