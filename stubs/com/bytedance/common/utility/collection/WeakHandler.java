/*
 * Stand-in for the common utility SDK's WeakHandler
 * (com.bytedance.common.utility.collection.WeakHandler): a Handler that holds its callback weakly
 * and hands each message to callback.handleMsg.
 */
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    public interface HandlerCallback extends IHandler {
    }

    private final WeakReference<IHandler> callback;

    public WeakHandler(IHandler callback) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, IHandler callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler target = callback.get();
        if (target != null && msg != null) {
            target.handleMsg(msg);
        }
    }
}
