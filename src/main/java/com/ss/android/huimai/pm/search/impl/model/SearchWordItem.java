package com.ss.android.huimai.pm.search.impl.model;

import com.evsaria.android.base.model.json.ValueProvider;

/**
 * One suggested word; its extra gives the id of the suggestion request it came from.
 */
public class SearchWordItem {
    private final String word;
    private final ValueProvider extra;

    public SearchWordItem(String word, ValueProvider extra) {
        this.word = word;
        this.extra = extra;
    }

    public String getWord() {
        return word;
    }

    public ValueProvider getExtra() {
        return extra;
    }
}
