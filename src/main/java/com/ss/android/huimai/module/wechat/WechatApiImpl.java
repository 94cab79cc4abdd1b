/*
 * Wraps the WeChat open SDK behind WechatService. Login, payment, image, webpage and app-extend
 * sharing, and mini-program launch each build an SDK request and pass it to sendRequest.
 * sendRequest creates an IWXAPI, registers the app id, checks that WeChat is installed and sends
 * the request; only when the send succeeds does it store the caller's callback, weakly, in
 * callbackRef. A later onResponse call reads that callback, delivers the result once and clears
 * it. setConfigProvider must run before any method that reads config or appContext; sendPayRequest
 * is the one sender that needs neither.
 */
package com.ss.android.huimai.module.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.wechat.WechatCallback;
import com.ss.android.huimai.mi.wechat.WechatConfigProvider;
import com.ss.android.huimai.mi.wechat.WechatService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WechatApiImpl implements WechatService {

    /**
     * PatchProxy hook checked at the top of every method other than the constructor. When it
     * reports a patch for a method's index, that method returns the patched result and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback from the most recent request the SDK accepted. A weak reference does not keep the
     * caller alive, so get() can return null if the caller was collected before the response. It
     * is null until the first successful send and again after releaseCallback.
     */
    private WeakReference<WechatCallback> callbackRef;

    /**
     * Supplies the default app id. It is read by login, the three share methods,
     * launchMiniProgram, isInstalled, isSupportPay and handleIntent, so these throw a
     * NullPointerException if setConfigProvider has not run.
     */
    private WechatConfigProvider config;

    /**
     * Application context used where no context is passed in (isInstalled, isSupportPay,
     * handleIntent). Holding it rather than the caller's context avoids keeping an Activity alive
     * in this long-lived singleton.
     */
    private Context appContext;

    /**
     * Returns the one shared instance. Reading SingletonHolder.instance makes the JVM initialise
     * the holder class, and so build the instance, on the first call only.
     */
    public static WechatApiImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1066, new Class[0], WechatApiImpl.class)) {
            return (WechatApiImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1066, new Class[0], WechatApiImpl.class);
        }
        return SingletonHolder.instance;
    }

    /**
     * Private, so instances come only from SingletonHolder.
     */
    private WechatApiImpl() {
    }

    /**
     * Stores the application context derived from context, not context itself, together with the
     * provider. A null context throws at getApplicationContext. A second call replaces both
     * values.
     */
    @Override
    public void setConfigProvider(Context context, WechatConfigProvider provider) {
        if (PatchProxy.isSupport(new Object[]{context, provider}, this, changeQuickRedirect, false, 1067, new Class[]{Context.class, WechatConfigProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, provider}, this, changeQuickRedirect, false, 1067, new Class[]{Context.class, WechatConfigProvider.class}, Void.TYPE);
            return;
        }
        this.appContext = context.getApplicationContext();
        this.config = provider;
    }

    /**
     * Returns the stored callback. It returns null when nothing has been stored since the last
     * release, or when the weak reference has already been cleared by garbage collection.
     */
    private WechatCallback getCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1068, new Class[0], WechatCallback.class)) {
            return (WechatCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1068, new Class[0], WechatCallback.class);
        } else if (callbackRef != null) {
            return callbackRef.get();
        } else {
            return null;
        }
    }

    /**
     * Clears and drops the reference, so a later onResponse finds no callback and cannot deliver
     * twice to the same one.
     */
    private void releaseCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1069,
            new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE);
        } else if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
    }

    /**
     * Sends a WeChat authorisation request under the configured app id. It returns true only when
     * the SDK accepted it; the outcome arrives later through onResponse.
     */
    @Override
    public boolean login(Context context, WechatCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, 1070, new Class[]{Context.class, WechatCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, 1070, new Class[]{Context.class, WechatCallback.class}, Boolean.TYPE)).booleanValue();
        }
        return sendRequest(context, config.getAppId(), buildAuthReq(), callback);
    }

    /**
     * Uses the caller's appId, not the configured one, both for the PayReq and for creating and
     * registering the IWXAPI. That is why this path works without config being set.
     */
    @Override
    public boolean sendPayRequest(Context context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, WechatCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, callback}, this, changeQuickRedirect, false, 1071, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, WechatCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, callback}, this, changeQuickRedirect, false, 1071, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, WechatCallback.class}, Boolean.TYPE)).booleanValue();
        }
        // The seven payment fields are copied into the PayReq unchanged; only extData is filled in
        // here.
        BaseReq req = buildPayReq(appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign);
        return sendRequest(context, appId, req, callback);
    }

    /**
     * shareScene becomes the SendMessageToWX scene. When imageData is non-null it is sent and
     * imagePath is ignored (see buildImageReq).
     */
    @Override
    public boolean shareImageBytes(Context context, int shareScene, String title, String description, byte[] thumbData, byte[] imageData, String imagePath, WechatCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(shareScene), title, description, thumbData, imageData, imagePath, callback}, this, changeQuickRedirect, false, 1073, new Class[]{Context.class, Integer.TYPE, String.class, String.class, byte[].class, byte[].class, String.class, WechatCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(shareScene), title, description, thumbData, imageData, imagePath, callback}, this, changeQuickRedirect, false, 1073, new Class[]{Context.class, Integer.TYPE, String.class, String.class, byte[].class, byte[].class, String.class, WechatCallback.class}, Boolean.TYPE)).booleanValue();
        }
        return sendRequest(context, config.getAppId(), buildImageReq(shareScene, title, description, thumbData, imageData, imagePath), callback);
    }

    /**
     * Shares a link card. webpageUrl, extInfo and canvasPageXml go into a WXWebpageObject, and
     * title, description and thumbnail go into the surrounding message.
     */
    @Override
    public boolean shareWebpage(Context context, int shareScene, String title, String description, byte[] thumbData, String webpageUrl, String extInfo, String canvasPageXml, WechatCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(shareScene), title, description, thumbData, webpageUrl, extInfo, canvasPageXml, callback}, this, changeQuickRedirect, false, 1074, new Class[]{Context.class, Integer.TYPE, String.class, String.class, byte[].class, String.class, String.class, String.class, WechatCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(shareScene), title, description, thumbData, webpageUrl, extInfo, canvasPageXml, callback}, this, changeQuickRedirect, false, 1074, new Class[]{Context.class, Integer.TYPE, String.class, String.class, byte[].class, String.class, String.class, String.class, WechatCallback.class}, Boolean.TYPE)).booleanValue();
        }
        return sendRequest(context, config.getAppId(), buildWebpageReq(shareScene, title, description, thumbData, webpageUrl, extInfo, canvasPageXml), callback);
    }

    /**
     * Shares app-extend content. filePath, fileData and extInfo are all copied into the object
     * without checking which of them are set.
     */
    @Override
    public boolean shareAppExtend(Context context, int scene, String title, String description, byte[] thumbData, String filePath, byte[] fileData, String extInfo, WechatCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(scene), title, description, thumbData, filePath, fileData, extInfo, callback}, this, changeQuickRedirect, false, 1075, new Class[]{Context.class, Integer.TYPE, String.class, String.class, byte[].class, String.class, byte[].class, String.class, WechatCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(scene), title, description, thumbData, filePath, fileData, extInfo, callback}, this, changeQuickRedirect, false, 1075, new Class[]{Context.class, Integer.TYPE, String.class, String.class, byte[].class, String.class, byte[].class, String.class, WechatCallback.class}, Boolean.TYPE)).booleanValue();
        }
        return sendRequest(context, config.getAppId(), buildAppExtendReq(scene, title, description, thumbData, filePath, fileData, extInfo), callback);
    }

    /**
     * Builds a fresh IWXAPI on each call without registerApp and uses appContext, so
     * setConfigProvider must have run.
     */
    @Override
    public boolean isInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Boolean.TYPE)).booleanValue();
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(appContext, config.getAppId());
        // Both conditions must hold: WeChat is installed, and its supported API level is at least
        // the SDK's Build.SDK_INT. An installed WeChat below that level returns false.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
    }

    @Override
    public boolean isSupportPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], Boolean.TYPE)).booleanValue();
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(appContext, config.getAppId());
        return wxApi.isWXAppInstalled();
    }

    /**
     * Opens a mini program identified by userName and path. miniprogramType is passed through
     * unchanged, and the result comes back through onResponse like the other requests.
     */
    @Override
    public boolean launchMiniProgram(Context context, String userName, String path, int miniprogramType, WechatCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, userName, path, new Integer(miniprogramType), callback}, this, changeQuickRedirect, false, 1078, new Class[]{Context.class, String.class, String.class, Integer.TYPE, WechatCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, userName, path, new Integer(miniprogramType), callback}, this, changeQuickRedirect, false, 1078, new Class[]{Context.class, String.class, String.class, Integer.TYPE, WechatCallback.class}, Boolean.TYPE)).booleanValue();
        }
        return sendRequest(context, config.getAppId(), buildMiniProgramReq(userName, path, miniprogramType), callback);
    }

    /**
     * Copies the three arguments into a WXLaunchMiniProgram.Req without validation.
     */
    private BaseReq buildMiniProgramReq(String userName, String path, int miniprogramType) {
        if (PatchProxy.isSupport(new Object[]{userName, path, new Integer(miniprogramType)}, this, changeQuickRedirect, false, 1079, new Class[]{String.class, String.class, Integer.TYPE}, BaseReq.class)) {
            return (BaseReq) PatchProxy.accessDispatch(new Object[]{userName, path, new Integer(miniprogramType)}, this, changeQuickRedirect, false, 1079, new Class[]{String.class, String.class, Integer.TYPE}, BaseReq.class);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        return req;
    }

    /**
     * Builds a SendAuth request with a fixed scope and state.
     */
    private BaseReq buildAuthReq() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], BaseReq.class)) {
            return (BaseReq) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], BaseReq.class);
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string is a constant, so every login request carries the same value, and it is
        // echoed in the SendAuth response.
        req.state = "huimai_wx_login";
        return req;
    }

    /**
     * Builds the PayReq from caller-supplied fields. No field is checked for null or empty here,
     * so any such check is left to the SDK.
     */
    private BaseReq buildPayReq(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        if (PatchProxy.isSupport(new Object[]{appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign}, this, changeQuickRedirect, false, 1081, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, BaseReq.class)) {
            return (BaseReq) PatchProxy.accessDispatch(new Object[]{appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign}, this, changeQuickRedirect, false, 1081, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, BaseReq.class);
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        // extData is a fixed constant, the same for every payment request.
        req.extData = "app data";
        return req;
    }

    /**
     * Wraps the image in a WXImageObject and hands it to buildSendReq with only title, description
     * and thumbnail set.
     */
    private BaseReq buildImageReq(int scene, String title, String description, byte[] thumbData, byte[] imageData, String imagePath) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scene), title, description, thumbData, imageData, imagePath}, this, changeQuickRedirect, false, 1083, new Class[]{Integer.TYPE, String.class, String.class, byte[].class, byte[].class, String.class}, BaseReq.class)) {
            return (BaseReq) PatchProxy.accessDispatch(new Object[]{new Integer(scene), title, description, thumbData, imageData, imagePath}, this, changeQuickRedirect, false, 1083, new Class[]{Integer.TYPE, String.class, String.class, byte[].class, byte[].class, String.class}, BaseReq.class);
        }
        WXImageObject imageObject = new WXImageObject();
        // imageData takes precedence. imagePath is used only when imageData is null, so passing
        // both sends the bytes and drops the path.
        if (imageData != null) {
            imageObject.imageData = imageData;
        } else {
            imageObject.imagePath = imagePath;
        }
        // Like the other share builders, this passes null tag name, action and ext and an sdkVer
        // of 0.
        return buildSendReq(scene, title, description, imageObject, null, null, null, thumbData, 0);
    }

    /**
     * Copies the three webpage fields as given; null values are passed through unchanged.
     */
    private BaseReq buildWebpageReq(int scene, String title, String description, byte[] thumbData, String webpageUrl, String extInfo, String canvasPageXml) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scene), title, description, thumbData, webpageUrl, extInfo, canvasPageXml}, this, changeQuickRedirect, false, 1084, new Class[]{Integer.TYPE, String.class, String.class, byte[].class, String.class, String.class, String.class}, BaseReq.class)) {
            return (BaseReq) PatchProxy.accessDispatch(new Object[]{new Integer(scene), title, description, thumbData, webpageUrl, extInfo, canvasPageXml}, this, changeQuickRedirect, false, 1084, new Class[]{Integer.TYPE, String.class, String.class, byte[].class, String.class, String.class, String.class}, BaseReq.class);
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        webpageObject.extInfo = extInfo;
        webpageObject.canvasPageXml = canvasPageXml;
        return buildSendReq(scene, title, description, webpageObject, null, null, null, thumbData, 0);
    }

    /**
     * Unlike the image case, both filePath and fileData are set even when both are non-null.
     */
    private BaseReq buildAppExtendReq(int scene, String title, String description, byte[] thumbData, String filePath, byte[] fileData, String extInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scene), title, description, thumbData, filePath, fileData, extInfo}, this, changeQuickRedirect, false, 1085, new Class[]{Integer.TYPE, String.class, String.class, byte[].class, String.class, byte[].class, String.class}, BaseReq.class)) {
            return (BaseReq) PatchProxy.accessDispatch(new Object[]{new Integer(scene), title, description, thumbData, filePath, fileData, extInfo}, this, changeQuickRedirect, false, 1085, new Class[]{Integer.TYPE, String.class, String.class, byte[].class, String.class, byte[].class, String.class}, BaseReq.class);
        }
        WXAppExtendObject appExtendObject = new WXAppExtendObject();
        appExtendObject.filePath = filePath;
        appExtendObject.fileData = fileData;
        appExtendObject.extInfo = extInfo;
        return buildSendReq(scene, title, description, appExtendObject, null, null, null, thumbData, 0);
    }

    /**
     * Wraps a media message in a SendMessageToWX.Req for the given scene.
     */
    private BaseReq buildSendReq(int scene, String title, String description, WXMediaMessage.IMediaObject mediaObject, String mediaTagName, String messageAction, String messageExt, byte[] thumbData, int sdkVer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scene), title, description, mediaObject, mediaTagName, messageAction, messageExt, thumbData, new Integer(sdkVer)}, this, changeQuickRedirect, false, 1086, new Class[]{Integer.TYPE, String.class, String.class, WXMediaMessage.IMediaObject.class, String.class, String.class, String.class, byte[].class, Integer.TYPE}, BaseReq.class)) {
            return (BaseReq) PatchProxy.accessDispatch(new Object[]{new Integer(scene), title, description, mediaObject, mediaTagName, messageAction, messageExt, thumbData, new Integer(sdkVer)}, this, changeQuickRedirect, false, 1086, new Class[]{Integer.TYPE, String.class, String.class, WXMediaMessage.IMediaObject.class, String.class, String.class, String.class, byte[].class, Integer.TYPE}, BaseReq.class);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = scene;
        // The transaction id is the current time in milliseconds as a decimal string. Two requests
        // built within the same millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // buildMediaMessage also trims over-long text, so the request always carries the truncated
        // fields.
        req.message = buildMediaMessage(title, description, mediaObject, mediaTagName, messageAction, messageExt, thumbData, sdkVer);
        return req;
    }

    /**
     * Fills every WXMediaMessage field from the arguments, then returns the truncated message.
     */
    private WXMediaMessage buildMediaMessage(String title, String description, WXMediaMessage.IMediaObject mediaObject, String mediaTagName, String messageAction, String messageExt, byte[] thumbData, int sdkVer) {
        if (PatchProxy.isSupport(new Object[]{title, description, mediaObject, mediaTagName, messageAction, messageExt, thumbData, new Integer(sdkVer)}, this, changeQuickRedirect, false, 1087, new Class[]{String.class, String.class, WXMediaMessage.IMediaObject.class, String.class, String.class, String.class, byte[].class, Integer.TYPE}, WXMediaMessage.class)) {
            return (WXMediaMessage) PatchProxy.accessDispatch(new Object[]{title, description, mediaObject, mediaTagName, messageAction, messageExt, thumbData, new Integer(sdkVer)}, this, changeQuickRedirect, false, 1087, new Class[]{String.class, String.class, WXMediaMessage.IMediaObject.class, String.class, String.class, String.class, byte[].class, Integer.TYPE}, WXMediaMessage.class);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = description;
        msg.mediaObject = mediaObject;
        msg.mediaTagName = mediaTagName;
        msg.messageAction = messageAction;
        msg.messageExt = messageExt;
        msg.thumbData = thumbData;
        msg.sdkVer = sdkVer;
        // thumbData is not trimmed; truncateMessage only shortens text fields.
        return truncateMessage(msg);
    }

    /**
     * Shortens text fields in place and returns the same object. title is limited to 512 chars,
     * description to 1024, mediaTagName to 64, and messageAction and messageExt to 2048 each. Null
     * fields stay null. Lengths are Java char counts, so a 600-char title keeps chars 0 to 511,
     * and a title of exactly 512 is left as is.
     */
    private WXMediaMessage truncateMessage(WXMediaMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1088, new Class[]{WXMediaMessage.class}, WXMediaMessage.class)) {
            return (WXMediaMessage) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1088, new Class[]{WXMediaMessage.class}, WXMediaMessage.class);
        }
        if (msg.title != null && msg.title.length() > 512) {
            msg.title = msg.title.substring(0, 512);
        }
        if (msg.description != null && msg.description.length() > 1024) {
            msg.description = msg.description.substring(0, 1024);
        }
        if (msg.mediaTagName != null && msg.mediaTagName.length() > 64) {
            msg.mediaTagName = msg.mediaTagName.substring(0, 64);
        }
        if (msg.messageAction != null && msg.messageAction.length() > 2048) {
            msg.messageAction = msg.messageAction.substring(0, 2048);
        }
        if (msg.messageExt != null && msg.messageExt.length() > 2048) {
            msg.messageExt = msg.messageExt.substring(0, 2048);
        }
        return msg;
    }

    /**
     * Shared send path for every request. It returns true only when the SDK accepts the request.
     */
    private boolean sendRequest(Context context, String appId, BaseReq req, WechatCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, appId, req, callback}, this, changeQuickRedirect, false, 1089, new Class[]{Context.class, String.class, BaseReq.class, WechatCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, appId, req, callback}, this, changeQuickRedirect, false, 1089, new Class[]{Context.class, String.class, BaseReq.class, WechatCallback.class}, Boolean.TYPE)).booleanValue();
        } else if (req == null) {
            return false;
        } else {
            // A new IWXAPI is created and registered on every send, using the app id chosen by the
            // caller of sendRequest.
            IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, appId);
            wxAPI.registerApp(appId);
            // When WeChat is missing, the callback is called at once with code 3 and a message
            // saying the app is not installed, and false is returned. callbackRef is left
            // unchanged, so any earlier pending callback stays stored.
            if (!wxAPI.isWXAppInstalled()) {
                if (callback != null) {
                    callback.onResponse(3, "应用未安装", null);
                }
                return false;
            } else if (wxAPI.sendReq(req)) {
                callbackRef = new WeakReference<>(callback);
                return true;
            } else {
                // A rejected send neither calls nor stores the callback.
                return false;
            }
        }
    }

    /**
     * Passes an incoming intent to the SDK, which decodes it and calls eventHandler's onReq or
     * onResp. Uses appContext and the configured app id, so setConfigProvider must have run first.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        if (PatchProxy.isSupport(new Object[]{intent, eventHandler}, this, changeQuickRedirect, false, 1090, new Class[]{Intent.class, IWXAPIEventHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, eventHandler}, this, changeQuickRedirect, false, 1090, new Class[]{Intent.class, IWXAPIEventHandler.class}, Void.TYPE);
            return;
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this.appContext, this.config.getAppId());
        wxapi.handleIntent(intent, eventHandler);
    }

    /**
     * Delivers a result to the callback stored by the last accepted send, then releases it, so
     * each stored callback receives at most one result through here. If no callback is stored, or
     * it has been collected, the result is dropped and nothing is cleared.
     */
    public void onResponse(int errorCode, String errorMessage, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage, bundle}, this, changeQuickRedirect, false, 1091, new Class[]{Integer.TYPE, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage, bundle}, this, changeQuickRedirect, false, 1091, new Class[]{Integer.TYPE, String.class, Bundle.class}, Void.TYPE);
            return;
        }
        WechatCallback callback = getCallback();
        if (callback != null) {
            callback.onResponse(errorCode, errorMessage, bundle);
            releaseCallback();
        }
    }

    /**
     * Holder class whose static field is set when the class is first initialised, which happens on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static WechatApiImpl instance = new WechatApiImpl();
    }
}
