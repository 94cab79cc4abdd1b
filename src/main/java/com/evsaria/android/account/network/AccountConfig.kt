/*
 * Supplies the account library's configuration: the held context, a new AccountHttpService from
 * every c() call, and a fixed host string from a().
 */
package com.evsaria.android.account.network

import android.content.Context
import com.bytedance.sdk.account.b_2
import com.ss.android.b

class AccountConfig(private val mContext: Context) : b {
    override fun c(): b_2? {
        return createHttpService()
    }

    override fun b(): Context? {
        return mContext
    }

    fun createHttpService(): AccountHttpService {
        return AccountHttpService()
    }

    override fun a(): String? {
        return "account.service.example"
    }

}
