/*
 * Reports user-center analytics events. Each public method builds a small JSON payload keyed by
 * page_id, and the login method also adds login_way. It hands the build-and-send work to runAsync,
 * which passes it to TaskManager's runTask. The payload then goes to the AccountServiceImpl
 * singleton through sendEvent under a fixed event name. No state is shared between calls, and
 * callers get no result or error back.
 */
package com.ss.android.huimai.module.usercenter;

import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.evsaria.android.utils.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    /**
     * Arguments are final because the anonymous Runnable captures them. With Android's JSONObject,
     * a null pageId leaves page_id out of the payload instead of failing.
     */
    public static void trackPageView(final String pageId){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("page_id", pageId);
                    AccountServiceImpl.getInstance().sendEvent("page_view", profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Sends login_successful carrying both keys. A null loginWay or pageId drops only that key,
     * and the other is still sent.
     */
    public static void trackLoginSuccess(final String pageId, final String loginWay){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("login_way", loginWay);
                    profile.put("page_id", pageId);
                    AccountServiceImpl.getInstance().sendEvent("login_successful",profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Same payload and page_view event name as trackPageView, so the receiving side cannot tell
     * these calls apart from the data sent.
     */
    public static void trackPageViewSecond(final String pageId){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("page_id", pageId);
                    AccountServiceImpl.getInstance().sendEvent("page_view",profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Identical payload and event name to trackPageView.
     */
    public static void trackPageViewThird(final String pageId){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("page_id", pageId);
                    AccountServiceImpl.getInstance().sendEvent("page_view",profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Identical payload and event name to trackPageView.
     */
    public static void trackPageViewFourth(final String pageId){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("page_id", pageId);
                    AccountServiceImpl.getInstance().sendEvent("page_view",profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public static void trackClickAddressList(final String pageId){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("page_id", pageId);
                    AccountServiceImpl.getInstance().sendEvent("click_address_list",profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public static void trackClickMyCollect(final String pageId){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("page_id", pageId);
                    AccountServiceImpl.getInstance().sendEvent("click_my_collect",profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Like the click methods above, this sends only page_id, and the event name alone identifies
     * the click.
     */
    public static void trackClickConsultButton(final String pageId){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("page_id", pageId);
                    AccountServiceImpl.getInstance().sendEvent("click_consult_btn",profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every track method dispatches its work through this one call, so changing how TaskManager is
     * used here changes how all of them run.
     */
    private static void runAsync(final Runnable runnable) {
        TaskManager.getInstance().runTask(runnable);
    }

}
