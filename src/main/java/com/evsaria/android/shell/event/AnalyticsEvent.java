/*
 * Models an analytics event as a name plus a JSONObject of parameters, built through a fluent
 * Builder. Callers get a Builder from create and chain put calls that store strings, ints and
 * longs in a map. They then call build to turn that map into an event, or send to build it and
 * pass its name and params to AppLogProxy.onEventV3. recycle clears a builder and adds it to a
 * static pool of at most 64 entries, locking on the pool, and most methods open with a PatchProxy
 * check that lets a patch replace their body.
 */
package com.evsaria.android.shell.event;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.shell.AppLogProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部埋点对象
 */
public class AnalyticsEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When set by Builder.build this is never null or empty, because build throws for an empty
     * name.
     */
    public String name;
    /**
     * Holds every builder parameter; left null on an instance made outside build.
     */
    public JSONObject params;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4452, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4452, new Class[0], String.class);
        }
        return "name: " + this.name + "; params: " + this.params;
    }

    /**
     * 事件构造器
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared by all builders; recycle adds to it only while holding its lock and stops at 64
         * so it can't grow without bound.
         */
        private static final List<Builder> pool = new ArrayList<>();
        /**
         * When true, send recycles the builder right after sending; reset turns it back off.
         */
        private boolean autoRecycle;
        /**
         * When false, build returns null and send posts nothing; it starts true and reset restores
         * it.
         */
        private boolean enabled;
        private String eventName;
        /**
         * Final and reused across recycles: reset clears it rather than replacing it. Map keys are
         * unique, so putting a key twice keeps only the last value.
         */
        private final Map<String, Object> params;

        private Builder(String name) {
            this.params = new HashMap<>();
            this.enabled = true;
            this.autoRecycle = false;
            this.eventName = name;
        }

        public static Builder create(String name) {
            if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 4454, new Class[]{String.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 4454, new Class[]{String.class}, Builder.class);
            }
            return new Builder(name);
        }

        public Builder put(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 4455, new Class[]{String.class, String.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 4455, new Class[]{String.class, String.class}, Builder.class);
            }
            this.params.put(key, value);
            return this;
        }

        public Builder put(String key, int value) {
            if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 4456, new Class[]{String.class, Integer.TYPE}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 4456, new Class[]{String.class, Integer.TYPE}, Builder.class);
            }
            // Autoboxed to Integer, and the long overload below boxes to Long; build copies either
            // into the JSON as a number.
            this.params.put(key, value);
            return this;
        }

        public Builder put(String key, long value) {
            if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 4457, new Class[]{String.class, Long.TYPE}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 4457, new Class[]{String.class, Long.TYPE}, Builder.class);
            }
            this.params.put(key, value);
            return this;
        }

        @Nullable
        public AnalyticsEvent build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4460, new Class[0], AnalyticsEvent.class)) {
                return (AnalyticsEvent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4460, new Class[0], AnalyticsEvent.class);
            } else if (!this.enabled) {
                return null;
            } else {
                // TextUtils.isEmpty treats both null and "" as empty; this throws instead of
                // returning null, so send throws too.
                if (TextUtils.isEmpty(this.eventName)) {
                    throw new IllegalStateException("event name is empty!");
                }
                AnalyticsEvent event = new AnalyticsEvent();
                event.name = this.eventName;
                JSONObject json = new JSONObject();
                try {
                    // HashMap accepts a null key from put(null, ...), but JSONObject.put throws
                    // JSONException for it, and build then returns null rather than a partial
                    // event.
                    for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                    event.params = json;
                    return event;
                } catch (JSONException e) {
                    return null;
                }
            }
        }

        public void send() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4461, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4461, new Class[0], Void.TYPE);
                return;
            }
            // If build throws for an empty name, neither the post nor the recycle below happens.
            AnalyticsEvent event = build();
            // A null event, from a disabled builder or a failed conversion, is dropped without
            // posting.
            if (event != null) {
                AppLogProxy.getInstance().onEventV3(event.name, event.params);
            }
            // After this the caller must not reuse the builder, since it may now sit in the shared
            // pool.
            if (this.autoRecycle) {
                recycle();
            }
        }

        public void recycle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4466, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4466, new Class[0], Void.TYPE);
                return;
            }
            // Reset runs before pooling, so a pooled builder never carries an old name or old
            // params.
            reset();
            synchronized (pool) {
                // Once 64 builders are pooled, further ones are simply not kept.
                if (pool.size() < 64) {
                    pool.add(this);
                }
            }
        }

        private void reset() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4467, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4467, new Class[0], Void.TYPE);
                return;
            }
            this.eventName = null;
            this.params.clear();
            this.enabled = true;
            this.autoRecycle = false;
        }
    }
}
