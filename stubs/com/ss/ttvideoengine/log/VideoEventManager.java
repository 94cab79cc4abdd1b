/*
 * Stand-in for the video engine SDK (com.ss.ttvideoengine), which no registry serves: written from
 * the calls in m_ttvideoplay; it plays no media.
 */
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

/** The engine's event log: events are queued here and handed over with popAllEvents. */
public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private JSONArray events = new JSONArray();
    private b listener;

    public synchronized void setListener(b listener) {
        this.listener = listener;
    }

    public void addEvent(JSONObject event) {
        b target;
        synchronized (this) {
            events.put(event);
            target = listener;
        }
        if (target != null) {
            target.a();
        }
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray all = events;
        events = new JSONArray();
        return all;
    }
}
