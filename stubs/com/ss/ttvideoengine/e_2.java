/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays through Android's MediaPlayer.
 */
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.ss.android.i_videoplay.model.PlayDataInfo;
import com.ss.android.i_videoplay.model.PlayDataResponse;
import com.ss.android.i_videoplay.model.VideoInfoResponse;
import com.ss.android.i_videoplay.model.VideoMeta;

import org.json.JSONObject;

import com.ss.android.socialbase.basenetwork.NetworkService;

/**
 * The engine: keeps the source it is given (a model's URL, a local file, a preloaded item or the
 * URL provider's answer) and plays it through a MediaPlayer, telling its listener the states that
 * the player reports: prepare, prepared, load state, render start, playing / paused / stopped,
 * video size, buffering, seek, completion and errors. When the only source is the URL provider's
 * answer, the video's play info is asked for through the app's network layer (so the app's server
 * setting applies) and its video_info's first main_url is played: an http(s) answer is the play
 * info request itself (played as it is when it holds no video info); any other answer is the
 * video id with the app's common parameters, asked for at PLAY_INFO_URL (video_id and those
 * parameters in the query). Callbacks come on the main looper.
 */
public class e_2 {
    /** Where a video id's play info is asked for; the app's server setting gives the server. */
    static final String PLAY_INFO_URL = "https://video.example/video/play_info/";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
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
    private MediaPlayer mediaPlayer;
    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    private boolean released;

    public e_2(Context context, int type) {
        this.context = context;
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
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** loop */
    public void b(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** mute */
    public void a(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** play */
    public void e() {
        if (released || playing) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
            playing = true;
            if (listener != null) {
                listener.a(this, 1);
            }
            return;
        }
        if (preparing) {
            return;
        }
        preparing = true;
        if (listener != null) {
            listener.b(this);
        }
        if (source != null && source.length() > 0) {
            open(source);
            return;
        }
        final String request = urlProvider != null ? urlProvider.a(null, resolution.ordinal()) : null;
        if (request == null || request.length() == 0) {
            fail(-1, "no source");
            return;
        }
        final boolean infoUrl = request.startsWith("http://") || request.startsWith("https://");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = fetchMainUrl(infoUrl ? request : playInfoUrl(request));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || !preparing) {
                            // released or stopped while the play info was asked for
                            return;
                        }
                        if (url != null && url.length() > 0) {
                            source = url;
                        } else if (infoUrl) {
                            // an http(s) answer that is no video info is the media itself
                            source = request;
                        } else {
                            fail(-2, "no play info for " + videoId);
                            return;
                        }
                        open(source);
                    }
                });
            }
        }, "ttvideoengine-info").start();
    }

    /** The play info request for a URL provider's answer that is a video id with parameters. */
    private String playInfoUrl(String answer) {
        Uri uri = Uri.parse(answer);
        String id = uri.getPath() != null && uri.getPath().length() > 0 ? uri.getPath() : videoId;
        String query = uri.getEncodedQuery();
        return PLAY_INFO_URL + "?video_id=" + Uri.encode(id) + (query != null && query.length() > 0 ? "&" + query : "");
    }

    /** The video info answer's first video_list entry's main_url, or null. */
    private static String fetchMainUrl(String request) {
        try {
            String body = NetworkService.createRequest(request).doGet();
            if (body == null) {
                return null;
            }
            VideoInfoResponse info = VideoInfoResponse.parse(new JSONObject(body));
            PlayDataResponse playData = info != null ? info.getVideoInfo() : null;
            PlayDataInfo data = playData != null ? playData.getData() : null;
            if (data == null || data.getVideoMetas() == null) {
                return null;
            }
            for (VideoMeta meta : data.getVideoMetas()) {
                if (meta.getMainUrl() != null && meta.getMainUrl().length() > 0) {
                    return meta.getMainUrl();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private void open(String path) {
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer || released) {
                    return;
                }
                preparing = false;
                prepared = true;
                if (listener != null) {
                    listener.a(e_2.this);
                    listener.b(e_2.this, 1);
                }
                mp.start();
                playing = true;
                if (listener != null) {
                    listener.c(e_2.this);
                    listener.a(e_2.this, 1);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer || released || looping) {
                    return;
                }
                playing = false;
                if (listener != null) {
                    listener.a(e_2.this, 0);
                    listener.d(e_2.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer && !released) {
                    fail(what, "what:" + what + " extra:" + extra);
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mp == mediaPlayer && listener != null && !released) {
                    listener.c(e_2.this, percent);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mp == mediaPlayer && listener != null && !released) {
                    listener.a(e_2.this, width, height);
                }
            }
        });
        try {
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setLooping(looping);
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
            player.prepareAsync();
        } catch (Exception e) {
            fail(-3, String.valueOf(e.getMessage()));
        }
    }

    private void fail(final int code, final String msg) {
        final com.ss.ttvideoengine.e.a_2 error = new com.ss.ttvideoengine.e.a_2(code, 0);
        preparing = false;
        prepared = false;
        playing = false;
        releasePlayer();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (errorListener != null) {
                    errorListener.a(error, msg);
                }
                if (listener != null) {
                    listener.b(e_2.this, 3);
                    listener.a(e_2.this, 3);
                    listener.a(error);
                }
            }
        });
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    /** pause */
    public void f() {
        if (!playing) {
            return;
        }
        mediaPlayer.pause();
        playing = false;
        if (listener != null) {
            listener.a(this, 2);
        }
    }

    /** stop */
    public void g() {
        boolean wasPlaying = playing;
        playing = false;
        preparing = false;
        prepared = false;
        releasePlayer();
        if (wasPlaying && listener != null) {
            listener.a(this, 0);
        }
    }

    /** release */
    public void h() {
        playing = false;
        preparing = false;
        prepared = false;
        released = true;
        releasePlayer();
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
        return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** duration in ms, once the source is prepared */
    public int l() {
        return prepared && mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /** seek */
    public void a(int msec, final d_2 seekListener) {
        if (!prepared || mediaPlayer == null) {
            if (seekListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        seekListener.a(false);
                    }
                });
            }
            return;
        }
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (seekListener != null && !released) {
                    seekListener.a(true);
                }
            }
        });
        mediaPlayer.seekTo(msec);
    }
}
