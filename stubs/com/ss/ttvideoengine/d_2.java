/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine;

/** Told when a seek has finished. */
public interface d_2 {
    void a(boolean success);
}
