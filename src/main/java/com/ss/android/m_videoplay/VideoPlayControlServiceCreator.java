/*
 * Resolves PlayerStateCallback requests to the play service from VideoControllerManager, passing
 * along a Context when the caller supplies one.
 */
package com.ss.android.m_videoplay;

import android.content.Context;

import com.bytedance.ies.sm.service.creator.ICreator;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.m_videoplay.controller.VideoControllerManager;

public class VideoPlayControlServiceCreator implements ICreator<PlayerStateCallback> {
    @Override
    public Class<PlayerStateCallback> getKey() {
        return PlayerStateCallback.class;
    }

    @Override
    public PlayerStateCallback get(Object... objList) {
        Context context = null;
        // Only a Context in the first argument is used; with no arguments or another type there,
        // null is passed to getPlayService.
        if (objList.length>0 && objList[0] instanceof Context){
            context = (Context) objList[0];
        }
        return VideoControllerManager.getPlayService(context);
    }
}
