/*
 * Stand-in for the video preloader SDK (com.ss.ttpreloader), which no registry serves: written
 * from the calls in m_ttvideoplay/preload; it downloads nothing.
 */
package com.ss.ttpreloader.preloader;

import com.ss.ttpreloader.listener.TTAVPreloaderListener;
import com.ss.ttpreloader.model.TTAVPreloaderConfig;
import com.ss.ttpreloader.model.TTAVPreloaderDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the preload tasks that callers add (one handle for each video id and resolution) and
 * their cite counts. Nothing is fetched, so no task has a preloaded item to give.
 */
public class TTAVPreloader {
    private final TTAVPreloaderConfig config;
    private final Map<String, Long> handles = new HashMap<>();
    private final Map<Long, Integer> cites = new HashMap<>();
    private TTAVPreloaderDataSource dataSource;
    private TTAVPreloaderListener listener;
    private long nextHandle = 1;
    private boolean started;

    public TTAVPreloader(TTAVPreloaderConfig config) {
        this.config = config;
    }

    public void setDataSource(TTAVPreloaderDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setPreloaderListener(TTAVPreloaderListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void close() {
        started = false;
    }

    public synchronized long addTask(String videoId, int resolution, int size, String url, Object extra) {
        return getTaskHandle(videoId, resolution);
    }

    public synchronized void stopTask(long taskId) {
        if (listener != null && cites.containsKey(taskId)) {
            listener.onFinishTask(0, taskId);
        }
    }

    public synchronized long getTaskHandle(String videoId, int resolution) {
        String key = videoId + "#" + resolution;
        Long handle = handles.get(key);
        if (handle == null) {
            handle = nextHandle++;
            handles.put(key, handle);
            cites.put(handle, 0);
        }
        return handle;
    }

    public synchronized com.ss.ttvideoengine.d.a_2 getPreloaderItem(long taskId) {
        return null;
    }

    public synchronized void retainFileCite(long taskId) {
        Integer count = cites.get(taskId);
        if (count != null) {
            cites.put(taskId, count + 1);
        }
    }

    public synchronized void releaseFileCite(long taskId) {
        Integer count = cites.get(taskId);
        if (count != null && count > 0) {
            cites.put(taskId, count - 1);
        }
    }
}
