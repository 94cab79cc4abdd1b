package com.ss.android.huimai.module.usercenter.impl.address.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads addresses from the server's JSON and formats them for the list rows.
 */
public class AddressBeanParser {

    /**
     * One address object: id, receiver_name, phone, province, city, district ({"id", "name"}
     * each), detail, is_default. Null for a null object or one without an id.
     */
    public static AddressBean parse(JSONObject obj) {
        if (obj == null || TextUtils.isEmpty(obj.optString("id"))) {
            return null;
        }
        return new AddressBean(obj.optString("id"), obj.optString("receiver_name"), obj.optString("phone"),
                regionText(obj.optJSONObject("province")), regionText(obj.optJSONObject("city")),
                regionText(obj.optJSONObject("district")), obj.optString("detail"), obj.optBoolean("is_default"));
    }

    public static List<AddressBean> parseList(JSONArray array) {
        List<AddressBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AddressBean bean = parse(array.optJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    private static String regionText(JSONObject region) {
        return region == null ? null : region.toString();
    }

    /**
     * The JSON object of a region kept as text, or null when there is none or it is not JSON.
     */
    public static JSONObject toJson(String region) {
        if (TextUtils.isEmpty(region)) {
            return null;
        }
        try {
            return new JSONObject(region);
        } catch (Exception e) {
            return null;
        }
    }

    static String regionName(String region) {
        JSONObject obj = toJson(region);
        return obj == null ? "" : obj.optString("name");
    }

    public static String formatMobile(AddressBean bean) {
        return bean == null ? "" : bean.getPhone();
    }

    public static String formatAddress(AddressBean bean) {
        return bean == null ? "" : bean.getWholeAddress();
    }

    public static String formatAddressWithDefault(boolean isDefault, AddressBean bean) {
        return (isDefault ? "[默认]" : "") + formatAddress(bean);
    }
}
