/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine.e;

/** An engine error: code (a) and internal code (b). */
public class a_2 {
    public int a;
    public int b;

    public a_2(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
