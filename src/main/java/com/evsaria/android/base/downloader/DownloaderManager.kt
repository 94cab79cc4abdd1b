/*
 * Initialises the shared Downloader with a NetworkClientFactory once per process. The guard flag
 * lives in the companion, so every DownloaderManager and instanceLazy share it.
 */
package com.evsaria.android.base.downloader

import android.content.Context
import com.ss.android.shopping.base.download.NetworkClientFactory
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.e
import org.json.JSONException

class DownloaderManager {

    companion object {
        @JvmStatic
        val instanceLazy: DownloaderManager by lazy { DownloaderManager() }
        private var initialized = false
    }

    /**
     * Returns early when already initialised unless reInitialize is true. A JSONException during
     * setup clears the flag, so a later init call retries.
     */
    fun init(appContext: Context, reInitialize: Boolean) {
        if (initialized && !reInitialize) return
        // Set before setup runs, and cleared again if setup throws a JSONException.
        initialized = true
        try {
            e(appContext).let {
                it.a(NetworkClientFactory())
                Downloader.init(it)
            }
        } catch (e: JSONException) {
            initialized = false
            e.printStackTrace()
        }

    }
}
