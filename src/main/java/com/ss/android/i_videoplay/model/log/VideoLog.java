package com.ss.android.i_videoplay.model.log;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One play session's log: the videos it switched between, the versions, the traces and the
 * engine's events (kept as JSON text so that the log can be stored with Gson).
 */
public class VideoLog {
    private VideoMetaInfo startVideoMetaInfo;
    private VideoMetaInfo endVideoMetaInfo;
    private VersionInfo versionInfo;
    private List<String> traces = new ArrayList<>();
    private List<String> events = new ArrayList<>();

    public void setStartVideoMetaInfo(VideoMetaInfo startVideoMetaInfo) {
        this.startVideoMetaInfo = startVideoMetaInfo;
    }

    public void setEndVideoMetaInfo(VideoMetaInfo endVideoMetaInfo) {
        this.endVideoMetaInfo = endVideoMetaInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void addTrace(String trace) {
        traces.add(trace);
    }

    public void addEvent(JSONArray array) {
        if (array != null) {
            events.add(array.toString());
        }
    }
}
