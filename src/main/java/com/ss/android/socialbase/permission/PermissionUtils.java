/*
 * Holds the permission helpers shared by the request classes: a fixed map from permission names to
 * readable group-label string resources, a process-wide requesting flag, and grant checks. The
 * grant checks use a runtime-permission checker on API 23 and above and a legacy checker below
 * that, both created once in the static initializer. getPermissionLabels turns permissions into a
 * comma-separated label string with no repeats, for dialog text.
 */
package com.ss.android.socialbase.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ss.android.socialbase.permission.checker.GrantChecker;
import com.ss.android.socialbase.permission.checker.LegacyGrantChecker;
import com.ss.android.socialbase.permission.checker.RuntimeGrantChecker;
import com.ss.android.socialbase.permission.util.ActivityPermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    private static GrantChecker legacyChecker;
    /**
     * Several permissions share one label, so a label id can appear under many keys. For example,
     * both calendar permissions map to the calendar string.
     */
    private static final Map<String, Integer> permissionLabelIds = new HashMap<>();
    /**
     * Process-wide flag written through setRequesting by the dialog and handler classes.
     */
    private static boolean requesting;
    private static GrantChecker marshmallowChecker;

    static {
        permissionLabelIds.put("android.permission.READ_CALENDAR", Integer.valueOf(R.string.permissions_calendar));
        permissionLabelIds.put("android.permission.WRITE_CALENDAR", Integer.valueOf(R.string.permissions_calendar));
        permissionLabelIds.put("android.permission.CAMERA", Integer.valueOf(R.string.permissions_camera));
        permissionLabelIds.put("android.permission.READ_CONTACTS", Integer.valueOf(R.string.permissions_contract));
        permissionLabelIds.put("android.permission.WRITE_CONTACTS", Integer.valueOf(R.string.permissions_contract));
        permissionLabelIds.put("android.permission.GET_ACCOUNTS", Integer.valueOf(R.string.permissions_contract));
        permissionLabelIds.put("android.permission.ACCESS_COARSE_LOCATION", Integer.valueOf(R.string.permissions_location));
        permissionLabelIds.put("android.permission.ACCESS_FINE_LOCATION", Integer.valueOf(R.string.permissions_location));
        permissionLabelIds.put("android.permission.RECORD_AUDIO", Integer.valueOf(R.string.permissions_record_audio));
        permissionLabelIds.put("android.permission.READ_PHONE_STATE", Integer.valueOf(R.string.permissions_read_phone_status));
        permissionLabelIds.put("android.permission.CALL_PHONE", Integer.valueOf(R.string.permissions_call));
        permissionLabelIds.put("android.permission.READ_CALL_LOG", Integer.valueOf(R.string.permissions_call_log));
        permissionLabelIds.put("android.permission.WRITE_CALL_LOG", Integer.valueOf(R.string.permissions_call_log));
        permissionLabelIds.put("com.android.voicemail.permission.ADD_VOICEMAIL", Integer.valueOf(R.string.permissions_call));
        permissionLabelIds.put("android.permission.USE_SIP", Integer.valueOf(R.string.permissions_call));
        permissionLabelIds.put("android.permission.PROCESS_OUTGOING_CALLS", Integer.valueOf(R.string.permissions_call));
        permissionLabelIds.put("android.permission.BODY_SENSORS", Integer.valueOf(R.string.permissions_sensors));
        permissionLabelIds.put("android.permission.SEND_SMS", Integer.valueOf(R.string.permissions_sms));
        permissionLabelIds.put("android.permission.RECEIVE_SMS", Integer.valueOf(R.string.permissions_sms));
        permissionLabelIds.put("android.permission.READ_SMS", Integer.valueOf(R.string.permissions_sms));
        permissionLabelIds.put("android.permission.RECEIVE_WAP_PUSH", Integer.valueOf(R.string.permissions_sms));
        permissionLabelIds.put("android.permission.RECEIVE_MMS", Integer.valueOf(R.string.permissions_sms));
        permissionLabelIds.put("android.permission.READ_EXTERNAL_STORAGE", Integer.valueOf(R.string.permissions_external_storage));
        permissionLabelIds.put("android.permission.WRITE_EXTERNAL_STORAGE", Integer.valueOf(R.string.permissions_external_storage));
        // One checker of each kind is created here and reused by every isAllGranted call.
        legacyChecker = new LegacyGrantChecker();
        marshmallowChecker = new RuntimeGrantChecker();
    }

    /**
     * Labels come out in the order their first permission appears, each label once. Permissions
     * with no mapping are skipped, so an input with none mapped yields an empty string. For
     * example, READ_CONTACTS, CAMERA, WRITE_CONTACTS gives the contacts label, then the camera
     * label, joined by a comma and a space.
     */
    public static String getPermissionLabels(Context context, String... permissions) {
        List labelIds = new ArrayList();
        for (String permission : permissions) {
            if (permissionLabelIds.containsKey(permission)) {
                Integer labelId = permissionLabelIds.get(permission);
                // Duplicates are removed by resource id, not by name, so two permissions in one
                // group add a single label.
                if (!labelIds.contains(labelId)) {
                    labelIds.add(labelId);
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Object labelId : labelIds) {
            // The separator goes before every label except the first.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(context.getString(((Integer) labelId).intValue()));
        }
        return stringBuilder.toString();
    }

    public static void setRequesting(boolean z) {
        requesting = z;
    }

    /**
     * Checks one permission at a time, so the result holds exactly the ones not granted, in input
     * order. With a null context, isAllGranted returns true for each permission, so the list comes
     * back empty.
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isAllGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean isAllGranted(Context context, String... permissions) {
        // A null context or a null array is treated as granted rather than checked.
        if (context == null || permissions == null) {
            return true;
        }
        GrantChecker checker;
        // API 23 and above use the runtime checker, and older versions use the legacy one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checker = marshmallowChecker;
        } else {
            checker = legacyChecker;
        }
        return checker.hasPermissions(context, permissions);
    }

    /**
     * Unlike isAllGranted, a null array here is reported as not granted. Otherwise the check is
     * passed on to ActivityPermissionUtils.
     */
    public static boolean isGrantedFor(Activity activity, String... permissions) {
        if (permissions == null) {
            return false;
        }
        return ActivityPermissionUtils.isGranted(activity, permissions);
    }
}
