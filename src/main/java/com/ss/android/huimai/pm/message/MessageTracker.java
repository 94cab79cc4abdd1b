/*
 * Builds analytics events for the message page and sends them off the calling thread. The two
 * public track methods put their fields in a JSONObject and pass it to sendEvent. sendEvent queues
 * a Runnable on the TaskManager singleton, and the Runnable forwards the name and data to the
 * MessageDependency held by MessageServiceImpl. setDependency must therefore have been called
 * before the task runs.
 */
package com.ss.android.huimai.pm.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.evsaria.android.utils.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTracker {

    public static ChangeQuickRedirect quickRedirect;

    public static void trackConsultClick(String shopId) {
        if (PatchProxy.isSupport(new Object[]{shopId}, null, quickRedirect, true, 2413, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{shopId}, null, quickRedirect, true, 2413, new Class[]{String.class}, void.class);
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("shop_id", shopId);
            // If put throws a JSONException, no event is sent; the catch below prints the stack
            // trace and the method returns normally.
            data.put("page_id", "137");
            sendEvent("click_consult_btn", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPageView() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, 2414, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, 2414, new Class[0], void.class);
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("page_id", "137");
            sendEvent("page_view", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * eventName and params are final so the anonymous Runnable can capture them, and the same
     * params object is read later when the task runs.
     */
    private static void sendEvent(final String eventName, final JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{eventName, params}, null, quickRedirect, true, 2415, new Class[]{String.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, params}, null, quickRedirect, true, 2415, new Class[]{String.class, JSONObject.class}, void.class);
            return;
        }
        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2416, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2416, new Class[0], void.class);
                    return;
                }
                // getDependency returns null until setDependency has run, and in that case this
                // call throws a NullPointerException on the task's thread.
                MessageServiceImpl.getInstance().getDependency().sendEvent(eventName, params);
            }
        });
    }

}
