/*
 * Method-less marker type; the builder here returns a ShareManager as it.
 */
package com.evsaria.android.mi.baseshare;

public interface ShareRequest {

}
