/*
 * Sends the activity patch request. fetch builds a JSON request to the "/home/activityPatch" path
 * and enqueues it with a new ActivePatchParser, which turns the body into an ActivePatch. The
 * caller's callback then receives the parsed result, or the failure, asynchronously.
 */
package com.ss.android.huimai.pm.campaign.impl.patch.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.pm.campaign.impl.patch.bean.ActivePatch;

public class ActivePatchRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fetch(RequestCallback<ActivePatch> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 2277,
                new Class[]{RequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 2277,
                    new Class[]{RequestCallback.class}, Void.TYPE);
            return;
        }
        ApiFactory.newJsonRequest("/home/activityPatch")
                .enqueue(new ActivePatchParser(), callback);
    }
}
