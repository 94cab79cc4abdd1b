/*
 * File helpers for skin archives: recursive deletion, extraction of a zip into a directory, and
 * mapping an entry name to its output File. unzip walks every entry and re-reads each name's
 * ISO-8859-1 bytes as GB2312. ensureInsideDir checks that the resulting path stays under dest. The
 * entry then either becomes a directory, or getSkinFile builds its target and creates missing
 * parent folders before the bytes are copied in 1024-byte chunks.
 */
package com.evsaria.android.shell.skin;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SkinFiles {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Deletes depth-first, because a directory can be removed only once it is empty. Return values
     * of delete are ignored, so a caller that needs the path gone must check afterwards. A path
     * that is neither a file nor a directory, such as a missing one, is left alone.
     */
    public static void deleteRecursively(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 4588, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 4588, new Class[]{File.class}, Void.TYPE);
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] allFiles = file.listFiles();
            // listFiles returns null when the directory can't be listed; that case and an empty
            // directory both go straight to delete.
            if (allFiles == null || allFiles.length == 0) {
                file.delete();
            } else {
                int length = allFiles.length;
                for (int i = 0; i < length; i++) {
                    deleteRecursively(allFiles[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Entries are handled in archive order, and the first one that resolves outside dest stops
     * extraction with an IOException, leaving earlier entries written. In the directory branch
     * dest is joined to the entry name by plain concatenation, so dest should end with a
     * separator.
     */
    public static void unzip(File file, String dest) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, dest}, null, changeQuickRedirect, true, 4589, new Class[]{File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file, dest}, null, changeQuickRedirect, true, 4589, new Class[]{File.class, String.class}, Void.TYPE);
            return;
        }

        ZipFile zip = new ZipFile(file);
        try {
            byte[] buffer = new byte[1024];
            for (Enumeration entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry ze = (ZipEntry) entries.nextElement();
                String str;
                if (ze.isDirectory()) {
                    Log.d("SkinManager", "ze.getName() = " + ze.getName());
                    String outPath = dest + ze.getName();
                    // The name is encoded back to ISO-8859-1 bytes, which restores the original
                    // byte for every char below 256, and those bytes are then decoded as GB2312.
                    // ASCII names come through unchanged, so "icons/" stays "icons/".
                    str = new String(outPath.getBytes("8859_1"), "GB2312");
                    Log.d("SkinManager", "str = " + str);
                    File tempFile = new File(str);
                    ensureInsideDir(dest, tempFile);
                    tempFile.mkdir();
                } else {
                    Log.d("SkinManager", "ze.getName() = " + ze.getName());
                    // For files, the decoded name is checked under dest first. getSkinFile then
                    // builds the real target from the raw name, decoding each segment itself, and
                    // that target is checked again.
                    str = new String(ze.getName().getBytes("8859_1"), "GB2312");
                    ensureInsideDir(dest, new File(dest, str));
                    File target = getSkinFile(dest, ze.getName());
                    ensureInsideDir(dest, target);
                    // The output file is opened only after both checks pass. The nested finally
                    // blocks close the entry stream and then the output even when a read or write
                    // throws.
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(target));
                    try {
                        BufferedInputStream inputStream = new BufferedInputStream(zip.getInputStream(ze));
                        try {
                            int read;
                            // read returns how many bytes it actually filled, up to 1024, and only
                            // that many are written, so the last short chunk isn't padded; -1
                            // marks the end of the entry.
                            while ((read = inputStream.read(buffer, 0, 1024)) != -1) {
                                outputStream.write(buffer, 0, read);
                            }
                        } finally {
                            inputStream.close();
                        }
                    } finally {
                        outputStream.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Both paths are resolved canonically, which folds ".." and follows symlinks, and the target
     * is accepted only if it equals dest or starts with dest plus a separator. For example, dest
     * /files/skin/ with entry ../x.png resolves to /files/x.png, so the check throws. The
     * separator suffix keeps /files/skin2/a.png from passing on the shared prefix alone.
     */
    private static void ensureInsideDir(String dest, File target) throws IOException {
        String basePath = new File(dest).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + target);
        }
    }

    /**
     * Builds dest/seg1/.../last from a '/'-separated entry name, decoding every segment from
     * ISO-8859-1 bytes to GB2312 and creating the intermediate directories with mkdirs. For
     * example, "icons/tab_home.png" gives dest/icons, created if absent, then
     * dest/icons/tab_home.png. A name without '/' goes directly under dest, and a segment that
     * fails to decode is kept as it was.
     */
    public static File getSkinFile(String dest, String pathName) {
        if (PatchProxy.isSupport(new Object[]{dest, pathName}, null, changeQuickRedirect, true, 4590, new Class[]{String.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{dest, pathName}, null, changeQuickRedirect, true, 4590, new Class[]{String.class, String.class}, File.class);
        }
        String[] dirs = pathName.split("/");
        File ret = new File(dest);
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; ++i) {
                String item = dirs[i];
                try {
                    item = new String(item.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, item);
            }
            Log.d("SkinManager", "1ret = " + ret);
            if (!ret.exists()) {
                ret.mkdirs();
            }
            String substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d("SkinManager", "substr = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            Log.d("SkinManager", "2ret = " + ret);
        } else if (dirs.length == 1) {
            String substr = dirs[0];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
        }

        return ret;
    }
}
