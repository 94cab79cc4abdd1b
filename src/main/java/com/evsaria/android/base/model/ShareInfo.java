/*
 * Read-only accessors for shareable content: title, description, user id and share URL.
 */
package com.evsaria.android.base.model;

public interface ShareInfo {
    String getTitle();
    String getDesc();
    String getUserId();
    String getShareUrl();
}
