/*
 * Ends an activity with RESULT_OK and attaches an optional Serializable payload under the "data"
 * extra.
 */
package com.ss.android.huimai.module.usercenter.impl.address;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public class ActivityResultHelper {

    public static void finishWithResult(Activity activity, Serializable data) {
        if (activity == null) {
            return;
        }
        // With null data the result still reports OK, but no Intent is attached, so the receiver
        // gets no data intent.
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
