package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's single-object message (not served): one media object.
 */
public class a_2 {
    public BaseMediaObject a;
}
