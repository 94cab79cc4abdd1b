/*
 * Starts the system camera so that it saves a photo to a given directory and file name, and the
 * result goes to a fragment or activity under a request code. It also builds directory paths under
 * MediaHelper.dcimPath. Problems are shown to the user as toasts.
 */
package com.ss.android.huimai.pm_chooser.impl.b;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_chooser.MediaHelper;
import com.ss.android.huimai.pm_chooser.R;
import com.evsaria.android.uikit.toast.ToastUtils;

import java.io.File;

public class CameraLauncher {


    public static ChangeQuickRedirect redirect;

    public static void launchCamera(Activity activity, Fragment fragment, int requestCode, String dirPath, String fileName) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(requestCode), dirPath, fileName}, null, redirect, true, 2735, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(requestCode), dirPath, fileName}, null, redirect, true, 2735, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        // Without mounted external storage the photo could not be written, so a toast is shown and
        // no intent is sent.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.showToast(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_sdcard);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Missing parent directories are created before the output file is named.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File photo = new File(dir, fileName);
        // EXTRA_OUTPUT tells the camera app to write the full-size image to dir/fileName.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        try {
            // A non-null fragment receives the result in its own onActivityResult; otherwise the
            // activity does. A failure to start, such as no activity handling the capture intent,
            // lands in the catch and shows the no-camera toast.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            ToastUtils.showToast(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_camera);
        }
    }

    /**
     * Appends dirName and a trailing separator to MediaHelper.dcimPath, so "Shop" yields dcimPath
     * + "Shop/", ready to pass as dirPath to launchCamera.
     */
    public static String buildDirPath(String dirName) {
        if (PatchProxy.isSupport(new Object[]{dirName}, null, redirect, true, 2737, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dirName}, null, redirect, true, 2737, new Class[]{String.class}, String.class);
        }
        return MediaHelper.dcimPath + dirName + File.separator;

    }
}
