/*
 * Parses the suggestion payload into SearchWordItem objects, each given whatever getProvider()
 * returns at parse time.
 */
package com.ss.android.huimai.pm.search.impl.model;

import android.text.TextUtils;

import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.base.model.json.ProviderHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions for a query: "data" is {"words": ["...", ...]}.
 */
public class SuggestWordResponse extends ProviderHolder implements JsonModel {
    private final List<SearchWordItem> words = new ArrayList<>();

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        JSONArray array = json.optJSONArray("words");
        // If "words" is missing or is not an array, the list stays empty and no error is raised.
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            String word = array.optString(i);
            // Empty strings are dropped, so the list can be shorter than the array.
            if (!TextUtils.isEmpty(word)) {
                words.add(new SearchWordItem(word, getProvider()));
            }
        }
    }

    @Override
    public boolean isInvalid() {
        // Never reports invalid, even when no words were parsed.
        return false;
    }

    public List<SearchWordItem> getWords() {
        // Returns the live list, so changes the caller makes change this response.
        return words;
    }
}
