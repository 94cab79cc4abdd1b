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

    void openCartList(Context context);

    /**
     * 打开 URL
     * @param context 上下文对象
     * @param url 要打开的 URL
     * @param source 来源
     */
    void openUrl(Context context, String url, String source);

    /**
     * 登录成功后执行动作
     * @param context 上下文对象
     * @param action 登录成功后执行的动作
     */
    void runAfterLogin(Context context, DetailAction action);

    /**
     * Every chat field is passed as a string, as ImService.openChat takes them.
     */
    void openChat(Context context, String shopName, String goodsId, String shopPhone, String shopId);

    void openMainTab(Context context);

    /**
     * 打开下单弹窗
     */
    void showOrderDialog(Fragment activity, int requestCode,
                   IOrderProduct product,
                   HashMap<String, String> payload);

    /**
     * 查询购物车数量
     * @param callback 回调
     * @param <T> 返回值类型
     */
    <T> void fetchCartCount(DetailCallback<T> callback);

    /**
     * 添加到购物车
     */
    void addToCart(String productId, String comboId, int comboNum, String campaignId, Listener<Integer, String> callback);

    /**
     * 获取额外参数
     */
    Map<String, String> getExtraParams();
}
