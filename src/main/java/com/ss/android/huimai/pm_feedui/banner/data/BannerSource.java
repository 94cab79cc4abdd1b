/*
 * Builds the banner list from a JSON string held in the class instead of from the network.
 * loadBanners parses the whole response, walks data.list in order, and turns each element into a
 * Banner through its initFromJson.
 */
package com.ss.android.huimai.pm_feedui.banner.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Built-in banner data in the server response format
    private static String bannerJson = "{\n" +
            "\t\"st\": 0,\n" +
            "\t\"msg\": \"\",\n" +
            "\t\"data\": {\n" +
            "\t\t\"list\": [{\n" +
            "\t\t\t\"banner_id\": 1,\n" +
            "\t\t\t\"img\": {\n" +
            "\t\t\t\t\"src\": \"https:\\/\\/cdn.example\\/images\\/banner.png\",\n" +
            "\t\t\t\t\"width\": 1080,\n" +
            "\t\t\t\t\"height\": 405\n" +
            "\t\t\t},\n" +
            "\t\t\t\"scheme_type\": 2,\n" +
            "\t\t\t\"scheme\": \"https:\\/\\/shop.example\\/views\\/app\\/introduce\",\n" +
            "\t\t\t\"start_time\": 1528345957,\n" +
            "\t\t\t\"end_time\": 1529346012\n" +
            "\t\t}]\n" +
            "\t}\n" +
            "}";

    /**
     * Returns a new list on every call. Parse errors are swallowed, so a malformed string or a
     * missing data or list key gives back the banners added so far instead of an exception.
     */
    public static List<Banner> loadBanners() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3300, new Class[0], List.class)) {
            return (List<Banner>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3300, new Class[0], List.class);
        }
        List<Banner> banners = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(bannerJson);
            if (object != null) {
                JSONObject dataObj = object.optJSONObject("data");
                JSONArray jsonArray = dataObj.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject yields null for an element that is not an object, and
                    // initFromJson ignores null, so such an element still adds a banner whose
                    // fields are all empty.
                    JSONObject bannerObj = jsonArray.optJSONObject(i);
                    Banner banner = new Banner();
                    banner.initFromJson(bannerObj);
                    banners.add(banner);
                }
            }
        } catch (Exception e) {
        }
        return banners;
    }
}
