/*
 * Turns a response body into banners. parseDataObject hands the JSON object to parseBanners, which
 * reads the "list" array and builds one Banner per element, each filled by its own initFromJson.
 */
package com.ss.android.huimai.pm_feedui.banner.support;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm_feedui.banner.data.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerListParser extends BaseBodyParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object parseDataObject(JSONObject object) throws Exception {
        return parseBanners(object);
    }

    public List<Banner> parseBanners(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 3287, new Class[]{JSONObject.class}, List.class)) {
            return (List<Banner>) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 3287, new Class[]{JSONObject.class}, List.class);
        }
        List<Banner> list = new ArrayList<>();
        JSONArray itemsJson = json.optJSONArray("list");
        // The result keeps the array's order, and an empty array yields an empty list.
        for (int i = 0; i < itemsJson.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and that null is what
            // initFromJson receives.
            JSONObject obj = itemsJson.optJSONObject(i);
            Banner banner = new Banner();
            banner.initFromJson(obj);
            list.add(banner);
        }
        return list;
    }
}
