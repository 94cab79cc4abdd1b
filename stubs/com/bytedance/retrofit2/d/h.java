/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2.d;

import java.nio.charset.StandardCharsets;

/** A request body of text (UTF-8). */
public class h extends d {
    public h(String text) {
        super("text/plain; charset=UTF-8", (text != null ? text : "").getBytes(StandardCharsets.UTF_8));
    }
}
