package com.ss.android.huimai.pi.message.service.listener;

/**
 * Told whether there are unread messages, to show or hide the count on the tab.
 */
public interface MessageCountListener {
    void showMessageCount();

    void hideMessageCount();
}
