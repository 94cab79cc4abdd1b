/*
 * Feed variant of the list auto-play presenter that replaces its pause handling. It clears resumed
 * and cancels pending play requests, and pauses the player helper only while visible, without the
 * parent's stopPlayback call.
 */
package com.evsaria.superb.video.presenter;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;

import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoContainer;

public class FeedVideoPresenter extends ListAutoPlayVideoPresenter {

    public FeedVideoPresenter(Activity activity, LifecycleOwner lifecycleOwner, VideoContainer container, ItemsProvider itemsProvider) {
        super(activity, lifecycleOwner, container, itemsProvider);
    }

    @Override
    void onPause() {
        resumed = false;
        handler.removeMessages(1);
        if (visible) {
            VideoPlayerHelper.getInstance().pause();
            handler.removeMessages(1);
        }
    }
}
