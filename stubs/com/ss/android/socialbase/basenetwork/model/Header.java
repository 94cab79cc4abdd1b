/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.model;

/** A response header, as ResponseHeaders gives it back. */
public class Header extends HttpHeader {
    public Header(String name, String value) {
        super(name, value);
    }
}
