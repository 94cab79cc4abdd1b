/*
 * Stand-in for the account-token SDK's AuthTokenUtil (com.ss.android.account.token): the token
 * headers for a url. This stand-in holds no token, so there are none to add.
 */
package com.ss.android.account.token;

import java.util.Map;

public final class AuthTokenUtil {

    private AuthTokenUtil() {
    }

    public static Map<String, String> getTokenHeaders(String url) {
        return null;
    }
}
