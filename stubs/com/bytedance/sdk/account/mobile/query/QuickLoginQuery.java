/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.mobile.query;

import org.json.JSONObject;

public class QuickLoginQuery {
    public String mobile;
    public String errorMessage;
    public String sessionKey;
    public UserInfo userInfo;

    /** The signed-in user: getRawData() is the user's JSON. */
    public static class UserInfo {
        private final JSONObject rawData;

        public UserInfo(JSONObject rawData) {
            this.rawData = rawData;
        }

        public JSONObject getRawData() {
            return rawData;
        }
    }
}
