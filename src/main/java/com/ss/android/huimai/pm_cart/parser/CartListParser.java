/*
 * Builds a CartInfo from a cart-list response: it reads the totals and the server time field by
 * field, then uses Gson to map the shop cart list and the invalid goods list into typed lists.
 */
package com.ss.android.huimai.pm_cart.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ss.android.huimai.pi_cart.model.CartInfo;
import com.ss.android.huimai.pi_cart.model.ShoppingCart;
import com.evsaria.android.utils.parser.BaseResponseParser;

import java.util.List;

import org.json.JSONObject;

public class CartListParser extends BaseResponseParser{




    @Override
    public Object parseData(JSONObject data) {
        return parse(data);
    }

    public CartInfo parse(JSONObject data){
        return toCartList(data);
    }

    private CartInfo toCartList(JSONObject data){

        CartInfo response = new CartInfo();
        // The opt getters never throw, so missing totals fall back to their defaults and the
        // object is still returned.
        response.setTotalAmount(data.optInt("total_amount"));
        response.setTotalDiscountAmount(data.optString("total_discount_amount"));
        response.setTimestamp(data.optLong("current_time"));
        Gson gson = new Gson();

        try{
            // getJSONArray throws when an array is absent; the exception is printed and the partly
            // filled CartInfo is returned. Because shop carts are set first, a missing shop list
            // also leaves the invalid products unset.
            response.setCarts(gson.fromJson(data.getJSONArray("shop_cart_list").toString(),new TypeToken<List<ShoppingCart>>(){}.getType()));
            response.setInvalidProducts(gson.fromJson(data.getJSONArray("invalid_goods_list").toString(),new TypeToken<List<ShoppingCart.CartInvalidProduct>>(){}.getType()));
        }catch (Exception e){
            e.printStackTrace();
        }

        return response;
    }




}
