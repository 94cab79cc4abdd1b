/*
 * Issues the kingslot list request: a JSON request to the "/home/kingslot" path whose body
 * KingKongParser turns into a list of KingKong before requestCallback receives the outcome.
 */
package com.ss.android.huimai.pm.campaign.impl.kingkong.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.pm.campaign.impl.kingkong.bean.KingKong;

import java.util.List;

public class KingKongApi {
    public static ChangeQuickRedirect quickRedirect;

    public static void fetchKingKongList(RequestCallback<List<KingKong>> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{requestCallback}, null, quickRedirect, true, 2148, new Class[]{RequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCallback}, null, quickRedirect, true, 2148, new Class[]{RequestCallback.class}, Void.TYPE);
        } else {
            // A new parser is created for each request, so calls share no parsing state.
            ApiFactory.newJsonRequest("/home/kingslot").execute(new KingKongParser(), requestCallback);
        }
    }
}
