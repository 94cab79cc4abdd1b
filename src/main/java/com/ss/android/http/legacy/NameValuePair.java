package com.ss.android.http.legacy;

/**
 * A simple class encapsulating an attribute/value pair.
 *
 */
public interface NameValuePair {

    String getName();

    /**
     * The value may be null, which BasicNameValuePair allows.
     */
    String getValue();
}
