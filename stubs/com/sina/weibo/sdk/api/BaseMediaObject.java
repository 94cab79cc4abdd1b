package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's media object base (not served): the fields the share handler fills.
 */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
}
