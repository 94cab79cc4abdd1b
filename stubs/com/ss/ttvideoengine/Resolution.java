/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine;

/** The resolutions a caller may ask for. */
public enum Resolution {
    Standard, High, SuperHigh, ExtremelyHigh, FourK
}
