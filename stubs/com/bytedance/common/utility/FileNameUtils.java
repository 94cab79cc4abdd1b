/*
 * Stand-in for the common utility SDK's FileNameUtils (com.bytedance.common.utility.FileNameUtils):
 * turns a name into one safe as a local file name.
 */
package com.bytedance.common.utility;

public class FileNameUtils {
    public static String toLocalFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
