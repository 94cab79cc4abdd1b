/*
 * Turns SDK responses into a result code, message and optional Bundle for WechatApiImpl, then
 * posts a finish event for the hosting activity. handleIntent records the caller's context weakly
 * and passes the intent, with this object as handler, to WechatApiImpl. Every onResp branch
 * reports exactly once and then posts finish.
 */
package com.ss.android.huimai.wxapi;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.huimai.module.wechat.R;
import com.ss.android.huimai.module.wechat.WechatApiImpl;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

public final class WXEntryViewModel extends ViewModel implements IWXAPIEventHandler {

    private MutableLiveData<Void> finishEvent;
    /**
     * Held weakly, so the view model does not keep the activity reachable; getContext yields null
     * once it is collected or before any intent.
     */
    private WeakReference<Context> contextRef;

    public MutableLiveData<Void> getFinishEvent() {
        // Lazily created so the activity's observer and every post share one instance.
        if (finishEvent == null) {
            finishEvent = new MutableLiveData<>();
        }
        return finishEvent;
    }

    public void handleIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Replaced on every intent, so messages resolve against the latest caller.
        this.contextRef = new WeakReference<>(context);
        WechatApiImpl.getInstance().handleIntent(intent, this);
    }

    @Nullable
    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    /**
     * 微信发送的请求将回调到该方法
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 授权认证 Activity 回调结果
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // 19: launch mini program response
        if (baseResp.getType() == 19) {
            // The type check above is what makes this cast valid.
            WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;

            String extMsg = resp.extMsg;
            // An empty or null extMsg is reported by errCode alone with an empty message, then
            // finish is posted.
            if (TextUtils.isEmpty(extMsg)) {
                WechatApiImpl.getInstance().onResponse(toResultCode(baseResp.errCode), "", null);
                getFinishEvent().postValue(null);
                return;
            }
            // 0: success, 2: cancel, 1: error
            int code;
            // Keywords are matched as substrings in this order, so an extMsg containing both ok
            // and cancel counts as success; one with only cancel gives 2, anything else 1.
            if (extMsg.contains("ok")) {
                code = 0;
            } else if (extMsg.contains("cancel")) {
                code = 2;
            } else {
                code = 1;
            }

            WechatApiImpl.getInstance().onResponse(code, extMsg, null);
            getFinishEvent().postValue(null);
            return;
        }

        // For every other response type the message comes from errCode, and only ERR_OK attaches
        // the response serialized into a Bundle.
        int resultResId;
        Bundle bundle = null;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                resultResId = R.string.auth_login_success;
                bundle = new Bundle();
                baseResp.toBundle(bundle);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                resultResId = R.string.auth_login_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resultResId = R.string.auth_login_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                resultResId = R.string.auth_login_unsupported;
                break;
            default:
                resultResId = R.string.auth_login_unknown;
                break;
        }

        Context context = getContext();
        // Without a live context the message is empty, but the code and bundle are still reported
        // and finish is still posted.
        String resultString = context != null ? context.getResources().getString(resultResId) : "";
        WechatApiImpl.getInstance().onResponse(toResultCode(baseResp.errCode), resultString, bundle);
        getFinishEvent().postValue(null);
    }

    // 0: success, 2: cancel, 1: error
    private int toResultCode(int errCode) {
        // Only ERR_OK and ERR_USER_CANCEL get distinct codes; ERR_AUTH_DENIED, for example, gives
        // 1 even though onResp picks its own message.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 2;
            default:
                return 1;

        }
    }
}
