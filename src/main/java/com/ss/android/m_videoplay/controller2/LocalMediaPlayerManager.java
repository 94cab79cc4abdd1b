/*
 * Drives one PlayerCore for local playback and turns the numbered messages its WeakHandler
 * delivers into ControllerCallback calls. play stores the video and its params as the current
 * source, and releases the core first when the video changes. Most controls then do nothing until
 * both are set, and unbindPlayingInfo moves them into the last-played fields. While playback runs,
 * the handler polls position and duration every 500 ms through MSG_UPDATE_PROGRESS. Pause, seek,
 * cancel, error or completion stop the polling, and the prepare, render-start and state-change
 * messages restart it. The core is created lazily on first use and receives this same handler.
 */
package com.ss.android.m_videoplay.controller2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.listener.PlayerController;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;
import com.ss.android.m_videoplay.callback.ControllerCallback;
import com.ss.android.m_videoplay.controller.VideoControllerManager;

public class LocalMediaPlayerManager implements WeakHandler.IHandler, PlayerControl {

    private static final String TAG = "MediaPlay_LocalMediaPlayerManager";
    private Context context;

    /**
     * Created lazily by ensureCore and stays null until a control or query that has a bound source
     * needs it.
     */
    private PlayerCore playerCore;

    private VideoSettings playingVideo;
    /**
     * Set by unbindPlayingInfo; releaseIfChanged compares against it only when no video is
     * current.
     */
    private VideoSettings lastPlayingVideo;
    private PlayerParams playingSource; //一次视频播放的上下文信息
    /**
     * Only pauseWithoutCallback reads it, as its condition for reaching the core.
     */
    private PlayerParams lastPlayingSource;

    /**
     * Holds the last value carried by message 314; play does not reset it.
     */
    private int bufferProgress;

    private ControllerCallback playerCallback;

    private static final int MSG_UPDATE_PROGRESS = 1;
    /**
     * Passed to each PlayerCore and also used for the progress ticks; every message it delivers is
     * dispatched to handleMsg.
     */
    private WeakHandler handler = new WeakHandler(this);

    public LocalMediaPlayerManager() {
        context = VideoControllerManager.getAppContext();
    }

    @Override
    public void setPlayerCallback(ControllerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public void setVideoStateListener(PlayerStateCallback videoStateListener) {
    }

    @Override
    public void setStatusListener(PlayerController playerController){
    }

    @Override
    public void setInfoListener(PlayerStatus playerStatus) {
    }

    /**
     * Checks only playingSource, so it still reaches the core after unbindPlayingInfo has cleared
     * playingVideo.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playingSource == null)
            return;
        getCore().setPlayWhenReady(playWhenReady);
    }

    /**
     * Creates the core at most once under this object's monitor by rechecking inside the lock; the
     * outer test skips locking once a core exists.
     */
    private void ensureCore() {
        if (playerCore == null) {
            synchronized (this) {
                if (playerCore == null) {
                    playerCore = new PlayerCore(context, handler);
                }
            }
        }
    }

    @Override
    public void play(VideoSettings param, PlayerParams videoPlayerParam) {
        Logger.d(TAG, "play called.");
        // A null video or null params leaves the current binding and the core untouched.
        if (param == null || videoPlayerParam == null)
            return;

        // Runs before the fields are overwritten, so the comparison sees the previous video.
        releaseIfChanged(param);

        playingVideo = param;
        playingSource = videoPlayerParam;

        getCore().play(param, videoPlayerParam);
    }

    private PlayerCore getCore() {
        ensureCore();
        return playerCore;
    }

    /**
     * Releases the core only when a source exists and the new video's id differs from the
     * current video, or from the last video once it has been unbound. Example: current null, last
     * id A, new id B releases the core; new id A keeps it. With no earlier video, nothing
     * is released.
     */
    private void releaseIfChanged(VideoSettings videoSetting) {
        boolean isChanged = (playingVideo != null && !playingVideo.isSameVideo(videoSetting))
                || (playingVideo == null && lastPlayingVideo != null && !lastPlayingVideo.isSameVideo(videoSetting));
        if (isChanged && playingSource != null) {
            final PlayerCore playerCore = getCore();
            if (playerCore != null) {
                playerCore.release();
            }
        }
    }

    /**
     * Both must be set; after unbindPlayingInfo clears playingVideo this returns false even though
     * playingSource stays set.
     */
    private boolean hasPlayingSource() {
        return playingVideo != null && playingSource != null;
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        Logger.d(TAG, "start called");
        if (!hasPlayingSource())
            return;

        // Skips the call when the core reports it has already started, so a repeated start reaches
        // the core only once while it runs.
        PlayerCore playerCore = getCore();
        if (playerCore.isStarted())
            return;
        playerCore.start(true);
    }

    @Override
    public void resume() {
        Logger.d(TAG, "resume called");
        if (!hasPlayingSource())
            return;

        // Uses the same started guard as start, but calls the core's resume instead of
        // start(true).
        PlayerCore playerCore = getCore();
        if (playerCore.isStarted())
            return;
        playerCore.resume();
    }

    public void cancelAllActions(int delaySetFlag) {
        Logger.d(TAG, "cancelAllActions called");
        if (playingSource == null)
            return;

        // Stops progress polling; like setPlayWhenReady, this method needs only playingSource.
        handler.removeMessages(MSG_UPDATE_PROGRESS);

        getCore().cancelAllActions(delaySetFlag);
    }

    @Override
    public void pause() {
        Logger.d(TAG, "pause called");
        if (!hasPlayingSource())
            return;

        // Polling stops on pause; message 311 restarts it once the core reports it has started.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        getCore().pause();
    }

    /**
     * Has no source guard: it always stops polling, reaches the core only if a video was unbound
     * earlier and a core exists, and never creates the core.
     */
    public void pauseWithoutCallback() {
        Logger.d(TAG, "pauseWithoutCallback called");
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        if (lastPlayingSource != null && playerCore != null) {
            playerCore.pauseWithoutCallback();
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 without a bound source, and the progress tick treats 0 as nothing to report.
        if (!hasPlayingSource())
            return 0;

        ensureCore();
        return playerCore.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (!hasPlayingSource())
            return 0;

        ensureCore();
        return playerCore.getDuration();
    }

    @Override
    public void seekTo(int position) {
        if (!hasPlayingSource())
            return;

        // Polling stops during a seek and stays stopped until a later 304, 305 or 311 message
        // restarts it.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        getCore().seekTo(position);
    }

    @Override
    public String getCurrentVideoId() {
        if (hasPlayingSource()) {
            return getCore().getCurrentVideoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean isPreparing() {
        // Always false; this class does not track a preparing state.
        return false;
    }

    @Override
    public void unbindPlayingInfo(VideoSettings videoSettings) {
        // Compares by reference, so only the object that was passed to play unbinds. The source is
        // copied to lastPlayingSource but not cleared. Passing null while nothing is current still
        // runs the copy.
        if (playingVideo == videoSettings) {
            lastPlayingVideo = playingVideo;
            lastPlayingSource = playingSource;
            playingVideo = null;
            Logger.d(TAG, "unbindPlayingInfo local video videoId:" + (videoSettings != null ? videoSettings.getCacheKey() : null));
        }
    }

    @Override
    public int getBufferProgress() {
        return bufferProgress;
    }

    @Override
    public boolean isPlaying() {
        if (!hasPlayingSource())
            return false;
        return getCore().isPlaying();
    }

    @Override
    public void handleMsg(Message msg) {
        // Every code other than MSG_UPDATE_PROGRESS goes to its matching callback method when a
        // callback is set. The casts expect Integer for 306, 311 and 314, a two-element int[] for
        // 313 and 316, a Bundle for 315 and a String for 317.
        switch (msg.what) {
            case 306:
                if (playerCallback != null)
                    playerCallback.onPlayUrl(((Integer) msg.obj).intValue());
                break;
            case 307:
                // An error stops polling before it is reported.
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                if (playerCallback != null)
                    playerCallback.onError();
                break;
            case 311:
                if (playerCallback != null)
                    playerCallback.onPlaybackStateChanged((Integer) msg.obj);
                // 播放器已启动时恢复进度刷新
                if (playingSource != null && playerCore != null && playerCore.isStarted()) {
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                    handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
                break;
            case 319:
                if (playerCallback != null)
                    playerCallback.onPlayerConfigChanged();
                break;
            case 314:
                bufferProgress =  (Integer) msg.obj;
                if (playerCallback != null)
                    playerCallback.onBufferUpdate(bufferProgress);
                break;
            case 301:
                if (playerCallback != null)
                    playerCallback.onBufferEnd();
                break;
            case 302:
                if (playerCallback != null)
                    playerCallback.onBufferStart();
                break;
            case 316:
                if (playerCallback != null) {
                    int[] arr = (int[]) msg.obj;
                    playerCallback.onInitTimeChanged(arr[0], arr[1]);
                }
                break;
            case 303:
                if (playerCallback != null)
                    playerCallback.onPreparing();
                break;
            case 304:
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                // Restarts polling at once and passes this message's obj on as the force flag of
                // the first tick.
                handler.obtainMessage(MSG_UPDATE_PROGRESS, msg.obj).sendToTarget();
                if (playerCallback != null)
                    playerCallback.onPrepared();
                break;
            case MSG_UPDATE_PROGRESS: {
                // A missing or false obj marks an ordinary tick. A forced tick with duration 3000
                // is not reported but one with duration 400 is, and position 0 is never reported.
                boolean forceUpdate = msg.obj != null && (boolean) msg.obj;
                int duration = getDuration();
                int position = getCurrentPosition();
                if (position > 0) {
                    if (playerCallback != null && (!forceUpdate || duration < 500)) {
                        playerCallback.onProgressUpdate(duration, position);
                    }
                }
                // Reposts itself every 500 ms without an obj, so later ticks are unforced; only
                // removeMessages ends the loop.
                Message message = handler.obtainMessage(MSG_UPDATE_PROGRESS);
                handler.sendMessageDelayed(message, 500);
                break;
            }
            case 310:
                if (playerCallback != null)
                    playerCallback.onSeekComplete();
                break;
            case 313:
                if (playerCallback != null) {
                    int[] arr = (int[]) msg.obj;
                    playerCallback.onVideoSizeChanged(arr[0], arr[1]);
                }
                 break;
            case 315:
                if (playerCallback != null) {
                    // The Bundle's position and duration are forwarded in duration-first order,
                    // the same order the polled updates use.
                    int position = ((Bundle) msg.obj).getInt("position");
                    int duration = ((Bundle) msg.obj).getInt("duration");
                    playerCallback.onProgressUpdate(duration, position);
                }
                break;
            case 318:
                if(playerCallback!=null)
                    playerCallback.onFirstAudioPacketRender();
                break;
            case 309: {
                // A non-String obj leaves vid empty, so polling continues; it stops only when vid
                // equals the current video's cache key, and onPlayComplete is reported either way.
                String vid = "";
                if (msg.obj instanceof String) {
                    vid = (String) msg.obj;
                }
                if (playingVideo != null && !TextUtils.isEmpty(vid) && vid.equals(playingVideo.getCacheKey())){
                    Logger.d(TAG, "remove MSG_UPDATE_PROGRESS");
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                }
                if (playerCallback != null)
                    playerCallback.onPlayComplete();
                break;
            }
            case 312:
                if(playerCallback!=null)
                    playerCallback.onAudioEndSilence();
                break;
            case 317:
                if (playerCallback != null) {
                    playerCallback.onMediaType((String) msg.obj);
                }
                break;
            case 305:
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                // Render start restarts polling with an unforced first tick.
                handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                if(playerCallback!=null){
                    playerCallback.onRenderStart();
                }
                break;
        }
    }

}
