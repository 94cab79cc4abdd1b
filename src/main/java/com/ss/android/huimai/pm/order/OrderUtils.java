/*
 * Helpers for placing orders: a request token, price text, the shop-grouped product JSON used when
 * submitting, and the coupon-picker URL. Identity for the token comes from OrderFacade's
 * presenter, and the methods share no state.
 */
package com.ss.android.huimai.pm.order;

import android.text.TextUtils;

import com.bytedance.common.utility.k;
import com.ss.android.huimai.pi.order.presenter.OrderActionPresenter;
import com.ss.android.huimai.pm.order.facade.OrderFacade;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.utils.format.NumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderUtils {
    /**
     * With a presenter the raw token reads "installId&userToken&nanoTime&randomInt". Without one
     * it reads "nanoTime&randomInt". The joined string then goes through k.a with an empty second
     * argument.
     */
    public static String createRequestToken(){
        OrderActionPresenter orderActionPresenter = OrderFacade.getInstance().getService();
        final StringBuilder tokenBuilder = new StringBuilder();
        if (orderActionPresenter != null) {
            tokenBuilder.append(orderActionPresenter.getInstallId())
                    .append("&")
                    .append(orderActionPresenter.getUserToken()).append("&");
        }

        // nanoTime changes from call to call, so two tokens built back to back still differ even
        // when the identity parts are the same.
        tokenBuilder.append(String.valueOf(System.nanoTime())).append("&")
                .append(new Random(1000L).nextInt());

        return k.a(tokenBuilder.toString(), "");
    }

    public static String formatPrice(int priceInCent) {
        return NumberFormatter.formatPrice(priceInCent);
    }

    /**
     * Groups products by shop id, keeping shops in the order they first appear. For example,
     * A(shop 1), B(shop 2), C(shop 1) gives
     * {"shop_list":[{"shop_id":1,"product_list":[A,C]},{"shop_id":2,"product_list":[B]}]}. A null
     * or empty list returns null, and null entries are skipped.
     */
    public static String buildShopListJson(ArrayList<IOrderProduct> products) {
        if (products == null || products.isEmpty()) {
            return null;
        }
        JSONArray shopListArr = new JSONArray();
        Map<String, JSONObject> shopIdToJSONObject = new HashMap<>();
        for (IOrderProduct product : products) {
            if (product == null) {
                continue;
            }
            JSONObject shopJSONObject = shopIdToJSONObject.get(product.getShopId());
            if (shopJSONObject == null) {
                shopJSONObject = new JSONObject();
                // If any put here throws, the shop is neither mapped nor listed. The getJSONArray
                // call below then throws on the bare object, and that product is dropped.
                try {
                    shopJSONObject.put("shop_id", product.getShopId());
                    shopJSONObject.put("product_list", new JSONArray());
                    shopIdToJSONObject.put(product.getShopId(), shopJSONObject);
                    shopListArr.put(shopJSONObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                JSONObject productJSONObject = new JSONObject();
                productJSONObject.put("product_id", product.getProductId());
                productJSONObject.put("combo_id", product.getSkuId());
                productJSONObject.put("combo_num", product.getNum());
                productJSONObject.put("campaign_id", product.getCampaignId());
                // The product is appended to the same array that is already in shopListArr, so
                // nothing has to be written back.
                shopJSONObject.getJSONArray("product_list").put(productJSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            JSONObject shopListJSON = new JSONObject();
            shopListJSON.put("shop_list", shopListArr);
            return shopListJSON.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String buildCouponUrl(String orderData,String shopId,String couponType,String from){
        // Values are appended exactly as given, with no encoding here. Empty shopId, couponType or
        // from values are left out.
        StringBuilder url = new StringBuilder("https://shop.example/views/coupon/choose?");
        url.append("orderData=" + orderData);
        if(!TextUtils.isEmpty(shopId)){
            url.append("&" + "shopId=" + shopId);
        }
        if(!TextUtils.isEmpty(couponType)){
            url.append("&" + "couponType=" + couponType);
        }
        if(!TextUtils.isEmpty(from)){
            url.append("" + from);
        }
        return url.toString();
    }
}
