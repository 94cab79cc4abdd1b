/*
 * An item a chooser lists, exposing an int id, a name and a description.
 */
package com.ss.android.huimai.pi_chooser;

public interface ChooserItem {

    int getId();

    String getName();

    String getDescription();

}
