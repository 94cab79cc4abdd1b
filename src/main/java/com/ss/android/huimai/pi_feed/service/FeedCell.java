package com.ss.android.huimai.pi_feed.service;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

/**
 * Feed 卡片
 */
public interface FeedCell extends Marker {
}
