/*
 * Keeps one process-wide registry of Fresco MemoryTrimmable objects and passes a trim request on
 * to them. getInstance creates the single instance lazily under the class lock. Registration hands
 * non-null entries to listeners.a and unregistration to listeners.b, while trimAll iterates over
 * listeners and calls trim on each with the caller's type.
 */
package com.evsaria.android.shell.memory;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

public class MemoryTrimmer implements MemoryTrimmableRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MemoryTrimmer instance;
    /**
     * Null entries are never handed to this object; both register and unregister skip null.
     */
    private com.bytedance.common.utility.collection.c<MemoryTrimmable> listeners = new com.bytedance.common.utility.collection.c<>();

    private MemoryTrimmer() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create just one instance.
     */
    public static synchronized MemoryTrimmer getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4484, new Class[0], MemoryTrimmer.class)) {
            return (MemoryTrimmer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4484, new Class[0], MemoryTrimmer.class);
        }
        if (instance == null) {
            instance = new MemoryTrimmer();
        }
        return instance;
    }

    public void trimAll(MemoryTrimType trimType) {
        if (PatchProxy.isSupport(new Object[]{trimType}, this, changeQuickRedirect, false, 4485, new Class[]{MemoryTrimType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{trimType}, this, changeQuickRedirect, false, 4485, new Class[]{MemoryTrimType.class}, Void.TYPE);
            return;
        }
        // The same trim type goes to every entry in iteration order; an exception from one trim
        // stops the rest.
        Iterator<MemoryTrimmable> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().trim(trimType);
        }
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4486, new Class[]{MemoryTrimmable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4486, new Class[]{MemoryTrimmable.class}, Void.TYPE);
        } else if (listener != null) {
            this.listeners.a(listener);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable listener) {
        if (listener != null) {
            this.listeners.b(listener);
        }
    }
}
