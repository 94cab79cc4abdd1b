package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's multi-object message (not served): text, image and web page.
 */
public class b {
    public TextObject a;
    public ImageObject b;
    public WebpageObject c_3;
}
