/*
 * Implements the pi SettingService contract for update checks, cache size text and cache clearing.
 * initSetting hands the update check to a fresh UpdateHandler. showSettingDialog either shows a
 * confirm dialog whose OK button runs clearImageCache, or computes getCacheSizeText in a
 * TaskManager task and passes the text to the callback. Both cache paths combine the a_2 object
 * with Fresco's ImagePipelineFactory, and results reach the caller only through
 * SettingCallback.onSettingResult.
 */
package com.evsaria.android.module.setting.service;

import android.content.Context;
import android.content.DialogInterface;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.module.setting.R;
import com.evsaria.android.module.setting.config.SettingInfo;
import com.evsaria.android.module.setting.update.UpdateHandler;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.utils.TaskManager;

import java.text.DecimalFormat;

public class SettingService implements com.evsaria.android.pi.setting.service.SettingService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initSetting(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4337, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4337, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // A new UpdateHandler is made per call, so the guard in checkForUpdate against a second
        // showing dialog only applies within that one handler.
        UpdateHandler updateHandler = new UpdateHandler(context);
        updateHandler.checkForUpdate();
    }

    @Override
    public void showSettingDialog(final Context context, boolean isClearCacheDialog, final SettingCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isClearCacheDialog ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 4338, new Class[]{Context.class, Boolean.TYPE, SettingCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isClearCacheDialog ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 4338, new Class[]{Context.class, Boolean.TYPE, SettingCallback.class}, Void.TYPE);
            return;
        }

        // In this branch the callback is reached only after the user confirms. Cancel has a null
        // listener, so pressing it never calls the callback.
        if (isClearCacheDialog) {
            DialogHelper.createDialogFromResIds(context, 0, R.string.setting_dialog_cache_title, R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4342, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4342, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }

                            // context and callback are captured from the enclosing method, which
                            // is why both parameters are final.
                            clearImageCache(context, callback);
                            ToastUtils.showToastText(context, context.getString(R.string.setting_toast_cache_clear));
                        }
                    }, R.string.cancel, null, true).show();
        } else {
            // Size text is computed inside the task given to TaskManager, and the callback is
            // invoked from that same task. A null callback means the size is never computed.
            TaskManager.getInstance().runTask(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4343, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4343, new Class[0], Void.TYPE);
                        return;
                    }

                    if (null != callback) {
                        callback.onSettingResult(getCacheSizeText(context));
                    }
                }
            });
        }
    }

    @Override
    public String getSettingKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4339, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4339, new Class[0], String.class);
        }

        return SettingInfo.getKey();
    }

    private void clearImageCache(final Context context, final SettingCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, 4340, new Class[]{Context.class, SettingCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, 4340, new Class[]{Context.class, SettingCallback.class}, Void.TYPE);
            return;
        }

        // Both cache clears run inside the task before the callback. The callback then receives
        // the constant "0.0M" instead of a fresh getCacheSizeText value. A null callback just
        // skips reporting.
        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4344, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4344, new Class[0], Void.TYPE);
                    return;
                }

                new com.ss.android.image.a_2(context).d();
                //清理fresco缓存
                ImagePipelineFactory.getInstance().getImagePipeline().clearCaches();
                if (null != callback) {
                    callback.onSettingResult("0.0M");
                }
            }
        });
    }

    /**
     * Adds a_2's e() value to the Fresco main file cache size. cacheSize / 1024 is long division,
     * so the total is truncated to whole units of 1024 before the division by 1024.0. Example:
     * 5,767,168 gives 5632, then 5.5, then "5.5M", while 1,000 gives 0 and "0.0M". DecimalFormat
     * "0.0" keeps exactly one decimal and uses the default locale's symbols.
     */
    public static String getCacheSizeText(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4341, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4341, new Class[]{Context.class}, String.class);
        }

        com.ss.android.image.a_2 cacheClear = new com.ss.android.image.a_2(context);
        long cacheSize = cacheClear.e() + ImagePipelineFactory.getInstance().getMainFileCache().getSize();
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(cacheSize / 1024 / 1024.0) + "M";
    }
}
