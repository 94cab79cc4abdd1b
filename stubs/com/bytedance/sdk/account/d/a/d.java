/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.d.a;

/** A captcha query: f the captcha image, b the message; b() whether a captcha is asked for. */
public class d {
    public String f;
    public String b;

    public boolean b() {
        return f != null && f.length() > 0;
    }
}
