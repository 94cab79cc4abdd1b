/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine;

/**
 * The engine's listener: playback state (a: 0 stopped, 1 playing, 2 paused, 3 error), load state
 * (b: 1 playable, 2 stalled, 3 error), video size, buffering percent (c), prepare (b), prepared
 * (a), render start (c), completion (d), error, and status exceptions (c(int)).
 */
public interface h {
    void a(e_2 engine, int playbackState);

    void b(e_2 engine, int loadState);

    void a(e_2 engine, int width, int height);

    void d(e_2 engine, int i);

    void c(e_2 engine, int percent);

    void a(e_2 engine);

    void b(e_2 engine);

    void c(e_2 engine);

    void d(e_2 engine);

    void a(com.ss.ttvideoengine.e.a_2 error);

    void c(int state);
}
