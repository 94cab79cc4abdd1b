package com.bytedance.zhidian.module_push;

import com.bytedance.zhidian.module_push.account.AccountSetup;

/**
 * Sets up the push sync account under the authority that res/xml/sync_adapter.xml declares.
 */
public class PushAccountProvider extends AccountSetup {

    @Override
    public String getSyncAuthority() {
        return "com.ss.android.huimai.push.account";
    }
}
