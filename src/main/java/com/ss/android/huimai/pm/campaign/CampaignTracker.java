/*
 * Reports campaign analytics events: each public method builds a JSONObject of fixed identifiers
 * plus any caller-supplied ids, then passes it with an event name to trackEvent on the
 * CampaignServiceImpl singleton. Seven methods hand this work to runAsync, which passes a Runnable
 * to TaskManager. trackDialogImageClick, trackNewCouponGet, trackCheckMore, trackGoodsClick,
 * trackTabSpecialPageView and trackPageView instead build and send on the calling thread.
 * JSONException is caught and printed, except in trackNewCouponGet and trackCheckMore, which
 * silently discard any Exception. Each anonymous Runnable declares its own changeQuickRedirect and
 * patch id, so its run() can be patched separately from the method that created it.
 */
package com.ss.android.huimai.pm.campaign;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.utils.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static void trackHomePageView() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2104, new Class[0], Void.TYPE);
            return;
        }
        // The payload is built inside the Runnable, not here. The special_page_view senders are
        // told apart by area_type: 1011 here, 1004 in trackTabPageView, 1012 in trackAreaPageView
        // and 1003 in trackTabSpecialPageView.
        runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void run() {
                // Passes this and false, where the outer static methods pass null and true,
                // because run() is an instance method.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    final JSONObject eventJsonObject = new JSONObject();
                    // page_id is one of two fixed strings, 109 or 127, except in trackAreaPageView
                    // and trackDialogImageClick, where the caller supplies it.
                    eventJsonObject.put("page_id", "109");
                    eventJsonObject.put("area_type", "1011");
                    CampaignServiceImpl.getInstance().trackEvent("special_page_view", eventJsonObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    public static void trackSecondKillClick(final String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 2105, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 2105, new Class[]{String.class}, Void.TYPE);
            return;
        }
        runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2120, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2120, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    final JSONObject eventJsonObject = new JSONObject();
                    eventJsonObject.put("page_id", "109");
                    // Every event that carries tab_id uses this same fixed string.
                    eventJsonObject.put("tab_id", "3282161205636121334");
                    CampaignServiceImpl.getInstance().trackEvent("click_second_kill", eventJsonObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    public static void trackTabPageView(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 2106, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 2106, new Class[]{String.class}, Void.TYPE);
            return;
        }
        runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2121, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2121, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    final JSONObject eventJsonObject = new JSONObject();
                    eventJsonObject.put("page_id", "109");
                    // Differs from trackHomePageView only in area_type 1004 and the added tab_id.
                    eventJsonObject.put("area_type", "1004");
                    eventJsonObject.put("tab_id", "3282161205636121334");
                    CampaignServiceImpl.getInstance().trackEvent("special_page_view", eventJsonObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Unlike the other page views, page_id comes from the caller here. pageId and areaId are final
     * so the Runnable can still read them after this method returns.
     */
    public static void trackAreaPageView(final String pageId, final String areaId) {
        if (PatchProxy.isSupport(new Object[]{pageId, areaId}, null, changeQuickRedirect, true, 2107, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, areaId}, null, changeQuickRedirect, true, 2107, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2122, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2122, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    final JSONObject eventJsonObject = new JSONObject();
                    eventJsonObject.put("page_id", pageId);
                    eventJsonObject.put("area_type", "1012");
                    eventJsonObject.put("area_id", areaId);
                    CampaignServiceImpl.getInstance().trackEvent("special_page_view", eventJsonObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    public static void trackDialogImageClick(final String pageId, final String areaId) {
        if (PatchProxy.isSupport(new Object[]{pageId, areaId}, null, changeQuickRedirect, true, 2108, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageId, areaId}, null, changeQuickRedirect, true, 2108, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Builds the same three keys as trackAreaPageView but sends click_dialog_image on the
        // calling thread, so trackEvent has run before this method returns.
        try {
            final JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("page_id", pageId);
            eventJsonObject.put("area_type", "1012");
            eventJsonObject.put("area_id", areaId);
            CampaignServiceImpl.getInstance().trackEvent("click_dialog_image", eventJsonObject);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    public static void trackTagIconClick(final String areaId) {
        if (PatchProxy.isSupport(new Object[]{areaId}, null, changeQuickRedirect, true, 2109, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areaId}, null, changeQuickRedirect, true, 2109, new Class[]{String.class}, Void.TYPE);
            return;
        }
        runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2123, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2123, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    final JSONObject eventJsonObject = new JSONObject();
                    eventJsonObject.put("page_id", "109");
                    eventJsonObject.put("area_type", "1002");
                    // areaId is final so the Runnable can read it after this method returns. A
                    // null areaId leaves area_id out, because org.json removes a key that is put
                    // with null.
                    eventJsonObject.put("area_id", areaId);
                    eventJsonObject.put("tab_id", "3282161205636121334");
                    CampaignServiceImpl.getInstance().trackEvent("click_tag_icon", eventJsonObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    public static void trackNewCouponGet() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2110, new Class[0], Void.TYPE);
            return;
        }
        // Catching Exception rather than JSONException also swallows runtime failures thrown by
        // trackEvent, so nothing from this call reaches the caller or the log.
        try {
            final JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("page_id", "127");
            CampaignServiceImpl.getInstance().trackEvent("click_new_coupon_get", eventJsonObject);
        }
        catch (Exception ex) {}
    }
    
    public static void trackCheckMore() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2111, new Class[0], Void.TYPE);
            return;
        }
        // Uses the same silent catch-all as trackNewCouponGet. The payload is
        // trackTabSpecialPageView's without tab_id, sent under a different event name.
        try {
            final JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("page_id", "109");
            eventJsonObject.put("area_type", "1003");
            CampaignServiceImpl.getInstance().trackEvent("click_check_more", eventJsonObject);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Runs on the calling thread. A null goodsId leaves goods_id out of the payload, because
     * org.json treats putting a null value as removing the key.
     */
    public static void trackGoodsClick(final String goodsId) {
        if (PatchProxy.isSupport(new Object[]{goodsId}, null, changeQuickRedirect, true, 2112, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsId}, null, changeQuickRedirect, true, 2112, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            final JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("page_id", "127");
            eventJsonObject.put("goods_id", goodsId);
            CampaignServiceImpl.getInstance().trackEvent("click_goods", eventJsonObject);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    public static void trackTabSpecialPageView() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2113, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2113, new Class[0], Void.TYPE);
            return;
        }
        // The only special_page_view sender that does not go through runAsync; it builds and sends
        // on the calling thread.
        try {
            final JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("page_id", "109");
            eventJsonObject.put("area_type", "1003");
            eventJsonObject.put("tab_id", "3282161205636121334");
            CampaignServiceImpl.getInstance().trackEvent("special_page_view", eventJsonObject);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    public static void trackPageView() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2114, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2114, new Class[0], Void.TYPE);
            return;
        }
        try {
            final JSONObject eventJsonObject = new JSONObject();
            // Carries only page_id 127, the value trackNewCouponGet and trackGoodsClick also use,
            // while the tab-level events use 109.
            eventJsonObject.put("page_id", "127");
            CampaignServiceImpl.getInstance().trackEvent("page_view", eventJsonObject);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    public static void trackNoslipBannerClick(final String areaId) {
        if (PatchProxy.isSupport(new Object[]{areaId}, null, changeQuickRedirect, true, 2115, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areaId}, null, changeQuickRedirect, true, 2115, new Class[]{String.class}, Void.TYPE);
            return;
        }
        runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2124, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2124, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // trackNoslipBannerClick and trackStickClick build the same four keys and
                    // differ only in area_type (1010 and 1009) and in event name.
                    final JSONObject eventJsonObject = new JSONObject();
                    eventJsonObject.put("area_type", "1010");
                    eventJsonObject.put("area_id", areaId);
                    eventJsonObject.put("page_id", "109");
                    eventJsonObject.put("tab_id", "3282161205636121334");
                    CampaignServiceImpl.getInstance().trackEvent("click_noslip_banner", eventJsonObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    public static void trackStickClick(final String areaId) {
        if (PatchProxy.isSupport(new Object[]{areaId}, null, changeQuickRedirect, true, 2116, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areaId}, null, changeQuickRedirect, true, 2116, new Class[]{String.class}, Void.TYPE);
            return;
        }
        runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2125, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2125, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    final JSONObject eventJsonObject = new JSONObject();
                    eventJsonObject.put("area_type", "1009");
                    eventJsonObject.put("area_id", areaId);
                    eventJsonObject.put("page_id", "109");
                    eventJsonObject.put("tab_id", "3282161205636121334");
                    CampaignServiceImpl.getInstance().trackEvent("click_stick", eventJsonObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Both this method and each Runnable's run() pass through PatchProxy checks, so a patch can
     * replace either the hand-off or the sending.
     */
    private static void runAsync(final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, 2117, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, 2117, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        // Everything in run(), including reading the captured ids and looking up the
        // CampaignServiceImpl singleton, happens when TaskManager executes the task, not during
        // this call.
        TaskManager.getInstance().runTask(runnable);
    }
}
