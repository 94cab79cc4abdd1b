/*
 * Wraps a LinkedList as a Queue that holds at most capacity elements, dropping from the head (the
 * oldest entries) after each add, addAll or offer. Every other operation delegates unchanged,
 * since none of them can grow the list.
 */
package com.ss.android.m_videoplay.videolog;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class BoundedQueue<E> implements Queue<E> {

    private LinkedList<E> queue;
    private int capacity;

    public BoundedQueue(int capa) {
        // Capacity must lie between 1 and Integer.MAX_VALUE - 1; any other value throws.
        if (capa <= 0 || capa >= Integer.MAX_VALUE) {
            throw new RuntimeException("capacity over flow.");
        }
        capacity = capa;
        queue = new LinkedList<>();
    }

    @Override public boolean add(E e) {
        boolean flag = queue.add(e);
        // Evicts the oldest entries until the size fits: with capacity 3 holding a, b, c, adding d
        // leaves b, c, d. Because capacity is at least 1, the new element itself is never evicted.
        while (flag && size() > capacity) {
            queue.remove();
        }
        return flag;
    }

    @Override public boolean addAll(@NonNull Collection<? extends E> c) {
        // When c exceeds the free room, its own earliest elements are evicted too: capacity 3
        // holding a, b plus addAll of x, y, z leaves x, y, z, and true is still returned.
        boolean flag = queue.addAll(c);
        while (flag && size() > capacity) {
            queue.remove();
        }
        return flag;
    }

    @Override public void clear() {
        queue.clear();
    }

    @Override public boolean contains(Object o) {
        return queue.contains(o);
    }

    @Override public boolean containsAll(@NonNull Collection<?> c) {
        return queue.containsAll(c);
    }

    @Override public boolean isEmpty() {
        return queue.isEmpty();
    }

    @NonNull
    @Override public Iterator<E> iterator() {
        return queue.iterator();
    }

    @Override public boolean remove(Object o) {
        return queue.remove(o);
    }

    @Override public boolean removeAll(@NonNull Collection<?> c) {
        return queue.removeAll(c);
    }

    @Override public boolean retainAll(@NonNull Collection<?> c) {
        return queue.retainAll(c);
    }

    @Override public int size() {
        return queue.size();
    }

    @NonNull
    @Override public Object[] toArray() {
        return queue.toArray();
    }


    @Override public <T> T[] toArray(@NonNull T[] a) {
        return queue.toArray(a);
    }

    @Override public boolean offer(E e) {
        // Trims the same way as add, but uses poll.
        boolean flag = queue.offer(e);
        while (flag && size() > capacity) {
            queue.poll();
        }
        return flag;
    }

    @Override public E remove() {
        return queue.remove();
    }

    @Override public E poll() {
        return queue.poll();
    }

    @Override public E element() {
        return queue.element();
    }

    @Override public E peek() {
        return queue.peek();
    }
}
