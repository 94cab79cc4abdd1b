/*
 * Empty service interface, annotated with the upload module's class name and package.
 */
package com.ss.android.girls.mi.upload;

import com.bytedance.ies.sm.service.a_2;

@a_2(a = "com.ss.android.girls.module.upload.UploadModule", b = "com.ss.android.girls.module.upload")
public interface UploadService {
}
