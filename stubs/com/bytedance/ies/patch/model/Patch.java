package com.bytedance.ies.patch.model;

/**
 * Stands in for the hot-patch SDK's patch entry as PatchStore keeps it: made from its stored text
 * and written back as the same text.
 */
public class Patch {

    private final String value;

    public Patch(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
