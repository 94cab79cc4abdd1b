/*
 * Supplies a fixed set of six bridge method names to the list the WebBridgeHandler base class
 * passes in. The names match ones registered in BridgeMethodRegistrar.
 */
package com.ss.android.shopping.base.web.bridge;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.web.config.WebBridgeHandler;

import java.util.List;

public class AllowedMethodsBridge extends WebBridgeHandler {
    public static ChangeQuickRedirect patchRedirect;

    public AllowedMethodsBridge(Context context) {
        super(context);
    }

    // Adds the names of the bridge methods this handler permits.
    @Override
    public void setHostWhitelist(List<String> whitelist) {
        if (PatchProxy.isSupport(new Object[]{whitelist}, this, patchRedirect, false, 3976, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{whitelist}, this, patchRedirect, false, 3976, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Appends without clearing, so whitelist must be mutable and entries already in it stay. A
        // second call adds the six names again.
        whitelist.add("appInfo");
        whitelist.add("login");
        whitelist.add("close");
        whitelist.add("isLogin");
        whitelist.add("gallery");
        whitelist.add("toast");
    }
}
