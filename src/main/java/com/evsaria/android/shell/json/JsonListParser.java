/*
 * Builds a typed list from a JSON array: each entry is read either as a string or as a new
 * JsonModel instance filled by its own initFromJson. A null array gives an empty list.
 */
package com.evsaria.android.shell.json;

import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.utils.ClassInterfaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonListParser {

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseList(JSONArray jsonArray, Class<?> classz) throws Exception {
        List<T> list = new ArrayList<T>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // The String check is repeated for every element. Any other class must implement
                // JsonModel, or the method returns null instead of a list, though only when the
                // array is non-empty.
                if (classz == String.class) {
                    list.add((T) jsonArray.optString(i));
                } else {
                    if (!ClassInterfaceUtils.isImplementingInterface(classz, JsonModel.class)) {
                        return null;
                    }
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // newInstance needs an accessible no-argument constructor, and its exceptions
                    // propagate to the caller. Entries that are not objects reach initFromJson as
                    // null, since optJSONObject returns null for them.
                    JsonModel model = (JsonModel) classz.newInstance();
                    model.initFromJson(jsonObject);
                    list.add((T) model);
                }
            }
        }
        return list;
    }
    
}
