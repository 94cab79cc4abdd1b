/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.a.a;

/** The base of every answer: a success flag, an error code and an error message. */
public class b {
    /** Success. */
    public boolean a;
    /** Error code: 0, or 1202 wrong code, 1203 expired code, 1205 send failed, 1206 too often. */
    public int b;
    /** Error message. */
    public String c;

    public b(boolean success, int errorCode) {
        this.a = success;
        this.b = errorCode;
    }
}
