/*
 * Turns the server's category response into an ApiResponse that holds a list of Category. Both
 * parse overloads go to parseResponse. It first saves non-empty raw text in shared preferences
 * under "product_feed_category", using the Context given to the constructor, and then hands the
 * text to the base parser. parseDataObject maps the "list" array of a JSON object into Category
 * items through parseCategoryList.
 */
package com.ss.android.huimai.pm_feedui.fragment.category2;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm_feedui.fragment.model.Category;
import com.evsaria.android.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryRequest extends BaseBodyParser {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to open the shared preferences where parseResponse stores the raw response.
     */
    private Context context;

    @Override
    public Object parse(Object response) throws Exception {
        // The argument is cast to String, so any other type throws ClassCastException before
        // parsing starts.
        return parseResponse((String) response);
    }

    @Override
    public Object parse(String response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public Object parseDataObject(JSONObject jsonObject) throws Exception {
        return parseCategoryList(jsonObject);
    }

    public CategoryRequest(Context context) {
        this.context = context;
    }

    public List<Category> parseCategoryList(JSONObject jsonObject) {
        // When PatchProxy.isSupport accepts this call, the result of accessDispatch is returned
        // and the body below does not run. The same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3348, new Class[]{JSONObject.class}, List.class)) {
            return (List<Category>) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3348, new Class[]{JSONObject.class}, List.class);
        }
        List<Category> ret = new ArrayList<>();
        JSONArray list = jsonObject.optJSONArray("list");
        // Each array entry becomes one Category, in array order. For an entry that is not an
        // object, optJSONObject gives null, and initFromJson then leaves the fields of that
        // Category unset.
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.optJSONObject(i);
            Category category = new Category();
            category.initFromJson(object);
            ret.add(category);
        }
        return ret;
    }

    public ApiResponse<List<Category>> parseResponse(String response) throws Exception {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3349, new Class[]{String.class}, ApiResponse.class)) {
            return (ApiResponse) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3349, new Class[]{String.class}, ApiResponse.class);
        }
        // A null or empty response is not saved, so the previously stored value stays.
        if (!TextUtils.isEmpty(response)) {
            new SharedPreferencesHelper(context).save("product_feed_category", response);
        }
        // This calls super.parse rather than parse, because this class's parse(String) routes back
        // here and would recurse.
        return (ApiResponse<List<Category>>) super.parse(response);
    }
}
