package com.ss.android.i_videoplay.service;

import com.bytedance.ies.sm.service.ServiceInfo;

/**
 * The video log service, found by its class key; it has no members of its own.
 */
@ServiceInfo(className = "com.ss.android.m_videoplay.VideoPlayModule",
        name = "com.ss.android.m_videoplay")
public interface VideoLogService {
}
