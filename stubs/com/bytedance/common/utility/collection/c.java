/*
 * Stand-in for the common utility SDK's weak listener list known to callers as
 * com.bytedance.common.utility.collection.c: a(x) adds, b(x) removes, c(x) tells whether x is in
 * it; listeners are held weakly and iterated over a snapshot.
 */
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class c<E> implements Iterable<E> {
    private final Map<E, Boolean> items = new WeakHashMap<>();

    public synchronized void a(E item) {
        if (item != null) {
            items.put(item, Boolean.TRUE);
        }
    }

    public synchronized void b(E item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public synchronized boolean c(E item) {
        return item != null && items.containsKey(item);
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized Iterator<E> iterator() {
        List<E> snapshot = new ArrayList<>(items.keySet());
        return snapshot.iterator();
    }
}
