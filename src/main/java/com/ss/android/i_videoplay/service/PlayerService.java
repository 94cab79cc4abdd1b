package com.ss.android.i_videoplay.service;

import com.bytedance.ies.sm.service.ServiceInfo;

/**
 * The video preload service: starts and closes the preloader, queues a video for preloading,
 * stops a task once its video plays, and gives the task handle of a video.
 */
@ServiceInfo(className = "com.ss.android.m_ttvideoplay.TTVideoPlayModule",
        name = "com.ss.android.m_ttvideoplay")
public interface PlayerService {
    void start();

    void close();

    void addTask(String videoId, String url, int priority);

    void stopTask(long taskId);

    long getTaskHandle(String videoId, int resolution);
}
