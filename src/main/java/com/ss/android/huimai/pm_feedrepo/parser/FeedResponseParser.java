/*
 * Turns feed JSON from the server into a BlockResponse that holds a cursor, an optional top image
 * and a list of block cells. The two entry points walk block_list the same way: parseBlockCell
 * maps each entry to a BlockCell with Gson, filterBlockCell screens it, and the entry is dropped
 * if either step rejects it. parseFeedResult also checks the st status, reads top_img, stamps a
 * request id on each kept cell and wraps the outcome in an ApiResult.
 */
package com.ss.android.huimai.pm_feedrepo.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.pi_feedrepo.model.BlockCell;
import com.ss.android.huimai.pi_feedrepo.model.Goods;
import com.ss.android.huimai.pi_feedrepo.model.TopImage;
import com.ss.android.huimai.pm_feedrepo.network.BlockResponse;
import com.evsaria.android.utils.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedResponseParser extends BaseBodyParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the BlockResponse built by parseBlockResponse from the data object.
     */
    @Override
    public Object parseDataObject(JSONObject object) throws Exception {
        return parseBlockResponse(object);
    }

    public BlockResponse parseBlockResponse(JSONObject object) throws Exception {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 3128, new Class[]{JSONObject.class}, BlockResponse.class)) {
            return (BlockResponse) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 3128, new Class[]{JSONObject.class}, BlockResponse.class);
        }
        // The list is attached before parsing starts, so an exception below still leaves a
        // response with the cursor and the cells added up to that point.
        BlockResponse blockResponse = new BlockResponse();
        List<BaseFeedCell> list = new ArrayList<>();
        blockResponse.setData(list);
        try {
            // A missing cursor reads as 0.
            long cursor = object.optLong("cursor", 0L);
            blockResponse.setCursor(cursor);
            JSONArray jsonArray = object.optJSONArray("block_list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for an entry that is not an object; the catch below
                    // then ends the loop and keeps the cells already added. Example: with three
                    // entries where the second is a hot_goods block with no priced goods, the list
                    // holds the first and third.
                    BlockCell blockCell = parseBlockCell(jsonArray.getJSONObject(i));
                    if (blockCell != null) {
                        list.add(blockCell);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockResponse;
    }

    /**
     * Only hot_goods blocks are inspected. Their goods list is pruned in place of items with no
     * campaign info or no valid sku price. The block is rejected if that list is null, empty, or
     * left empty by pruning. A null cell is rejected, and every other block type passes unchanged.
     */
    private static boolean filterBlockCell(BlockCell blockCell) {
        if (PatchProxy.isSupport(new Object[]{blockCell}, null, changeQuickRedirect, true, 3129, new Class[]{BlockCell.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{blockCell}, null, changeQuickRedirect, true, 3129, new Class[]{BlockCell.class}, Boolean.TYPE);
        } else if (blockCell == null) {
            return false;
        } else {
            if (TextUtils.equals(blockCell.getBlockType(), "hot_goods")) {
                List<Goods> goods = blockCell.getGoodsList();
                if (goods == null || goods.size() == 0) {
                    return false;
                }
                for (int i = 0; i < goods.size(); i++) {
                    Goods.CampaignInfo info = goods.get(i).getCampaignInfo();
                    if (info == null || !info.hasValidSkuPrice()) {
                        goods.remove(i);
                        // Steps back so the element shifted into slot i is checked too. Example:
                        // for [a, b, c] with b invalid, b is removed at i=1, i drops to 0, and the
                        // next pass checks c at index 1.
                        i--;
                    }
                }
                if (goods.size() == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    private static BlockCell parseBlockCell(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, 3130, new Class[]{JSONObject.class}, BlockCell.class)) {
            return (BlockCell) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, 3130, new Class[]{JSONObject.class}, BlockCell.class);
        }
        try {
            // Gson reads the text form, so the entry is serialized again. Any mapping error yields
            // null, and only this entry is skipped.
            BlockCell blockCell = new Gson().fromJson(object.toString(), BlockCell.class);
            if (!filterBlockCell(blockCell)) {
                return null;
            }
            return blockCell;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ApiResult<BlockResponse> parseFeedResult(JSONObject responseObject, String requestId) {
        ApiResult<BlockResponse> result;
        if (PatchProxy.isSupport(new Object[]{responseObject, requestId}, null, changeQuickRedirect, true, 3131, new Class[]{JSONObject.class, String.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{responseObject, requestId}, null, changeQuickRedirect, true, 3131, new Class[]{JSONObject.class, String.class}, ApiResult.class);
        } else if (responseObject.optInt("st") == 0 && responseObject.optJSONObject("data") != null) {
            BlockResponse blockResponse = new BlockResponse();
            List<BaseFeedCell> list = new ArrayList<>();
            blockResponse.setData(list);
            try {
                JSONObject dataObj = responseObject.optJSONObject("data");
                long cursor = dataObj.optLong("cursor", 0L);
                blockResponse.setCursor(cursor);
                JSONObject jsonImg = dataObj.optJSONObject("top_img");
                if (jsonImg != null) {
                    blockResponse.setTopImg(parseTopImage(jsonImg));
                }
                JSONArray jsonArray = dataObj.optJSONArray("block_list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BlockCell blockCell = parseBlockCell(jsonArray.getJSONObject(i));
                        if (blockCell != null) {
                            // A null or empty requestId leaves the cell's request id as Gson set
                            // it.
                            if (!TextUtils.isEmpty(requestId)) {
                                blockCell.setRequestId(requestId);
                            }
                            list.add(blockCell);
                        }
                    }
                }
                // The success message comes from msg inside data, while the error branch reads the
                // top-level msg.
                result = ApiResult.success(dataObj.optString("msg"), blockResponse);
            } catch (Exception e) {
                e.printStackTrace();
                result = ApiResult.failure();
            }
            return result;
        } else {
            result = ApiResult.error(responseObject.optInt("st"), responseObject.optString("msg"), (BlockResponse) null);
            return result;
        }
    }

    private static TopImage parseTopImage(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3132, new Class[]{JSONObject.class}, TopImage.class)) {
            return (TopImage) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3132, new Class[]{JSONObject.class}, TopImage.class);
        }
        // Because it starts from an empty TopImage, a Gson exception returns that empty object
        // rather than null.
        TopImage topImage = new TopImage();
        try {
            topImage = new Gson().fromJson(jsonObject.toString(), TopImage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topImage;
    }
}
