package com.ss.android.download.io;

/**
 * Maps longs to longs.  Unlike a normal array of longs,
 * there can be gaps in the indices.  It is intended to be more memory efficient
 * than using a HashMap to map Longs to Longs, both because it avoids
 * auto-boxing keys and values and its data structure doesn't rely on an extra entry object
 * for each mapping.
 *
 * <p>Note that this container keeps its mappings in an array data structure,
 * using a binary search to find keys.  The implementation is not intended to be appropriate for
 * data structures
 * that may contain large numbers of items.  It is generally slower than a traditional
 * HashMap, since lookups require a binary search and adds and removes require inserting
 * and deleting entries in the array.</p>
 *
 * <p>It is possible to iterate over the items in this container using
 * {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using
 * <code>keyAt(int)</code> with ascending values of the index
 * will return the
 * keys in ascending order, or the values corresponding to the keys in ascending
 * order in the case of <code>valueAt(int)</code>.</p>
 */
public class LongToLongMap implements Cloneable {
    /**
     * Only the first count slots are live, and keys there stay sorted ascending so binary search
     * and keyAt order both hold. Slots past count may hold stale values.
     */
    private long[] keys;
    private long[] values;
    private int count;

    @Override
    public Object clone() throws CloneNotSupportedException {
            return copy();
    }

    /**
     * Creates a new map containing no mappings.
     */
    public LongToLongMap() {
        this(10);
    }

    /**
     * Creates a new map containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.  If you supply an initial capacity of 0, the
     * container starts with empty arrays.
     *
     * @param initialCapacity The initial capacity of the map.
     */
    public LongToLongMap(int initialCapacity) {
        // A capacity of 0 shares the empty arrays, and the first put then grows them because count
        // >= keys.length.
        if (initialCapacity == 0) {
            keys = ArrayHelper.EMPTY_LONGS;
            values = ArrayHelper.EMPTY_LONGS;
        } else {
            initialCapacity = ArraySizeHelper.idealLongArraySize(initialCapacity);
            keys = new long[initialCapacity];
            values = new long[initialCapacity];
        }
        count = 0;
    }

    /**
     * @return A copy of this map with its own key and value arrays.
     */
    public LongToLongMap copy() {
        LongToLongMap clone = null;
        try {
            // The class implements Cloneable, so super.clone() does not throw here. The arrays are
            // then cloned, so changes to the copy never reach this map.
            clone = (LongToLongMap) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            /* ignore */
        }
        return clone;
    }

    /**
     * Gets the Long mapped from the specified key, or <code>0</code>
     * if no such mapping has been made.
     */
    public long get(long key) {
        return get(key, 0);
    }

    /**
     * Gets the Long mapped from the specified key, or the specified value
     * if no such mapping has been made.
     */
    public long get(long key, long valueIfValueNotFound) {
        // A negative result means the key is absent and is the complement of its insertion point,
        // so put turns it back into an index with ~i.
        int i = ArrayHelper.binarySearch(keys, count, key);
        if (i < 0) {
            return valueIfValueNotFound;
        } else {
            return values[i];
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        int i = ArrayHelper.binarySearch(keys, count, key);
        if (i >= 0) {
            removeAt(i);
        }
    }

    /**
     * Removes the mapping at the given index.
     */
    public void removeAt(int index) {
        // The index must be below size(). Later entries shift down one slot and the last live slot
        // is left stale.
        System.arraycopy(keys, index + 1, keys, index, count - (index + 1));
        System.arraycopy(values, index + 1, values, index, count - (index + 1));
        count--;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(long key, long value) {
        int i = ArrayHelper.binarySearch(keys, count, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            // Entries from i up are shifted right by one slot, so the new key lands in sorted
            // position. For example, putting 5 into keys {2, 9} gives {2, 5, 9}.
            i = ~i;
            
            if (count >= keys.length) {
                int n = count + 1;

                ensureCapacity(n);
            }
            if (count - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, count - i);
                System.arraycopy(values, i, values, i + 1, count - i);
            }
            keys[i] = key;
            values[i] = value;
            count++;
        }
    }

    /**
     * Returns the number of mappings currently held.
     */
    public int size() {
        return count;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * map stores.
     *
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public long keyAt(int index) {
        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * map stores.
     *
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public long valueAt(int index) {
        return values[index];
    }

    private void ensureCapacity(int minimumCapacity) {
        minimumCapacity = ArraySizeHelper.idealLongArraySize(minimumCapacity);
        long nkeys[] = new long[minimumCapacity];
        long nvalues[] = new long[minimumCapacity];
        // Whole arrays are copied, not just count entries; this is only reached when count equals
        // keys.length, so the two are the same.
        System.arraycopy(keys, 0, nkeys, 0, keys.length);
        System.arraycopy(values, 0, nvalues, 0, values.length);
        keys = nkeys;
        values = nvalues;
    }

    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // The builder is presized at 28 characters per entry to avoid most regrowth.
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');
        for (int i=0; i<count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            long value = valueAt(i);
            buffer.append(value);
        }
        buffer.append('}');
        return buffer.toString();
    }
}
