/*
 * An UploadService implementation with no methods that holds a Handler bound to the main looper.
 */
package com.ss.android.girls.module.upload;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.girls.mi.upload.UploadService;

public class UploadServiceImpl implements UploadService {
    private Handler mHandler = new Handler(Looper.getMainLooper());
}
