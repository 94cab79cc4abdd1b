/*
 * Callback with no arguments and no result, run on demand.
 */
package com.ss.android.i_videoplay.listener;

public interface PlayerAction {

    void run();
}
