/*
 * Adapts an AppEnvironment into the UiBridge that UI code calls. Most methods forward to one of
 * the environment's helpers: user center, device info, debug switch or toast helper. Event
 * logging, URL opening and getUserId go directly to AppLogProxy, PushRouter and AppLog. Helpers
 * are fetched from the environment on every call, so an environment that returns different helpers
 * takes effect at once. Each method first checks for a Robust patch and returns the patch's result
 * if one is present.
 */
package com.ss.android.shopping.base.bridge3;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.push.PushRouter;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.base.model.h.UiBridge;
import com.evsaria.android.shell.AppLogProxy;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class WrappedBaseModel implements UiBridge {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Protected so subclasses use the same environment instance the forwarding methods read.
     */
    protected AppEnvironment baseModel;

    public WrappedBaseModel(AppEnvironment baseModel) {
        // No null check; a null environment fails on the first forwarded call.
        this.baseModel = baseModel;
    }

    @Override
    public AppEnvironment getAppEnvironment() {
        return baseModel;
    }

    @Override
    public boolean isLoggedIn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3853, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3853, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Gives the same result as isUserLoggedIn; with BaseModelProvider this reaches
        // UserCenterProvider, which returns false when no UserCenterService is found.
        return baseModel.getUserCenter().isLoggedIn();
    }

    @Override
    public void onResult(String event, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{event, json}, this, patchRedirect, false, 3854, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, json}, this, patchRedirect, false, 3854, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Passes the event name and JSON through unchanged; nothing here checks either one.
        AppLogProxy.getInstance().onEventV3(event, json);
    }

    @Override
    public int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, this, patchRedirect, false, 3855, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, patchRedirect, false, 3855, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // With BaseModelProvider this reaches ResourceProvider.dpToPx, which truncates the
        // converted value to an int.
        return baseModel.getDeviceInfo().dpToPx(dp);
    }

    @Override
    public boolean openUrl(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, patchRedirect, false, 3856, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url}, this, patchRedirect, false, 3856, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Only an Activity can route the URL; any other Context, including an application context
        // or null, returns false without reading the URL.
        if (context instanceof Activity) {
            return PushRouter.handlePushUrl((Activity) context, url);
        }
        return false;
    }

    @Override
    public String getLoggedInUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3857, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3857, new Class[0], String.class);
        }
        // The id comes from the user-center helper and is null when no user info is available,
        // whereas getUserId reads AppLog instead.
        return baseModel.getUserCenter().getUserId();
    }

    @Override
    public boolean isUserLoggedIn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3858, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3858, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return baseModel.getUserCenter().isLoggedIn();
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3859, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3859, new Class[0], String.class);
        }
        // the signed-in user that the app hands to its event log ("0" while none is)
        return AppLog.k();
    }

    @Override
    public int getColor(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, patchRedirect, false, 3861, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, patchRedirect, false, 3861, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Forwards to the device-info helper, which with BaseModelProvider is ResourceProvider
        // reading the app's resources.
        return baseModel.getDeviceInfo().getColor(id);
    }

    @Override
    public Drawable getDrawable(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, patchRedirect, false, 3862, new Class[]{Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, patchRedirect, false, 3862, new Class[]{Integer.TYPE}, Drawable.class);
        }
        // Forwards to the same device-info helper as getColor.
        return baseModel.getDeviceInfo().getDrawable(id);
    }

    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3863, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3863, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // With BaseModelProvider this is DebugSwitch, which reports ConstantsHM.DEBUG.
        return baseModel.getDebugSwitch().isEnabled();
    }

    @Override
    public void showToast(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, patchRedirect, false, 3864, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, patchRedirect, false, 3864, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // With BaseModelProvider this reaches ToastHelper, which shows the resource through
            // ToastUtils on its stored context.
            baseModel.getToastHelper().showToast(id);
        }
    }

    @Override
    public void showToast(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 3865, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 3865, new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            // Forwarded unchanged; ToastHelper converts the text to a String and passes null on as
            // null.
            baseModel.getToastHelper().showToast(text);
        }
    }
}
