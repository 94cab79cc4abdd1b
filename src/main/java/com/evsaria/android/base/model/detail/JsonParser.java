/*
 * Static helpers that turn a JSONArray into a typed list, choosing string or JsonModel parsing by
 * the element type.
 */
package com.evsaria.android.base.model.detail;

import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /*
     * 把数组解析为字符串或 JsonModel 列表；数组非空而类型两者都不是时返回 null
     * */
    public static <T> List<T> parseList(JSONArray json, Class<?> type) throws Exception {
        // A null array returns this empty list; null comes back only from an unsupported type with
        // elements.
        List<T> list = new ArrayList<T>();
        if (json != null) {
            if (type == String.class) {
                for (int i = 0; i < json.length(); i++) {
                    list.add((T) json.optString(i));
                }
            } else if (hasInterface(type, JsonModel.class)) {
                JSONObject jsonObj;
                JsonModel item;
                for (int i = 0; i < json.length(); i++) {
                    // Non-object elements arrive as null and are still passed to initFromJson and
                    // kept.
                    jsonObj = json.optJSONObject(i);
                    // newInstance needs an accessible no-argument constructor, else its exception
                    // propagates.
                    item = (JsonModel) type.newInstance();
                    item.initFromJson(jsonObj);
                    list.add((T) item);
                }
            } else if (json.length() > 0) {
                return null;
            }
        }
        return list;
    }

    public static boolean hasInterface(Class<?> cls, Class<?> interfaceCls) {
        Set<Class<?>> set = new HashSet<>();
        Class<?> current = cls;
        // Collects only the interfaces each class in the chain declares directly, not the ones
        // those interfaces extend.
        while (current != Object.class) {
            set.addAll(Arrays.asList(current.getInterfaces()));
            current = current.getSuperclass();
        }
        return set.contains(interfaceCls);
    }

}
