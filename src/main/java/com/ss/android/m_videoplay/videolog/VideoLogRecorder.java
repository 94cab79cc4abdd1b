/*
 * Collects playback logs in a single enum instance and saves the latest ones to SharedPreferences
 * as a JSON list. setup must run first, because it creates the preferences, Gson and version info
 * that the other methods use. startRecord opens a new current log and moves the previous one into
 * a queue that holds ten. addTrace and addEvent append to the current log, and saveToPref merges
 * the stored, queued and current logs in a Runnable. lock guards currentLog and the queue, while
 * saveLock covers each whole save.
 */
package com.ss.android.m_videoplay.videolog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.b.e;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;
import com.ss.android.i_videoplay.model.log.VersionInfo;
import com.ss.android.i_videoplay.model.log.VideoLog;
import com.ss.android.i_videoplay.model.log.VideoMetaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public enum  VideoLogRecorder {

    RECORDER;
    private static final Object lock = new Object();
    private static final Object saveLock = new Object();
    private Context appContext;
    /**
     * Holds finished logs waiting to be saved; at most ten are kept, and the oldest is dropped on
     * overflow.
     */
    private BoundedQueue<VideoLog> videoLogs = new BoundedQueue<>(10);
    /**
     * Caches the last saved list; it is volatile because the save Runnable replaces it wholesale.
     */
    private volatile List<VideoLog> savedLogList = new ArrayList<>();
    private static final String KEY = "video_log";
    private static final int MAX_LOG_COUNT = 10;
    private Gson gson;
    private SharedPreferences preferences;
    private VideoLog currentLog;

    private VersionInfo versionInfo;

    public void setup(Context context) {
        // Only the first call with a non-null context takes effect; later calls keep the existing
        // preferences.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
            preferences = appContext.getSharedPreferences("joke_essay_video_log", Context.MODE_PRIVATE);
            gson = new Gson();
            versionInfo = new VersionInfo();
        }
    }

    public void saveToPref() {
        // Nothing is saved unless at least one finished log is queued; a current log on its own
        // waits for a later save.
        if (videoLogs.size() > 0) {
            e savePrefThread = new e(new Runnable() {

                @Override
                public void run() {
                    // saveLock turns the read, merge and write into one step, so two saves run one
                    // after the other and neither overwrites the other's logs.
                    synchronized (saveLock) {
                        String localVideolog = preferences.getString(KEY, "");
                        Log.e("devlog", "localVideolog:"+localVideolog);
                        List<VideoLog> logs = null;
                        if (!TextUtils.isEmpty(localVideolog)) {
                            logs = gson.fromJson(localVideolog, new TypeToken<List<VideoLog>>() {}.getType());
                        }

                        if (logs == null) {
                            logs = new ArrayList<>();
                        }
                        // Takes the queued and current logs under the lock so recording can
                        // continue during the write. currentLog is appended only when it is not
                        // null.
                        synchronized (lock) {
                            logs.addAll(videoLogs);
                            videoLogs.clear();
                            if (currentLog != null) {
                                logs.add(currentLog);
                            }
                            currentLog = null;
                        }
                        // Keeps the newest ten: 8 stored, 4 queued and 1 current log make 13, and
                        // subList(3, 13) drops the three oldest stored ones.
                        int size = logs.size();
                        if (size > MAX_LOG_COUNT) {
                            logs = logs.subList(size - MAX_LOG_COUNT, size);
                        }
                        // Copied because subList is only a view of the larger list.
                        savedLogList = new ArrayList<>(logs);
                        String result = gson.toJson(logs);
                        Log.e("devlog", "localVideolog result:"+result);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(KEY, result);
                        editor.commit();
                    }
                }
            }, "save_video_log_trhead", true);

            savePrefThread.a();
        }
    }



    public void startRecord(VideoSettings playingVideo, PlayerParams playingSource, VideoSettings lastPlayingVideo, PlayerParams lastPlayingSource) {
        // Nothing is recorded until a previous video exists; playingVideo may still be null, which
        // makes the start meta info null.
        if (lastPlayingVideo == null || lastPlayingSource == null) {
            return;
        }
        synchronized (lock) {
            if (currentLog != null) {
                // The open log is queued before it is replaced, so the next save keeps it.
                videoLogs.offer(currentLog);
            }
            currentLog = new VideoLog();
            VideoMetaInfo startVideoMetaInfo = makeVideoMetaInfo(playingVideo, playingSource);
            // The start info describes the new video and the end info describes the previous one.
            VideoMetaInfo endVideoMetaInfo = makeVideoMetaInfo(lastPlayingVideo, lastPlayingSource);
            currentLog.setStartVideoMetaInfo(startVideoMetaInfo);
            currentLog.setEndVideoMetaInfo(endVideoMetaInfo);
            currentLog.setVersionInfo(versionInfo);
        }
    }

    private VideoMetaInfo makeVideoMetaInfo(VideoSettings playingVideo, PlayerParams playingSource) {
        if (playingVideo == null || playingSource == null) {
            return null;
        }
        VideoMetaInfo videoMetaInfo = new VideoMetaInfo();
        videoMetaInfo.setCacheKey(playingVideo.getCacheKey());
        videoMetaInfo.setLabel(playingVideo.getVideoId());
        videoMetaInfo.setStartPosition(playingSource.getStartPosition());
        return videoMetaInfo;
    }

    public void addTrace(String trace) {
        Log.i("video", trace);
        synchronized (lock) {
            // Every trace goes to Logcat, but it is stored only while a log is open.
            if (currentLog != null) {
                currentLog.addTrace(trace);
            }
        }
    }

    public void addEvent(JSONArray array) {
        synchronized (lock) {
            if (currentLog != null) {
                currentLog.addEvent(array);
            }
        }
    }

    public void setPlayerVersion(String version) {
        // Empty versions are ignored; versionInfo exists only after setup.
        if (!TextUtils.isEmpty(version)) {
            versionInfo.setPlayerVersion(version);
        }
    }

    public void setEngineVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            versionInfo.setEngineVersion(version);
        }
    }

    public List<VideoLog> getSavedVideoLog() {
        // An empty cache triggers a read from preferences, so a new process still returns what an
        // earlier one saved; an empty stored string leaves the list empty.
        if (savedLogList.isEmpty()) {
            String localVideolog = preferences.getString(KEY, "");
            if (!TextUtils.isEmpty(localVideolog)) {
                savedLogList = gson.fromJson(localVideolog, new TypeToken<List<VideoLog>>() {}.getType());
            }
        }
        return savedLogList;
    }

    public String getSavedVideoLogStr() {
        // With an empty cache, the stored string is returned as is, which is empty when nothing
        // has been saved.
        if (savedLogList.isEmpty()) {
            return preferences.getString(KEY, "");
        }
        return gson.toJson(savedLogList);
    }
}
