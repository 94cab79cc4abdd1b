/*
 * Gets a result string and a loaded flag; ShareCacheResolver passes a cached path with true.
 */
package com.evsaria.android.mi.baseshare.provider;

public interface ResultCallback {

    void onResult(String result, boolean loaded);
}
