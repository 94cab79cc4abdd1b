/*
 * Persists the signed-in account to a private "UserCenter" SharedPreferences file and reads it
 * back. The account is stored as a JSON string, and on load UserResponseParser turns it into an
 * AccountModel. The session key and the last mobile number are stored and read as plain strings.
 * All writes go through saveAccount, which saveAccountAsync hands to TaskManager instead of
 * running it on the caller.
 */
package com.ss.android.huimai.module.usercenter.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.huimai.module.usercenter.impl.model.AccountModel;
import com.ss.android.huimai.module.usercenter.impl.parser.UserResponseParser;
import com.evsaria.android.utils.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountCache {

    /**
     * Every method opens this same named file, so they all share one store.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("UserCenter", Context.MODE_PRIVATE);
    }

    public static void saveAccountAsync(Context context, String mobile, String account, String sessionKey) {
        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                saveAccount(context, mobile, account, sessionKey);
            }
        });
    }

    public static void saveAccount(Context context, String mobile, String account, String sessionKey) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // A null or empty mobile keeps the previously saved LastMobile instead of erasing it.
        if (!TextUtils.isEmpty(mobile)) {
            editor.putString("LastMobile", mobile);
        }
        editor.putString("Account", account);
        editor.putString("SessionKey", sessionKey);
        // commit blocks until the write finishes, and its boolean result is ignored here.
        editor.commit();
    }

    public static AccountModel loadAccount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String account = preferences.getString("Account", null);
        // Returns null when nothing is stored and also when the stored string is not valid JSON.
        // The parse exception is only printed, never thrown to the caller.
        if (!TextUtils.isEmpty(account)) {
            try {
                JSONObject jo = new JSONObject(account);
                return new UserResponseParser().parseUserResponse(jo);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static String loadSessionKey(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("SessionKey", null);
    }

    public static String loadLastMobile(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("LastMobile", null);
    }
}
