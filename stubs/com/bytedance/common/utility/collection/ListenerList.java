/*
 * Stand-in for the common utility SDK's ListenerList
 * (com.bytedance.common.utility.collection.ListenerList): the listeners that callers iterate and
 * clear.
 */
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerList<E> implements Iterable<E> {
    private final List<E> items = new ArrayList<>();

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized Iterator<E> iterator() {
        return new ArrayList<>(items).iterator();
    }
}
