/*
 * Runs an Alipay payment off the calling thread and reports an integer outcome back on the main
 * thread. pay stores the caller's PayCallback in the callback field and calls doPay. doPay copies
 * that field into a local and queues a TaskManager task. The task builds the signed order string,
 * calls the SDK, reads resultStatus through parseResultStatus, posts one of three outcomes through
 * postToMain and then clears the field. Every method first asks PatchProxy whether to redirect the
 * call, and the plain body runs only when it declines.
 */
package com.ss.android.huimai.module.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.alipay.AlipayService;
import com.ss.android.huimai.mi.alipay.PayCallback;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.log.DebugLog;

import java.util.Map;

public class AlipayServiceImpl implements AlipayService {
    /**
     * Static redirect slot passed to each PatchProxy check on this class's own methods.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set by pay and cleared by the background task after posting. doPay reads it once, so calling
     * doPay directly uses whatever pay last stored, possibly null.
     */
    private PayCallback callback;

    /**
     * Private, so instances come only from InstanceHolder via getInstance.
     */
    private AlipayServiceImpl() {
    }

    /**
     * Returns the holder's instance unless PatchProxy redirects the call.
     */
    public static AlipayServiceImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, quickRedirect, true, 62, new Class[0], AlipayServiceImpl.class)) {
            return (AlipayServiceImpl) PatchProxy.accessDispatch(new Object[0], (Object) null, quickRedirect, true, 62, new Class[0], AlipayServiceImpl.class);
        } else {
            return AlipayServiceImpl.InstanceHolder.instance;
        }
    }

    @Override
    public void pay(final Activity activity, final String orderInfo, final String sign, final String signType, PayCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, orderInfo, sign, signType, callback}, this, quickRedirect, false, 63, new Class[]{Activity.class, String.class, String.class, String.class, PayCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, orderInfo, sign, signType, callback}, this, quickRedirect, false, 63, new Class[]{Activity.class, String.class, String.class, String.class, PayCallback.class}, Void.TYPE);
        } else {
            // Must be stored before doPay runs, because doPay takes the callback from this field
            // rather than as an argument.
            this.callback = callback;
            this.doPay(activity, orderInfo, sign, signType);
        }
    }

    /**
     * Queues the payment on TaskManager and returns at once without waiting for the SDK result.
     */
    public void doPay(final Activity activity, final String orderInfo, final String sign, final String signType) {
        if (PatchProxy.isSupport(new Object[]{activity, orderInfo, sign, signType}, this, quickRedirect, false, 64, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, orderInfo, sign, signType}, this, quickRedirect, false, 64, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            // Read on the calling thread before the task is queued, so a later pay that replaces
            // the field does not change which callback this payment reports to.
            final PayCallback taskCallback = this.callback;
            TaskManager.getInstance().runTask(new Runnable() {
                // Each anonymous runnable carries its own redirect slot, checked at the start of
                // run.
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 67, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 67, new Class[0], Void.TYPE);
                    } else {
                        String result = null;

                        try {
                            // Example: orderInfo a=1, sign xyz and signType RSA give
                            // a=1&sign="xyz"&sign_type="RSA". The sign values are wrapped in
                            // double quotes, and a null argument becomes the text null through
                            // string concatenation.
                            String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"" + signType + "\"";
                            // Any exception from building the SDK object, from the call or from
                            // parsing is caught below and logged, leaving result null.
                            Map<String, String> alipayResult = (new com.alipay.sdk.app.a_2(activity)).b(payInfo, true);
                            result = AlipayServiceImpl.this.parseResultStatus(alipayResult);
                        } catch (Exception exception) {
                            DebugLog.logThrowable("AlipayService", exception);
                        }

                        // A null here, from an exception or from a map without resultStatus,
                        // becomes the empty string and so falls to the branch that reports 1.
                        if (result == null) {
                            result = "";
                        }

                        // Use the callback captured when this task was started, because the field
                        // may be cleared or replaced before the posted runnables run on the main thread.
                        // Status "9000" reports 0, "6001" reports 2, and any other value reports
                        // 1. The second and third arguments are always 0 and null.
                        if ("9000".equals(result)) {
                            AlipayServiceImpl.this.postToMain(new Runnable() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 68, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 68, new Class[0], Void.TYPE);
                                    } else {
                                        // A null callback still lets the payment run, and only the
                                        // report is skipped.
                                        if (taskCallback != null) {
                                            taskCallback.onPayResult(0, 0, null);
                                        }

                                    }
                                }
                            });
                        } else if ("6001".equals(result)) {
                            AlipayServiceImpl.this.postToMain(new Runnable() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 69, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 69, new Class[0], Void.TYPE);
                                    } else {
                                        if (taskCallback != null) {
                                            taskCallback.onPayResult(2, 0, null);
                                        }

                                    }
                                }
                            });
                        } else {
                            AlipayServiceImpl.this.postToMain(new Runnable() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 70, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 70, new Class[0], Void.TYPE);
                                    } else {
                                        if (taskCallback != null) {
                                            taskCallback.onPayResult(1, 0, null);
                                        }

                                    }
                                }
                            });
                        }

                        // The posted runnables read taskCallback rather than this field, so
                        // clearing it here does not stop the queued report.
                        AlipayServiceImpl.this.callback = null;
                    }
                }
            });
        }
    }

    /**
     * Returns the empty string for a null or empty map, else the resultStatus entry. That entry is
     * null when the key is absent, and doPay turns the null into the empty string.
     */
    private String parseResultStatus(Map<String, String> result) {
        return PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, 65, new Class[]{Map.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, 65, new Class[]{Map.class}, String.class) : result != null && result.size() > 0 ? result.get("resultStatus") : "";
    }

    /**
     * Creates a Handler on the main Looper and posts to it, so the runnable runs later on the main
     * thread rather than inline on the task thread.
     */
    private void postToMain(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, quickRedirect, false, 66, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, quickRedirect, false, 66, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    /**
     * Lazy holder: the JVM initializes this class, and so creates the single instance, only when
     * getInstance first reads instance.
     */
    private static class InstanceHolder {
        private static AlipayServiceImpl instance = new AlipayServiceImpl();

        private InstanceHolder() {
        }
    }
}
