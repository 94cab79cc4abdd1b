package com.evsaria.android.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;

/**
 * 重复执行的任务，直到对应分组被取消
 */
public class TaskManager$1 implements Runnable{
        public static ChangeQuickRedirect patchRedirect;
        TaskManager manager;
        Callable callable;
        /**
         * Delay in ms between the end of one run and the next run.
         */
        long delayMillis;
        TaskManager.TaskCallback callback;
        TaskManager.TaskToken taskToken;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5019, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5019, new Class[0], void.class);
                return;
            }
            // Cancellation is checked before and after each run. The flag is removed once it has
            // stopped the loop.
            if (Boolean.TRUE.equals(manager.cancelledTokens.get(taskToken))) {
                manager.cancelledTokens.remove(taskToken);
                return;
            }
            try {
                final Object result = callable.call();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } catch (Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }

            if (Boolean.TRUE.equals(manager.cancelledTokens.get(taskToken))) {
                manager.cancelledTokens.remove(taskToken);
            } else {
                // Re-posts itself as what == 1, so RunnableMessageCallback runs it again after
                // delayMillis.
                manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1, this), delayMillis);
            }
        }
    }
