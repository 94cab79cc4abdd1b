/*
 * Parses a JSON object into a list of hot words plus one default word, which callers read back
 * through the getters. isInvalid always reports false.
 */
package com.evsaria.android.base.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordsModel implements JsonModel {

    /**
     * When a Robust patch is installed here for a method, PatchProxy runs the patch instead of
     * that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when the JSON has no hot_words array, so callers of getHotWords must handle null.
     */
    private ArrayList<String> hotWords;
    private String defaultWord;

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4113, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4113, new Class[]{JSONObject.class}, void.class);
            return;
        }
        JSONArray hotWordsBuf = jsonObject.optJSONArray("hot_words");
        if (hotWordsBuf != null) {
            // The list is replaced only when the array is present; otherwise a list from an
            // earlier call is kept.
            hotWords = new ArrayList<String>();
            for (int i = 0; i < hotWordsBuf.length(); i++) {
                // Non-string entries, such as numbers, are converted to their string form rather
                // than rejected.
                hotWords.add(hotWordsBuf.optString(i));
            }
        }
        // A missing key gives an empty string, so defaultWord is non-null once this runs.
        defaultWord = jsonObject.optString("default_word");
    }

    public ArrayList<String> getHotWords() {
        return hotWords;
    }

    public String getDefaultWord(){
        return defaultWord;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
