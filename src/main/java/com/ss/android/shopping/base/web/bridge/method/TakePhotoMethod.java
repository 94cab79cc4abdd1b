/*
 * Launches the camera app with a target file in the cache directory and records that file's path
 * in a static field, which ConfirmUploadPhotoMethod later hands over and clears. It answers 1 once
 * the camera is launched. It answers 0 when there is no Activity, no camera app, or the launch
 * throws.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Opens the camera for a photo that confirmUploadPhoto later hands to the page.
 */
public class TakePhotoMethod extends BaseBridgeMethod {

    /**
     * Shared across instances. It holds the most recent path and is written only after a
     * successful launch.
     */
    static String lastPhotoPath;

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        if (!(context instanceof Activity)) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // The external cache is preferred, and the internal cache is used when it is unavailable.
        // A launch at millisecond time 123 names the file web_photo_123.jpg.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "web_photo_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            ((Activity) context).startActivity(intent);
        } catch (Exception e) {
            // the camera can't be given the file: no photo
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        lastPhotoPath = file.getAbsolutePath();
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
