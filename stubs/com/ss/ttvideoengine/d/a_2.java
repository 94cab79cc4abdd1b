/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine.d;

/** A preloaded item: the video id and the file it was preloaded into. */
public class a_2 {
    public String a;
    public String b;

    public a_2(String videoId, String path) {
        a = videoId;
        b = path;
    }
}
