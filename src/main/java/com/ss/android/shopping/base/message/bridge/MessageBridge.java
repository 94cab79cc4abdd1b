package com.ss.android.shopping.base.message.bridge;

import android.content.Context;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.message.depend.MessageDependency;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.evsaria.android.base.model.h.AppEnvironment;

import org.json.JSONObject;

/**
 * Implements MessageDependency: events go to the event log, and chat requests to ImService.
 * Nothing happens when that service is not available.
 */
public class MessageBridge extends WrappedBaseModel implements MessageDependency {
    // Robust hot-patch hook; calls are redirected to a patch when one is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    public MessageBridge(AppEnvironment appEnvironment) {
        super(appEnvironment);
    }

    public void openChat(Context context, String source, String extra, String target) {
        if (PatchProxy.isSupport(new Object[]{context, source, extra, target}, this, changeQuickRedirect, false, 3818, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, source, extra, target}, this, changeQuickRedirect, false, 3818, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        ImService imService = d.a(ImService.class);
        if (imService != null) {
            // openChat takes the arguments in a different order: target first, an empty string
            // second, extra third and source last. Keep this mapping in step if either signature
            // changes.
            imService.openChat(context, target, "", extra, source);
        }
    }

    @Override
    public void sendEvent(String eventName, JSONObject params) {
        onResult(eventName, params);
    }
}
