package com.ss.android.download.io;

/**
 * Array sizes for LongToLongMap's growth: the capacity for need longs, rounded up so that the
 * array fills a power-of-two number of bytes (less 12 for the array header).
 */
class ArraySizeHelper {
    static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    private static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }
}
