/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine.e;

/** The engine's global switches: kept, and read by nobody here. */
public class c {
    private static final java.util.Map<Integer, Integer> values = new java.util.HashMap<>();

    public static void a(int key, int value) {
        values.put(key, value);
    }
}
