/*
 * Compression choices for a request, each tagged with a fixed int code.
 */
package com.ss.android.huimai.api.request;

public enum CompressType {
    NONE(0), GZIP(1), DEFLATER(2);

    final int nativeInt;

    private CompressType(final int i) {
        nativeInt = i;
    }
}
