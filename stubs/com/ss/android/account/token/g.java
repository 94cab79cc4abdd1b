/* Stand-in for the account-token SDK's request monitor (com.ss.android.account.token.g): told of each token request. */
package com.ss.android.account.token;

import org.json.JSONObject;

public interface g {
    void a(String url, JSONObject request, JSONObject response);
}
