/*
 * Shares content to Weibo using an object created in the constructor from the activity and app
 * key. The image-content share builds a web-page object whose link carries a weibo tracking query.
 * Depending on a value from weiboApi.b(), it sends either a message combining text, web page and
 * an optional image, or a message holding only the web page. The link-content share loads a bitmap
 * from the content source and sends it as an image message for platform 1 only. Each of the three
 * requests is tagged with the current time in milliseconds and sent with the stored activity.
 */
package com.ss.android.share.impl.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.a.h;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.d;
import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.a.f;
import com.sina.weibo.sdk.api.a.j;
import com.sina.weibo.sdk.api.a_2;
import com.sina.weibo.sdk.api.b;
import com.ss.android.share.impl.utils.BitmapUtils;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.ImageShareContent;
import com.ss.android.share.sdk.content.LinkShareContent;
import com.ss.android.share.sdk.platform.QqSharelet;
import com.ss.android.share.sdk.platform.QzoneSharelet;

public class WeiboShareHandler implements QqSharelet,QzoneSharelet {

    private final Activity activity;
    private final d weiboApi;

    public WeiboShareHandler(Activity activity,String appkey) {
        this.activity = activity;
        // weiboApi.c() runs once, right after creation and before any share or install check uses
        // the object.
        weiboApi = j.a(activity, appkey);
        weiboApi.c();
    }

    @Override
    public boolean share(ImageShareContent imageShareContent, ShareSdk listener) {
        // If isWeiboAppInstalled reports false, the method returns false without building any
        // message.
        if (!isWeiboAppInstalled()) return false;

        // Values of 10351 and above take the branch with text, web page and optional image. Lower
        // values send the web-page object alone.
        if (weiboApi.b() >= 10351) { //微博应用有分享到微博图文功能并且微博应用的版本支持微博图文分享，调用微博图文分享接口
            b weiboMessage = new b();

            WebpageObject mediaObject = buildWebpageObject(imageShareContent);
            TextObject textObject = buildTextObject(imageShareContent);
            weiboMessage.c_3 = mediaObject;
            weiboMessage.a=textObject;

            // The image object is added only when thumbnail bytes exist. buildImageObject prefers
            // the full image bytes, so on this path its thumbnail fallback never sees a null
            // thumbnail.
            if (imageShareContent.getThumbnailBytes() != null) { //如果有传thumb就给微博
                weiboMessage.b = buildImageObject(imageShareContent);
            }

            f request = new f();
            // The same millisecond-string tagging is used in all three requests built by this
            // class.
            request.a = String.valueOf(System.currentTimeMillis());
            request.b = weiboMessage;
            return weiboApi.a(activity, request);
        } else {
            a_2 mediaMessage = new a_2();
            mediaMessage.a = buildWebpageObject(imageShareContent);

            e request = new e();
            request.a = String.valueOf(System.currentTimeMillis());
            request.b = mediaMessage;
            return weiboApi.a(activity, request);
        }
    }

    private ImageObject buildImageObject(ImageShareContent shareContent) {
        ImageObject imageObject = new ImageObject();
        byte[] image = shareContent.getImageBytes();
        if (image!=null) {
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and that null
            // is passed to setImageObject unchecked.
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            imageObject.setImageObject(bitmap);
        }else {//使用缩略图
            // Reached only when the image bytes are null. The thumbnail bytes are then decoded in
            // full.
            imageObject.setImageObject(BitmapFactory.decodeByteArray(shareContent.getThumbnailBytes(), 0, shareContent.getThumbnailBytes().length));
        }
        return imageObject;
    }

    private TextObject buildTextObject(ImageShareContent shareContent) {
        TextObject textObject = new TextObject();
        textObject.text = shareContent.getSummary();
        return textObject;
    }

    private WebpageObject buildWebpageObject(ImageShareContent shareContent) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = h.a();
        mediaObject.title = shareContent.getTitle();
        mediaObject.description = shareContent.getSummary();
        mediaObject.thumbData  = shareContent.getThumbnailBytes();
        String link = shareContent.getTargetUrl();

        if (!TextUtils.isEmpty(link)){
            link += link.indexOf("?") > 0 ? "&" : "?";
            link+= "tt_from=weibo";
        }
        mediaObject.actionUrl = link;
        // The summary fills the description, the default text and, through buildTextObject, the
        // text object.
        mediaObject.defaultText = shareContent.getSummary();

        return mediaObject;
    }

    public boolean isWeiboAppInstalled() {
        return weiboApi.a();
    }

    @Override
    public boolean share(int sharePlatform,LinkShareContent shareContent, ShareSdk listener) {
        // Only platform 1 shares. Platform 2 and every other value return false.
        if (sharePlatform == 1) {
            return shareImage(shareContent,listener);
        } else if (sharePlatform == 2) {
            return false;
        } else {
            return false;
        }
    }

    private boolean shareImage(LinkShareContent shareInfo, ShareSdk listener) {
        a_2 mediaMessage = new a_2();
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapUtils.loadBitmap(shareInfo.getSource());
        // A missing or undecodable source returns false before any message is sent. Otherwise the
        // bitmap is attached as loaded, without compression or size checks.
        if (bitmap == null) {
            return false;
        }
        imageObject.setImageObject(bitmap);
        mediaMessage.a = imageObject;
        e request = new e();
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = mediaMessage;
        return weiboApi.a(activity, request);
    }
}
