/*
 * Turns the activity patch response body into an ActivePatch. parsePatch reads the top-level
 * "banner" object, the "under_img" image and the "floor" array, where floor is an array of rows
 * and each row is an array of banner objects. Every helper returns null for missing or empty
 * input, and list helpers turn an empty result into null. A patch is built only when the banner or
 * at least one usable floor row is present; otherwise parsePatch returns null.
 */
package com.ss.android.huimai.pm.campaign.impl.patch.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm.campaign.impl.patch.bean.ActivePatch;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.utils.log.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivePatchParser extends BaseBodyParser {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getSource() {
        // Delegates to getDescription, so both report the same text.
        return getDescription();
    }

    @Override
    protected Object parseDataObject(JSONObject response) throws Exception {
        // Hook called by the base parser with the response JSON; the returned object becomes the
        // request's data.
        return parsePatch(response);
    }

    public ActivePatch parsePatch(JSONObject response) throws Exception {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2278,
                new Class[]{JSONObject.class}, ActivePatch.class)) {
            return (ActivePatch) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2278,
                    new Class[]{JSONObject.class}, ActivePatch.class);
        }
        DebugLog.logInfo("ActivePatchParser", "patch parser---" + response);
        ActivePatch patch = null;
        if (response != null) {
            ActivePatch.Banner banner = parseBanner(response.optJSONObject("banner"));
            ImageModel underImg = parseImage(response.optJSONObject("under_img"));
            ArrayList<ActivePatch.Item> items = parseItems(response.optJSONArray("floor"));
            // under_img alone is not enough: a body that has only "under_img" yields null. Items
            // can be null here when only the banner exists.
            if (banner != null || items != null) {
                patch = new ActivePatch();
                patch.setItemList(items);
                patch.setBanner(banner);
                patch.setUnderImg(underImg);
            }
        }
        return patch;
    }

    private ActivePatch.Banner parseBanner(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 2279,
                new Class[]{JSONObject.class}, ActivePatch.Banner.class)) {
            return (ActivePatch.Banner) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 2279,
                    new Class[]{JSONObject.class}, ActivePatch.Banner.class);
        }
        ActivePatch.Banner banner = null;
        if (json != null) {
            banner = new ActivePatch.Banner();
            // Missing keys give optString/optInt defaults instead of exceptions, so any non-null
            // JSON object becomes a Banner, even one with no fields.
            banner.setScheme(json.optString("scheme"));
            banner.setSchemeType(json.optInt("scheme_type"));
            // Nested "img" goes through parseImage, so a banner without it has a null image model.
            banner.setImageModel(parseImage(json.optJSONObject("img")));
            banner.setId(json.optString("id"));
        }
        return banner;
    }

    private ImageModel parseImage(JSONObject imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2280,
                new Class[]{JSONObject.class}, ImageModel.class)) {
            return (ImageModel) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 2280,
                    new Class[]{JSONObject.class}, ImageModel.class);
        }
        ImageModel imageModel = null;
        if (imageInfo != null) {
            imageModel = new ImageModel();
            imageModel.setUri(imageInfo.optString("src"));
            // Width and height fall back to 0 when absent.
            imageModel.setWidth(imageInfo.optInt("width"));
            imageModel.setHeight(imageInfo.optInt("height"));
        }
        return imageModel;
    }

    /**
     * Example: floor [[{...}], [], "x"] yields one item. The first row parses, the empty row makes
     * parseItem return null, and "x" is not an array, so optJSONArray gives null and it is
     * skipped.
     */
    private ArrayList<ActivePatch.Item> parseItems(JSONArray items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 2281,
                new Class[]{JSONArray.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 2281,
                    new Class[]{JSONArray.class}, ArrayList.class);
        }
        ArrayList<ActivePatch.Item> target = null;
        if (items != null) {
            int length = items.length();
            if (length > 0) {
                target = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    ActivePatch.Item temp = parseItem(items.optJSONArray(i));
                    if (temp != null) {
                        target.add(temp);
                    }
                }
                // Collapsing an empty list to null lets parsePatch treat a non-null items list as
                // meaning at least one row.
                if (target.size() == 0){
                    target=null;
                }
            }
        }
        return target;
    }

    private ActivePatch.Item parseItem(JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 2282,
                new Class[]{JSONArray.class}, ActivePatch.Item.class)) {
            return (ActivePatch.Item) PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 2282,
                    new Class[]{JSONArray.class}, ActivePatch.Item.class);
        }
        // A row becomes an Item only if at least one of its entries parses as a banner.
        ActivePatch.Item target = null;
        if (array != null) {
            if (array.length() > 0) {
                ArrayList<ActivePatch.Banner> cells = parseBanners(array);
                if (cells != null) {
                    target = new ActivePatch.Item();
                    target.setBannerList(cells);
                }
            }
        }
        return target;
    }

    private ArrayList<ActivePatch.Banner> parseBanners(JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 2283,
                new Class[]{JSONArray.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 2283,
                    new Class[]{JSONArray.class}, ArrayList.class);
        }
        ArrayList<ActivePatch.Banner> cells = null;
        if (array != null) {
            int cellCount = array.length();
            if (cellCount > 0) {
                cells = new ArrayList<>();
                for (int j = 0; j < cellCount; j++) {
                    // Entries that are not JSON objects come back null from optJSONObject, so
                    // parseBanner returns null and they are skipped.
                    ActivePatch.Banner cell = parseBanner(array.optJSONObject(j));
                    if (cell != null) {
                        cells.add(cell);
                    }
                }
                if (cells.size() == 0) {
                    cells = null;
                }
            }
        }
        return cells;
    }

    @Override
    public String getDescription() {
        return "";
    }
}
