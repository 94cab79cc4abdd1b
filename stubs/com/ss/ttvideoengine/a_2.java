/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine;

import java.util.Map;

/** Gives the engine the request URL for its video, with the engine's extra parameters. */
public interface a_2 {
    String a(Map extraParams, int key);
}
