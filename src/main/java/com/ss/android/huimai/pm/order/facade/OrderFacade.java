/*
 * Keeps one shared instance that opens the pre-order page and passes payment, browser, address and
 * reporting calls on to an OrderActionPresenter set by setOrderPresenter. The intents it builds
 * always target ViewOrderActivity with the page marker "pre_order", the product list and a
 * statistics map. In that map the caller's page_id, tab_id, area_type and area_id are renamed to
 * source_* keys. Each forwarding method does nothing until a presenter has been set. The action
 * listener is held weakly, so getListener can return null once the registered callback has been
 * collected.
 */
package com.ss.android.huimai.pm.order.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ss.android.huimai.pi.order.presenter.OrderActionPresenter;
import com.ss.android.huimai.pi.order.service.OrderService;
import com.ss.android.huimai.pm.order.ViewOrderActivity;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.e.ActionCallback;
import com.evsaria.android.base.model.f.SharingCallback;
import com.evsaria.android.utils.applog.EventHashMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderFacade implements OrderService {
    private OrderActionPresenter service;
    /**
     * Held weakly so the facade never keeps a page's callback alive; callers of getListener must
     * handle null.
     */
    private WeakReference<ActionCallback> listener;

    private OrderFacade() {

    }

    public static OrderFacade getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM creates the instance once, when this holder class is first used by getInstance, so
     * no explicit locking is needed.
     */
    private static class SingletonHolder {
        private static OrderFacade instance = new OrderFacade();
    }



    @Override
    public void setOrderPresenter(final OrderActionPresenter impl) {
        service = impl;
    }

    public ActionCallback getListener() {
        return listener != null ? listener.get() : null;
    }

    @Override
    public void setOrderListener(ActionCallback listener) {
        this.listener = new WeakReference<>(listener);
    }


    /**
     * Wraps the single product in a one-element list so both entry points share
     * buildIntentForList.
     */
    private Intent buildIntent(Context context, IOrderProduct product, HashMap<String, String> statisticInfo) {
        ArrayList<IOrderProduct> products = new ArrayList<>();
        products.add(product);
        return buildIntentForList(context, products, statisticInfo);
    }

    /**
     * With map {page_id:"home", sku:"9"} the extras hold sku plus source_page_id "home", and
     * source_tab_id, source_area_type and source_area_id are written too even though the caller
     * had none. With a null map the statistics are empty and no source_* keys are written.
     */
    private Intent buildIntentForList(final Context context, final ArrayList<IOrderProduct> products, final HashMap<String, String> map) {
        EventHashMap statisticInfo = new EventHashMap();
        if (map != null) {
            statisticInfo.putAll(map);
            // the caller's page info becomes the source info of the order page
            String sourcePageId = statisticInfo.remove("page_id");
            String sourceTabId = statisticInfo.remove("tab_id");
            String sourceAreaType = statisticInfo.remove("area_type");
            String sourceAreaId = statisticInfo.remove("area_id");

            statisticInfo.put("source_page_id", sourcePageId);
            statisticInfo.put("source_tab_id", sourceTabId);
            statisticInfo.put("source_area_type", sourceAreaType);
            statisticInfo.put("source_area_id", sourceAreaId);
        }

        Intent intent = new Intent(context, ViewOrderActivity.class);
        intent.putExtra("page", "pre_order");
        intent.putExtra("product_list", products);
        intent.putExtra("statistic_info", statisticInfo);
        return intent;
    }

    @Override
    public void openPreOrderPage(Context context, IOrderProduct product) {
        // Passes no statistics, so the page starts without any source_* keys.
        context.startActivity(buildIntent(context, product, null));
    }


    @Override
    public void showOrderDialog(Fragment context, int requestCode, IOrderProduct product, HashMap<String, String> statisticInfo) {
        // The result comes back to this fragment's onActivityResult under the caller's
        // requestCode.
        Intent intent = buildIntent(context.getActivity(), product, statisticInfo);
        if (intent != null) {
            context.startActivityForResult(intent, requestCode);
        }
    }

    public OrderActionPresenter getService() {
        return service;
    }

    /**
     * This and the forwarders below drop the call without invoking the callback when no presenter
     * is set.
     */
    public void payWithType(final Context context, String userName, String path, int miniProgramType, SharingCallback callback) {
        if (service != null) {
            service.payWithType(context, userName, path, miniProgramType, callback);
        }
    }
    public void openBrowserForResult(final Context context,int requestCode,String source, String title, String url){
        if (service != null){
            service.openBrowserForResult(context, requestCode,source, title,url);
        }
    }
    public void openWebPage(Context context,String title, String url){
        if (service != null){
            service.openWebPage(context,title,url);
        }
    }
    public void openEditAddress(Context context,int requestCode, String addressId){
        if (service != null){
            service.openEditAddress(context,requestCode,addressId);
        }
    }

    public void payOrder(Context context,String appId,String partnerId,String prepayId,String nonceStr,String timestamp,String packageValue,String sign,SharingCallback callback){
        if (service != null){
            service.payOrder(context,appId,partnerId,prepayId,nonceStr,timestamp,packageValue,sign,callback);
        }
    }
    public void startPayment(Activity activity,String orderInfo,String sign,String signType,SharingCallback callback){
        if (service != null){
            service.startPayment(activity,orderInfo,sign,signType,callback);
        }
    }

    /**
     * Reports a keyed JSON result through the presenter's onResult.
     */
    public void reportJson(String key, JSONObject jsonObject) {
        if (service != null) {
            service.onResult(key, jsonObject);
        }
    }
}
