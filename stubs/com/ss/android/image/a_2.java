// Stand-in for the maker's image SDK cache helper com.ss.android.image.a_2 (not served): the size of
// the saved-image folder (ImageStorage) and clearing it.
package com.ss.android.image;

import android.content.Context;

import java.io.File;

public class a_2 {
    private final File dir;

    public a_2(Context context) {
        dir = new File(new ImageStorage(context).getImageDir());
    }

    /** Deletes the saved images. */
    public void d() {
        delete(dir, false);
    }

    /** The saved images' size in bytes. */
    public long e() {
        return size(dir);
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
