/*
 * Holds the state shared by the WeChat sharelets: the application context, the share type given by
 * the subclass, and the single pending WechatCallback. It also implements the link-content share.
 * For platform 1, the bitmap is loaded from the content source and sent through WechatService,
 * either as JPEG bytes or as a file path depending on its decoded size. For platform 2, the share
 * is handed to SystemShareHelper.
 */
package com.ss.android.share.impl.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.ss.android.huimai.mi.wechat.WechatCallback;
import com.ss.android.huimai.mi.wechat.WechatService;
import com.ss.android.share.impl.utils.BitmapUtils;
import com.ss.android.share.impl.utils.SystemShareHelper;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.LinkShareContent;
import com.ss.android.share.sdk.platform.QqSharelet;
import com.ss.android.share.sdk.platform.QzoneSharelet;

import java.io.ByteArrayOutputStream;

/* *
 * 微信分享基类
 */
public abstract class WechatShareBase implements QqSharelet, QzoneSharelet {

    /**
     * Set once by the subclass constructor (0 for friend shares, 1 for moments) and passed
     * unchanged to every WechatService call.
     */
    protected final int shareType;
    protected Context appContext;
    private final String wechatAppId;
    /**
     * Only one callback is tracked at a time. Each share overwrites it, and each callback nulls it
     * only while it is still the current one.
     */
    protected WechatCallback wxApiListener;

    /**
     * A null context or a null or empty app id throws IllegalArgumentException before any field is
     * assigned.
     */
    public WechatShareBase(Context appContext,String wxappId,int shareType) {
        if (appContext == null){
            throw new IllegalArgumentException("appContext is null");
        }

        if (TextUtils.isEmpty(wxappId)){
            throw new IllegalArgumentException("wxappId is empty");
        }

        this.wechatAppId=wxappId;
        this.shareType=shareType;
        this.appContext=appContext;
    }

    public boolean isWeChatInstalled() {
        WechatService weChatService = ServiceFactory.create(WechatService.class);
        return weChatService.isSupportPay();
    }

    @Override
    public boolean share(int platform, LinkShareContent shareContent, ShareSdk listener) {
        if (platform==1) {
            return shareImage(shareContent, listener);
        } else if (platform==2) { //系统
            return SystemShareHelper.shareImage(appContext, shareContent.getSource(), shareContent.getExtraText(), SystemShareHelper.PLATFORM.WeiXin);
        }
        return false;
    }


    // --------------------------------------- 分享图片内容------------------------------------------------------

    public boolean shareImage(LinkShareContent linkShareContent, final ShareSdk listener) {

        // When this check fails, the method returns false before loading anything, and the
        // listener receives no call.
        if (!isWeChatInstalled()) {
            return false;
        }

        WechatService weChatService = ServiceFactory.create(WechatService.class);
        Bitmap bitmap = BitmapUtils.loadBitmap(linkShareContent.getSource());
        // The method returns false before wxApiListener is replaced, so an earlier pending
        // callback stays registered.
        if (bitmap == null) {
            return false;
        }
        // Unlike the subclass callbacks, only code 0 counts as success. Cancel, not-installed and
        // every other code all go to onShareResult.
        wxApiListener = new WechatCallback() {

            @Override
            public void onResponse(int errCode, String errorMsg, Bundle bundle) {
                if (listener != null) {
                    if (errCode == 0){
                        listener.onShareSuccess();
                    }else{
                        listener.onShareResult(errCode,errorMsg);
                    }
                }
                if (wxApiListener == this){
                    wxApiListener = null;
                }
            }
        };

        // getByteCount gives the decoded pixel size, not the file size. For example, a 2000x1500
        // ARGB_8888 bitmap is 2000*1500*4 = 12,000,000 bytes, which is above 10*1024*1024 =
        // 10,485,760, so it takes the path branch.
        int bytes=bitmap.getByteCount();

        if (bytes< 10*1024*1024) {
            //将bitmap压缩成byte[]并注意recycle bitmap
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            // The byte array is taken before the stream is closed and the bitmap recycled, so the
            // data sent does not depend on the bitmap afterwards.
            byte[] data=baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
            }
            bitmap.recycle();
            return weChatService.shareImageBytes(appContext,shareType,linkShareContent.getTitle(),linkShareContent.getSummary(), linkShareContent.getThumbnailBytes(), data,null, wxApiListener);
        }else{
            // 图片过大时只传路径
            return weChatService.shareImageBytes(appContext,shareType,linkShareContent.getTitle(),linkShareContent.getSummary(), linkShareContent.getThumbnailBytes(), null,linkShareContent.getSource(), wxApiListener);
        }
    }



    public Context getContext() {
        return appContext;
    }

}
