/*
 * Turns a user JSON object into an AccountData, or into null when a required field is missing or
 * empty. Fields are read with the optStringField and optBooleanField helpers of the base parser.
 * UserResponseParser calls parseUserInfo directly to reuse this check.
 */
package com.ss.android.huimai.module.usercenter.impl.parser;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.AbstractParser;
import com.ss.android.huimai.module.usercenter.impl.model.AccountData;

import org.json.JSONObject;

public class UserInfoParser extends AbstractParser {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object parseJsonObject(JSONObject jsonObject) throws Exception {
        return parseUserInfo(jsonObject);
    }

    public AccountData parseUserInfo(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, patchRedirect, false, 1031, new Class[]{JSONObject.class}, AccountData.class)) {
            return (AccountData) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, patchRedirect, false, 1031, new Class[]{JSONObject.class}, AccountData.class);
        }
        // Stays null unless all four required fields pass the check below.
        AccountData accountData = null;
        String user_id = optStringField(jsonObject, "user_id");
        String name = optStringField(jsonObject, "name");
        String screen_name = optStringField(jsonObject, "screen_name");
        String avatar_url = optStringField(jsonObject, "avatar_url");
        boolean user_verified = optBooleanField(jsonObject, "user_verified");
        String session_key = optStringField(jsonObject, "session_key");
        // user_id, name, avatar_url and session_key must be non-empty, while screen_name,
        // user_verified and mobile are copied as read. Example: an object with an empty avatar_url
        // yields null even when every other field is set.
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatar_url) && !TextUtils.isEmpty(session_key)) {
            accountData = new AccountData();
            accountData.setUserId(user_id);
            accountData.setName(name);
            accountData.setScreenName(screen_name);
            accountData.setAvatarUrl(avatar_url);
            accountData.setUserVerified(user_verified);
            accountData.setSessionKey(session_key);
            // mobile is read only after the object has passed the required-field check.
            accountData.setMobile(optStringField(jsonObject, "mobile"));
        }
        return accountData;
    }
}
