package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo SDK's request base (not served): the transaction id.
 */
public abstract class c {
    public String a;
}
