/*
 * Stand-in for the common utility SDK's Md5Utils (com.bytedance.common.utility.Md5Utils).
 */
package com.bytedance.common.utility;

import java.io.File;

public class Md5Utils {
    public static String getFileMd5(File file) {
        return DigestUtils.fileMd5(file);
    }
}
