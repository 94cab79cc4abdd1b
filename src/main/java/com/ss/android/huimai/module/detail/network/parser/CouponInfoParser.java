/*
 * Turns a response body into a CouponList for the applicable-coupon request: BaseBodyParser calls
 * parseDataObject, which logs the JSON and lets CouponList fill itself from it.
 */
package com.ss.android.huimai.module.detail.network.parser;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.module.detail.model.CouponList;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class CouponInfoParser extends BaseBodyParser<CouponList> {


    @Override
    public CouponList parseDataObject(JSONObject jsonObject) throws Exception {
        return parseCouponInfo(jsonObject);
    }
    public CouponList parseCouponInfo(JSONObject jsonObject) {
        DebugLog.logInfo("CouponListParser", "coupon parser---" + jsonObject);
        // A null body yields null, not an empty CouponList.
        if (jsonObject != null) {
           CouponList model = new CouponList();
           model.initFromJson(jsonObject);
            return model;
        }
        return null;
    }
}
