/*
 * Parses a search or recommendation response into one flat list of SearchGoods plus a paging
 * cursor and goods source. initFromJson walks block_list, keeps blocks that carry a goods_list
 * array, and sends each one to a parser chosen by block_type. Each parser builds SearchGoods,
 * drops invalid ones and gives the kept ones the provider from ProviderHolder. Goods keep both
 * their block order and their order within each block in the single list.
 */
package com.ss.android.huimai.pm_feedui.search.data;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.base.model.json.ProviderHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends ProviderHolder implements JsonModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String goodsSource;
    private String cursor;
    private List<SearchGoods> goods;

    public SearchResult() {
        // The list exists from construction, so getGoods is non-null even before parsing, and a
        // second initFromJson call appends to it instead of replacing it.
        goods = new ArrayList<>();
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3415, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3415, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        // A missing cursor or goods_source reads as "".
        cursor = jsonObject.optString("cursor");
        goodsSource = jsonObject.optString("goods_source");
        JSONArray jsonArray = jsonObject.optJSONArray("block_list");
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject child = jsonArray.optJSONObject(i);
            // Entries that are not objects or have no goods_list array are skipped, as are blocks
            // whose block_type matches neither branch.
            if (child != null && child.optJSONArray("goods_list") != null) {
                String blockType = child.optString("block_type");
                JSONArray goodsArray = child.optJSONArray("goods_list");
                if (TextUtils.equals(blockType, "big_goods")) {
                    goods.addAll(parseBigGoods(goodsArray));
                } else if (TextUtils.equals(blockType, "medium_goods") || TextUtils.equals(blockType, "mid_goods")) {
                    goods.addAll(parseMediumGoods(goodsArray));
                }
            }
        }
    }

    /**
     * Called only with a non-null goods_list array, which initFromJson checks before dispatching.
     */
    private List<SearchGoods> parseBigGoods(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 3416, new Class[]{JSONArray.class}, List.class)) {
            return (List<SearchGoods>) PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 3416, new Class[]{JSONArray.class}, List.class);
        }

        List<SearchGoods> list = new ArrayList<>();
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            // A non-object entry yields null, which SearchGoods.initFromJson ignores, so the item
            // stays invalid and is dropped.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            try {
                SearchGoods goods = new SearchGoods();
                goods.initFromJson(jsonObject);
                if (!goods.isInvalid()) {
                    goods.setExtraInfo(getProvider());
                    list.add(goods);
                }
            } catch (Exception e) {
                ApiLog.logError("SearchListResult", e);
            }
        }
        return list;
    }

    /**
     * The steps match parseBigGoods, so both block kinds yield the same SearchGoods, and a change
     * meant for one size belongs only in its own method.
     */
    private List<SearchGoods> parseMediumGoods(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 3417, new Class[]{JSONArray.class}, List.class)) {
            return (List<SearchGoods>) PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 3417, new Class[]{JSONArray.class}, List.class);
        }

        List<SearchGoods> list = new ArrayList<>();
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            try {
                SearchGoods goods = new SearchGoods();
                goods.initFromJson(jsonObject);
                if (!goods.isInvalid()) {
                    goods.setExtraInfo(getProvider());
                    list.add(goods);
                }
            } catch (Exception e) {
                ApiLog.logError("SearchListResult", e);
            }
        }
        return list;
    }

    public List<SearchGoods> getGoods() {
        return goods;
    }

    public String getCursor() {
        return cursor;
    }

    public String getGoodsSource() {
        return goodsSource;
    }

    @Override
    public boolean isInvalid() {
        // A result always counts as valid, even when its goods list is empty.
        return false;
    }
}
