/*
 * Stand-in for the address select-box library (com.smarttop.library), which no registry serves:
 * only the members that the app calls, under the names it calls them by, written from its callers.
 */
package com.smarttop.library.a;

/** A region of the picker (省份): a is its name, b its id. */
public class c {
    public String a;
    public String b;
}
