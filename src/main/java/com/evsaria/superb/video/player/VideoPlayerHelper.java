/*
 * Gives the app one process-wide entry point to the video player. A lazily created singleton looks
 * up the player controller and the preload service through ServiceLocator, starts the preload
 * service once, and then forwards play, pause, resume, stop, attach and layout calls to the
 * controller. Most methods return quietly, or return false or null, when the controller or their
 * arguments are missing. Many act only when the controller reports the given Context as its
 * current one, or the given video as its current item. startPlayback builds the player and video
 * settings from a VideoModel and binds them, and the later control calls act on that bound item.
 */
package com.evsaria.superb.video.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.service.PlayerService;
import com.ss.android.i_videoplay.service.PlayerView;
import com.ss.android.i_videoplay.config.RoundCornerConfig;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.utils.format.NumberFormatter;
import com.evsaria.superb.video.player2.VideoContainer;

public class VideoPlayerHelper {
    /**
     * Looked up once in the constructor; each public method that uses it checks it for null first.
     */
    PlayerStateCallback playerController;

    /**
     * Started in the constructor and closed by release.
     */
    PlayerService pluginService;


    /**
     * Declared volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile VideoPlayerHelper instance;
    private boolean shown;
    private boolean muted;

    private VideoPlayerHelper() {
        playerController = ServiceLocator.getInstance().getService(PlayerStateCallback.class);
        pluginService = ServiceLocator.getInstance().getService(PlayerService.class);
        initPlugin();

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance and starting the preload service twice.
     */
    public static VideoPlayerHelper getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerHelper.class) {
                if (instance == null) {
                    instance = new VideoPlayerHelper();
                }
            }
        }
        return instance;
    }

    private void initPlugin() {
        if (pluginService != null) {
            pluginService.start();
        }
    }

    /**
     * Closes the preload service. start runs only in the constructor and the instance is kept, so
     * nothing here starts the service again.
     */
    public void release() {
        if (pluginService != null) {
            pluginService.close();
        }
    }

    public void preload(VideoModel video) {
        if (video == null || pluginService == null) {
            return;
        }
        pluginService.addTask(video.getVideoId(), null, 2);
    }

    public void prefetch(VideoModel video) {
        // Looks up the handle of the task that preload queued under this video id at level 2, and
        // stops that task.
        long token = pluginService.getTaskHandle(video.getVideoId(), 2);
        pluginService.stopTask(token);
    }

    /*
     * 播放视频
     * */
    public void playVideo(VideoModel video) {
        if (playerController == null || video == null) {
            return;
        }
        // Only replays the video already bound to the controller. For any other video nothing
        // happens here; only startPlayback binds a new one.
        if (playerController.isCurrentPlayItem(video)) {
            playerController.replay();
        }
    }

    public void startPlayback(Context context, VideoModel model, View view, boolean loop, boolean isTop,
                              int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight, PlayerCallback callback, VideoContainer videoContainer, int position,
                              boolean isAutoPlay) {
        if (playerController == null || model == null || videoContainer == null) {
            return;
        }
        // The context is reported to the controller before the player is bound. startPlay is
        // passed as false, so a player started from here is never built full screen.
        playerController.onContextChanged(context);
        buildAndPlay(context, view, model, loop, isTop, videoWidth, videoHeight, surfaceWidth, surfaceHeight, callback, false, videoContainer, position, isAutoPlay);

    }

    private void buildAndPlay(Context context, View view, VideoModel video, boolean loop, boolean isTop, int videoWidth,
                              int videoHeight, int surfaceWidth, int surfaceHeight, PlayerCallback callback, boolean startPlay, VideoContainer videoContainer, int position, boolean isAutoPlay) {
        if (context == null || video == null || videoContainer == null || video == null) {
            return;
        }
        ImageModel coverImg = video.getCoverImage();

        //Video parameter configuration
        PlayerParams.PlayerParamsBuilder builder = new PlayerParams.PlayerParamsBuilder();
        // The player is always built muted; this class's muted flag is not read here.
        builder.setMute(true)
                .setAutoPlay(isAutoPlay)
                .setFullScreen(startPlay);

        builder.setView(view)
                .setTag(video)
                .setCover(coverImg)
                .setPosition(position)
                .setContextName(context.getClass().getSimpleName())
                .setListener(callback);

        //循环播放
        builder.setLoop(loop);
        PlayerParams playerParams = builder.build();


        //Video configuration
        VideoSettings.VideoSettingsBuilder videoSettingBuilder = new VideoSettings.VideoSettingsBuilder();
        // The video's size (videoWidth x videoHeight) goes to width and height, the surface's
        // (surfaceWidth x surfaceHeight) to the surface size, by which the controller lays the surface
        // out; the resolution level is 2, as the preload tasks use. The duration goes to
        // setDuration, truncated to int, and the formatted watch count goes to setWatchCount.
        videoSettingBuilder.setVideoId(video.getVideoId()).setLocalVideo(false)
                .setResolutionLevel(2)
                .setWidth(videoWidth)
                .setHeight(videoHeight)
                .setSurfaceWidth(surfaceWidth)
                .setSurfaceHeight(surfaceHeight)
                .setDuration((int) video.getDuration())
                .setTitle(video.getTitle())
                .setWatchCount(NumberFormatter.formatCount(video.getVideoWatchCount()));

        VideoSettings videoSetting = videoSettingBuilder.build();
        // The settings identify the video by its id, and the params carry the VideoModel itself as
        // tag. That is the same kind of object that playVideo, resumeOrPlay and matches later pass
        // to isCurrentPlayItem.
        playerController.bindPlayer(videoSetting, playerParams);

    }

    /*
     * 继续or重新 播放
     * */
    public void resumeOrPlay(Context context, VideoModel video) {
        if (context == null || video == null || playerController == null) {
            return;
        }
        // A video that is not the current item, or one that has completed, is left alone; only an
        // unfinished current item is resumed.
        if (playerController.isCurrentPlayItem(video)) {
            if (!playerController.isCompleted()) {
                resume(context);
            }
        }
    }

    /*
     * 恢复视频播放
     * */
    public void resume(Context context) {
        if (playerController == null) {
            return;
        }
        // The context is handed over first, and the resume then happens only if the controller
        // treats that context as its current one.
        playerController.onContextChanged(context);
        if (playerController.isSameContext(context)) {
            playerController.resume();
        }
    }

    /*
     * 暂停视频播放
     * */
    public void pause() {
        if (playerController == null) {
            return;
        }
        if (playerController.isPlaying() && !playerController.isPaused()) {
            playerController.pause();
        }
    }

    /*
     * 如果当前状态是空闲了，开始播放
     * */
    public void startIfIdle(Context context) {
        if (playerController == null) {
            return;
        }
        if (playerController.isSameContext(context)) {
            // Resumes only when the player is neither playing nor paused; a paused player is not
            // restarted by this method.
            if (!playerController.isPlaying() && !playerController.isPaused()) {
                playerController.resume();
            }
        }
    }

    /*
     * 停止播放播放
     * */
    public void stopPlayback(Context context) {
        if (playerController == null) {
            return;
        }
        if (playerController.isSameContext(context)) {
            playerController.cleanEnv(context);
        }
    }

    public void attach(Context context, FrameLayout container) {
        if (playerController == null) {
            return;
        }
        // Sets up the player environment in the container only when the context is not already the
        // current one, so a second attach from the same context does nothing.
        if (!playerController.isSameContext(context)) {
            playerController.setUpEnv(context, container);
        }
    }

    public boolean isAttached(Context context) {
        if (playerController == null) {
            return false;
        }
        return playerController.isSameContext(context);
    }

    /**
     * update surface bounds
     */
    public void setBounds(Rect bounds) {
        if (playerController == null) {
            return;
        }
        playerController.setRootMargin(bounds);
    }

    /*
     * 销毁播放相关资源
     * */
    public void destroy() {
        if (playerController == null) {
            return;
        }
        // Releases the controller's loader, unlike release, which closes the preload service; the
        // singleton itself stays in place.
        playerController.releaseLoader();
    }

    public boolean matches(Object tag) {
        if (playerController == null) {
            return false;
        }
        return playerController.isCurrentPlayItem(tag);
    }

    public PlayerView getPlayerInfo() {
        if (playerController == null) {
            return null;
        }
        return playerController.getPlayerView();
    }

    public void setPlayerView(PlayerView view) {
        if (playerController == null) {
            return;
        }
        playerController.setPlayerView(view);
    }

    public void setConfig(RoundCornerConfig config) {
        if (playerController == null) {
            return;
        }
        playerController.setRoundCornerConfig(config);
    }

    /**
     * shown and muted are plain flags kept on the singleton for callers; no method here passes
     * them to the controller.
     */
    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean show) {
        shown = show;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

}
