/*
 * Parses one page of a goods listing: a "cursor" for the next request and a "block_list" whose
 * blocks each carry a "goods_list" array. Valid items from all blocks are appended in order to one
 * list, and each kept item inherits this page's provider. An item that fails to parse or is
 * invalid is dropped without stopping the rest.
 */
package com.ss.android.huimai.module.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.base.model.json.ProviderHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListPage extends ProviderHolder implements JsonModel {
    /**
     * Patch redirect consulted by `initFromJson` and `parseGoods` before their own code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect5;

    /**
     * Created with the object and only ever appended to, so calling `initFromJson` twice holds the
     * items of both responses.
     */
    private List<GoodsItem> goodsItems = new ArrayList<>();
    private Long cursor = 0L;

    @Override
    public void initFromJson(JSONObject jsonData) {
        if (PatchProxy.isSupport(new Object[]{jsonData}, this, changeQuickRedirect5, false, 550, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonData}, this, changeQuickRedirect5, false, 550, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // Read before the block check so the cursor is kept even for a page without blocks; a
        // missing "cursor" gives 0.
        cursor = jsonData.optLong("cursor");
        JSONArray blocksObject = jsonData.optJSONArray("block_list");
        // A missing "block_list" leaves the list unchanged rather than clearing it.
        if (blocksObject == null) {
            return;
        }
        for (int i = 0; i < blocksObject.length(); i++) {
            JSONObject blockObject = blocksObject.optJSONObject(i);
            if (blockObject != null) {
                List<GoodsItem> newGoodsItems = parseGoods(blockObject.optJSONArray("goods_list"));
                if(newGoodsItems != null) {
                    goodsItems.addAll(newGoodsItems);
                }
            }
        }

    }

    /**
     * Returns null for a missing array. A null element (a non-object entry) makes
     * `GoodsItem.initFromJson` throw `NullPointerException`. That exception, like any other thrown
     * while parsing, is caught per item, so only that item is lost.
     */
    private List<GoodsItem> parseGoods(JSONArray jsonGoodsArray) {
        if (PatchProxy.isSupport(new Object[]{jsonGoodsArray}, this, changeQuickRedirect5, false, 551, new Class[]{JSONArray.class}, List.class)) {
            return (List<GoodsItem>) PatchProxy.accessDispatch(new Object[]{jsonGoodsArray}, this, changeQuickRedirect5, false, 551, new Class[]{JSONArray.class}, List.class);
        }
        if (jsonGoodsArray != null) {
            List<GoodsItem> goodsItems = new ArrayList<>();
            for (int i = 0; i < jsonGoodsArray.length(); i++) {
                JSONObject goodsObject = jsonGoodsArray.optJSONObject(i);
                try {
                    GoodsItem goodsItem = new GoodsItem();
                    goodsItem.initFromJson(goodsObject);
                    if (!goodsItem.isInvalid()) {
                        // Only kept items receive the provider, copied from this page at parse
                        // time.
                        goodsItem.setProvider(getProvider());
                        goodsItems.add(goodsItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return goodsItems;
        }
        return null;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * Returns the internal list itself, so changes made by a caller show up in later calls.
     */
    public List<GoodsItem> getGoodsItems() {
        return goodsItems;
    }

    public Long getCursor() {
        return cursor;
    }
}
