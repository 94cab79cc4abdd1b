/*
 * Converts between a list of Patch objects and one delimited string, writing each patch as its
 * toString() and rebuilding it through the Patch(String) constructor. It also computes a file's
 * MD5 in lowercase.
 */
package com.bytedance.ies.patch.verify;

import android.text.TextUtils;

import com.bytedance.common.utility.Md5Utils;
import com.bytedance.ies.patch.model.Patch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PatchUtils {

	public static String join(List<Patch> list, String separator) {
        if (list == null || list.isEmpty() || TextUtils.isEmpty(separator)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, N = list.size(); i < N; ++i) {
            // Null entries are skipped, but the separator test uses the index, so [null, p] yields
            // ";" followed by p; split drops the resulting empty piece.
            if (list.get(i) == null) {
                continue;
            }
            if (i != 0) {
                sb.append(separator);
            }
            sb.append(list.get(i).toString());
        }
        return sb.toString();
    }

    public static List<Patch> split(String data, String separator) {
        List<Patch> list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        // String.split takes a regular expression; the ";" that PatchStore passes matches
        // literally.
        String elements[] = data.split(separator);
        if (null != elements) {
            for (String str : elements) {
                if (!TextUtils.isEmpty(str)) {
                    list.add(new Patch(str));
                }
            }
        }
        return list;
    }
	
	/**
	 * Returns null for an empty path, a missing or non-regular file, or an empty digest.
	 */
	public static String computeFileMd5(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
            return null;
        }
		File file = new File(filePath);
		if (!file.exists() || !file.isFile()) {
            return null;
        }
		String fileMd5 = Md5Utils.getFileMd5(file);
		if (TextUtils.isEmpty(fileMd5)) {
			return null;
		} else {
			fileMd5 = fileMd5.toLowerCase();
		}
		return fileMd5;
	}	
}
