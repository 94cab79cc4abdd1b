/*
 * Builds the category list for the feed tabs synchronously. It first parses a JSON response cached
 * in shared preferences under product_feed_category through CategoryRequest. If that string is
 * empty, or parses to null data, it parses a built-in response with five fixed categories instead.
 * A malformed cached string does not fall back: the JSONObject error propagates to the caller.
 */
package com.ss.android.huimai.pm_feedui.fragment.category;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm_feedui.fragment.category2.CategoryRequest;
import com.ss.android.huimai.pm_feedui.fragment.model.Category;
import com.evsaria.android.utils.SharedPreferencesHelper;

import java.util.List;

import org.json.JSONObject;

public class CategoryLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<Category> loadCategories(Context context) throws Exception {
        // If PatchProxy reports a redirect for this method id, the call is forwarded and the rest
        // of the body is skipped; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3333, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3333, new Class[]{Context.class}, List.class);
        }
        // The "" default makes a missing key take the same path as an empty stored value.
        String configurationJson = (String) new SharedPreferencesHelper(context).getValue("product_feed_category", "");
        if (!TextUtils.isEmpty(configurationJson)) {
            JSONObject jsonObject = new JSONObject(configurationJson);
            ApiResponse<List<Category>> categoriesApiResponse = new CategoryRequest(context).parseObject(jsonObject);
            // Null data falls through to the built-in list rather than returning null.
            if (categoriesApiResponse.getData() != null) {
                return categoriesApiResponse.getData();
            }
        }
        // Same shape as a server reply (st, msg, data.list), so the same parser reads it. Every
        // entry is type 0 with extra "id=<category_id>", which the pager adapter's parseExtra
        // splits to get the feed id.
        String categoriesJson = "{\"st\":0,\"msg\":\"\",\"data\":{\"list\":[{\"id\":\"11\",\"category_id\":\"3282161205636121334\",\"category_name\":\"今日特卖\",\"extra\":\"id=3282161205636121334\",\"type\":0},{\"id\":\"12\",\"category_id\":\"3282161394623077437\",\"category_name\":\"家居生活\",\"extra\":\"id=3282161394623077437\",\"type\":0},{\"id\":\"13\",\"category_id\":\"3282161418237035639\",\"category_name\":\"服饰内衣\",\"extra\":\"id=3282161418237035639\",\"type\":0},{\"id\":\"14\",\"category_id\":\"3282330596352908188\",\"category_name\":\"鞋靴箱包\",\"extra\":\"id=3282330596352908188\",\"type\":0},{\"id\":\"15\",\"category_id\":\"3282330783829901938\",\"category_name\":\"食品酒饮\",\"extra\":\"id=3282330783829901938\",\"type\":0}]}}";
        JSONObject jsonObject = new JSONObject(categoriesJson);
        ApiResponse<List<Category>> categoriesApiResponse = new CategoryRequest(context).parseObject(jsonObject);
        return categoriesApiResponse.getData();
    }
}
