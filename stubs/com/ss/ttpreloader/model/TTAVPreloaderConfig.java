/*
 * Stand-in for the video preloader SDK (com.ss.ttpreloader), which no registry serves: written
 * from the calls in m_ttvideoplay/preload; it downloads nothing.
 */
package com.ss.ttpreloader.model;

/** Where preloaded files go and how much room they may take. */
public class TTAVPreloaderConfig {
    public String mCachePath;
    public long mMaxCacheSize = 100L * 1024 * 1024;
}
