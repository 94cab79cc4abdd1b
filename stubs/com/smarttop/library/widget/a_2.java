/*
 * Stand-in for the address select-box library (com.smarttop.library), which no registry serves:
 * only the members that the app calls, under the names it calls them by, written from its callers.
 */
package com.smarttop.library.widget;

/** The select box's listeners. */
public class a_2 {

    /** Told when the box is closed without a pick. */
    public interface d {
        void a();
    }

    /** Told the position picked at each level. */
    public interface k {
        void a(int provincePosition, int cityPosition, int districtPosition, int streetPosition);
    }
}
