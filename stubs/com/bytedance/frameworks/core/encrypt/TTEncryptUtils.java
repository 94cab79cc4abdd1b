package com.bytedance.frameworks.core.encrypt;

import java.util.Arrays;

/**
 * Stands in for the framework's native payload encryption (a(data, length)). No cipher is
 * rebuilt here: the stand-in hands back a copy of the first length bytes, so the request carries
 * the gzip data as it is.
 */
public class TTEncryptUtils {

    public static byte[] a(byte[] data, int length) {
        if (data == null || length < 0 || length > data.length) {
            return null;
        }
        return Arrays.copyOf(data, length);
    }
}
