package com.ss.android.huimai.pi.message.depend;

import org.json.JSONObject;

/**
 * What the messages tab needs from the host program: event logging.
 */
public interface MessageDependency {
    void sendEvent(String eventName, JSONObject params);
}
