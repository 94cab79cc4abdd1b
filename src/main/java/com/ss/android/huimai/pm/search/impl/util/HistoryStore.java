/*
 * Stores the search history as one JSON array string under a single preferences key and reads it
 * back in the same order. The store never reorders the list, and load never returns null.
 */
package com.ss.android.huimai.pm.search.impl.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the search history (newest first) in the app's preferences.
 */
public class HistoryStore {
    private static final String PREFS = "search_history";
    private static final String KEY = "history";

    private HistoryStore() {
    }

    public static List<String> load(Context context) {
        List<String> history = new ArrayList<>();
        if (context == null) {
            return history;
        }
        String saved = prefs(context).getString(KEY, null);
        // If nothing has been saved yet, the result is an empty list.
        if (saved == null) {
            return history;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (Exception e) {
            // A parse failure partway through also drops the entries already read, so a damaged
            // value gives an empty history rather than part of one.
            history.clear();
        }
        return history;
    }

    public static void save(Context context, List<String> history) {
        if (context == null || history == null) {
            return;
        }
        // apply writes to disk in the background, but a load right after it already sees the new
        // value in the in-memory preferences.
        prefs(context).edit().putString(KEY, new JSONArray(history).toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same preferences file whichever context
        // the caller passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
