/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.utils;

import android.os.Looper;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

/** Helpers of the downloader. */
public class DownloadUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Deletes the download's file and its temporary file. */
    public static void deleteDownloadFiles(DownloadInfo info) {
        if (info == null) {
            return;
        }
        if (info.getTempFilePath() != null) {
            new File(info.getTempFilePath()).delete();
        }
        if (info.getTargetFilePath() != null) {
            new File(info.getTargetFilePath()).delete();
        }
    }

    /** Keeps a header value to the characters that a request line may hold. */
    public static String encodeHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c > '\u001f' || c == '\t') && c < '\u007f') {
                builder.append(c);
            } else {
                builder.append(String.format("%%%02X", (int) c & 0xff));
            }
        }
        return builder.toString();
    }
}
