/*
 * Plugs a GoodsListData parse into BaseBodyParser. parseDataObject hands the JSON body to
 * parseGoodsList, which builds the model and returns null when the model reports itself invalid.
 * fetchGoodsList in CommentRequests enqueues this parser with its request.
 */
package com.ss.android.huimai.pm.article.impl2.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm.article.impl2.model.GoodsListData;

import org.json.JSONObject;

/**
 * Parses the fetchGoodsList response body into GoodsListData.
 */
public class CommentListParser extends BaseBodyParser {
    public static ChangeQuickRedirect redirect;

    @Override
    public String getSource() {
        // Both getSource and getDescription return null here.
        return getDescription();
    }

    @Override
    protected Object parseDataObject(JSONObject jsonObject) throws Exception {
        return parseGoodsList(jsonObject);
    }

    @Override
    public String getDescription() {
        return null;
    }

    public GoodsListData parseGoodsList(JSONObject jsonObject) throws Exception {
        // With a PatchProxy redirect present, the dispatched result replaces this parse.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, redirect, false, 1966, new Class[]{JSONObject.class}, GoodsListData.class)) {
            return (GoodsListData) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, redirect, false, 1966, new Class[]{JSONObject.class}, GoodsListData.class);
        }
        GoodsListData result = new GoodsListData();
        result.initFromJson(jsonObject);

        // An invalid model becomes a null result, so whatever receives the parsed object has to
        // handle null.
        if (result.isInvalid()) {
            return null;
        }

        return result;
    }
}
