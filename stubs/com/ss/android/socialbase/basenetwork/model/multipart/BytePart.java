/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.model.multipart;

/** A part holding a byte[]. */
public class BytePart extends Part {
    private final byte[] value;

    public BytePart(String name, byte[] value) {
        super(name);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
