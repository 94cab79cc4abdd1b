/*
 * Static converters from the shopping-guide JSON models to shared types. A Comment becomes a
 * CommentItem with its replies, a ShoppingGuideProduct becomes a ProductSku, a SaleCampaign
 * becomes a SkuSelection, and a GoodsInfo plus page and area ids becomes an analytics parameter
 * map. Price formatting and SKU display are delegated to the detail formatter on the singleton
 * service from ShoppingGuideNavigatorImpl, which also supplies the context used to size the
 * poster. No method keeps state, and each builds a new object per call.
 */
package com.ss.android.huimai.pm.article.impl2;

import android.text.TextUtils;

import com.bytedance.common.utility.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl2.model.Comment;
import com.ss.android.huimai.pm.article.impl2.model.GoodsInfo;
import com.ss.android.huimai.pm.article.impl2.model.ShoppingGuideProduct;
import com.ss.android.huimai.pm.article.navigation.ShoppingGuideNavigatorImpl;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.TagImage;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.uikit.base.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingGuideHelper {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * comment must be non-null, and sourceId is stored unchanged. replies stays unset when the
     * comment has none.
     */
    public static CommentItem toCommentItem(Comment comment, String sourceId) {
        // When a Robust patch is registered for this method, the patched version runs and its
        // result is returned instead of the conversion below.
        if (PatchProxy.isSupport(new Object[]{comment, sourceId}, null, patchRedirect, true, 1697, new Class[]{Comment.class, String.class}, CommentItem.class)) {
            return (CommentItem) PatchProxy.accessDispatch(new Object[]{comment, sourceId}, null, patchRedirect, true, 1697, new Class[]{Comment.class, String.class}, CommentItem.class);
        }
        CommentItem commentItem = new CommentItem();
        commentItem.sourceId = sourceId;
        commentItem.id = comment.getId();
        commentItem.avatarUrl = comment.getAvatarUrl();
        commentItem.userName = comment.getUserName();
        commentItem.userId = comment.getUserId();
        commentItem.text = comment.getText();
        commentItem.createTime = comment.getCreateTime();
        commentItem.userDigg = comment.isUserDigg();
        // digg counts with and without the current user's own digg
        if (commentItem.userDigg) {
            commentItem.diggCountWithSelf = comment.getDiggCount();
            commentItem.diggCountWithoutSelf = commentItem.diggCountWithSelf - 1;
        } else {
            commentItem.diggCountWithoutSelf = comment.getDiggCount();
            commentItem.diggCountWithSelf = commentItem.diggCountWithoutSelf + 1;
        }
        commentItem.replyCount = comment.getReplyCount();
        List<Comment.Reply> replies = comment.getReplies();
        if (replies != null) {
            // Replies keep their original order. A present but empty reply list gives an empty
            // list, not null.
            List<ArticleListItem> arrayList = new ArrayList<>();
            for (Comment.Reply reply : replies) {
                ArticleListItem articleListItem = new ArticleListItem();
                articleListItem.userId = reply.getUserAvatar();
                articleListItem.userName = reply.getUserName();
                // Only user fields and text are copied from each reply; the reply id is not
                // carried over.
                articleListItem.text = reply.getText();
                arrayList.add(articleListItem);
            }
            commentItem.replies = arrayList;
        }
        return commentItem;
    }

    public static ProductSku toProductSku(ShoppingGuideProduct shoppingGuideProduct) {
        if (PatchProxy.isSupport(new Object[]{shoppingGuideProduct}, null, patchRedirect, true, 1698, new Class[]{ShoppingGuideProduct.class}, ProductSku.class)) {
            return (ProductSku) PatchProxy.accessDispatch(new Object[]{shoppingGuideProduct}, null, patchRedirect, true, 1698, new Class[]{ShoppingGuideProduct.class}, ProductSku.class);
        } else if (shoppingGuideProduct == null) {
            return null;
        } else {
            ProductSku.ProductSkuBuilder productSkuBuilder = new ProductSku.ProductSkuBuilder();
            // The product id and spec list are copied straight from the product without change.
            productSkuBuilder.setProductId(shoppingGuideProduct.getProduct_id()).setSpecInfoList(shoppingGuideProduct.getSpecInfo());
            TagImage image = shoppingGuideProduct.getImage();
            // The cover is the image src, or null when the product has no image.
            productSkuBuilder.setCover(image != null ? image.getSrc() : null);
            productSkuBuilder.setName(shoppingGuideProduct.getShop_id());
            boolean newUserOnly = true;
            if (shoppingGuideProduct.getAppNewUserOnly() != 1) {
                newUserOnly = false;
            }
            productSkuBuilder.setMultiSelect(newUserOnly);
            // The price string comes from the shared detail formatter, so its format is decided
            // there and not here.
            productSkuBuilder.setPrice(ShoppingGuideNavigatorImpl.getInstance().getService().getDetailFormatter().formatProduct(shoppingGuideProduct));
            if (shoppingGuideProduct.hasApplied()) {
                productSkuBuilder.setUnit("领取");
            } else {
                productSkuBuilder.setUnit("已领取");
            }
            // Coupons become the tags, the cart button the default selection and the buy button
            // the last selection. Either button can be null when the product's action_buttons
            // array held no button of that kind.
            productSkuBuilder.setTags(shoppingGuideProduct.getCoupons());
            productSkuBuilder.setDefaultSelection(shoppingGuideProduct.getCartButton());
            productSkuBuilder.setLastSelection(shoppingGuideProduct.getBuyButton());
            return productSkuBuilder.build();
        }
    }

    public static SkuSelection toSkuSelection(SaleCampaign saleCampaign) {
        if (PatchProxy.isSupport(new Object[]{saleCampaign}, null, patchRedirect, true, 1699, new Class[]{SaleCampaign.class}, SkuSelection.class)) {
            return (SkuSelection) PatchProxy.accessDispatch(new Object[]{saleCampaign}, null, patchRedirect, true, 1699, new Class[]{SaleCampaign.class}, SkuSelection.class);
        }
        // This is pure delegation; how a null saleCampaign is handled is decided by
        // buildSkuDisplay.
        return ShoppingGuideNavigatorImpl.getInstance().getService().getDetailFormatter().buildSkuDisplay(saleCampaign);
    }

    /**
     * goodsInfo must be non-null. page_id, product_id,
     * area_id, area_type, vid and cvid are always put, even as null. rid and activity_id are left
     * out when empty.
     */
    public static HashMap<String, String> buildEventParams(String pageId, String areaType, GoodsInfo goodsInfo) {
        if (PatchProxy.isSupport(new Object[]{pageId, areaType, goodsInfo}, null, patchRedirect, true, 1700, new Class[]{String.class, String.class, GoodsInfo.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{pageId, areaType, goodsInfo}, null, patchRedirect, true, 1700, new Class[]{String.class, String.class, GoodsInfo.class}, HashMap.class);
        }
        // A new map is built on every call, so a caller can add keys to it without affecting other
        // callers.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page_id", pageId);
        hashMap.put("product_id", goodsInfo.getProductId());
        hashMap.put("area_id", goodsInfo.areaId);
        hashMap.put("area_type", areaType);
        // GoodsInfo.bindProduct sets shopId and campaignName to an empty string when their source
        // is missing, so a bound GoodsInfo without a shop or campaign adds neither key.
        if (!TextUtils.isEmpty(goodsInfo.shopId)) {
            hashMap.put("rid", goodsInfo.shopId);
        }
        if (!TextUtils.isEmpty(goodsInfo.campaignName)) {
            hashMap.put("activity_id", goodsInfo.campaignName);
        }
        hashMap.put("vid", AppConfig.getVersionName());
        hashMap.put("cvid", AppConfig.getAccessToken());
        return hashMap;
    }

    public static int getPosterHeight() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 1701, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 1701, new Class[0], Integer.TYPE)).intValue();
        }
        // The height is one third of the screen width, truncated toward zero. For example, a width
        // of 1080 gives 360, and a width of 1081 also gives 360.
        return (int) (0.33333334f * ((float) ScreenUtils.getScreenWidth(ShoppingGuideNavigatorImpl.getInstance().getService().getAppEnvironment().getContext())));
    }
}
