/*
 * Fans every PlayerCallback event out to a list of registered listeners, so one player object can
 * feed several callbacks at once. Each override loops over the listeners in the order they were
 * added and forwards the same call with its arguments unchanged. Listeners can only be added,
 * never removed, and registration and dispatch share the one ArrayList with no locking.
 */
package com.evsaria.superb.video.player;

import com.ss.android.i_videoplay.listener.PlayerCallback;

import java.util.ArrayList;

public final class VideoListenerList implements PlayerCallback {
    /**
     * Holds each listener at most once, in insertion order, which is also the order in which every
     * event is delivered.
     */
    private final ArrayList<PlayerCallback> listeners = new ArrayList<>();

    /**
     * Ignores null and any listener already present by equals, and returns this so calls can be
     * chained, as in list.addListener(a).addListener(b). Adding the same a twice leaves a single
     * entry, so it hears each event once.
     */
    public final VideoListenerList addListener(PlayerCallback listener){
        if(listener != null && !listeners.contains(listener)){
            this.listeners.add(listener);
        }
        return this;
    }

    @Override
    public void onVideoPrepare() {
        // The for-each iterator throws ConcurrentModificationException if a listener calls
        // addListener during this loop, and the same holds for every forwarding method below. A
        // listener that throws also stops delivery to the listeners after it.
        for(PlayerCallback pb : listeners){
            pb.onVideoPrepare();
        }
    }

    @Override
    public void onLoopPlay() {
        for(PlayerCallback pb : listeners){
            pb.onLoopPlay();
        }
    }

    @Override
    public void onSeekStart() {
        for(PlayerCallback pb : listeners){
            pb.onSeekStart();
        }
    }

    @Override
    public void onSeekComplete() {
        for(PlayerCallback pb : listeners){
            pb.onSeekComplete();
        }
    }

    @Override
    public void onBufferingStart() {
        for(PlayerCallback pb : listeners){
            pb.onBufferingStart();
        }
    }

    /**
     * The pause reason is passed through untouched; this class gives it no meaning of its own.
     */
    @Override
    public void onVideoPause(int reason) {
        for(PlayerCallback pb : listeners){
            pb.onVideoPause(reason);
        }
    }

    @Override
    public void onVideoComplete() {
        for(PlayerCallback pb : listeners){
            pb.onVideoComplete();
        }
    }

    @Override
    public void onVideoRelease() {
        for(PlayerCallback pb : listeners){
            pb.onVideoRelease();
        }
    }

    @Override
    public void onVideoOver() {
        for(PlayerCallback pb : listeners){
            pb.onVideoOver();
        }
    }

    @Override
    public void onPlayProgressChanged(int percent) {
        for(PlayerCallback pb : listeners){
            pb.onPlayProgressChanged(percent);
        }
    }

    @Override
    public void onEnterFullScreen() {
        for(PlayerCallback pb : listeners){
            pb.onEnterFullScreen();
        }
    }

    @Override
    public void onVideoStart() {
        for(PlayerCallback pb : listeners){
            pb.onVideoStart();
        }
    }

    @Override
    public void onReplay() {
        for(PlayerCallback pb : listeners){
            pb.onReplay();
        }
    }

    @Override
    public void onExitFullScreen() {
        for(PlayerCallback pb : listeners){
            pb.onExitFullScreen();
        }
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        for(PlayerCallback pb : listeners){
            pb.onMuteChanged(isMute);
        }
    }

    @Override
    public void onBufferingEnd(boolean showControls) {
        for(PlayerCallback pb : listeners){
            pb.onBufferingEnd(showControls);
        }
    }


    @Override
    public void onSeekProgressChanged(int progress) {
        for(PlayerCallback pb : listeners){
            pb.onSeekProgressChanged(progress);
        }
    }

    @Override
    public void onControllerVisibilityChanged(boolean visible) {
        for(PlayerCallback pb : listeners){
            pb.onControllerVisibilityChanged(visible);
        }
    }

    @Override
    public void onVideoError(int what, int extra) {
        for(PlayerCallback pb : listeners){
            pb.onVideoError(what, extra);
        }
    }

    @Override
    public void onControlClick() {
        for(PlayerCallback pb : listeners){
            pb.onControlClick();
        }
    }

    @Override
    public void onResumeStart() {
        for(PlayerCallback pb : listeners){
            pb.onResumeStart();
        }
    }

    @Override
    public void onPlayStart(int duration) {
        for(PlayerCallback pb : listeners){
            pb.onPlayStart(duration);
        }
    }

    @Override
    public void onVideoResume() {
        for(PlayerCallback pb : listeners){
            pb.onVideoResume();
        }
    }
}
