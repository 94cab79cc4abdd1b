/*
 * Serializable source of video items that pages more results through a CallBack and accepts
 * position reports and per-position like deltas.
 */
package com.evsaria.android.base.model.article;

import java.io.Serializable;

public interface VideoListRequest extends Serializable
{
    void getMoreVideoItems(CallBack callback);

    void sendPosition(int position);

    void likePosition(int position, int delta);
}
