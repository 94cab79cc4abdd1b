/*
 * Parses a named group of detail items from a JSON object through the JsonModel initFromJson
 * contract, with the nested item type reading an id and a name the same way. Each initFromJson
 * first hands the call to a Robust hot patch when one is registered, then reads fields with opt
 * getters, so absent keys yield empty strings rather than errors. Neither type ever reports itself
 * invalid.
 */
package com.evsaria.android.base.model.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.List;

import org.json.JSONObject;

public class DetailGroup implements JsonModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if(PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4136, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4136, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves name and list null, so callers of the getters must allow for that.
        if (jsonObject == null){
            return;
        }
        name = jsonObject.optString("name");
        // The shared JsonParser helper parses each element of the list array into a DetailItem.
        list = JsonParser.parseList(jsonObject.optJSONArray("list"), DetailItem.class);
    }

    @Override
    public boolean isInvalid()  {
        // Always false, so a group with no name or no items is still accepted.
        return false;
    }

    private String name;
    private List<DetailItem> list;

    public String getName() {
        return name;
    }

    public List<DetailItem> getList() {
        return list;
    }

    public static class DetailItem implements JsonModel {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void initFromJson(JSONObject jsonObject) throws Exception {
            if(PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4137, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4137, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (jsonObject == null){
                return;
            }
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
        }

        @Override
        public boolean isInvalid() {
            return false;
        }

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
