/*
 * Shares image-share content through WechatService with share type 0. One of three service calls
 * is chosen by the content's watermark and compressed flags. The WechatService response reaches
 * the ShareSdk listener through a callback stored in the inherited wxApiListener field, and the
 * listener receives that callback before the service call starts. The web-page and image-byte
 * paths pass the target URL through appendWeixinTracking first.
 */
package com.ss.android.share.impl.wechat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.ss.android.huimai.mi.wechat.WechatCallback;
import com.ss.android.huimai.mi.wechat.WechatService;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.ImageShareContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享到微信
 */
public class WechatFriendShare extends WechatShareBase {

    public WechatFriendShare(Context appContext,String wxappId){
        super(appContext,wxappId, 0);
    }

    @Override
    public boolean share(final ImageShareContent imageShareContent, final ShareSdk listener) {

        WechatService weChatService = ServiceFactory.create(WechatService.class);

        // Each share replaces whatever wxApiListener held, so only the newest callback is kept. A
        // callback clears the field after its response only if it is still the current one, which
        // leaves a later share's callback in place.
        wxApiListener = new WechatCallback() {

            @Override
            public void onResponse(int errCode, String errorMsg, Bundle bundle) {

                // Unlike the Moments share, no onShareFinished is sent after the response.
                if (listener != null) {
                    // Only 0, 2 and 3 get dedicated listener methods. Any other code, negative
                    // ones included, goes to onShareResult with its message.
                    if (errCode == 0) {
                        listener.onShareSuccess();
                    } else if (errCode == 2) {
                        listener.onShareCancel();
                    } else if (errCode == 3) {
                        listener.onAppNotInstalled();
                    } else {
                        listener.onShareResult(errCode, errorMsg);
                    }
                }
                if (wxApiListener == this) {
                    wxApiListener = null;
                }
            }
        };
        if (listener != null) listener.onCallbackCreated(wxApiListener);

        // The watermark check comes first, so content that is both watermarked and compressed
        // takes only the app-extend path.
        if (imageShareContent.isWatermarked()) { //携带微信跳转信息

            JSONObject jsonObject=new JSONObject();
            try {
                // If put fails, the exception is swallowed and the empty object is still sent,
                // serialized as "{}".
                jsonObject.put("localUrl", "sslocal://detail?groupid=" + imageShareContent.getImageTag() + "&label=weixin_app_message");
            } catch (JSONException e) { }
            // Unlike the other two branches, this one sends no target URL and no tracking query.
            return weChatService.shareAppExtend(appContext, shareType, imageShareContent.getTitle(), imageShareContent.getSummary(), imageShareContent.getThumbnailBytes(),null,null, jsonObject.toString(), wxApiListener);

        }else if (imageShareContent.isCompressed()) { //从图片 文件或者bytes分享
            return weChatService.shareImageBytes(appContext, shareType, imageShareContent.getTitle(),imageShareContent.getSummary(), imageShareContent.getThumbnailBytes(), null,appendWeixinTracking(imageShareContent.getTargetUrl()), wxApiListener);
        }else{//默认分享url
            return weChatService.shareWebpage(appContext,shareType,imageShareContent.getTitle(),imageShareContent.getSummary(), imageShareContent.getThumbnailBytes(),appendWeixinTracking(imageShareContent.getTargetUrl()), null, null, wxApiListener);
        }

    }

    private String appendWeixinTracking(String url){

        if (!TextUtils.isEmpty(url)){
            url += url.indexOf("?") > 0 ? "&" : "?";
            url+= "tt_from=weixin&wxshare_count=1";
        }
        return url;
    }

}
