/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.model.multipart;

/** A part holding a java.io.File. */
public class FilePart extends Part {
    private final java.io.File value;

    public FilePart(String name, java.io.File value) {
        super(name);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
