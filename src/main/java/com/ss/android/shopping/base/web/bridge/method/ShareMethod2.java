/*
 * Opens a share dialog for a web page, driven by a message naming a platform plus title, desc,
 * image and url. invoke runs the base handling, then calls share when the context is an Activity.
 * share asks buildShareInfo for a ShareRequestItem and hands it, together with a ShareDialog
 * listener, to the share service's builder. The listener broadcasts eventName through
 * WebEventDispatcher with true on success and false on failure; cancel and app-not-installed
 * broadcast nothing. Any exception thrown while sharing is logged and swallowed.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.shopping.base.ShoppingBaseService;
import com.ss.android.shopping.base.web.WebEventDispatcher;
import com.evsaria.android.base.model.TextBundle;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.mi.baseshare.ShareDialog;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.mi.baseshare.service.ShareModelService;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class ShareMethod2 extends BaseBridgeMethod {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invoke(JsMessage jsMessage, JSONObject extData) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsMessage, extData}, this, changeQuickRedirect, false, 4056, new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsMessage, extData}, this, changeQuickRedirect, false, 4056, new Class[]{JsMessage.class, JSONObject.class}, void.class);
            return;
        }
        super.invoke(jsMessage, extData);
        // weakContext is dereferenced without a null check here, unlike in the other bridge
        // methods; a collected or non-Activity context makes the call do nothing.
        Context context = weakContext.get();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                share(activity, jsMessage);
            } catch (Exception e) {
                DebugLog.logThrowable("ShareMethod", e);
            }
        }
    }

    /**
     * Returns the builder's ShareRequest, or null when the parameters are incomplete; invoke
     * discards the return value either way.
     */
    private ShareRequest share(Activity context, JsMessage jsMessage) {
        if (PatchProxy.isSupport(new Object[]{context, jsMessage}, this, changeQuickRedirect, false, 4057, new Class[]{Activity.class, JsMessage.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{context, jsMessage}, this, changeQuickRedirect, false, 4057, new Class[]{Activity.class, JsMessage.class}, ShareRequest.class);
        }
        final IBaseShareService shareService = ServiceFactory.create(IBaseShareService.class);
        ShareRequestItem shareInfo = buildShareInfo(jsMessage);
        // Reached when the message or its data is null, the platform is not one of the two
        // accepted strings, or both url and image are empty.
        if (shareInfo == null) {
            AppEnvironment delegate = ShoppingBaseService.getInstance().getDelegate();
            // The toast is shown only in debug mode, so in other builds an incomplete request
            // fails with no visible sign.
            if (delegate != null && delegate.getDebugSwitch().isDebugMode()) {
                delegate.getToastHelper().showMessage("参数不全，shareInfo构造失败");
            }
            return null;
        }

        return shareService.newShareBuilder(context)
                .share(new ShareDialog() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Empty, so a cancelled share dispatches no event and the page receives
                    // nothing.
                    @Override
                    public void onShareCancelled() {
                    }

                    @Override
                    public void onAppNotInstalled() {
                    }

                    @Override
                    public void addItem(ShareRequestItem shareRequestItem) {
                        if (PatchProxy.isSupport(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 4059, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 4059, new Class[]{ShareRequestItem.class}, Void.TYPE);
                        } else {
                            // addItem only logs the item; it does not change the request.
                            DebugLog.logInfo("ShareMethod", "shareInfo:" + shareRequestItem);
                        }
                    }

                    @Override
                    public void onShareSuccess(ShareRequestItem shareRequestItem) {
                        if (PatchProxy.isSupport(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 4060, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 4060, new Class[]{ShareRequestItem.class}, Void.TYPE);
                        } else {
                            // Success broadcasts eventName to every listener with the flag true.
                            WebEventDispatcher.getInstance().dispatchToAllWithFlag(eventName, true);
                        }
                    }

                    @Override
                    public void onShareFailed(ShareRequestItem shareRequestItem, int i) {
                        if (PatchProxy.isSupport(new Object[]{shareRequestItem, new Integer(i)}, this, changeQuickRedirect, false, 4061, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{shareRequestItem, new Integer(i)}, this, changeQuickRedirect, false, 4061, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            // The failure code i is not forwarded; listeners only see eventName
                            // with the flag false.
                            WebEventDispatcher.getInstance().dispatchToAllWithFlag(eventName, false);
                        }
                    }

                    @Override
                    public void setCancelable(boolean b) {
                        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the
                        // argument array passed to PatchProxy.
                        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4062, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4062, new Class[]{Boolean.TYPE}, Void.TYPE);
                        } else {
                            DebugLog.logInfo("ShareMethod", "show:" + b);
                        }
                    }
                }, shareInfo);
    }

    private ShareRequestItem buildShareInfo(JsMessage jsMessage) {
        if (PatchProxy.isSupport(new Object[]{jsMessage}, this, changeQuickRedirect, false, 4058, new Class[]{JsMessage.class}, ShareRequestItem.class)) {
            return (ShareRequestItem) PatchProxy.accessDispatch(new Object[]{jsMessage}, this, changeQuickRedirect, false, 4058, new Class[]{JsMessage.class}, ShareRequestItem.class);
        }
        if (jsMessage == null) return null;
        JSONObject jsonData = jsMessage.changedData;
        if (jsonData == null) return null;
        // optString yields an empty string for missing keys, so the TextUtils.isEmpty checks below
        // treat absent and empty values alike.
        String title = jsonData.optString("title");
        String desc = jsonData.optString("desc");
        String image = jsonData.optString("image");
        String url = jsonData.optString("url");
        String platform = jsonData.optString("platform");
        SharePlatform sharePlatform = null;
        // Matching is exact and case-sensitive: only "weixin" and "weixin_moments" map to a
        // platform, so "Weixin" or any other value makes the method return null.
        if (TextUtils.equals(platform, "weixin")) {
            sharePlatform = SharePlatform.WEIXIN;
        } else if (TextUtils.equals(platform, "weixin_moments")) {
            sharePlatform = SharePlatform.WEIXIN_MOMENT;
        }
        if (sharePlatform == null) return null;
        ShareModelService service = ServiceFactory.create(ShareModelService.class);
        TextBundle textBundle = new TextBundle();
        // Text slots: the secondary text is the title and the tertiary text is the desc; the url
        // and image fill the primary and quaternary slots below.
        textBundle.setSecondaryText(title);
        textBundle.setTertiaryText(desc);
        ShareRequestItem shareRequestItem = null;
        // url takes priority over image. With url "u" and image "x.png" it builds a model with
        // icon type NONE. With an empty url and image "x.png" it builds a plain model carrying
        // only the image. With both empty, no model is built.
        if (!TextUtils.isEmpty(url)) {
            textBundle.setPrimaryText(url);
            textBundle.setQuaternaryText(image);
            shareRequestItem = service.createShareModelWithIcon(sharePlatform, textBundle, IBaseShareService.AdditionIconType.NONE);
        } else if (!TextUtils.isEmpty(image)) {
            textBundle.setQuaternaryText(image);
            shareRequestItem = service.createShareModel(sharePlatform, textBundle);
        }
        // null here means both url and image were empty, and share treats it as an incomplete
        // request.
        return shareRequestItem;
    }
}
