/*
 * Stand-in for the common utility SDK's digest helper known to callers as
 * com.bytedance.common.utility.d_2: a(File) the file's MD5 hex, b(byte[]) the bytes as hex.
 */
package com.bytedance.common.utility;

import java.io.File;

public class d_2 {
    public static String a(File file) {
        return DigestUtils.fileMd5(file);
    }

    public static String b(byte[] data) {
        return data == null ? null : DigestUtils.hex(data);
    }
}
