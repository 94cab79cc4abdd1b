/*
 * Presenter that forwards each play request to a CommentListener instead of choosing a list item.
 * On a resume while visible it posts message 1, which reaches requestPlay through the base
 * handleMsg about 200 ms later. On pause it also pauses the shared player helper.
 */
package com.evsaria.superb.video.presenter;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;

import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoContainer;

public class CommentVideoPresenter extends AbsVideoPresenter {

    private CommentListener listener;

    @Override
    public void requestPlay() {
        if (listener != null) {
            listener.onCommentRequested();
        }
    }

    @Override
    void onResume() {
        super.onResume();

        if (visible) {
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    void onPause() {
        super.onPause();
        VideoPlayerHelper.getInstance().pause();
    }

    protected CommentVideoPresenter(Activity activity, LifecycleOwner lifecycleOwner, VideoContainer container, CommentListener listener) {
        super(activity, lifecycleOwner, container);
        this.listener = listener;
    }

    public interface CommentListener {
        void onCommentRequested();
    }
}
