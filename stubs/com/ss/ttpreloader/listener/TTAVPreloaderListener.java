/*
 * Stand-in for the video preloader SDK (com.ss.ttpreloader), which no registry serves: written
 * from the calls in m_ttvideoplay/preload; it downloads nothing.
 */
package com.ss.ttpreloader.listener;

public interface TTAVPreloaderListener {
    void onLogInfo(int code, int type, String info);

    void onSpeedInfo(long speed, long losePackets);

    void onFinishTask(int what, long taskId);
}
