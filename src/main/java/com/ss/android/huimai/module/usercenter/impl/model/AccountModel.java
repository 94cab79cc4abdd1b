/*
 * Wraps an AccountData so it can be used where a ShareInfo is expected. Each getter reads one
 * field of the wrapped account.
 */
package com.ss.android.huimai.module.usercenter.impl.model;

import com.evsaria.android.base.model.ShareInfo;

public class AccountModel implements ShareInfo {

    private AccountData account;

    /**
     * The account is stored as given and every getter dereferences it, so it must not be null.
     */
    public AccountModel(AccountData account) {
        this.account = account;
    }

    public AccountData getAccount() {
        return account;
    }

    public String getSessionKey() {
        return account.getSessionKey();
    }

    @Override
    public String getTitle() {
        return account.getAccessToken();
    }

    @Override
    public String getDesc() {
        return account.getMobile();
    }

    @Override
    public String getUserId() {
        return account.getUserId();
    }

    @Override
    public String getShareUrl() {
        return account.getSessionKey();
    }
}
