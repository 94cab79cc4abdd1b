/*
 * Share service contract that @ServiceInfo ties to BaseShareModule, whose creator list maps it to
 * BaseShareServiceImpl. Call init with ShareTexts and set ShareInfo before newShareBuilder, since
 * each builder takes the ShareInfo current at its creation. AdditionIconType marks an item's extra
 * icon, NONE meaning none.
 */
package com.evsaria.android.mi.baseshare.service;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.evsaria.android.mi.baseshare.ShareRequestBuilder;
import com.evsaria.android.mi.baseshare.provider.ShareCallback;
import com.evsaria.android.mi.baseshare.provider.ShareInfo;
import com.evsaria.android.mi.baseshare.provider.ShareTexts;

@ServiceInfo(className ="com.evsaria.android.module.baseshare.BaseShareModule",
            name = "com.evsaria.android.module.baseshare")
public interface IBaseShareService {
    void init(ShareTexts shareTexts);

    void setShareInfo(ShareInfo shareInfo);

    void setCallback(ShareCallback callback);

    ShareRequestBuilder newShareBuilder(Activity activity);

    boolean isPlatformInstalled(Context context);

    boolean isPlatformSupported(Context context);

    enum AdditionIconType {

        NONE,

        GIF,

        VIDEO

    }
}
