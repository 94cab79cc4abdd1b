/*
 * Sends order-flow analytics events through OrderFacade.reportJson. Each public method captures
 * its arguments and hands a Runnable to TaskManager. The Runnable builds a JSONObject with page_id
 * plus, depending on the event, order_id, product_id and the extra entries. Any JSONException is
 * printed and that event is dropped.
 */
package com.ss.android.huimai.pm.order;

import android.text.TextUtils;

import com.ss.android.huimai.pm.order.facade.OrderFacade;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.applog.EventJsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatistics {

    public static void reportOrderSubmitSuccess(final String pageId,final String productId,final String orderId, final HashMap<String, String> extra){
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject eventParam = new JSONObject();
                    eventParam.put("page_id",pageId);
                    // org.json removes a key when put is given null, so a null pageId or orderId
                    // leaves that key out of the event.
                    eventParam.put("order_id",orderId);
                    // product_id is added only when it is non-null and non-empty, so an empty id
                    // is left out rather than sent as "".
                    if(!TextUtils.isEmpty(productId)){
                        eventParam.put("product_id",productId);
                    }
                    // Extra entries are merged after the fixed keys.
                    EventJsonUtils.putNonEmptyEntries(extra, eventParam);
                    OrderFacade.getInstance().reportJson("order_submit_success",eventParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportClickOrderSubmit(final String pageId,final String productId, final HashMap<String, String> extra){
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject eventParam = new JSONObject();
                    eventParam.put("page_id",pageId);
                    if(!TextUtils.isEmpty(productId)){
                        eventParam.put("product_id",productId);
                    }
                    EventJsonUtils.putNonEmptyEntries(extra, eventParam);
                    OrderFacade.getInstance().reportJson("click_order_submit",eventParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportPageView(final String pageId){
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject eventParam = new JSONObject();
                    eventParam.put("page_id",pageId);
                    OrderFacade.getInstance().reportJson("page_view",eventParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * All three reporters go through here, so TaskManager alone decides how every order event is
     * run.
     */
    private static void runInBackground(Runnable runnable){
        TaskManager.getInstance().runTask(runnable);
    }
}
