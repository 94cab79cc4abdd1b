package com.ss.android.i_videoplay.listener;

/**
 * The player switches that settings give: which engine to use and whether to preload.
 */
public interface PlayerStatus {

    /**
     * Whether videos play through the TTPlayer engine
     */
    boolean isTtPlayerEnabled();

    boolean isTtPlayerIpEnabled();

    boolean isPreloadEnabled();
}
