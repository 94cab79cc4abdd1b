package com.ss.android.huimai.mi.detail.action;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ss.android.huimai.mi.detail.DetailAction;
import com.ss.android.huimai.mi.detail.DetailCallback;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.UiBridge;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.mi.baseshare.ShareRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Actions the detail page hands back to the host app. It extends UiBridge, so implementers also
 * provide that contract.
 */
public interface DetailActionService extends UiBridge {
    ShareRequest buildShare(Context context, String shareImageUrl, String shareDesc,
                            String title, String source, PresenterView view);

    void notifyPageOpen(Context context);

    /**
     * 打开 URL
     * @param context 上下文对象
     * @param url 要打开的 URL
     * @param source 来源
     */
    void openUrl(Context context, String url, String source);

    /**
     * 打开其他商品
     * @param context 上下文对象
     * @param item 要打开的其他商品
     */
    void openProductDetail(Context context, DetailAction item);

    /**
     * Every purchase field, including amount, is passed as a string, so callers format numbers
     * before the call.
     */
    void startPurchase(Context context, String productId, String selectId, String amount, String source);

    void refreshDetail(Context context);

    /**
     * 添加到购物车
     */
    void addToCart(Fragment activity, int requestCode,
                   IOrderProduct product,
                   HashMap<String, String> payload);

    /**
     * @param callback 回调
     * @param <T> 返回值类型
     */
    <T> void runTask(DetailCallback<T> callback);

    /**
     * 上报埋点
     */
    void reportEvent(String type, String itemId, int status, String source, Listener<Integer, String> callback);

    /**
     * 获取额外参数
     */
    Map<String, String> getExtraParams();
}
