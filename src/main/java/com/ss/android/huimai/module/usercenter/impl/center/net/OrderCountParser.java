/*
 * Turns the JSON body of the order-count response into an OrderCountResult holding five per-status
 * counts. parseDataObject, the override the base parser type declares, only delegates to the
 * public parse, so both entry points share one implementation.
 */
package com.ss.android.huimai.module.usercenter.impl.center.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;

import org.json.JSONObject;

public class OrderCountParser  extends BaseBodyParser<OrderCountResult> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected OrderCountResult parseDataObject(JSONObject body) throws Exception {
        return parse(body);
    }

    public OrderCountResult parse(JSONObject body) throws Exception {
        // When PatchProxy has a redirect installed for method id 923, the whole call goes to it
        // and its result is returned in place of the parsing below.
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, 923,
                new Class[]{JSONObject.class}, OrderCountResult.class)) {
            return (OrderCountResult) PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, 923,
                    new Class[]{JSONObject.class}, OrderCountResult.class);
        }
        // A null body yields null rather than an empty result. optInt gives 0 for a missing or
        // non-numeric key, so {"delivery":3} parses to delivery 3 and the other four counts 0.
        if (body != null) {
            OrderCountResult model = new OrderCountResult();
            model.setStockUp(body.optInt("stock_up"));
            model.setDelivery(body.optInt("delivery"));
            model.setComment(body.optInt("comment"));
            model.setNotPay(body.optInt("not_pay"));
            model.setAfterSale(body.optInt("after_sale"));
            return model;
        }
        return null;
    }
}
