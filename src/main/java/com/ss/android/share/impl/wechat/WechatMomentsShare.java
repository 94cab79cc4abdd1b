/*
 * Shares to WeChat Moments with share type 1. The image-content overload sends a web page whose
 * target URL carries a moments tracking query. The link-content overload either defers to the
 * base-class image share or hands the source to SystemShareHelper's WxTimeline target. Responses
 * reach the ShareSdk listener through a callback kept in the inherited wxApiListener field, and
 * the listener receives that callback before the share starts.
 */
package com.ss.android.share.impl.wechat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.ss.android.huimai.mi.wechat.WechatCallback;
import com.ss.android.huimai.mi.wechat.WechatService;
import com.ss.android.share.impl.utils.SystemShareHelper;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.ImageShareContent;
import com.ss.android.share.sdk.content.LinkShareContent;

/**
 * 分享到朋友圈
 */
public class WechatMomentsShare extends WechatShareBase {

    public WechatMomentsShare(Context appContext,String wxappId){
        super(appContext,wxappId, 1);
    }

    @Override
    public boolean share(final ImageShareContent linkShareContent, final ShareSdk listener) {

        // Follows the same "?" or "&" rule as the friend share, but tags the URL with
        // tt_from=weixin_moments. A null or empty link is passed through as it is.
        String link = linkShareContent.getTargetUrl();
        if (!TextUtils.isEmpty(link)){
            link += link.indexOf("?") > 0 ? "&" : "?";
            link+= "tt_from=weixin_moments&wxshare_count=1";
        }

        WechatService weChatService = ServiceFactory.create(WechatService.class);

        wxApiListener = new WechatCallback() {

            @Override
            public void onResponse(int errCode, String errorMsg, Bundle bundle) {
                // Codes other than 0, 2 and 3 go to onShareResult. onShareFinished follows every
                // response whenever a listener exists.
                if (listener != null) {
                    if (errCode == 0){
                        listener.onShareSuccess();
                    }else if (errCode == 2) {
                        listener.onShareCancel();
                    }else if (errCode == 3) {
                        listener.onAppNotInstalled();
                    }else{
                        listener.onShareResult(errCode,errorMsg);
                    }
                    listener.onShareFinished();
                }
                if (wxApiListener == this){
                    wxApiListener = null;
                }
            }
        };
        if (listener != null) listener.onCallbackCreated(wxApiListener);
        // The watermark and compressed flags are not consulted here, so every image-content share
        // goes out as a web page.
        return weChatService.shareWebpage(appContext,shareType,linkShareContent.getTitle(),linkShareContent.getSummary(), linkShareContent.getThumbnailBytes(),link, null, null, wxApiListener);

    }

    @Override
    public boolean share(int sharePlatform, LinkShareContent shareContent, ShareSdk listener) {
        // Platform 1 reuses WechatShareBase.share, which calls shareImage with this object's share
        // type 1. Any platform other than 1 or 2 returns false without sharing.
        if (sharePlatform==1) { //朋友圈
            return super.share(sharePlatform,shareContent, listener);
        }else if (sharePlatform==2) {
            return SystemShareHelper.shareImage(getContext(), shareContent.getSource(), shareContent.getExtraText(), SystemShareHelper.PLATFORM.WxTimeline);
        }else{
            return false;
        }
    }


}
