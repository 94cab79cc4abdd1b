/*
 * Routes preload requests from the player service interface to one lazily built TTAVPreloader,
 * which gets its play URLs through FetcherDataSource and VideoUrlBuilder. init must receive a
 * Context before PreloaderHolder is first touched, because the holder's static block reads
 * appContext to choose a cache directory. setSettings supplies the PlayerStatus whose preload
 * flag, together with a successful preloader build, gates every preloader operation. While gated
 * off, calls do nothing and queries return -1 or null. All callers share the single instance from
 * getInstance.
 */
package com.ss.android.m_ttvideoplay.preload;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.b.e;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.ss.android.i_videoplay.service.PlayerService;
import com.ss.android.m_videoplay.controller.VideoUrlBuilder;
import com.ss.ttpreloader.listener.TTAVPreloaderListener;
import com.ss.ttpreloader.model.TTAVPreloaderConfig;
import com.ss.ttpreloader.model.TTAVPreloaderDataSource;
import com.ss.ttpreloader.preloader.TTAVPreloader;

import java.io.File;
import java.util.Map;

public class VideoPreloadServiceImpl implements PlayerService {

    /**
     * Null until setSettings is called, and while it is null isEnabled reports false.
     */
    private PlayerStatus settings;

    /**
     * Static so that PreloaderHolder's static block can read it; it holds the application context
     * derived from the one passed to init.
     */
    private static Context appContext;

    private VideoPreloadServiceImpl() {

    }

    private static VideoPreloadServiceImpl instance = new VideoPreloadServiceImpl();

    public static VideoPreloadServiceImpl getInstance() { return instance;}

    public static void init(Context appContext_) {
        appContext = appContext_.getApplicationContext();
    }

    public void setSettings(PlayerStatus settings) {
        this.settings = settings;
    }

    /**
     * Lets the preloader turn a video id, with an optional parameter map, into a request URL; the
     * one-argument form is the map form with null.
     */
    private static class FetcherDataSource implements TTAVPreloaderDataSource {

        VideoUrlBuilder apiFetcher;

        FetcherDataSource() {
            apiFetcher = new VideoUrlBuilder();
        }

        @Override
        public String apiForFetcher(String s) {
            return apiFetcher.buildPlayUrl(s, null);
        }

        @Override
        public String apiForFetcher(String s, Map map) {
            return apiFetcher.buildPlayUrl(s, map);
        }
    }

    // Creates the preloader lazily, on first access to its fields
    private static class PreloaderHolder {

        /**
         * Stays null if any step of the static block throws; the class still finishes
         * initialising, so a failed build is never retried and isEnabled stays false.
         */
        static TTAVPreloader preloader;

        static TTAVPreloaderConfig config;

        static {
            config = new TTAVPreloaderConfig();
            try {
                // External cache storage is preferred, and a null result from getExternalCacheDir
                // selects the internal cache instead.
                File ttExternalCache = appContext.getExternalCacheDir();
                String HOME_DIR;
                if (ttExternalCache != null) {
                    HOME_DIR = ttExternalCache.getPath();
                } else {
                    HOME_DIR = appContext.getCacheDir().getPath(); // internal
                }
                char endChar = HOME_DIR.charAt(HOME_DIR.length() - 1);
                final String path =  HOME_DIR + ((endChar == '／') ? "ttpreloader" : ("/" + "ttpreloader"));

                Logger.d("MediaPlay_VideoPreloadServiceImpl", "path:"+path);
                File file = new File(path);
                // Creates the folder and any missing parent folders before the path is handed to
                // the preloader.
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Only the cache path is set here; mMaxCacheSize keeps the default from
                // TTAVPreloaderConfig, which the next log line reports.
                config.mCachePath = path;
                Logger.d("MediaPlay_VideoPreloadServiceImpl", "config cache path:" + config.mCachePath + " cache size:" + config.mMaxCacheSize);
                preloader = new TTAVPreloader(config);
                // The data source and listener are attached inside class initialisation, so no
                // caller can reach the preloader before they are in place.
                preloader.setDataSource(new FetcherDataSource());
                preloader.setPreloaderListener(new TTAVPreloaderListener() {
                    @Override
                    public void onLogInfo(int code, int type, String info) {
                        Logger.d("MediaPlay_VideoPreloadServiceImpl", "code:"+code+" type:"+type+" info:"+info);
                    }

                    @Override
                    public void onSpeedInfo(long speed, long losePackets) {
                    }

                    @Override
                    public void onFinishTask(int what, long taskId) {
                        Logger.d("MediaPlay_VideoPreloadServiceImpl", "what:" + what +"  taskId:"+taskId);
                    }
                });
            } catch (Throwable th) {
                th.printStackTrace();
                preloader = null;
            }

        }
    }

    private boolean isEnabled() {
        // Settings are checked first and && short-circuits, so PreloaderHolder is not loaded, and
        // the preloader not built, until settings exist and enable preloading.
        return (settings != null ? settings.isPreloadEnabled() : false) && PreloaderHolder.preloader != null;
    }

    @Override
    public void start()  {
        if (!isEnabled()) {
            return;
        }
        PreloaderHolder.preloader.start();
    }

    @Override
    public void close()  {
        if (!isEnabled()) {
            return;
        }
        PreloaderHolder.preloader.close();
    }

    @Override
    public void addTask(final String videoId, final String url, final int priority) {
        Logger.d("MediaPlay_VideoPreloadServiceImpl", "1 addTask videoId:"+videoId+" url:"+url);
        // An empty id returns before isEnabled, so it never triggers the preloader build, but the
        // first log line still records the call.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if (!isEnabled()) {
            return;
        }

        Logger.d("MediaPlay_VideoPreloadServiceImpl", "2 addTask videoId:"+videoId+" url:"+url);
        (new e(true) {
            @Override
            public void run() {
                PreloaderHolder.preloader.addTask(videoId, priority, 0, url, null);
            }
        }).a();

    }

    @Override
    public void stopTask(final long taskId) {
        if (!isEnabled()) {
            return;
        }
        PreloaderHolder.preloader.stopTask(taskId);
    }

    @Override
    public long getTaskHandle(String videoId, int resolution)  {
        // Any rejected input returns -1 without touching the preloader. For example, resolution
        // -1, an empty videoId or disabled preloading each give -1.
        if (!isEnabled() || TextUtils.isEmpty(videoId) || resolution < 0) {
            return -1;
        }
        return PreloaderHolder.preloader.getTaskHandle(videoId, resolution);
    }

    /**
     * Returns null when preloading is disabled, so callers must handle a missing item.
     */
    public com.ss.ttvideoengine.d.a_2 getPreloaderItem(long taskId) {
        if (!isEnabled()) {
            return null;
        }
        return PreloaderHolder.preloader.getPreloaderItem(taskId);
    }

    /**
     * Like releaseFileCite, this is skipped whenever isEnabled is false, so a retain and its
     * matching release are both forwarded only if the enabled state holds for both calls.
     */
    public void retainFileCite(long taskId) {
        if (!isEnabled()) {
            return;
        }
        PreloaderHolder.preloader.retainFileCite(taskId);
    }

    public void releaseFileCite(long taskId) {
        if (!isEnabled()) {
            return;
        }
        PreloaderHolder.preloader.releaseFileCite(taskId);
    }
}
