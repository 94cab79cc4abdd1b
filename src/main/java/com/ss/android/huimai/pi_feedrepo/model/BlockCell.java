/*
 * Gson model of a topic block in the feed: a typed block with a title, subtitle, image, a list of
 * Goods and a "more" link. block_type drives the layout that getCellType returns. Equality covers
 * only the type, image and goods list, so two blocks that differ only in text or link compare
 * equal. getFloorId prefers the floor_id key and otherwise reads topic_id from the more link, so a
 * block without floor_id still yields an id when its scheme carries one.
 */
package com.ss.android.huimai.pi_feedrepo.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedRepoConstants.FeedCellType;
import com.evsaria.android.base.model.ImageModel;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Feed 专题
 */
@SuppressWarnings("WeakerAccess")
public class BlockCell extends BaseFeedCell implements Serializable {

    /**
     * PatchProxy reads this hot-patch hook at the top of each guarded method; while no patch
     * assigns it, the methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("block_type")
    private String blockType;

    @SerializedName("title")
    private String title;

    @SerializedName("sub_title")
    private String subTitle;

    @SerializedName("img")
    private ImageModel imageModel;

    @SerializedName("goods_list")
    private List<Goods> goodsList;

    @SerializedName("more_text")
    private String moreText;

    @SerializedName("more_scheme")
    private String urlScheme;

    private String requestId;

    @SerializedName("floor_id")
    private String floorId;

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    @Override
    public boolean equals(Object o) {
        // When a patch is installed for this method, PatchProxy runs it and its result replaces
        // the body below; the same guard opens the other guarded methods.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1098, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1098, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BlockCell that = (BlockCell) o;
        // Compares blockType, imageModel and goodsList only; title, subTitle, moreText, urlScheme,
        // requestId and floorId are ignored. The goods lists are compared element by element in
        // order through Goods.equals.
        return (!Objects.equals(blockType, that.blockType) || !Objects.equals(imageModel, that.imageModel) ||
                !Objects.equals(goodsList, that.goodsList)) ? false : true;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1099, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1099, new Class[0], Integer.TYPE)).intValue();
        }
        // Hashes the same three fields that equals compares, so equal blocks produce equal hashes.
        return Objects.hash(blockType, imageModel, goodsList);
    }

    @Override
    public int getCellType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1100, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1100, new Class[0], Integer.TYPE)).intValue();
        }
        // hot_goods maps to the literal 0 and floor maps to VERTICAL_NEW_BLOCK_CELL. Any other
        // block_type, including null, falls back to the cellType held by BaseFeedCell; the
        // literal-first equals calls do not fail on null.
        if ("hot_goods".equals(blockType)) {
            return 0;
        } else if ("floor".equals(blockType)) {
            return FeedCellType.VERTICAL_NEW_BLOCK_CELL;
        } else {
            return super.getCellType();
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getFloorId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1101, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1101, new Class[0], String.class);
        }
        if (!TextUtils.isEmpty(floorId)) {
            return floorId;
        } else {
            // Fall back to the topic id carried by the "more" scheme
            try {
                return Uri.parse(urlScheme).getQueryParameter("topic_id");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
