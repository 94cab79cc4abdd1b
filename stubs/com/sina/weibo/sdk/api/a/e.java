package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.a_2;

/**
 * Stand-in for the Weibo SDK's single-message share request (not served).
 */
public class e extends c {
    public a_2 b;
}
