/*
 * A growable char array: append copies each string in, at least doubling the array when it is
 * full, and toString copies out only the filled prefix.
 */
package com.ss.android.http.legacy.util;

/**
 * A resizable char array.
 *
 */
public final class CharArrayBuffer {

    private char[] mBuffer;

    /**
     * The number of chars in use, always at most mBuffer.length.
     */
    private int mLength;

    public CharArrayBuffer(int capacity) {
        super();
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        this.mBuffer = new char[capacity];
    }

    private void ensureCapacity(int required) {
        int capacity = this.mBuffer.length;
        // Capacity 4 with 5 required gives 8. Capacity 0, or a shift that overflows to a negative
        // value, falls back to exactly the required size.
        int newCapacity = capacity << 1;
        if (newCapacity < required) {
            newCapacity = required;
        }
        char newbuffer[] = new char[newCapacity];
        System.arraycopy(this.mBuffer, 0, newbuffer, 0, this.mLength);
        this.mBuffer = newbuffer;
    }

    public void append(final String str) {
        // A null string appends the four characters "null".
        String sequence = str != null ? str : "null";
        int strlen = sequence.length();
        int newlen = this.mLength + strlen;
        int required = newlen;
        if (required > this.mBuffer.length) {
            ensureCapacity(required);
        }
        sequence.getChars(0, strlen, this.mBuffer, this.mLength);
        this.mLength = newlen;
    }

    @Override
    public String toString() {
        return new String(this.mBuffer, 0, this.mLength);
    }

}
