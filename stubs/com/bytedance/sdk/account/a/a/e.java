/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.a.a;

import org.json.JSONObject;

/** The answer of a third-party login: e.b() is the user's JSON. */
public class e extends b {
    public final User e;

    public e(boolean success, int errorCode, JSONObject user) {
        super(success, errorCode);
        this.e = new User(user);
    }

    public static class User {
        private final JSONObject raw;

        User(JSONObject raw) {
            this.raw = raw;
        }

        public JSONObject b() {
            return raw;
        }
    }
}
