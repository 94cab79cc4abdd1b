package com.ss.android.download.io;

/**
 * Helpers for the sorted key arrays of LongToLongMap.
 */
class ArrayHelper {
    static final long[] EMPTY_LONGS = new long[0];

    /**
     * Binary search over the first size entries: the index of value when found, otherwise the
     * bitwise complement of the index where it would be inserted.
     */
    static int binarySearch(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
