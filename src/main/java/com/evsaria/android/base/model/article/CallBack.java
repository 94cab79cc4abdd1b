/*
 * Serializable callback reporting a loaded batch of feed items and whether more remain, or a
 * failure.
 */
package com.evsaria.android.base.model.article;

import com.evsaria.android.base.model.feed.FeedItem;

import java.io.Serializable;
import java.util.List;

public interface CallBack extends Serializable
{
    void success(List<FeedItem> videoData, boolean hasMore);
    void fail();
}
