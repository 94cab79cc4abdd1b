package com.ss.android.huimai.rvcontainerbase.container;

/** a interface mark the subclass which implements it is a controller. */
public interface Marker {
}
