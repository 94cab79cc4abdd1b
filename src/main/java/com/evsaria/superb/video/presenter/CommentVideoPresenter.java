package com.evsaria.superb.video.presenter;

import com.evsaria.superb.video.player.VideoPlayerHelper;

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
            // Queue a play check 200 ms after resume while visible; onPause removes it again.
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    void onPause() {
        super.onPause();
        // Also pause the shared player on top of the base cancel of message 1.
        VideoPlayerHelper.getInstance().pause();
    }

    protected CommentVideoPresenter() {
        super(null, null, null);
    }

    public interface CommentListener {
        void onCommentRequested();
    }
}
