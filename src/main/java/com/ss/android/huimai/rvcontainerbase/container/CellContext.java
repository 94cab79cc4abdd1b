/*
 * Wraps a Context with an optional Activity and Fragment and serves as a lookup of host-provided
 * controllers keyed by interface. At construction each host's Marker-typed interfaces are mapped
 * to the host itself, and putController can add more later. Since the public constructor passes no
 * activity, getActivity answers with the fragment's activity, or null without a fragment.
 */
package com.ss.android.huimai.rvcontainerbase.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CellContext extends ContextWrapper {
    private static final String TAG = "c";

    private final Map<Class, Object> controllers = new HashMap<>();
    private Activity activity;
    private Fragment fragment;

    public CellContext(Context context, Fragment fragment) {
        this(context, null, fragment);
    }

    private CellContext(Context base, @Nullable Activity activity, @Nullable Fragment fragment) {
        super(base);
        this.activity = activity;
        this.fragment = fragment;
        if (this.activity != null) {
            registerControllers(this.activity);
        }
        if (this.fragment != null) {
            registerControllers(this.fragment);
        }
    }

    @SuppressWarnings("unchecked")
    private void registerControllers(Object host) {
        if (host == null) {
            return;
        }
        Class c = host.getClass();
        // Walks the class chain up to Object. Only interfaces named directly on each class are
        // seen, not those they extend, so a Marker sub-interface reachable only through another
        // interface is not registered.
        do {
            // all interfaces.
            Class[] intfs = c.getInterfaces();
            for (Class intf : intfs) {
                putController(intf, host);
            }
            c = c.getSuperclass();
        } while (c != null);
    }

    @SuppressWarnings("unchecked")
    public void putController(Class clazz, Object controller) {
        // Keys that are not Marker types are ignored; a later put for the same key replaces the
        // earlier controller.
        if (controller == null || !Marker.class.isAssignableFrom(clazz)) {
            return;
        }
        controllers.put(clazz, controller);
    }

    @SuppressWarnings("unchecked")
    public <T extends Marker> T getController(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return (T) controllers.get(clazz);
        } catch (Exception e) {
            Log.e(TAG, "failed to find controller class: " + clazz);
        }
        return null;
    }

    @Nullable
    public Activity getActivity() {
        if (activity != null) {
            return activity;
        }
        if (fragment != null) {
            return fragment.getActivity();
        }
        return null;
    }

    @Nullable
    public Fragment getFragment() {
        return fragment;
    }
}
