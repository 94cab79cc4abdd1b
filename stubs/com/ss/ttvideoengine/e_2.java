/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

/**
 * The engine: keeps the source it is given (a model's URL, a local file, a preloaded item or the
 * URL provider's answer), and plays, pauses, seeks and completes by its own clock, telling its
 * listener the states that a real engine reports. It decodes nothing. Its media has the length
 * DURATION_MS, since nothing it is given says how long a video is. Callbacks come on the main
 * looper. Without any source, play reports an error instead.
 */
public class e_2 {
    static final int DURATION_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int type;
    private h listener;
    private j errorListener;
    private a_2 urlProvider;
    private Resolution resolution = Resolution.Standard;
    private String videoId;
    private String source;
    private Surface surface;
    private boolean looping;
    private boolean mute;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private int position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position = DURATION_MS;
            playing = false;
            if (listener != null) {
                listener.a(e_2.this, 0);
                listener.d(e_2.this);
            }
        }
    };

    public e_2(Context context, int type) {
        this.type = type;
    }

    public void a(h listener) {
        this.listener = listener;
    }

    public void a(j errorListener) {
        this.errorListener = errorListener;
    }

    public void a(Resolution resolution) {
        this.resolution = resolution;
    }

    public void a(a_2 urlProvider) {
        this.urlProvider = urlProvider;
    }

    /** video id */
    public void b(String videoId) {
        this.videoId = videoId;
    }

    /** a local file to play */
    public void c(String path) {
        source = path;
    }

    public void a(f model) {
        if (model != null) {
            source = model.a;
            videoId = model.b;
            if (model.c != null) {
                resolution = model.c;
            }
        }
    }

    public void a(com.ss.ttvideoengine.d.a_2 preloaded) {
        if (preloaded != null) {
            source = preloaded.b;
            if (videoId == null) {
                videoId = preloaded.a;
            }
        }
    }

    public void a(Surface surface) {
        this.surface = surface;
    }

    /** loop */
    public void b(boolean looping) {
        this.looping = looping;
    }

    public void a(boolean mute) {
        this.mute = mute;
    }

    private String currentSource() {
        if (source != null && source.length() > 0) {
            return source;
        }
        if (urlProvider != null) {
            return urlProvider.a(null, resolution.ordinal());
        }
        return null;
    }

    /** play */
    public void e() {
        if (released || playing) {
            return;
        }
        final String src = currentSource();
        if (src == null || src.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    com.ss.ttvideoengine.e.a_2 error = new com.ss.ttvideoengine.e.a_2(-1, 0);
                    if (errorListener != null) {
                        errorListener.a(error, "no source");
                    }
                    if (listener != null) {
                        listener.a(e_2.this, 3);
                        listener.a(error);
                    }
                }
            });
            return;
        }
        source = src;
        final boolean firstStart = !prepared;
        prepared = true;
        if (position >= DURATION_MS) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, DURATION_MS - position);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || released) {
                    return;
                }
                if (firstStart) {
                    listener.b(e_2.this);
                    listener.a(e_2.this);
                    listener.b(e_2.this, 1);
                    listener.c(e_2.this);
                }
                listener.a(e_2.this, 1);
            }
        });
    }

    /** pause */
    public void f() {
        if (!playing) {
            return;
        }
        position = k();
        playing = false;
        handler.removeCallbacks(completion);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !released) {
                    listener.a(e_2.this, 2);
                }
            }
        });
    }

    /** stop */
    public void g() {
        boolean wasPlaying = playing;
        playing = false;
        position = 0;
        handler.removeCallbacks(completion);
        if (wasPlaying && listener != null) {
            listener.a(this, 0);
        }
    }

    /** release */
    public void h() {
        playing = false;
        released = true;
        handler.removeCallbacks(completion);
        handler.removeCallbacksAndMessages(null);
        surface = null;
    }

    /** is playing */
    public boolean i() {
        return playing;
    }

    /** the video id */
    public String j() {
        return videoId;
    }

    /** current position in ms */
    public int k() {
        if (!playing) {
            return position;
        }
        long now = SystemClock.uptimeMillis();
        return (int) Math.min(DURATION_MS, position + (now - startedAt));
    }

    /** duration in ms, once the source is prepared */
    public int l() {
        return prepared ? DURATION_MS : 0;
    }

    /** seek */
    public void a(int msec, final d_2 seekListener) {
        position = Math.max(0, Math.min(DURATION_MS, msec));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, DURATION_MS - position);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (seekListener != null && !released) {
                    seekListener.a(true);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
