package com.ss.android.i_videoplay.listener;

import android.content.Context;

import org.json.JSONArray;

/**
 * Data provider for player.
 */
public interface PlayerDataProvider {

    void recordVideoLog(Context context, JSONArray jsonArray);

    /**
     * The url with the app's common request parameters added.
     */
    String addCommonParams(String url, boolean isEncrypt);
}
