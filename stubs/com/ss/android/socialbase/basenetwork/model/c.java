/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.model;

import com.ss.android.socialbase.basenetwork.model.multipart.Part;
import com.ss.android.socialbase.basenetwork.model.multipart.StringPart;

import java.util.ArrayList;
import java.util.List;

/** A multipart body: a(name, text) adds a text part. */
public class c {
    private final List<Part> parts = new ArrayList<>();

    public c a(String name, String value) {
        parts.add(new StringPart(name, value));
        return this;
    }


    public List<Part> getParts() {
        return parts;
    }
}
