/*
 * Stand-in for the video preloader SDK (com.ss.ttpreloader), which no registry serves: written
 * from the calls in m_ttvideoplay/preload; it downloads nothing.
 */
package com.ss.ttpreloader.model;

import java.util.Map;

/** Gives the preloader the request URL for a video id. */
public interface TTAVPreloaderDataSource {
    String apiForFetcher(String videoId);

    String apiForFetcher(String videoId, Map params);
}
