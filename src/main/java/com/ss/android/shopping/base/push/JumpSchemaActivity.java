/*
 * Acts as a pass-through screen for an opened link, such as a notification tap. It takes the link
 * from the open_url extra when the intent action starts with the LAUNCH prefix, and otherwise from
 * the intent data. It routes the link through PushRouter, reports a click_push event, and finishes
 * within onCreate. onDestroy reads the routing result kept in schemeHandled to decide whether to
 * start another activity.
 */
package com.ss.android.shopping.base.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.servicemanager.d;
import com.bytedance.zhidian.mi_push.PushService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.b;
import com.evsaria.android.shell.AppLogProxy;
import com.ss.android.shopping.base.app.ActivityTracker;

import org.json.JSONObject;

public class JumpSchemaActivity extends com.bytedance.ies.uikit.a.a_2 {
    public static ChangeQuickRedirect patchRedirect;
    protected Uri openUri;
    /**
     * Set from PushRouter's result in onCreate and read in onDestroy. It stays false on the
     * early-finish paths, so a missing intent or link can still reach the start in onDestroy.
     */
    private boolean schemeHandled = false;

    @Override
    public void onNewIntent(Intent intent) {
        // When PatchProxy reports a patch for this method through patchRedirect, the call is
        // dispatched there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, 3837, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, 3837, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, 3838, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, 3838, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        Log.i("JumpSchemaActivity", "onCreate start task_id = " + getTaskId());
        Intent intent = getIntent();
        if (intent == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        String action = intent.getAction();
        // indexOf(...) == 0 is a prefix test, so any action starting with the LAUNCH string
        // qualifies. An open_url extra found there wins over the intent data.
        if (!StringUtils.isEmpty(action) && action.indexOf("com.ss.android.huimai.LAUNCH") == 0) {
            String openUrl = intent.getStringExtra("open_url");
            if (!StringUtils.isEmpty(openUrl)) {
                this.openUri = Uri.parse(openUrl);
            }
        }
        if (this.openUri == null) {
            this.openUri = intent.getData();
        }
        if (this.openUri == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        // getLongExtra returns its default when the extra was stored as an int, so the int read is
        // the fallback. For example, an int id of 42 yields 42, and no id at all yields 0.
        long messageId = intent.getLongExtra("id", intent.getIntExtra("id", 0));
        this.schemeHandled = PushRouter.handlePushUrl(this, this.openUri.toString());
        d.a(PushService.class).sendEvent(this, messageId, true, null, new JSONObject());
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("messageId", messageId);
            jSONObject.put("postBack", "");
            jSONObject.put("isFromNotification", true);
            // JSONObject.put with a null value removes the key, so the logged event carries no
            // jsonObject field.
            jSONObject.put("jsonObject", null);
            AppLogProxy.getInstance().onEventV3("click_push", jSONObject);
        } catch (Exception unused) {
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3839, new Class[0], Void.TYPE);
            return;
        }
        // Launch the app if the link was not handled and no activity is shown.
        if (!this.schemeHandled && ActivityTracker.getInstance().getTopActivity() == null) {
            startActivity(b.a(this, getPackageName()));
        }
        super.onDestroy();
    }
}
