/*
 * Declares what the product detail module offers other modules: fetching a sale campaign for a
 * product, adding to the cart, several ways to open the detail page, a formatter and a SKU dialog
 * controller. requestDetail and addToCart deliver their results through Listener callbacks rather
 * than return values. registerAction hands the module a DetailActionService for host actions such
 * as cart, login, chat and share.
 */
package com.ss.android.huimai.mi.detail.service;

import android.content.Context;

import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.SkuDialogListener;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.bytedance.ies.sm.service.ServiceInfo;

import org.json.JSONObject;

/**
 * Pairs this interface with its module name and the class name of its implementing module.
 */
@ServiceInfo(
        name = "com.ss.android.huimai.module.detail",
        className = "com.ss.android.huimai.module.detail.DetailServiceModule")
public interface DetailModuleApi {
    void requestDetail(String productId, String source, Listener<SaleCampaign, String> callback);

    void addToCart(String productId, String comboId, int comboNum,
                   String campaignId, Listener<Integer, String> callback);

    /**
     * Marked deprecated; new callers should go through openDetailFromJson or openDetailWithCampaign.
     */
    @Deprecated
    boolean openDetailWithSource(Context context, String pageId, String tabId, String areaType, String productId);

    boolean openDetailFromJson(Context context, JSONObject args);

    boolean openDetailWithCampaign(Context context, String productId, String activityId, IStatisticInfo statisticInfo);

    @Deprecated
    boolean openDetail(Context context, String productId, IStatisticInfo statisticInfo);

    void registerAction(DetailActionService service);

    DetailFormatter getDetailFormatter();

    SkuDialogListener createSkuController();
}
