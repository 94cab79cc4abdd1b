/*
 * Turns the data object of a response body into a SecKillInfo, or into null when it is unusable.
 * parseDataObject hands the JSON to parseSeckill, which reads the session timing through
 * parseSessionInfo and the entries through parseGoodsList and parseGoods. It builds a result only
 * when both parts are valid. Parsing a valid session also updates the shared ServerTime clock.
 */
package com.ss.android.huimai.pm.campaign.impl.seckill.fetch;

import android.text.TextUtils;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm.campaign.ServerTime;
import com.ss.android.huimai.pm.campaign.impl.seckill.model.SecKillInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillGoodsParser extends BaseBodyParser {
    /**
     * Reports whatever getDescription returns, which here is null.
     */
    @Override
    public String getSource() {
        return getDescription();
    }

    @Override
    protected Object parseDataObject(JSONObject jsonObject) throws Exception {
        return parseSeckill(jsonObject);
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Returns null unless the session is valid and at least one entry survives filtering; a list
     * whose three entries all lack product_id gives an empty list and so null.
     */
    public SecKillInfo parseSeckill(JSONObject data) throws Exception {
        SecKillInfo session = null;
        SecKillInfo.SecKillTime time = parseSessionInfo(data);
        ArrayList<SecKillInfo.SecKillItem> items = parseGoodsList(data);
        if (time != null && items != null && items.size() > 0) {
            session = new SecKillInfo();
            session.setTime(time);
            session.setItems(items);
        }
        return session;
    }

    /**
     * The opt getters return 0 for missing numbers, so a session with begin_time, end_time or
     * current_time absent or not positive gives null.
     */
    private SecKillInfo.SecKillTime parseSessionInfo(JSONObject data) {
        SecKillInfo.SecKillTime time = null;
        if (data != null) {
            JSONObject sessionData = data.optJSONObject("session");
            if (sessionData != null) {
                int type = sessionData.optInt("stype");
                String description = sessionData.optString("title");
                long startTime = sessionData.optLong("begin_time");
                long endTime = sessionData.optLong("end_time");
                long serverTime = sessionData.optLong("current_time");
                if (startTime > 0 && endTime > 0 && serverTime > 0) {
                    time = new SecKillInfo.SecKillTime();
                    time.setType(type);
                    time.setLabel(description);
                    time.setStartTime(startTime);
                    time.setEndTime(endTime);
                    time.setCurrentTime(serverTime);
                    // Runs once the timing is valid and before goods are checked, so the clock
                    // moves even when parseSeckill returns null; the factor 1000 treats
                    // current_time as seconds.
                    ServerTime.setServerTime(serverTime * 1000);
                }
            }
        }
        return time;
    }

    /**
     * Returns null when list is absent or empty, otherwise only the entries parseGoods accepts,
     * which may leave the list empty.
     */
    private ArrayList<SecKillInfo.SecKillItem> parseGoodsList(JSONObject data) {
        ArrayList<SecKillInfo.SecKillItem> goods = null;
        if (data != null) {
            JSONArray jsonList = data.optJSONArray("list");
            if (jsonList != null) {
                int size = jsonList.length();
                if (size > 0) {
                    goods = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        SecKillInfo.SecKillItem item = parseGoods(jsonList.optJSONObject(i));
                        if (item != null) {
                            goods.add(item);
                        }
                    }
                }
            }

        }
        return goods;
    }

    private SecKillInfo.SecKillItem parseGoods(JSONObject jsonObject) {
        SecKillInfo.SecKillItem goods = null;
        if (jsonObject != null) {
            String productId = jsonObject.optString("product_id");
            String goodsName = jsonObject.optString("goods_name");
            int goodsPrice = jsonObject.optInt("goods_price");
            String shopId = jsonObject.optString("shop_id");
            int campaignPrice = jsonObject.optInt("campaign_price");
            int type = jsonObject.optInt("stype");
            String image = jsonObject.optString("image");
            // Keeps an entry only with a non-empty product_id and a positive campaign_price, since
            // optString gives an empty string for a missing key; name, shop, image and goods_price
            // are copied unchecked.
            if (!TextUtils.isEmpty(productId) && campaignPrice > 0) {
                goods = new SecKillInfo.SecKillItem();
                goods.setProductId(productId);
                goods.setGoodsName(goodsName);
                goods.setGoodsPrice(goodsPrice);
                goods.setShopId(shopId);
                goods.setCampaignPrice(campaignPrice);
                goods.setType(type);
                goods.setImage(image);
            }
        }
        return goods;
    }
}
