/*
 * Exposes this module's two service creators, for PlayerStateCallback and VideoLogService, in a
 * new list built on each call.
 */
package com.ss.android.m_videoplay;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayModule implements IModule {
    @Override
    public List<ICreator<?>> getServiceCreators() {
        List<ICreator<?>> creatorList = new ArrayList<>();
        creatorList.add(new VideoPlayControlServiceCreator());
        creatorList.add(new VideoLogServiceCreator());
        return creatorList;
    }
}
