/*
 * Adapts the account library's HTTP interface to the c_2 request builder. Both request overloads
 * build a request for the URL, apply maxLength through a(), and return the response body as a
 * string. A third overload maps a throwable to an integer code.
 */
package com.evsaria.android.account.network

import android.content.Context
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.sdk.account.b_2
import com.ss.android.socialbase.basenetwork.c_2

class AccountHttpService : b_2 {
    override fun a(maxLength: Int, url: String?): String {
        val request = c_2.a(url)
        request.a(maxLength)
        return request.u()
    }

    override fun a(maxLength: Int, url: String, params: MutableMap<String, String>?): String {
        // Copying into a new map turns a null params into an empty map, so c() always receives a
        // non-null map.
        var tempParams: MutableMap<String, String> = HashMap()
        if (params != null) {
            var iter = params.entries.iterator()
            while (iter.hasNext()) {
                var entry = iter.next()
                tempParams.put(entry.key, entry.value)
            }
        }
        val request = c_2.a(url)
        request.a(maxLength)
        return request.c(tempParams).v()
    }

    /**
     * Returns 11 for an HttpResponseException and 0 for any other throwable, including null; the
     * context is unused.
     */
    override fun a(context: Context?, throwable: Throwable?): Int {
        if (throwable is HttpResponseException) {
            return 11
        } else {
            return 0
        }
    }
}
