/*
 * Builds and sends the cart HTTP requests: each static method fills a string parameter map,
 * creates a request for one endpoint and passes it, with a matching parser, to RequestHelper,
 * which returns the parsed ApiResult. Delete, selection and add requests go through
 * invokeWithBackupUrl, while list, count and edit requests go through invokeWithPrimaryUrl. The
 * methods share no state and can be called in any order.
 */
package com.ss.android.huimai.pm_cart.api;

import com.ss.android.huimai.pi_cart.model.CartInfo;
import com.ss.android.huimai.pi_cart.model.EditCartData;
import com.ss.android.huimai.pm_cart.parser.CartCountParser;
import com.ss.android.huimai.pm_cart.parser.CartListParser;
import com.ss.android.huimai.pm_cart.parser.EditCartDataParser;
import com.ss.android.socialbase.basenetwork.HttpRequest;
import com.ss.android.socialbase.basenetwork.HttpRequestFactory;
import com.evsaria.android.shell.network.RequestHelper;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.parser.BaseResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Cart requests to the server.
 */
public class CartApi {
    private static final String TAG = "a";

    public static ApiResult<CartInfo> fetchCartList() {
        HttpRequest request = null;
        try {
            // The list request carries no parameters, so the whole cart comes back in one call.
            request =  HttpRequestFactory.create("https://shop.example/api/v1/cart/cartList");
        } catch (Exception e) {

        }
        CartListParser parser = new CartListParser();
        return RequestHelper.invokeWithPrimaryUrl(parser, request);
    }

    public static ApiResult<EditCartData> deleteCart(String cartIds, String shopIds){
        HttpRequest request = null;
        try {


            Map<String,String> params = new HashMap<>();
            params.put("cart_ids",cartIds);
            params.put("shop_ids",shopIds);
            // Both kinds of deletion use the cartDel endpoint: is_expired "0" marks a normal
            // delete here, while deleteExpiredCarts sends "1" and leaves out shop_ids.
            params.put("is_expired","0");

        request =  HttpRequestFactory.create("https://shop.example/api/v1/cart/cartDel").setParams(params);

        } catch (Exception e) {

        }
        EditCartDataParser parser = new EditCartDataParser();
        return RequestHelper.invokeWithBackupUrl(parser, request);
    }

    public static ApiResult<Void> deleteExpiredCarts(String cartIds){
        HttpRequest request = null;
        try {

            Map<String,String> params = new HashMap<>();
            params.put("cart_ids",cartIds);
            params.put("is_expired","1");
            request =  HttpRequestFactory.create("https://shop.example/api/v1/cart/cartDel").setParams(params);

        } catch (Exception e) {

        }
        // Callers use nothing from the expired-delete response, so this parser returns null data
        // and the result is typed Void.
        BaseResponseParser parser = new BaseResponseParser() {
            @Override
            public Object parseData(JSONObject data) {
                return null;
            }
        };
        return RequestHelper.invokeWithBackupUrl(parser, request);

    }

    public static ApiResult<EditCartData> tickCart(String cartIds, String shopIds, int isTicked){
        HttpRequest request = null;
        try {

            Map<String,String> params = new HashMap<>();
            params.put("cart_ids",cartIds);
            params.put("shop_ids",shopIds);
            // The selection flag goes out under the key "tick" as decimal text, so isTicked 1
            // becomes "1"; editCart sends its flag under "is_ticked" instead.
            params.put("tick",String.valueOf(isTicked));

            request =  HttpRequestFactory.create("https://shop.example/api/v1/cart/cartTick").setParams(params);

        } catch (Exception e) {

        }
        EditCartDataParser parser = new EditCartDataParser();
        return RequestHelper.invokeWithBackupUrl(parser, request);
    }



    public static ApiResult<Integer> fetchCartCount(){
        // The count request has no parameters and is created outside a try block, so an exception
        // from the factory reaches the caller here rather than being caught.
        HttpRequest request = HttpRequestFactory.create("https://shop.example/api/v1/cart/cartNum");
        CartCountParser parser = new CartCountParser();
        return RequestHelper.invokeWithPrimaryUrl(parser, request);
    }

    public static ApiResult<EditCartData> editCart(String cartId, int comboNum, int isTicked){
        HttpRequest request = null;
        try {

            Map<String,String> params = new HashMap<>();
            params.put("cart_id",cartId);
            // The quantity is sent as text for a single cart_id, so comboNum 3 becomes "3".
            params.put("combo_num",String.valueOf(comboNum));
            params.put("is_ticked",String.valueOf(isTicked));

            request =  HttpRequestFactory.create("https://shop.example/api/v1/cart/cartEdit").setParams(params);

        } catch (Exception e) {

        }
        EditCartDataParser parser = new EditCartDataParser();
        return RequestHelper.invokeWithPrimaryUrl(parser, request);
    }

    public static ApiResult<Integer> addToCart(String productId,String comboId, int comboNum, String campaignId){
        HttpRequest request = null;
        try {
            Map<String,String> params = new HashMap<>();
            params.put("product_id",productId);
            params.put("combo_id",comboId);
            params.put("combo_num",String.valueOf(comboNum));
            params.put("campaign_id",campaignId);
            request =  HttpRequestFactory.create("https://shop.example/api/v1/cart/cartAdd").setParams(params);


        } catch (Exception e) {

        }
        // Adding reuses CartCountParser, so the result's data is the cart count read from the
        // response's "count" field, not the new cart entry.
        CartCountParser parser = new CartCountParser();
        return RequestHelper.invokeWithBackupUrl(parser, request);
    }
}
