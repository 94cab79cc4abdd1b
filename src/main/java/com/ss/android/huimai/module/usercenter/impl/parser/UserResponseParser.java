/*
 * Wraps the result of UserInfoParser in an AccountModel, so callers of this parser get either an
 * AccountModel or null.
 */
package com.ss.android.huimai.module.usercenter.impl.parser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.AbstractParser;
import com.ss.android.huimai.module.usercenter.impl.model.AccountData;
import com.ss.android.huimai.module.usercenter.impl.model.AccountModel;

import org.json.JSONObject;

public class UserResponseParser extends AbstractParser {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object parseJsonObject(JSONObject jsonObject) throws Exception {
        return parseUserResponse(jsonObject);
    }

    public AccountModel parseUserResponse(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, patchRedirect, false, 1030, new Class[]{JSONObject.class}, AccountModel.class)) {
            return (AccountModel) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, patchRedirect, false, 1030, new Class[]{JSONObject.class}, AccountModel.class);
        }
        AccountData accountData = new UserInfoParser().parseUserInfo(jsonObject);
        // A null AccountData, which means a required field was missing or empty, gives null rather
        // than an empty model.
        if (accountData != null) {
            return new AccountModel(accountData);
        }
        return null;
    }
}
