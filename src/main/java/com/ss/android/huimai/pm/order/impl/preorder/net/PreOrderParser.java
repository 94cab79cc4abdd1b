/*
 * Turns the data part of a pre-order response into a PreOrderInfo tree, working from products up
 * to shops and then to the order itself. The helpers read optional keys with opt* calls and drop
 * incomplete entries: a product without an id or with a non-positive price or combo count, and a
 * shop without an id or without any surviving product. parsePreOrder returns null when no shop
 * survives or an order-level total is negative. Missing required keys (the three amounts, and the
 * payway_config block with its list and its 0, 1 and 2 entries) make getInt, getJSONObject or
 * getJSONArray throw JSONException out of parseDataObject.
 */
package com.ss.android.huimai.pm.order.impl.preorder.net;

import android.text.TextUtils;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo;
import com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.AddressInfo;
import com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.CouponInfo;
import com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.PayWayConfig;
import com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.ProductInfo;
import com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.ShopInfo;
import com.evsaria.android.base.model.detail.PresellInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单预信息解析器
 */
public class PreOrderParser extends BaseBodyParser {
    @Override
    protected Object parseDataObject(JSONObject data) throws Exception {
        // The result may therefore be null as well as an exception.
        return parsePreOrder(data);
    }

    @Override
    public String getSource() {
        return getDescription();
    }

    @Override
    public String getDescription() {
        // As in OrderPayParser, source and description are both null.
        return null;
    }

    /**
     * 解析订单预信息
     */
    protected PreOrderInfo parsePreOrder(JSONObject json) throws Exception {
        PreOrderInfo preOrderInfo = null;

        // A null data object yields null rather than an exception.
        if (json != null){
            ArrayList<ShopInfo> shops = parseShops(json);
            AddressInfo address = parseAddress(json);
            CouponInfo platformCoupon = parsePlatformCoupon(json);
            PayWayConfig payWayConfig = parsePayWayConfig(json);
            // getInt throws when a key is missing or not numeric, so these amounts have no
            // default.
            int originAmount = json.getInt("origin_amount");
            int totalAmount = json.getInt("total_amount");
            int payAmount = json.getInt("pay_amount");

            // Rejects with null, not an exception; for example, pay_amount -1 with otherwise valid
            // data gives a null result.
            if (shops == null || payAmount < 0 || totalAmount < 0 || payWayConfig == null){
                return null;
            }

            preOrderInfo = new PreOrderInfo();
            preOrderInfo.setShops(shops);
            preOrderInfo.setAddress(address);
            preOrderInfo.setPlatformCoupon(platformCoupon);
            preOrderInfo.setPayWayConfig(payWayConfig);
            preOrderInfo.setOriginAmount(originAmount);
            preOrderInfo.setTotalAmount(totalAmount);
            preOrderInfo.setPayAmount(payAmount);
        }
        return preOrderInfo;
    }

    /**
     * 解析商铺信息
     */
    private ArrayList<ShopInfo> parseShops(JSONObject data){
        if (data != null){
            JSONArray shopArray = data.optJSONArray("shop_list");
            ArrayList<ShopInfo> shops = null;
            // A missing or empty shop_list gives null, which makes parsePreOrder return null.
            if (shopArray != null && shopArray.length()>0){
                shops = new ArrayList<>();
                for (int i = 0;i < shopArray.length();i++){
                    // optJSONObject yields null for non-object entries, and parseShop returns null
                    // for those, so they are skipped.
                    ShopInfo shopInfo = parseShop(shopArray.optJSONObject(i));
                    if (shopInfo != null){
                        shops.add(shopInfo);
                    }
                }
                // A list in which every shop was rejected becomes null, so callers only ever see
                // non-empty lists.
                if (shops.size() <= 0){
                    shops = null;
                }
            }
            return shops;
        } else {
            return null;
        }
    }

    /**
     * 解析单个商铺信息
     */
    private ShopInfo parseShop(JSONObject shop){
        ShopInfo shopInfo = null;
        if (shop != null){
            String shopId = shop.optString("shop_id");
            String shopName = shop.optString("shop_name");
            String buyerWords = shop.optString("buyer_words");
            // The amounts default to 0 when absent; only the id and the products decide whether
            // the shop is kept.
            int postAmount = shop.optInt("post_amount");
            int originAmount = shop.optInt("origin_amount");
            int totalAmount = shop.optInt("total_amount");
            CouponInfo coupon = parseCoupon(shop);
            ArrayList<ProductInfo> products = parseProducts(shop);

            // The coupon and amounts are parsed before this check but are discarded when the shop
            // is rejected.
            if (TextUtils.isEmpty(shopId) || products == null){
                return null;
            }

            shopInfo = new ShopInfo();
            shopInfo.setShopId(shopId);
            shopInfo.setShopName(shopName);
            shopInfo.setBuyerWords(buyerWords);
            shopInfo.setPostAmount(postAmount);
            shopInfo.setOriginAmount(originAmount);
            shopInfo.setTotalAmount(totalAmount);
            shopInfo.setCoupon(coupon);
            shopInfo.setProducts(products);

        }
        return shopInfo;
    }

    /**
     * 解析商品信息
     */
    private ArrayList<ProductInfo> parseProducts(JSONObject shop){
        if (shop != null){
            JSONArray productArray = shop.optJSONArray("product_list");
            ArrayList<ProductInfo> products = null;
            // Mirrors parseShops: a missing, empty or fully rejected product_list yields null,
            // which in turn drops the shop.
            if (productArray != null && productArray.length() > 0){
                products = new ArrayList<>();
                for (int i = 0;i < productArray.length(); i++){
                    ProductInfo productInfo = parseProduct(productArray.optJSONObject(i));
                    if (productInfo != null){
                        products.add(productInfo);
                    }
                }
                if (products.size() <= 0){
                    products = null;
                }
            }
            return products;
        } else {
            return null;
        }
    }

    /**
     * 解析单个商品信息
     */
    private ProductInfo parseProduct(JSONObject product){
        ProductInfo productInfo = null;
        if (product != null){
            String productId = product.optString("product_id");
            String productName = product.optString("name");
            String specDesc = parseSpecDesc(product);
            String image = product.optString("image");
            int price = product.optInt("price");
            String comboId = product.optString("combo_id");
            int comboNum =product.optInt("combo_num");
            int payType = product.optInt("pay_type");
            String campaignId = product.optString("campaign_id");
            String campaignName = product.optString("campaign_name");
            // Errors from initFromJson are caught and printed, and the object is kept only if
            // isInvalid reports false, so a presell failure does not by itself reject the product.
            PresellInfo presell = new PresellInfo();
            try {
                presell.initFromJson(product.optJSONObject("presell"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (presell.isInvalid()) {
                presell = null;
            }

            // For example, price 0 or combo_num 0 drops the product, and if every product of a
            // shop is dropped, the shop is dropped too.
            if (TextUtils.isEmpty(productId) || comboNum <= 0 || price <= 0){
                return null;
            }
            productInfo = new ProductInfo();
            productInfo.setProductId(productId);
            productInfo.setProductName(productName);
            productInfo.setSpecDesc(specDesc);
            productInfo.setImage(image);
            productInfo.setPrice(price);
            productInfo.setComboId(comboId);
            productInfo.setComboNum(comboNum);
            productInfo.setPayType(payType);
            productInfo.setCampaignId(campaignId);
            productInfo.setCampaignName(campaignName);
            productInfo.setPresell(presell);
        }
        return productInfo;
    }

    /**
     * 解析商品规格信息
     */
    private String parseSpecDesc(JSONObject product){
        // For spec_desc [{name: Color, value: Red}, {name: Size, value: L}] the result is
        // Color:Red,Size:L; a missing or empty array gives an empty string, never null.
        JSONArray array = product.optJSONArray("spec_desc");
        StringBuilder sb = new StringBuilder();
        if (array != null && array.length()>0){
            for (int i = 0;i<array.length();i++){
                JSONObject item = array.optJSONObject(i);
                if (item != null){
                    if (i != 0){
                        sb.append(",");
                    }
                    sb.append(item.optString("name"));
                    sb.append(":");
                    sb.append(item.optString("value"));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 解析收货地址
     */
    private AddressInfo parseAddress(JSONObject data){
        AddressInfo addressInfo = null;
        if (data != null){
            JSONObject address = data.optJSONObject("address");
            // No field is validated, so an address object holding only empty strings still
            // produces an AddressInfo.
            if (address != null){
                String id = address.optString("id");
                String receiverName = address.optString("receiver_name");
                String phone = address.optString("phone");
                String detail = address.optString("detail");

                addressInfo = new AddressInfo();
                addressInfo.setId(id);
                addressInfo.setReceiverName(receiverName);
                addressInfo.setPhone(phone);
                addressInfo.setDetail(detail);
            }
        }
        return addressInfo;
    }

    /**
     * 解析平台优惠券
     */
    private CouponInfo parsePlatformCoupon(JSONObject data){
        CouponInfo couponInfo = null;
        if (data != null){
            JSONObject coupon = data.optJSONObject("platform_coupon");
            // Platform and shop coupons share parseCouponInfo and differ only in the key they
            // read: platform_coupon here, coupon for a shop.
            couponInfo = parseCouponInfo(coupon);
        }
        return couponInfo;
    }

    /**
     * 解析商铺优惠券
     */
    private CouponInfo parseCoupon(JSONObject shop){
        CouponInfo couponInfo = null;
        if (shop != null){
            JSONObject coupon = shop.optJSONObject("coupon");
            couponInfo = parseCouponInfo(coupon);
        }
        return couponInfo;
    }

    /**
     * 解析优惠券信息
     */
    private CouponInfo parseCouponInfo(JSONObject coupon){
        CouponInfo couponInfo = null;
        if (coupon != null){
            String couponId = coupon.optString("coupon_id");
            String couponMetaId = coupon.optString("coupon_meta_id");
            String couponDetail = coupon.optString("coupon_detail");
            // optBoolean gives false when can_click is absent.
            boolean canClick = coupon.optBoolean("can_click");
            String title = coupon.optString("title");

            couponInfo = new CouponInfo();
            couponInfo.setCouponId(couponId);
            couponInfo.setCouponMetaId(couponMetaId);
            couponInfo.setCouponDetail(couponDetail);
            couponInfo.setCanClick(canClick);
            couponInfo.setTitle(title);
        }
        return couponInfo;
    }

    /**
     * 解析支付渠道信息
     */
    private PayWayConfig parsePayWayConfig(JSONObject data) throws JSONException {
        PayWayConfig payWayConfig = null;
        if (data != null){
            // getJSONObject throws when payway_config is missing, so the whole pre-order parse
            // fails instead of returning a null config.
            JSONObject payways = data.getJSONObject("payway_config");
            if (payways != null){
                payWayConfig = new PayWayConfig();
                // getJSONArray likewise throws when list is missing.
                JSONArray payWayList = payways.getJSONArray("list");
                if (payWayList != null && payWayList.length() > 0){
                    ArrayList<Integer> payWays = new ArrayList<>();
                    for (int i = 0; i < payWayList.length(); i++) {
                        // optInt stores 0 for entries that are not numbers.
                        payWays.add(payWayList.optInt(i));
                    }
                    if (payWays.size() > 0){
                        payWayConfig.setPayWays(payWays);
                    }
                }
                // Only pay types 0, 1 and 2 get a default way, whatever the list contains.
                HashMap<Integer, Integer> defaultWays = new HashMap<>();
                // Each key is read with getInt, so a missing 0, 1 or 2 entry throws and fails the
                // whole parse.
                int way0 = payways.getInt("0");
                defaultWays.put(0,way0);
                int way1 = payways.getInt("1");
                defaultWays.put(1,way1);
                int way2 = payways.getInt("2");
                defaultWays.put(2,way2);
                payWayConfig.setDefaultWays(defaultWays);
            }
        }
        return payWayConfig;
    }
}
