/*
 * Static helpers that fetch product-detail data. Each request method builds a JSON ApiRequest for
 * one endpoint, adds the item id and any optional query values, and sends it with a parser that
 * turns the response body into the model the listener receives. ProductStaticParser,
 * ProductDynamicParser, StockInfoParser, CouponInfoParser and CouponParser serve the static,
 * dynamic, stock, applicable-coupon and item-campaign calls. Cart count goes to the action service
 * from DetailFacadeImpl, and image URLs from the detail page are handed to ImagePrefetcher through
 * TaskManager.
 */
package com.ss.android.huimai.module.detail.network;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.handler.parser.ModelParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.mi.detail.DetailCallback;
import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.ss.android.huimai.module.detail.network.parser.CouponInfoParser;
import com.ss.android.huimai.module.detail.network.parser.CouponParser;
import com.ss.android.huimai.module.detail.network.parser.ProductDynamicParser;
import com.ss.android.huimai.module.detail.network.parser.ProductStaticParser;
import com.ss.android.huimai.module.detail.network.parser.StockInfoParser;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.model.CouponList;
import com.ss.android.huimai.module.detail.model.GoodsListPage;
import com.ss.android.huimai.module.detail.model.StockInfo;
import com.ss.android.huimai.module.detail.model.net.ProductDynamic;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.uikit.image.ImagePrefetcher;
import com.evsaria.android.utils.TaskManager;

import java.util.ArrayList;
import java.util.List;

public class ProductApi {
    /**
     * campaign_id is added only for a non-empty saleCampaignId, so a null or empty id sends just
     * id; the other product calls below follow the same rule.
     */
    public static void getProductStatic(String itemId, String saleCampaignId, final BaseRequestCallback<ProductStatic> listener) {
        ApiRequest request = ApiFactory.newJsonRequest("/product/ajaxstaticitem");
        request.addParam("id", itemId);
        if (!TextUtils.isEmpty(saleCampaignId)) {
            request.addParam("campaign_id", saleCampaignId);
        }
        request.send(new ProductStaticParser(), listener);
    }

    public static void getProductDynamic(String itemId, String saleCampaignId, RequestCallback<ProductDynamic> listener) {
        ApiRequest request = ApiFactory.newJsonRequest("/product/ajaxitem");
        request.addParam("id", itemId);
        if (!TextUtils.isEmpty(saleCampaignId)) {
            request.addParam("campaign_id", saleCampaignId);
        }
        request.send(new ProductDynamicParser(), listener);
    }

    /**
     * button_type is optional in the same way: with no campaign and button type "buy", the request
     * carries only id and button_type.
     */
    public static void getStock(String itemId, String saleCampaignId, String buttonType,RequestCallback<StockInfo> listener) {
        ApiRequest request = ApiFactory.newJsonRequest("/product/getstock");
        request.addParam("id", itemId);
        if (!TextUtils.isEmpty(saleCampaignId)) {
            request.addParam("campaign_id", saleCampaignId);
        }
        if (!TextUtils.isEmpty(buttonType)) {
            request.addParam("button_type", buttonType);
        }
        request.send(new StockInfoParser(), listener);
    }

    public static void getCouponApply(String itemId, String saleCampaignId, final RequestCallback<CouponList> listener) {
        ApiRequest request = ApiFactory.newJsonRequest("/product/detailCanApplyCoupon");
        request.addParam("id", itemId);
        if (!TextUtils.isEmpty(saleCampaignId)) {
            request.addParam("campaign_id", saleCampaignId);
        }
        request.send(new CouponInfoParser(), listener);
    }

    /**
     * CouponParser turns the response into a SaleCampaign and gives null when the parsed campaign
     * reports itself invalid.
     */
    public static void getItemCampaign(String itemId, String saleCampaignId, final RequestCallback<SaleCampaign> listener) {
        ApiRequest request = ApiFactory.newJsonRequest("/product/ajaxItemCampaign");
        request.addParam("id", itemId);
        if (!TextUtils.isEmpty(saleCampaignId)) {
            request.addParam("campaign_id", saleCampaignId);
        }
        request.send(new CouponParser(), listener);
    }

    /**
     * No request is sent here, and when the facade has no event provider the callback is never
     * invoked.
     */
    public static void getCartCount(DetailCallback<Integer> callback) {
        DetailActionService service = DetailFacadeImpl.getInstance().getEventProvider();
        if (service != null) {
            service.fetchCartCount(callback);
        }
    }
    /**
     * Unlike the other calls, this one uses ApiFactory.request with a full URL and a generic
     * ModelParser for GoodsListPage; the cursor is sent as its decimal string, so 20 becomes "20".
     */
    public static void getTopicList(String topicId, long cursor, RequestCallback<GoodsListPage> callback) {
        ApiRequest request = ApiFactory.request("https://mall.example/api/v3/channel/topiclist");
        request.addParam("topic_id", topicId);
        request.addParam("type", "6");
        request.addParam("cursor",String.valueOf(cursor));
        request.send(new ModelParser(GoodsListPage.class), callback);
    }
    /**
     * Collects at most the first two main images plus every description image URL, and treats null
     * lists as empty: five main images and three description images give five URLs, in that order.
     */
    public static void preloadImages(List<String> mainImages, List<DetailItemBuilder.DescImage> descImages) {
        List<String> imageList = new ArrayList();
        if (mainImages != null && mainImages.size()>=1) {
            imageList.add(mainImages.get(0));
        }
        if (mainImages != null && mainImages.size()>=2) {
            imageList.add(mainImages.get(1));
        }
        if (descImages != null && descImages.size() > 0) {
            for (int i = 0; i < descImages.size(); i++) {
                imageList.add(descImages.get(i).url);
            }
        }
        loadImages(imageList);
    }

    /**
     * The loop runs inside a Runnable given to TaskManager.runTask rather than in this method's
     * own body; a null list does nothing.
     */
    public static void loadImages(final List<String> imageUrls) {
        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                if (imageUrls != null) {
                    for (int i = 0; i < imageUrls.size(); i++) {
                        String imageUrl = imageUrls.get(i);
                        // Null or empty URLs are skipped and never reach Uri.parse.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ImagePrefetcher.prefetch(Uri.parse(imageUrl));
                        }
                    }
                }
            }
        });
    }
}
