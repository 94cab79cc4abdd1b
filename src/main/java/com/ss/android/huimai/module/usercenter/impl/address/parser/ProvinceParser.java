/*
 * Turns the data array of a province request into picker items, one per element in array order; a
 * null array gives an empty list.
 */
package com.ss.android.huimai.module.usercenter.impl.address.parser;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The province list of the region picker: data is an array of {"id", "name"}.
 */
public class ProvinceParser extends BaseBodyParser<List<com.smarttop.library.a.c>> {

    @Override
    protected List<com.smarttop.library.a.c> parseDataArray(JSONArray arr) throws Exception {
        List<com.smarttop.library.a.c> list = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // getJSONObject throws when an element is not an object, so one bad element fails
                // the whole parse; a missing key reads as an empty string.
                JSONObject obj = arr.getJSONObject(i);
                com.smarttop.library.a.c item = new com.smarttop.library.a.c();
                item.b = obj.optString("id");
                item.a = obj.optString("name");
                list.add(item);
            }
        }
        return list;
    }
}
