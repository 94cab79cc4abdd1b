/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine;

/** A plain video description: play URL (a), video id (b), resolution (c), expiry (d). */
public class f {
    public String a;
    public String b;
    public Resolution c;
    public int d;
}
