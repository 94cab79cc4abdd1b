package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.b;

/**
 * Stand-in for the Weibo SDK's multi-message share request (not served).
 */
public class f extends c {
    public b b;
}
