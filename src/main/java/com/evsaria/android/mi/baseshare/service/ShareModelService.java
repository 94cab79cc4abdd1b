/*
 * Factory contract for ShareRequestItems, tied by @ServiceInfo to the same module as
 * IBaseShareService and mapped there to ShareIconProvider. Single-item methods take a
 * SharePlatform and TextBundle, array methods a Context and TextBundle, the WithIcon variants add
 * an AdditionIconType, and isAppInstalled takes one package name.
 */
package com.evsaria.android.mi.baseshare.service;

import android.content.Context;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.evsaria.android.base.model.TextBundle;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;

@ServiceInfo(className ="com.evsaria.android.module.baseshare.BaseShareModule",
        name = "com.evsaria.android.module.baseshare")
public interface ShareModelService {
    ShareRequestItem createShareModel(SharePlatform platform, TextBundle des);

    ShareRequestItem createShareModelWithIcon(SharePlatform platform, TextBundle des, IBaseShareService.AdditionIconType type);

    ShareRequestItem[] createShareModels(Context context, TextBundle des);

    ShareRequestItem[] createShareModelsWithIcon(Context context, TextBundle des, IBaseShareService.AdditionIconType type);

    boolean isAppInstalled(Context context, String pkgName);
}
