/*
 * Stand-in for the router library's short-named route builder (com.bytedance.router.h): the
 * RouteBuilder under the names that callers use, a(url), a(key, value) and a() to open.
 */
package com.bytedance.router;

import android.content.Context;

import java.io.Serializable;

public class h extends RouteBuilder {

    public h(Context context) {
        super(context);
    }

    public h a(String url) {
        url(url);
        return this;
    }

    public h a(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public h a(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public h a(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public h a(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public h a(String key, float value) {
        extras.putFloat(key, value);
        return this;
    }

    public h a(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public h a(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public boolean a() {
        return open();
    }
}
