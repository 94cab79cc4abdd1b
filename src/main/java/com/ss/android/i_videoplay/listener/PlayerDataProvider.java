package com.ss.android.i_videoplay.listener;

import android.content.Context;

import org.json.JSONArray;

/**
 * Data provider for player.
 */
public interface PlayerDataProvider {

    void parseVideoList(Context context, JSONArray jsonArray);

    /**
     * The definition selects which variant's URL is returned.
     */
    String getPlayUrl(String definition, boolean mute);
}
