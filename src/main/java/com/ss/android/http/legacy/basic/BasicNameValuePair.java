/*
 * An immutable pair whose name is required and whose value may be null. equals and hashCode both
 * use the two fields through LangUtils, so a null value equals only another null value and hashes
 * as zero.
 */
package com.ss.android.http.legacy.basic;

import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.util.CharArrayBuffer;
import com.ss.android.http.legacy.util.LangUtils;

/**
 * A simple class encapsulating an attribute/value pair.
 */
public class BasicNameValuePair implements NameValuePair, Cloneable {
    private final String mName;

    private final String mValue;

    /**
     * Default Constructor taking a name and a value. The value may be null.
     *
     * @param name  The name.
     * @param value The value.
     */
    public BasicNameValuePair(final String name, final String value) {
        super();
        // Only the name is checked; with a null value toString prints the name alone.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        mName = name;
        mValue = value;
    }

    @Override
    public String getName() {
        return this.mName;
    }

    @Override
    public String getValue() {
        return this.mValue;
    }

    @Override
    public String toString() {
        // don't call complex default formatting for a simple toString

        final int len = this.mName.length() + (this.mValue != null ? 1 + this.mValue.length() : 0);

        // The size is computed exactly so no growth happens: name "a" and value "bc" give 1 + 1 +
        // 2 = 4 chars for "a=bc".
        final CharArrayBuffer buffer = new CharArrayBuffer(len);

        buffer.append(this.mName);
        if (this.mValue != null) {
            buffer.append("=");
            buffer.append(this.mValue);
        }

        return buffer.toString();
    }

    @Override
    public boolean equals(final Object object) {
        boolean isEqual;
        if (object == null) {
            isEqual = false;
        } else if (this == object) {
            isEqual = true;
        } else if (object instanceof BasicNameValuePair) {
            BasicNameValuePair that = (BasicNameValuePair) object;
            // ("k", null) equals ("k", null) but not ("k", ""); any subclass instance can also
            // match.
            isEqual = this.mName.equals(that.mName) && LangUtils.objectEquals(this.mValue, that.mValue);
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // For name "a" (hash 97) and a null value: 17*37 + 97 = 726, then 726*37 + 0 = 26862.
        int hash = 17;
        hash = LangUtils.hashCodeOf(hash, this.mName);
        hash = LangUtils.hashCodeOf(hash, this.mValue);
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy shares the same String objects, which is enough because both fields are
        // final and strings cannot change.
        return super.clone();
    }

}
