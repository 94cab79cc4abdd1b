/*
 * Registers VideoLogListener as the implementation returned for the VideoLogService key.
 */
package com.ss.android.m_videoplay;

import com.bytedance.ies.sm.service.creator.ICreator;
import com.ss.android.i_videoplay.service.VideoLogService;
import com.ss.android.m_videoplay.videolog.VideoLogListener;

public class VideoLogServiceCreator implements ICreator<VideoLogService> {

    @Override
    public Class<VideoLogService> getKey() {
        return VideoLogService.class;
    }

    @Override
    public VideoLogService get(Object... objList) {
        // Ignores its arguments and builds a new listener on every call.
        return new VideoLogListener();
    }

}
