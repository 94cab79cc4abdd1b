package com.ss.android.http.legacy.basic;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of headers; a clone gets its own copy of the list.
 */
public class HeaderGroup implements Cloneable {
    private List mHeaders;

    public HeaderGroup() {
        this.mHeaders = new ArrayList(16);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        HeaderGroup copy = (HeaderGroup) super.clone();
        // The clone gets its own list so edits to it leave the original's list unchanged. The
        // header objects themselves are shared.
        copy.mHeaders = new ArrayList(this.mHeaders);
        return copy;
    }
}
