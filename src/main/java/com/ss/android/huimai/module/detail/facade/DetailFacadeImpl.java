/*
 * Opens product detail pages and serves the detail module's shared helpers from one process-wide
 * instance. The openDetail* entry points build a map of source_* statistics keys and hand it down
 * to openDetailActivity, which starts DetailActivity with that map, the product id and an optional
 * campaign id. A DetailActionService registered through registerAction is shared state: its extra
 * params join every opened page's event map, and cart requests go to it. Most public methods first
 * ask PatchProxy whether to route the call through it, and skip their own body when it does.
 */
package com.ss.android.huimai.module.detail.facade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.module.detail.network.ProductApi;
import com.ss.android.huimai.module.detail.impl.detail.DetailActivity;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.ChooseSkuController;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.SkuDialogListener;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.utils.applog.EventHashMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton: the private constructor and InstanceHolder allow only the one instance that
 * getInstance returns.
 */
public class DetailFacadeImpl implements DetailModuleApi {
    /**
     * Stays null unless assigned elsewhere. Every PatchProxy guard in this class passes it in, so
     * it decides whether those guards take over a call.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Null until registerAction runs. openDetailWithCampaign checks it for null and adds nothing
     * when it is missing.
     */
    private DetailActionService eventProvider;

    private DetailFacadeImpl() {
    }

    /**
     * The holder class is loaded on first access, and the JVM's class initialization creates the
     * instance exactly once at that point.
     */
    public static DetailFacadeImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, redirect, true, 580, new Class[0], DetailFacadeImpl.class)) {
            return (DetailFacadeImpl) PatchProxy.accessDispatch(new Object[0], null, redirect, true, 580, new Class[0], DetailFacadeImpl.class);
        }
        return InstanceHolder.instance;
    }

    /**
     * Replaces any previously registered provider. addToCart calls the provider directly, so a
     * provider must be registered before it runs.
     */
    @Override
    public void registerAction(DetailActionService provider) {
        this.eventProvider = provider;
    }

    /**
     * Same value as currentEventProvider, but this call passes through the PatchProxy guard. The
     * methods in this class use currentEventProvider instead.
     */
    public DetailActionService getEventProvider() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 581, new Class[0], DetailActionService.class)) {
            return (DetailActionService) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 581, new Class[0], DetailActionService.class);
        }
        return currentEventProvider();
    }

    public DetailActionService currentEventProvider() {
        return this.eventProvider;
    }

    /**
     * An empty or null productId returns false before any StatisticInfo is built. The three ids
     * become the page, tab and area type of the statistics.
     */
    @Override
    @Deprecated
    public boolean openDetailWithSource(Context context, String pageId, String tabId, String areaType, String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        IStatisticInfo statisticInfo = new StatisticInfo(pageId, tabId, areaType);
        return openDetail(context, productId, statisticInfo);
    }

    /**
     * Takes the campaign id from the statistics object. With no statistics it stays "", so
     * openDetailActivity adds no campaign_id extra.
     */
    @Override
    @Deprecated
    public boolean openDetail(Context context, String productId, IStatisticInfo statisticInfo) {
        String activityId = "";
        if (statisticInfo != null) {
            activityId = statisticInfo.getActivityId();
        }
        return openDetailWithCampaign(context, productId, activityId, statisticInfo);
    }

    /**
     * Copies the statistics fields into source_* keys, then merges the provider's extra params.
     * Because putAll runs last, a provider key such as "rid" replaces the value taken from
     * statisticInfo. With null statisticInfo the map holds only the provider's params, or nothing
     * at all.
     */
    @Override
    public boolean openDetailWithCampaign(Context context, String productId, String activityId, IStatisticInfo statisticInfo) {
        if (PatchProxy.isSupport(new Object[]{context, productId, activityId, statisticInfo}, this, redirect, false, 582, new Class[]{Context.class, String.class, String.class, IStatisticInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, productId, activityId, statisticInfo}, this, redirect, false, 582, new Class[]{Context.class, String.class, String.class, IStatisticInfo.class}, Boolean.TYPE)).booleanValue();
        }
        HashMap<String, String> enterEventMap = new EventHashMap();
        if (statisticInfo != null) {
            enterEventMap.put("source_page_id", statisticInfo.getParentPageId());
            enterEventMap.put("source_tab_id", statisticInfo.getTabId());
            enterEventMap.put("source_area_type", statisticInfo.getAreaType());
            enterEventMap.put("source_area_id", statisticInfo.getAreaId());
            enterEventMap.put("activity_id", statisticInfo.getActivityId());
            enterEventMap.put("rid", statisticInfo.getRequestId());
        }
        DetailActionService eventProvider = currentEventProvider();
        if (eventProvider != null) {
            enterEventMap.putAll(eventProvider.getExtraParams());
        }
        return openDetailActivity(context, productId, activityId, enterEventMap);
    }

    /**
     * Returns false, and starts nothing, for an empty or null productId. Otherwise it starts
     * DetailActivity and returns true.
     */
    public boolean openDetailActivity(Context context, String productId, String activityId, HashMap<String, String> eventMap) {
        if (PatchProxy.isSupport(new Object[]{context, productId, activityId, eventMap}, this, redirect, false, 583, new Class[]{Context.class, String.class, String.class, HashMap.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, productId, activityId, eventMap}, this, redirect, false, 583, new Class[]{Context.class, String.class, String.class, HashMap.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(productId)) {
            return false;
        } else {
            // A fresh map receives the entries, so the renaming below changes only this copy and
            // never the caller's eventMap.
            EventHashMap enterEventMapCopy = new EventHashMap();
            if (eventMap != null) {
                enterEventMapCopy.putAll(eventMap);
                // The caller's page keys become the source keys of the detail page
                String sourcePageId = enterEventMapCopy.remove("page_id");
                String sourceTabId = enterEventMapCopy.remove("tab_id");
                String sourceAreaType = enterEventMapCopy.remove("area_type");
                String sourceAreaId = enterEventMapCopy.remove("area_id");
                // These puts run after putAll, so a renamed value, when present, replaces the
                // source_* entry already in the map.
                enterEventMapCopy.put("source_page_id", sourcePageId != null ? sourcePageId : enterEventMapCopy.get("source_page_id"));
                enterEventMapCopy.put("source_tab_id", sourceTabId != null ? sourceTabId : enterEventMapCopy.get("source_tab_id"));
                enterEventMapCopy.put("source_area_type", sourceAreaType != null ? sourceAreaType : enterEventMapCopy.get("source_area_type"));
                enterEventMapCopy.put("source_area_id", sourceAreaId != null ? sourceAreaId : enterEventMapCopy.get("source_area_id"));
            }
            Intent intent = new Intent(context, DetailActivity.class);
            // DetailActivity reads these extras back under the keys "enter_event_map", "productId"
            // and "campaign_id".
            intent.putExtra("enter_event_map", enterEventMapCopy);
            intent.putExtra("productId", productId);
            // Both null and "" leave campaign_id out of the intent.
            if (!TextUtils.isEmpty(activityId)) {
                intent.putExtra("campaign_id", activityId);
            }
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * Accepts args such as {"productId": ..., "eventArgs": ...}, where eventArgs is either a JSON
     * object or a query-style string. A null args returns false. A missing productId becomes ""
     * through optString, so openDetailActivity then returns false.
     */
    @Override
    public boolean openDetailFromJson(Context context, JSONObject args) {
        if (PatchProxy.isSupport(new Object[]{context, args}, this, redirect, false, 584, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, args}, this, redirect, false, 584, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        } else if (args == null) {
            return false;
        } else {
            String productId = args.optString("productId");
            JSONObject eventArgsJson = args.optJSONObject("eventArgs");
            String campaignId = null;
            StatisticInfo statisticInfo = null;
            // optString gives "" for missing keys, so in this branch campaignId is never null. An
            // empty campaign_id still adds no extra later.
            if (eventArgsJson != null) {
                String sourcePageId = eventArgsJson.optString("source_page_id");
                String sourceTabId = eventArgsJson.optString("source_tab_id");
                String typeId = eventArgsJson.optString("source_area_type");
                String areaId = eventArgsJson.optString("source_area_id");
                // When source_page_id is empty, the area type stands in as the page id.
                if (TextUtils.isEmpty(sourcePageId)) {
                    sourcePageId = typeId;
                }
                statisticInfo = new StatisticInfo(sourcePageId, sourceTabId, typeId);
                statisticInfo.setAreaId(areaId);
                campaignId = eventArgsJson.optString("campaign_id");
            }
            // Reached only when eventArgs is not a JSON object; optJSONObject returns null for a
            // string value.
            if (statisticInfo == null) {
                // eventArgs may also come as a query string: key=value&key=value
                String eventArgsText = args.optString("eventArgs");
                if (!TextUtils.isEmpty(eventArgsText)) {
                    Map<String, String> eventArgs = new HashMap<>();
                    // Example: "source_page_id=home&campaign_id=7" gives {source_page_id=home,
                    // campaign_id=7}. Pieces such as "flag" or "a=b=c" do not split into exactly
                    // two parts and are dropped. Values are used as written, with no decoding.
                    for (String arg : eventArgsText.split("&")) {
                        if (!TextUtils.isEmpty(arg)) {
                            String[] argItem = arg.split("=");
                            if (argItem.length == 2) {
                                eventArgs.put(argItem[0], argItem[1]);
                            }
                        }
                    }
                    // Keys that are absent from the string reach StatisticInfo and setAreaId as
                    // null.
                    statisticInfo = new StatisticInfo(eventArgs.get("source_page_id"), eventArgs.get("source_tab_id"), eventArgs.get("source_area_type"));
                    statisticInfo.setAreaId(eventArgs.get("source_area_id"));
                    campaignId = eventArgs.get("campaign_id");
                }
            }
            // With no eventArgs at all, both campaignId and statisticInfo are null. The page then
            // opens with only the provider's extra params.
            return openDetailWithCampaign(context, productId, campaignId, statisticInfo);
        }
    }

    @Override
    public DetailFormatter getDetailFormatter() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 585, new Class[0], DetailFormatter.class)) {
            return (DetailFormatter) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 585, new Class[0], DetailFormatter.class);
        }
        // Every call returns the same shared DetailTextImpl.
        return DetailTextImpl.getInstance();
    }

    @Override
    public SkuDialogListener createSkuController() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 586, new Class[0], SkuDialogListener.class)) {
            return (SkuDialogListener) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 586, new Class[0], SkuDialogListener.class);
        }
        // Builds a new controller on each call; nothing here keeps or reuses it.
        return new ChooseSkuController();
    }

    @Override
    public void requestDetail(String productId, String event, Listener<SaleCampaign, String> listener) {
        if (PatchProxy.isSupport(new Object[]{productId, event, listener}, this, redirect, false, 587, new Class[]{String.class, String.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productId, event, listener}, this, redirect, false, 587, new Class[]{String.class, String.class, Listener.class}, Void.TYPE);
            return;
        }
        ProductApi.getItemCampaign(productId, event, new BaseRequestCallback<SaleCampaign>() {
            // A separate redirect field of its own, which the callback's guards consult instead of
            // the outer class's field.
            public static ChangeQuickRedirect redirect;

            @Override
            public void onSuccess(ApiResponse<SaleCampaign> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 589, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 589, new Class[]{ApiResponse.class}, Void.TYPE);
                } else if (listener != null) {
                    // On success, onInput receives the response data.
                    listener.onInput(response.getData());
                }
            }

            @Override
            public void onFailure(ApiResponse<SaleCampaign> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 590, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 590, new Class[]{ApiResponse.class}, Void.TYPE);
                } else if (listener != null) {
                    // On failure, onResult receives the error's message text.
                    listener.onResult(response.getError().getMessage());
                }
            }
        });
    }

    @Override
    public void addToCart(String productId, String comboId, int comboNum, String campaignId, Listener<Integer, String> listener) {
        if (PatchProxy.isSupport(new Object[]{productId, comboId, new Integer(comboNum), campaignId, listener}, this, redirect, false, 588, new Class[]{String.class, String.class, Integer.TYPE, String.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productId, comboId, new Integer(comboNum), campaignId, listener}, this, redirect, false, 588, new Class[]{String.class, String.class, Integer.TYPE, String.class, Listener.class}, Void.TYPE);
        } else {
            // Forwards all five arguments unchanged; this class adds no cart logic of its own.
            currentEventProvider().addToCart(productId, comboId, comboNum, campaignId, listener);
        }
    }

    /**
     * Holds the single instance so that it is created only when getInstance first touches this
     * class.
     */
    private static class InstanceHolder {
        private static DetailFacadeImpl instance = new DetailFacadeImpl();
    }
}
