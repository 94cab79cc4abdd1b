/*
 * Bridge method that opens a share dialog from a web page. handle checks that the attached context
 * is a BaseActivity and that the message has params, then buildShareItems turns the title, desc,
 * image and url params into share items, and showShareDialog builds the dialog through the base
 * share service. The dialog offers a copy-URL option that copies the page url and shows a toast,
 * and its success and failure callbacks report the outcome through WebEventDispatcher. Cancel,
 * not-installed and the other dialog callbacks do nothing.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.R;
import com.ss.android.shopping.base.ShoppingBaseService;
import com.ss.android.shopping.base.web.WebEventDispatcher;
import com.evsaria.android.base.model.TextBundle;
import com.evsaria.android.mi.baseshare.ShareDialog;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.mi.baseshare.model.OptionAction;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.mi.baseshare.service.ShareModelService;
import com.evsaria.android.uikit.base.BaseActivity;

import org.json.JSONObject;

/**
 * 分享弹框弹出
 */
public class ShareMethod extends BaseBridgeMethod {
    public static ChangeQuickRedirect redirect;

    @Override
    public void handle(JsMessage msg, JSONObject arguments) throws Exception {
        if (PatchProxy.isSupport(new Object[]{msg, arguments}, this, redirect, false, 4063, new Class[]{JsMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, arguments}, this, redirect, false, 4063, new Class[]{JsMessage.class, JSONObject.class}, Void.TYPE);
            return;
        }
        super.handle(msg, arguments);
        if (contextRef != null) {
            final Context context = contextRef.get();
            // showShareDialog needs a BaseActivity, so a collected or other kind of context ends
            // the call without any reply to the page.
            if (context != null && context instanceof BaseActivity) {
                if (msg != null && msg.params != null) {
                    // The same url is read again inside buildShareItems; this copy is what the
                    // copy-URL option puts on the clipboard.
                    final String url = msg.params.optString("url");
                    final ShareRequestItem[] items = buildShareItems(context, msg);
                    // The ShareRequest returned here is not kept.
                    showShareDialog(ServiceFactory.create(IBaseShareService.class), (BaseActivity)context, url, items);
                }
            }
        }
    }

    private ShareRequest showShareDialog(IBaseShareService shareService, final BaseActivity activity, final String url, ShareRequestItem[] shareItems) {
        if (PatchProxy.isSupport(new Object[]{shareService, activity, url, shareItems}, this, redirect, false, 4064, new Class[]{IBaseShareService.class, BaseActivity.class, String.class, ShareRequestItem[].class}, ShareRequest.class)) {
            return (ShareRequest)PatchProxy.accessDispatch(new Object[]{shareService, activity, url, shareItems}, this, redirect, false, 4064, new Class[]{IBaseShareService.class, BaseActivity.class, String.class, ShareRequestItem[].class}, ShareRequest.class);
        }
        // The builder chain adds one extra option, copy URL, installs its listener and then shares
        // the items through an anonymous ShareDialog whose callbacks feed results back to the
        // page; the ShareRequest from shareItems is this method's result.
        return shareService.newShareBuilder(activity)
                .setOptionActions(new OptionAction.OptionActionType[] { OptionAction.OptionActionType.ACTION_COPY_URL })
                .setOptionListener(new OptionAction.OptionActionListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onOptionSelected(OptionAction.OptionActionType actionType) {
                        if (PatchProxy.isSupport(new Object[]{actionType}, this, redirect, false, 4068, new Class[]{OptionAction.OptionActionType.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{actionType}, this, redirect, false, 4068, new Class[]{OptionAction.OptionActionType.class}, Void.TYPE);
                            return;
                        }
                        // Any other option type is ignored.
                        if (actionType == OptionAction.OptionActionType.ACTION_COPY_URL) {
                            com.evsaria.android.base.model.h.AppEnvironment appEnvironment = ShoppingBaseService.getInstance().getDelegate();
                            // Without an app environment from ShoppingBaseService, both the copy
                            // and the toast are skipped.
                            if (appEnvironment != null) {
                                appEnvironment.getClipboard().copyToClipboard(activity, url);
                                appEnvironment.getToastHelper().showToast(R.string.toast_copy_success);
                            }

                        }
                    }
                }).shareItems(new ShareDialog() {
                    public static ChangeQuickRedirect redirect;

                    // Cancelling sends no result event, so the page hears nothing when the user
                    // backs out.
                    @Override
                    public void onShareCancelled() {

                    }

                    @Override
                    public void addItem(ShareRequestItem shareRequestItem) {

                    }

                    @Override
                    public void onShareSuccess(ShareRequestItem shareRequestItem) {
                        if (PatchProxy.isSupport(new Object[]{shareRequestItem}, this, redirect, false, 4066, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{shareRequestItem}, this, redirect, false, 4066, new Class[]{ShareRequestItem.class}, Void.TYPE);
                            return;
                        }
                        // A successful share reports true through WebEventDispatcher for
                        // responder.
                        WebEventDispatcher.getInstance().onShareResult(responder, true);
                    }

                    @Override
                    public void onShareFailed(ShareRequestItem shareRequestItem, int i) {
                        if (PatchProxy.isSupport(new Object[]{shareRequestItem, new Integer(i)}, this, redirect, false, 4067, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{shareRequestItem, new Integer(i)}, this, redirect, false, 4067, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Failure reports false; the error code i is not passed on.
                        WebEventDispatcher.getInstance().onShareResult(responder, false);
                    }

                    @Override
                    public void setCancelable(boolean cancelable) {

                    }

                    @Override
                    public void onAppNotInstalled() {

                    }
                }, shareItems);
    }

    /**
     * Returns null when the message or its params are missing, or when both url and image are
     * empty.
     */
    private ShareRequestItem[] buildShareItems(Context context, JsMessage message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, this, redirect, false, 4065, new Class[]{Context.class, JsMessage.class}, ShareRequestItem[].class)) {
            return (ShareRequestItem[])PatchProxy.accessDispatch(new Object[]{context, message}, this, redirect, false, 4065, new Class[]{Context.class, JsMessage.class}, ShareRequestItem[].class);
        }
        ShareRequestItem[] shareItems = null;
        if (message == null) {
            return null;
        }
        final JSONObject arguments = message.params;
        if (arguments == null) {
            return null;
        }
        String title = arguments.optString("title");
        String desc = arguments.optString("desc");
        String thumbUrl = arguments.optString("image");
        String redirectUrl = arguments.optString("url");
        arguments.optString("platform");
        ShareModelService shareModelService = ServiceFactory.create(ShareModelService.class);
        TextBundle textBundle = new TextBundle();
        // Title and desc go to the secondary and tertiary text of the bundle in every case.
        textBundle.setSecondaryText(title);
        textBundle.setTertiaryText(desc);
        // A non-empty url wins: it becomes the primary text, the image becomes the quaternary
        // text, and items are built with no additional icon. For example, an empty url with an
        // image set takes the second branch and builds plain share models from the image alone,
        // while both empty leave shareItems null.
        if (!TextUtils.isEmpty(redirectUrl)) {
            textBundle.setPrimaryText(redirectUrl);
            textBundle.setQuaternaryText(thumbUrl);
            shareItems = shareModelService.createShareModelsWithIcon(context, textBundle, IBaseShareService.AdditionIconType.NONE);
        }
        else if (!TextUtils.isEmpty(thumbUrl)) {
            textBundle.setQuaternaryText(thumbUrl);
            shareItems = shareModelService.createShareModels(context, textBundle);
        }

        return shareItems;
    }
}
