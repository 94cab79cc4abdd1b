/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-looper handler that holds its owner weakly and hands it each message. */
public class d extends Handler {
    public interface a_2 {
        void a(Message msg);
    }

    private final WeakReference<a_2> owner;

    public d(a_2 owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        a_2 target = owner.get();
        if (target != null) {
            target.a(msg);
        }
    }
}
