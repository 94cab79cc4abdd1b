/*
 * Parses one sale campaign from JSON: identity, timing, prices, stock, optional tag images and up
 * to two action buttons. It also derives a sale status from the server-sent timestamps. Each parse
 * pushes the campaign's current time into ServerTime. getSaleStatus compares only fields stored at
 * parse time, so initFromJson must run first.
 */
package com.evsaria.android.base.model.detail;

import android.text.TextUtils;

import com.evsaria.android.base.model.ServerTime;
import com.evsaria.android.base.model.detail.sku.SkuButton;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleCampaign implements JsonModel {

    static boolean enabled = true;

    private String campaignId;
    private String title;
    private int supportPre;
    private long preTimeStamp;
    private long beginTimeStamp;
    private long endTimeStamp;
    private long currentTimeStamp;
    private int minPrice;
    private int maxPrice;
    private int stock;
    /**
     * -1 stays when left_stock is absent, which tells it apart from a real 0.
     */
    private int leftStock = -1;
    /**
     * -1 holds only before parsing; optInt("stype") defaults to 0, so a parsed campaign without
     * stype has 0.
     */
    private int saleType = -1;
    private TagImage topTag;
    private TagImage bottomTag;
    private SkuButton primaryAction;
    private SkuButton secondaryAction;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }

        campaignId = json.optString("campaign_id");
        title = json.optString("title");
        preTimeStamp = json.optLong("pre_time_stamp");
        beginTimeStamp = json.optLong("begin_time_stamp");
        endTimeStamp = json.optLong("end_time_stamp");
        currentTimeStamp = json.optLong("current_time_stamp");
        supportPre = json.optInt("support_pre");
        minPrice = json.optInt("min_price");
        maxPrice = json.optInt("max_price");
        stock = json.optInt("stock");
        leftStock = json.optInt("left_stock", -1);
        saleType = json.optInt("stype");

        topTag = new TagImage();
        topTag.initFromJson(json.optJSONObject("top_tag_img"));
        // A tag without src becomes null, so both tag getters may return null.
        if (topTag.isInvalid()) {
            topTag = null;
        }

        bottomTag = new TagImage();
        bottomTag.initFromJson(json.optJSONObject("bottom_tag_img"));
        if (bottomTag.isInvalid()) {
            bottomTag = null;
        }

        // Passes current_time_stamp times 1000 on each parse; a missing stamp passes 0.
        ServerTime.setServerTime(currentTimeStamp * 1000);

        JSONArray actionArr = json.optJSONArray("action_buttons");
        if (actionArr != null) {
            JSONObject actionJson;
            SkuButton action;
            for (int i = 0; i < actionArr.length(); i++) {
                // getJSONObject throws for a non-object element, which ends the whole parse with
                // an exception.
                actionJson = actionArr.getJSONObject(i);
                action = new SkuButton();
                action.initFromJson(actionJson);
                if (!action.isInvalid()) {
                    // Invalid buttons are skipped, and later valid buttons overwrite earlier ones
                    // in the same slot, so with two add-cart buttons the last wins; an empty array
                    // leaves both slots null.
                    if (action.isAddCart()) {
                        primaryAction = action;
                    } else {
                        secondaryAction = action;
                    }
                }
            }
        } else {
            // These defaults apply only when action_buttons is absent or not an array.
            primaryAction = new SkuButton("add_cart", "加入购物车");
            secondaryAction = new SkuButton("buy", "立即购买");
        }
    }

    @Override
    public boolean isInvalid() {
        // A campaign without campaign_id is invalid, whatever else was parsed.
        if (TextUtils.isEmpty(campaignId)) {
            return true;
        }
        return false;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getTitle() {
        return title;
    }

    public long getPreTimeStamp() {
        return preTimeStamp;
    }

    public long getBeginTimeStamp() {
        return beginTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public int getSupportPre() {
        return supportPre;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getStock() {
        return stock;
    }

    public int getLeftStock() {
        return leftStock;
    }

    public int getSaleType() {
        return saleType;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public TagImage getTopTag() {
        return topTag;
    }

    public TagImage getBottomTag() {
        return bottomTag;
    }

    public SkuButton getPrimaryAction() {
        return primaryAction;
    }

    public SkuButton getSecondaryAction() {
        return secondaryAction;
    }

    /**
     * 0：不在售卖时段，1：预售期，2：正常售卖期；stype 为 3 时在售卖时段内的值再加 2
     */
    public int getSaleStatus() {
        int status;
        int type = getSaleType();
        switch (type) {
            case 1:
            case 3:
            case 4:
                long current = getCurrentTimeStamp();
                // The window includes begin and excludes end: with begin 100, end 200 and current
                // 150, stype 1 gives 2 and stype 3 gives 4.
                if (getBeginTimeStamp() <= current && getEndTimeStamp() > current) {
                    //正常售卖期
                    status = 2;
                } else if (getSupportPre() == 1 && getPreTimeStamp() <= current && getBeginTimeStamp() > current) {
                    //预售期
                    status = 1;
                } else {
                    // Returning here skips the stype 3 offset, so outside both windows the result
                    // is 0 for every type.
                    return 0;
                }
                if (type == 3) {
                    status = status + 2;
                }
                break;
            // Any other stype, including the 0 of a missing key, gives 0.
            default:
                status = 0;
                break;
        }
        return status;
    }
}
