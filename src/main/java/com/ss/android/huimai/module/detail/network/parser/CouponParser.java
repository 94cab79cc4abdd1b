/*
 * Parses the item-campaign response into a SaleCampaign: parseDataObject delegates to
 * parseCouponList, which logs the raw JSON and builds the model from it.
 */
package com.ss.android.huimai.module.detail.network.parser;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class CouponParser extends BaseBodyParser<SaleCampaign> {


    @Override
    public SaleCampaign parseDataObject(JSONObject jsonObject) throws Exception {
        return parseCouponList(jsonObject);
    }
    public SaleCampaign parseCouponList(JSONObject jsonObject) throws Exception {
        DebugLog.logInfo("CouponListParser", "coupon parser---" + jsonObject);
        if (jsonObject != null) {
            SaleCampaign model = new SaleCampaign();
            model.initFromJson(jsonObject);
            // A null body and a campaign whose isInvalid() is true both give null, so listeners
            // receive either a valid campaign or null.
            if (!model.isInvalid()) {
                return model;
            }
        }
        return null;
    }
}
