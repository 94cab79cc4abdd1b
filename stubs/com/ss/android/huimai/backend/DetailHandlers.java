/*
 * Backend replacement, detail part: the product detail page's requests (ProductApi) and the
 * coupon claim of the coupon sheet (SkuDialog), written from the app's request and parsing code:
 * /product/ajaxstaticitem (ProductStaticParser -> ProductStatic), /product/ajaxitem
 * (ProductDynamicParser -> ProductDynamic with CommentSummary and SaleCampaign),
 * /product/getstock (StockInfoParser -> StockInfo: SKUs keyed by their spec item ids joined with
 * ";", as ChooseSkuPresenter builds the key), /product/detailCanApplyCoupon (CouponInfoParser ->
 * CouponList), /product/ajaxItemCampaign (CouponParser -> SaleCampaign) and /coupon/applyCoupon.
 * The app sends its parameters (id, campaign_id, button_type, coupon_meta_id) as request
 * parameters. State lives in data.json under "detail_products" and "detail_claimed_coupons"; a
 * product that only another part lists (by product_id or goods_id, such as the home feed's) is
 * shown with its name, image and price and a single spec. The topic goods list is the feed part's.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public final class DetailHandlers implements Backend.Part {

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("/api/v1/product/ajaxstaticitem", this::staticItem);
        backend.on("/api/v1/product/ajaxitem", this::dynamicItem);
        backend.on("/api/v1/product/getstock", this::stock);
        backend.on("/api/v1/product/detailCanApplyCoupon", this::coupons);
        backend.on("/api/v1/product/ajaxItemCampaign", this::itemCampaign);
        backend.on("/api/v1/coupon/applyCoupon", this::applyCoupon);
    }

    /** The answer as BaseBodyParser reads it: the code under "" and the body under "data". */
    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("", 0).put("data", data);
    }

    /**
     * A failure: the parser reads both the code and the message under "", so the message stands
     * there (a text reads as code -1, which is not success).
     */
    private static JSONObject failure(String message) throws Exception {
        return new JSONObject().put("", message).put("data", new JSONObject());
    }

    /** The detail entry of this product, or one made from another part's list entry, or null. */
    static JSONObject product(Backend backend, String id) throws Exception {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JSONArray products = backend.list("detail_products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            if (product != null && id.equals(product.optString("product_id"))) {
                return product;
            }
        }
        JSONObject data = backend.data();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray list = key.startsWith("detail_") ? null : data.optJSONArray(key);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                if (entry != null && (id.equals(entry.optString("product_id", null)) || id.equals(entry.optString("goods_id", null)))) {
                    return fromOther(id, entry);
                }
            }
        }
        return null;
    }

    /** A product that another part lists, with one spec and one SKU at its price. */
    private static JSONObject fromOther(String id, JSONObject entry) throws Exception {
        Object img = entry.opt("img");
        String image = img instanceof JSONObject ? ((JSONObject) img).optString("url") : entry.optString("img", entry.optString("image"));
        int price = entry.optInt("sku_min_price", entry.optInt("price"));
        JSONArray images = new JSONArray();
        if (!image.isEmpty()) {
            images.put(image);
        }
        return new JSONObject()
                .put("product_id", id)
                .put("name", entry.optString("goods_name", entry.optString("name")))
                .put("shop_id", entry.optString("shop_id", "500"))
                .put("shop_name", entry.optString("shop_name", "官方旗舰店"))
                .put("market_price", entry.optInt("market_price", price))
                .put("img_list", images)
                .put("specs", new JSONArray().put(new JSONObject().put("name", "规格")
                        .put("list", new JSONArray().put(new JSONObject().put("id", "1").put("name", "默认")))))
                .put("skus", new JSONArray().put(new JSONObject().put("id", id + "01").put("spec", "1")
                        .put("price", price).put("stock_num", entry.optInt("stock_num", 99))));
    }

    /**
     * The SKU with this id (the app's combo_id) of a product kept here, for the cart and checkout
     * parts: its price, stock_num and spec_desc (each spec as {"name", "value"}); null when the
     * product has no such SKU.
     */
    static JSONObject sku(Backend backend, String productId, String skuId) throws Exception {
        JSONArray products = backend.list("detail_products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            JSONArray skus = productId.equals(product.optString("product_id")) ? product.optJSONArray("skus") : null;
            for (int j = 0; skus != null && j < skus.length(); j++) {
                JSONObject sku = skus.getJSONObject(j);
                if (sku.optString("id").equals(skuId)) {
                    JSONArray specDesc = new JSONArray();
                    String[] itemIds = sku.optString("spec").split(";");
                    for (int k = 0; k < itemIds.length; k++) {
                        JSONObject spec = product.getJSONArray("specs").getJSONObject(k);
                        JSONArray items = spec.getJSONArray("list");
                        for (int m = 0; m < items.length(); m++) {
                            if (items.getJSONObject(m).optString("id").equals(itemIds[k])) {
                                specDesc.put(new JSONObject().put("name", spec.optString("name")).put("value", items.getJSONObject(m).optString("name")));
                            }
                        }
                    }
                    return new JSONObject().put("price", sku.optInt("price")).put("stock_num", sku.optInt("stock_num")).put("spec_desc", specDesc);
                }
            }
        }
        return null;
    }

    private static int[] priceRange(JSONObject product) {
        JSONArray skus = product.optJSONArray("skus");
        int min = -1;
        int max = -1;
        for (int i = 0; skus != null && i < skus.length(); i++) {
            int price = skus.optJSONObject(i).optInt("price");
            min = min < 0 ? price : Math.min(min, price);
            max = Math.max(max, price);
        }
        return new int[]{min, max};
    }

    private Object staticItem(Backend.Request request) throws Exception {
        JSONObject info = staticInfo(backend, request.param("id"));
        return info == null ? failure("商品不存在") : ok(info);
    }

    /** A product's static item as ProductStaticParser reads it (the guide's goods carry it too), or null. */
    static JSONObject staticInfo(Backend backend, String id) throws Exception {
        synchronized (backend.data()) {
            JSONObject product = product(backend, id);
            if (product == null) {
                return null;
            }
            int[] range = priceRange(product);
            JSONArray specInfo = new JSONArray();
            JSONArray specs = product.optJSONArray("specs");
            for (int i = 0; specs != null && i < specs.length(); i++) {
                JSONObject spec = specs.getJSONObject(i);
                specInfo.put(new JSONObject().put("name", spec.optString("name")).put("list", spec.optJSONArray("list")));
            }
            return new JSONObject()
                    .put("product_id", product.optString("product_id"))
                    .put("name", product.optString("name"))
                    .put("status", product.optInt("status", 0))
                    .put("check_status", product.optInt("check_status", 3))
                    .put("sell_num", product.optInt("sell_num"))
                    .put("pay_type", product.optInt("pay_type", 1))
                    .put("market_price", product.optInt("market_price"))
                    .put("sku_min_price", range[0])
                    .put("sku_max_price", range[1])
                    .put("img_list", product.optJSONArray("img_list") == null ? new JSONArray() : product.getJSONArray("img_list"))
                    .put("product_desc_imgs", product.optJSONArray("desc_imgs") == null ? new JSONArray() : product.getJSONArray("desc_imgs"))
                    .put("product_service", product.optJSONArray("services") == null ? new JSONArray() : product.getJSONArray("services"))
                    .put("product_format", product.optJSONObject("format") == null ? new JSONObject() : product.getJSONObject("format"))
                    .put("spec_info", specInfo)
                    .put("shop_id", product.optString("shop_id"))
                    .put("shop_name", product.optString("shop_name"))
                    .put("shop_logo", product.optString("shop_logo"))
                    .put("desc_detail", product.optString("desc_detail"))
                    .put("silde_video", product.optJSONObject("silde_video"))
                    .put("detail_video", product.optJSONObject("detail_video"))
                    .put("dsrInfo", product.optJSONObject("dsr") == null ? new JSONObject() : product.getJSONObject("dsr"));
        }
    }

    private Object dynamicItem(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONObject product = product(backend, request.param("id"));
            if (product == null) {
                return failure("商品不存在");
            }
            JSONArray comments = product.optJSONArray("comments") == null ? new JSONArray() : product.getJSONArray("comments");
            int good = 0;
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < comments.length(); i++) {
                // ProductComment dates each comment against this server time (seconds).
                comments.getJSONObject(i).put("current_time_stamp", now);
                if (comments.getJSONObject(i).optInt("rank_product") >= 4) {
                    good++;
                }
            }
            JSONArray couponNames = new JSONArray();
            JSONArray coupons = product.optJSONArray("coupons");
            boolean canApply = false;
            for (int i = 0; coupons != null && i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                couponNames.put(coupon.optString("coupon_name"));
                canApply |= !claimed(coupon.optString("coupon_meta_id"));
            }
            JSONObject dynamic = new JSONObject()
                    .put("coupons", couponNames)
                    .put("has_apply", canApply ? 1 : 0)
                    .put("shop_follow_count", product.optString("shop_follow_count", "0"))
                    .put("shop_product_count", String.valueOf(shopProductCount(product.optString("shop_id"))))
                    .put("is_shop_recommend", false)
                    .put("comments", new JSONObject()
                            .put("count", comments.length())
                            .put("current_count", comments.length())
                            .put("list", comments)
                            .put("percent", new JSONObject().put("count", good)
                                    .put("value", comments.length() == 0 ? 0 : good * 100.0 / comments.length())));
            JSONObject campaign = campaign(product, request.param("campaign_id"));
            if (campaign != null) {
                dynamic.put("campaignInfo", campaign);
            }
            return ok(dynamic);
        }
    }

    private int shopProductCount(String shopId) {
        JSONArray products = backend.list("detail_products");
        int count = 0;
        for (int i = 0; i < products.length(); i++) {
            if (shopId.equals(products.optJSONObject(i).optString("shop_id"))) {
                count++;
            }
        }
        return count;
    }

    /** The product's sale campaign, when it has one under the asked id (or none is asked). */
    private static JSONObject campaign(JSONObject product, String campaignId) throws Exception {
        JSONObject campaign = product.optJSONObject("campaign");
        if (campaign == null || (campaignId != null && !campaignId.isEmpty() && !campaignId.equals(campaign.optString("campaign_id")))) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        return new JSONObject(campaign.toString())
                .put("current_time_stamp", now)
                .put("begin_time_stamp", now + campaign.optLong("begins_in_seconds"))
                .put("end_time_stamp", now + campaign.optLong("ends_in_seconds"));
    }

    private Object stock(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONObject product = product(backend, request.param("id"));
            if (product == null) {
                return failure("商品不存在");
            }
            JSONObject stock = new JSONObject();
            JSONArray skus = product.optJSONArray("skus");
            for (int i = 0; skus != null && i < skus.length(); i++) {
                JSONObject sku = skus.getJSONObject(i);
                stock.put(sku.optString("spec"), new JSONObject()
                        .put("id", sku.optString("id"))
                        .put("stock_num", sku.optInt("stock_num"))
                        .put("user_limit", sku.optInt("user_limit", -1))
                        .put("price", sku.optInt("price"))
                        .put("code", sku.optString("code")));
            }
            return ok(new JSONObject().put("stock", stock)
                    .put("pic_map", product.optJSONObject("pic_map") == null ? new JSONObject() : product.getJSONObject("pic_map")));
        }
    }

    private boolean claimed(String couponMetaId) {
        JSONArray claimed = backend.list("detail_claimed_coupons");
        for (int i = 0; i < claimed.length(); i++) {
            if (couponMetaId.equals(claimed.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private Object coupons(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONObject product = product(backend, request.param("id"));
            if (product == null) {
                return failure("商品不存在");
            }
            JSONArray canApply = new JSONArray();
            JSONArray canUse = new JSONArray();
            JSONArray coupons = product.optJSONArray("coupons");
            for (int i = 0; coupons != null && i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                (claimed(coupon.optString("coupon_meta_id")) ? canUse : canApply).put(coupon);
            }
            return ok(new JSONObject().put("canApplyCoupon", canApply).put("canUseCoupon", canUse));
        }
    }

    private Object itemCampaign(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONObject product = product(backend, request.param("id"));
            JSONObject campaign = product == null ? null : campaign(product, request.param("campaign_id"));
            // An empty body is a campaign without id, which CouponParser turns into null.
            return ok(campaign == null ? new JSONObject() : campaign);
        }
    }

    private Object applyCoupon(Backend.Request request) throws Exception {
        String metaId = request.param("coupon_meta_id", "");
        synchronized (backend.data()) {
            JSONArray products = backend.list("detail_products");
            for (int p = 0; p < products.length(); p++) {
                JSONArray coupons = products.getJSONObject(p).optJSONArray("coupons");
                for (int i = 0; coupons != null && i < coupons.length(); i++) {
                    JSONObject coupon = coupons.getJSONObject(i);
                    if (metaId.equals(coupon.optString("coupon_meta_id"))) {
                        if (claimed(metaId)) {
                            return failure("已领取");
                        }
                        if (coupon.optInt("left_amount", 1) <= 0) {
                            return failure("已领完");
                        }
                        backend.list("detail_claimed_coupons").put(metaId);
                        // the coupon taken is the user's, for checkout (CampaignHandlers)
                        backend.list("campaign_user_coupons").put(new JSONObject(coupon.toString()).put("coupon_id", "u" + metaId)
                                .put("title", coupon.optString("coupon_name")).put("used", false));
                        coupon.put("left_amount", coupon.optInt("left_amount", 1) - 1);
                        return ok(new JSONObject());
                    }
                }
            }
            return failure("优惠券不存在");
        }
    }
}
