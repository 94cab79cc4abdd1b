/*
 * Persists a list of Patch objects in a private SharedPreferences file as one separator-joined
 * string, tagged with the version string given to setVersion. setVersion must run first, because
 * getPatches and savePatches both throw when no version is set. getPatches returns the stored list
 * only when the saved tag equals the current version, so data saved under any other version reads
 * back as empty. PatchUtils converts between the list and the string in both directions.
 */
package com.bytedance.ies.patch.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ies.patch.model.Patch;
import com.bytedance.ies.patch.verify.PatchUtils;

import java.util.ArrayList;
import java.util.List;

public class PatchStore {

    private static final String PATCH_PREFERENCES = "ies_patch";
    private static final String PATCH_KEY = "patch_key";
    private static final String PATCH_VERSION_KEY = "patch_version_key";
    private static final String patchSeparator = ";";
    /**
     * Shared by every call: it is compared against the saved tag on read and written as the tag on
     * save.
     */
    private static String expectedVersion;

    public static void setVersion(String version) {
        expectedVersion = version;
    }

    public static List<Patch> getPatches(Context context) {
        if (context == null) {
            throw new RuntimeException("Context could not be null");
        }
        if (TextUtils.isEmpty(expectedVersion)) {
            throw new RuntimeException("UPDATE_VERSION_CODE could not be null");
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PATCH_PREFERENCES, Context.MODE_PRIVATE);
            String versionInSP = sharedPreferences.getString(PATCH_VERSION_KEY, null);
            if (expectedVersion.equals(versionInSP)) {
                String patchStr = sharedPreferences.getString(PATCH_KEY, "");
                return PatchUtils.split(patchStr, patchSeparator);
            } else {
                // A missing tag (null from getString) never equals the non-empty expected version,
                // so a file with nothing saved yet also lands here.
                return new ArrayList<Patch>();
            }
        }
    }

    public static void savePatches(Context context, List<Patch> value) {
        if (context == null) {
            throw new NullPointerException("Context could not be null");
        }
        if (TextUtils.isEmpty(expectedVersion)) {
            throw new RuntimeException("UPDATE_VERSION_CODE could not be null");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PATCH_PREFERENCES, Context.MODE_PRIVATE);
        String patchStr = PatchUtils.join(value, patchSeparator);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (patchStr == null) {
            patchStr = "";
        }
        editor.putString(PATCH_KEY, patchStr);
        editor.putString(PATCH_VERSION_KEY, expectedVersion);
        editor.apply();
    }

    public static void clearPatches(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PATCH_PREFERENCES, Context.MODE_PRIVATE).edit();
        // Only the patch string is blanked and the version tag stays, so a later getPatches
        // matches the version, splits an empty string and returns an empty list. commit writes
        // synchronously, unlike apply in savePatches.
        editor.putString(PATCH_KEY, "");
        editor.commit();
    }

}
