/*
 * Parses a response's data object into the cart count, reading "count" with optInt so that a
 * missing or non-numeric value yields 0.
 */
package com.ss.android.huimai.pm_cart.parser;

import com.evsaria.android.utils.parser.BaseResponseParser;

import org.json.JSONObject;

public class CartCountParser extends BaseResponseParser {

    @Override
    public Object parseData(JSONObject data) {
        return parse(data);
    }

    public Integer parse(JSONObject data){
        return toCount(data);
    }

    private int toCount(JSONObject data){
        return data.optInt("count");
    }

}
