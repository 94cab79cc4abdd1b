/*
 * Stand-in for the common utility SDK's weak handler known to callers as
 * com.bytedance.common.utility.collection.d (the same thing as WeakHandler under its short name);
 * d.a_2 is its callback.
 */
package com.bytedance.common.utility.collection;

import android.os.Looper;

public class d extends WeakHandler {

    public interface a_2 extends WeakHandler.IHandler {
    }

    public d(a_2 callback) {
        super(callback);
    }

    public d(Looper looper, a_2 callback) {
        super(looper, callback);
    }
}
