/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.mobile.query;

public class SendCodeQuery {
    public String mobile;
    public String errorMessage;
}
