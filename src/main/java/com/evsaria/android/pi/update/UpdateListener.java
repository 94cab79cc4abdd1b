/*
 * Receives the progress integers that UpdateServiceImpl's listener wrapper forwards.
 */
package com.evsaria.android.pi.update;

public interface UpdateListener {
    void onProgress(int progress);
}
