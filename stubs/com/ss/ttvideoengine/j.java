/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine;

/** Told of an engine error with its message. */
public interface j {
    void a(com.ss.ttvideoengine.e.a_2 error, String msg);
}
