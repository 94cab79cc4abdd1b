/*
 * Turns the response's data object into a list of KingKong: parseDataObject passes the object to
 * parseKingKongList, which reads the "list" array and maps it with Gson.
 */
package com.ss.android.huimai.pm.campaign.impl.kingkong.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm.campaign.impl.kingkong.bean.KingKong;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KingKongParser extends BaseBodyParser {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    protected Object parseDataObject(JSONObject data) throws Exception {
        return parseKingKongList(data);
    }

    public List<KingKong> parseKingKongList(JSONObject data) throws Exception {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, 2149, new Class[]{JSONObject.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, 2149, new Class[]{JSONObject.class}, List.class);
        }
        // getJSONArray from org.json throws if "list" is missing or is not an array, and that
        // exception propagates out of parseDataObject.
        JSONArray jsonArray = data.getJSONArray("list");
        List<KingKong> list = new ArrayList<>();
        // The anonymous TypeToken keeps the generic element type, so Gson builds KingKong objects
        // rather than plain maps.
        return jsonArray != null ? (List) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<KingKong>>() {
        }.getType()) : list;
    }
}
