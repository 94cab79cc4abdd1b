/*
 * Stand-in for the common utility SDK's FileUtils (com.bytedance.common.utility.io.FileUtils):
 * writes a stream to dir/name, copies a file to dir/name.
 */
package com.bytedance.common.utility.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static boolean a(InputStream in, String dir, String name) {
        if (in == null || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String sourcePath, String dir, String name) {
        try {
            return a(new FileInputStream(sourcePath), dir, name);
        } catch (IOException e) {
            return false;
        }
    }
}
