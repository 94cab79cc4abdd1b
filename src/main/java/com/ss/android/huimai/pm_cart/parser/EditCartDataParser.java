/*
 * Maps the whole data object of an edit response onto EditCartData with Gson.
 */
package com.ss.android.huimai.pm_cart.parser;

import com.google.gson.Gson;
import com.ss.android.huimai.pi_cart.model.EditCartData;
import com.evsaria.android.utils.parser.BaseResponseParser;

import org.json.JSONObject;

public class EditCartDataParser extends BaseResponseParser{

    @Override
    public Object parseData(JSONObject data) {
        return parse(data);
    }

    public EditCartData parse(JSONObject data){
        return toEditCartData(data);
    }

    private EditCartData toEditCartData(JSONObject data){
        // This fresh instance is the fallback: if Gson parsing throws, the exception is printed
        // and this empty object is returned instead of null.
        EditCartData response = new EditCartData();
        try{
            Gson gson = new Gson();
            response = gson.fromJson(data.toString(),EditCartData.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return response;

    }
}
