/*
 * Binds a video item to an inflated surface container, places that container over a target view
 * inside a root layout supplied by the caller, and passes playback, seek, pause and full-screen
 * events between a PlayerControl and several listeners. setUpEnv must run first. It stores the
 * context and root, inflates the container and registers this object as callback and state
 * listener on the PlayerControl. doPlay then attaches the container and sizes it through
 * updateSizes. Playback starts through attachSurface, either at once or when the TextureView
 * reports its surface. The integer fields controllerState and screenMode hold the shared state
 * that the player callbacks update and the is* queries read. Most listener notifications go
 * through getPlayerCallback, which returns nothing until both videoInfo and playItem are set.
 */
package com.ss.android.m_videoplay.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.i_videoplay.config.RoundCornerConfig;
import com.ss.android.i_videoplay.listener.PlayerAction;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.ss.android.i_videoplay.listener.PlayerController;
import com.ss.android.i_videoplay.listener.PlayerDataProvider;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.service.PlayerView;
import com.ss.android.m_videoplay.R;
import com.ss.android.m_videoplay.TextureVideoView;
import com.ss.android.m_videoplay.callback.ControllerCallback;
import com.ss.android.m_videoplay.controller2.PlayerControl;
import com.ss.android.m_videoplay.videolog.VideoLogRecorder;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.uikit.widget.RoundChildFrameLayout;
import com.evsaria.android.utils.SessionUtils;

/**
 * Acts both as the PlayerStateCallback that the PlayerControl reports into and as the
 * ControllerCallback that views drive. One instance serves one context at a time, as isSameContext
 * tracks it.
 */
public abstract class BaseVideoPlayController implements PlayerStateCallback, ControllerCallback {

    private static final String TAG = "MediaPlay_BaseVideoPlayController";
    /**
     * Engine that receives every play, pause, seek and query call. The constructor only stores it;
     * setUpEnv registers this object on it as callback and state listener.
     */
    protected PlayerControl playerController;
    /**
     * System UI flags captured on the first entry into full screen and written back by
     * exitFullScreen.
     */
    private int savedSystemUiVisibility;
    /**
     * Receives the PlayerDataProvider from setPlayerListener through setUrlSigner.
     */
    protected VideoUrlBuilder stateHelper;
    /**
     * Listener taken from the bound item in bindPlayer. doCleanEnv clears it, and
     * getPlayerCallback hands it out only while an item is present.
     */
    private PlayerCallback playerCallback;

    public BaseVideoPlayController(PlayerControl controller) {
        playerController = controller;
        stateHelper = new VideoUrlBuilder();
    }

    // 104: small window, 105: full screen
    protected int screenMode = 104;
    // 2: playing, 3: pausing, 4: paused, 5: completed, 6: released
    protected int controllerState = 6;

    /**
     * Settings of the item in play; hasPlayItem needs this and playItem both non-null.
     * isCurrentPlayItem compares against the requested pair, not this one.
     */
    protected VideoSettings videoInfo;
    protected VideoSettings requestedVideoInfo;

    /**
     * Holds the last non-null config given to setRoundCornerConfig. doPlay shows the cover only
     * when this is null or has the cover enabled.
     */
    protected RoundCornerConfig roundCornerConfig;
    /**
     * Controller layout of the current PlayerView. setPlayerView adds it inside surfaceContainer,
     * and updateSizes resizes it together with the surface.
     */
    protected View pinnedView;

    protected boolean isLive;

    /**
     * Set by onPrepare; nothing in this class resets it.
     */
    protected boolean isPrepared;

    /**
     * doPlay resets both flags to false at its start.
     */
    protected boolean isError;
    protected boolean isStopped;

    protected PlayerParams playItem;
    protected PlayerParams requestedPlayItem;

    /**
     * The context and root come from setUpEnv. surfaceContainer is the inflated child that doPlay
     * adds to rootView and whose margins follow the target view.
     */
    protected Context context;
    protected FrameLayout rootView;
    protected ViewGroup surfaceContainer;

    /**
     * inflateLayout looks these up inside surfaceContainer and replaces them each time the layout
     * is inflated.
     */
    protected TextureVideoView videoView;
    protected SimpleDraweeView coverImage;
    protected RoundChildFrameLayout mRoundLayout;
    protected boolean hasLayout;
    protected boolean isVideoWide;
    /**
     * Screen size captured in setUpEnv. Full-screen layout of landscape video swaps the two
     * values.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Top offset used for video and cover that are not wide. setUpEnv computes it as 164/667 of
     * the screen height, so a screen 1334 px tall gives 1334 * 164 / 667 = 328.
     */
    protected int videoTopMargin;
    protected int fullscreenMargin;
    /**
     * Wall-clock time of the last doPlay, in milliseconds.
     */
    protected long playStartTime;
    protected int playDuration; // 单纯的视频播放时间（不包括等待时间）
    /**
     * Last position passed to onPlayingUpdate, used to measure the step to the next update.
     */
    protected int playPosition;

    protected PlayerStatus playStateListener;

    protected PlayerController videoEventListener;
    protected PlayerDataProvider playerListener;


    @Override
    public void onContextChanged(Context context) {

    }

    /**
     * On API 17 and later an Activity reports its real display size including system bars. Older
     * versions and contexts that are not an Activity fall back to the usable display metrics. A
     * null context gives 0.
     */
    private int getScreenHeight(Context mContext) {
        if (mContext == null) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
        } else {
            dm = mContext.getResources().getDisplayMetrics();
        }
        if (dm != null) {
            return dm.heightPixels;
        } else {
            return 0;
        }
    }

    /**
     * A null root is rejected with IllegalArgumentException before any state changes. A switch to
     * a different context first drops, through doCleanEnv, the callback and player view bound to
     * the old one. The context and root must be stored before inflateLayout, which inflates from
     * the context and takes layout params from the root.
     */
    @Override
    public void setUpEnv(Context mContext, FrameLayout parentView) {
        if (parentView == null) {
            throw new IllegalArgumentException("root view can not be null!");
        }
        if (!isSameContext(mContext)) {
            doCleanEnv();
        }
        context = mContext;
        rootView = parentView;

        screenWidth = ScreenUtils.getScreenWidth(mContext);
        screenHeight = getScreenHeight(mContext);
        videoTopMargin = ScreenUtils.getScreenHeight(context) * 164 / 667;
        fullscreenMargin = 0;

        // Inflation replaces surfaceContainer and its child views, and first detaches an old
        // container from its parent.
        inflateLayout(R.layout.video_play_controller_layout);

        playerController.setPlayerCallback(this);
        playerController.setVideoStateListener(this);
        // The info listener must already be set through setPlayStateListener. A later call to
        // setPlayStateListener does not reach the PlayerControl until setUpEnv runs again.
        playerController.setInfoListener(playStateListener);

        VideoLogRecorder.RECORDER.setup(context);
        Logger.d(TAG, "setUpEnv Done. Context Name:" + mContext.getClass().getSimpleName());
    }

    /**
     * Compares by identity, so an equal but distinct context counts as different, and a null
     * stored context never matches.
     */
    @Override
    public boolean isSameContext(Context otherContext) {
        return context != null && context == otherContext;
    }

    /**
     * Inflates with attachToRoot false, so the new container gets layout params based on rootView
     * but stays detached until doPlay adds it. An exception is printed and swallowed, and fields
     * assigned before the failure keep their new values.
     */
    protected void inflateLayout(int layout) {
        try {
            if (surfaceContainer != null && surfaceContainer.getParent() != null) {
                ((ViewGroup) surfaceContainer.getParent()).removeView(surfaceContainer);
            }
            surfaceContainer = (ViewGroup) LayoutInflater.from(context).inflate(layout, rootView, false);
            videoView = surfaceContainer.findViewById(R.id.video);
            coverImage = surfaceContainer.findViewById(R.id.cover_image);
            mRoundLayout = surfaceContainer.findViewById(R.id.video_round_layout);
            videoView.setSurfaceTextureListener(surfaceTextureListener);
            // Applies the stored round-corner config again to the views just found.
            setRoundCornerConfig(roundCornerConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doPlay sets this so that the next onSurfaceTextureAvailable starts playback through
     * attachSurface. Each such callback clears it.
     */
    private boolean isPendingResume;

    protected TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.d(TAG, "onSurfaceTextureAvailable called controllerState:" + controllerState);
            if (isPendingResume) {
                attachSurface();
            }
            isPendingResume = false;

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.d(TAG, "onSurfaceTextureSizeChanged called");

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.d(TAG, "onSurfaceTextureDestroyed called");
            // Returning true lets the TextureView release its SurfaceTexture. When the video view
            // asks to keep the surface, false is returned and isSurfaceAvailable stays true, so
            // the same surface can be reused.
            boolean needRelease = videoView == null || !videoView.shouldKeepSurface();
            isSurfaceAvailable = !needRelease;
            return needRelease;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Hands the video view's surface to the item and starts playback, but only while an item is
     * bound and the state is not 6 (released). isSurfaceAvailable is set in both cases.
     */
    protected void attachSurface() {
        isSurfaceAvailable = true;
        if (hasPlayItem() && controllerState != 6) {
            playItem.setSurface(videoView.getSurface());
            playerController.play(videoInfo, playItem);
        }
    }


    @Override
    public void cleanEnv(Context otherContext) {
        if (isSameContext(otherContext)) {
            doCleanEnv();
        } else {
            Logger.e(TAG, "cleanEnv called wrong context, just return.");
        }
    }

    /**
     * Drops the listener and player view tied to the context, then records a trace and persists
     * the recorder's log. The views and the PlayerControl registration are left as they are.
     */
    protected void doCleanEnv() {
        playerCallback = null;
        playerView = null;
        VideoLogRecorder.RECORDER.addTrace("doCleanEnv");
        VideoLogRecorder.RECORDER.saveToPref();
    }

    protected boolean isSurfaceAvailable;

    /**
     * Central guard: many public operations, and every result of getPlayerCallback, depend on both
     * videoInfo and playItem being set.
     */
    protected boolean hasPlayItem() {
        return videoInfo != null && playItem != null;
    }

    @Override
    public void setEventListener(PlayerController videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    @Override
    public void setPlayStateListener(PlayerStatus playStateListener) {
        this.playStateListener = playStateListener;
    }

    /**
     * Reports the selection, with the current position and accumulated play time, before telling
     * the item listener. Does nothing without a play item.
     */
    protected void notifyPrepare() {
        if (playItem == null) {
            return;
        }
        if (videoEventListener != null) {
            videoEventListener.playSelected(videoInfo, playItem, playPosition, playDuration, isLive, isVideoWide, context);
        }
        PlayerCallback listener = getPlayerCallback();
        if (listener != null) {
            listener.onVideoPrepare();
        }
    }

    protected String getSessionId() {
        return playerController.getCurrentVideoId();
    }

    /**
     * Reads isPlaying from the PlayerControl, not controllerState.
     */
    protected boolean hasSessionFlag() {
        return playerController.isPlaying();
    }


    /**
     * The parameters hide the fields of the same names, so neither videoInfo nor playItem changes
     * here. resumeHandler runs only when both arguments are non-null. The item's listener replaces
     * playerCallback in every case, so a null item clears it.
     */
    @Override
    public void bindPlayer(VideoSettings videoInfo, PlayerParams playerItem) {
        if (videoInfo != null && playerItem != null) {
            if (resumeHandler != null) {
                resumeHandler.run();
            }
        }
        playerCallback = playerItem != null ? playerItem.getListener() : null;
        // An attached player view gets the new listener, plus the title and watch count from the
        // settings.
        if (playerView != null) {
            playerView.setPlayListener(playerCallback);
            if (videoInfo != null) {
                playerView.setTitle(videoInfo.getTitle());
                playerView.setVideoWatchCount(videoInfo.getWatchCount());
            }
        }
    }

    /**
     * Starts playback of the bound item: clears the error and stop flags, moves to state 2, sends
     * onPlayStart, places surfaceContainer inside rootView and sizes it. Returns early without a
     * bound item, without a context, or before the views were inflated. Playback starts here
     * through attachSurface if the container was already attached; otherwise
     * onSurfaceTextureAvailable starts it later through isPendingResume.
     */
    protected void doPlay() {
        if (!hasPlayItem() || !isSameContext(context)) {
            return;
        }
        if (coverImage == null || videoView == null) {
            return;
        }
        // Passes the item's loop flag to setPendingMute, which also stores it so that onPrepared
        // applies it again.
        setPendingMute(playItem.isLoop());
        isError = false;
        isStopped = false;
        playStartTime = System.currentTimeMillis();
        controllerState = 2;
        PlayerCallback playerListener = getPlayerCallback();
        if (playerListener != null) {
            playerListener.onPlayStart(videoInfo.getDuration());
        }
        // A container that another parent still holds is detached so that rootView can take it
        // below. One already inside rootView stays where it is.
        if (surfaceContainer != null) {
            if (rootView != surfaceContainer.getParent() && surfaceContainer.getParent() != null) {
                ViewGroup parent = (ViewGroup) surfaceContainer.getParent();
                Logger.d(TAG, "remove surface container 1");
                parent.removeView(surfaceContainer);
            }
        }

        // Saves the root's current margins into videoRect. Full screen sets them to zero, and
        // exitFullScreen writes these back.
        FrameLayout.MarginLayoutParams rootParams = (FrameLayout.MarginLayoutParams) rootView.getLayoutParams();
        videoRect.set(rootParams.leftMargin, rootParams.topMargin, rootParams.rightMargin, rootParams.bottomMargin);
        Logger.d(TAG, "play addView called " + System.currentTimeMillis());
        boolean surfaceHadAttached = false;
        // surfaceHadAttached is true when the container already had a parent, which decides
        // whether attachSurface runs right away at the end.
        if (surfaceContainer != null && surfaceContainer.getParent() == null) {
            rootView.addView(surfaceContainer);
        } else {
            surfaceHadAttached = true;
        }

        setSurfaceVisibility(View.VISIBLE);
        // updateLayout moves the container onto the item's view. It returns early in full screen
        // or when the item has no tag.
        updateLayout();
        View pinnedView = playItem.getView();
        if (videoInfo != null) {
            // When the surface height or width is zero, sizing uses the target view's measured
            // size. Otherwise updateVideoSize passes the surface width and height. This
            // local pinnedView is the item's view and hides the field.
            if (videoInfo.getSurfaceHeight() == 0 || videoInfo.getSurfaceWidth() == 0) {
                if (pinnedView != null) {
                    updateSizes(videoInfo.getWidth(), videoInfo.getHeight(), pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight(), false);
                }
            } else {
                updateVideoSize(videoInfo, false);
            }
        }

        // Cover, view visibility, audio focus, full screen and surface attachment happen only when
        // the settings have a positive width and height. Otherwise the container is placed but
        // nothing starts.
        if (videoInfo.getWidth() > 0 && videoInfo.getHeight() > 0) {
            if (roundCornerConfig == null || roundCornerConfig.isCoverEnabled()) {
                if (playItem.getCover() != null) {
                    coverImage.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.drawable.bg_video_gradient));
                    ImageLoader.loadImage(coverImage, ImageInfoUtils.convert(playItem.getCover()));
                }
                coverImage.setVisibility(View.VISIBLE);
            }
            videoView.setVisibility(View.VISIBLE);

            // Audio focus is requested for items whose isMute flag is set. pause abandons it under
            // the same condition.
            if (playItem.isMute()) {
                requestAudioFocus();
            }
            if (playItem.isFullScreen()) {
                enterFullScreen();
            }
            if (pinnedView != null) {
                Logger.d(TAG, "do play pinnedView:" + pinnedView.hashCode());
            }
            VideoLogRecorder.RECORDER.addTrace("doPlay");
            // Lets onSurfaceTextureAvailable start playback if the surface is created later.
            isPendingResume = true;
            if (surfaceHadAttached) {
                attachSurface();
            }
        }
    }

    /**
     * 释放环境
     */
    protected void releaseEnv() {
        // State 6 stops attachSurface from starting playback until doPlay sets state 2 again.
        controllerState = 6;
        Logger.d(TAG, "15 controllerState = STAT_ENV_RELEASED");

        getPlayerCallback();
    }

    @Override
    public void replay() {
        // Restarts through PlayerControl.start without binding the surface again, shows the
        // container again and sends onReplay.
        Logger.d(TAG, "replay called");
        controllerState = 2;
        playerController.start();
        setSurfaceVisibility(View.VISIBLE);
        PlayerCallback listener = getPlayerCallback();
        if (listener != null) {
            listener.onReplay();
        }
        VideoLogRecorder.RECORDER.addTrace("replay");
    }

    @Override
    public void resume() {
        // Ignores the call when there is no network, an item is bound and SessionUtils.isHttpUrl
        // accepts the cache key. For example, offline with an http cache key nothing happens,
        // while a key it rejects still resumes.
        if (context != null && !NetworkUtils.isNetworkAvailable(context) && playItem != null && SessionUtils.isHttpUrl(videoInfo.getCacheKey())) {
            return;
        }
        doResume();
    }

    /**
     * Sets state 2 before the player resumes, so isPlaying reports true at once. resumeHandler
     * runs after the player call and before the listener receives onResumeStart.
     */
    protected void doResume() {
        controllerState = 2;

        if (hasPlayItem() && playItem.isMute()) {
            requestAudioFocus();
        }
        playerController.resume();
        if (resumeHandler != null) {
            resumeHandler.run();
        }
        PlayerCallback listener = getPlayerCallback();
        if (listener != null) {
            listener.onResumeStart();
        }
        VideoLogRecorder.RECORDER.addTrace("doResume");
    }

    @Override
    public void pause() {
        if (!hasPlayItem()) {
            return;
        }
        Logger.d(TAG, "pause called. controllerState:" + controllerState);
        // Only a playing controller pauses. State 3 marks pausing until onPause sets 4.
        if (controllerState != 2) {
            return;
        }
        controllerState = 3;


        // Releases audio focus for isMute items, matching the request in doPlay and doResume,
        // before the PlayerControl is asked to pause.
        if (playItem.isMute()) {
            abandonAudioFocus();
        }


        playerController.pause();
        VideoLogRecorder.RECORDER.addTrace("pause");
    }

    /**
     * This pauses without notifying the listener: reason -2 makes onPause skip listener.onVideoPause,
     * and the view is restored right away.
     */
    protected void pauseNoCallback() {
        if (!hasPlayItem()) return;

        Logger.d(TAG, "0pause called. controllerState:" + controllerState);
        if (controllerState == 2) {
            controllerState = 3;
            Logger.d(TAG, "19 controllerState = STAT_ENV_PAUSING");
            if (playItem.isMute()) {
                abandonAudioFocus();
            }

            Logger.d(TAG, "cancelAllActions 4");
            // Cancels pending player actions, with argument 1, before the local pause callback
            // runs.
            playerController.cancelAllActions(1);
            // Calls onPause directly instead of waiting for the player, so the state reaches 4
            // within this call.
            onPause(-2);
            onRestoreView();
        }

        VideoLogRecorder.RECORDER.addTrace("pauseNoCallback");
    }

    /**
     * Runs from bindPlayer with a complete item and from each doResume. Null means nothing runs.
     */
    protected PlayerAction resumeHandler;

    @Override
    public int getCurrentPosition() {
        return playerController.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return playerController.getDuration();
    }

    @Override
    public void seekTo(int msec) {
        // Returns early only when there is no network and also no item. Otherwise the position in
        // milliseconds goes to the PlayerControl and into the trace.
        if (!NetworkUtils.isNetworkAvailable(context) && playItem == null) {
            return;
        }
        playerController.seekTo(msec);
        VideoLogRecorder.RECORDER.addTrace("seekTo:" + msec);

    }

    @Override
    public boolean isPlaying() {
        // These queries read controllerState, so they reflect this class's state codes rather than
        // the PlayerControl's.
        return controllerState == 2;
    }

    @Override
    public boolean isPaused() {
        return controllerState == 4;
    }

    @Override
    public boolean isCompleted() {
        return controllerState == 5;
    }

    @Override
    public int getBufferPercent() {
        return playerController.getBufferProgress();
    }

    @Override
    public void enterFullScreen() {
        // Needs an Activity context, an inflated container, a bound item and playAfterCancel
        // false. Otherwise it returns before screenMode changes.
        if (!(context instanceof Activity)) {
            return;
        }
        if (surfaceContainer == null) {

            return;
        }
        if (!hasPlayItem()) {
            return;
        }
        if (playAfterCancel) {
            return;
        }

        Logger.d(TAG, "enterFullScreen");

        boolean wasFullScreen = screenMode == 105;
        screenMode = 105;

        if (videoEventListener != null) {
            videoEventListener.reportEnterFullScreen();
        }
        // Landscape means width over height is above 1. A 1920x1080 video gives 1.78, so on a
        // 1080x2340 screen the layout becomes 2340 (screenHeight plus a zero margin) by 1080. A
        // square video gives exactly 1 and keeps the portrait size.
        boolean isHorizontal = (videoInfo.getWidth() * 1F / (videoInfo.getHeight() * 1F)) > 1F;
        Activity activity = (Activity) context;
        int layoutWidth = screenWidth;
        int layoutHeight = screenHeight;
        if (isHorizontal) {
            layoutWidth = screenHeight + fullscreenMargin;
            layoutHeight = screenWidth;
        }
        // With the fullscreen flag, updateSizes uses the surface size for the video too, so the
        // video fills the area and counts as wide.
        updateSizes(layoutWidth, layoutHeight, layoutWidth, layoutHeight, true);
        // Clears the root margins and pins the container to the top-left so it covers the whole
        // root. The margins from before full screen remain in videoRect.
        setRootMargins(new Rect(0, 0, 0, 0));
        setSurfaceLayout(Gravity.LEFT | Gravity.TOP, 0, 0);
        // In full screen, clicks on the container reach onControlClick of the item listener.
        // exitFullScreen makes the container not clickable again.
        surfaceContainer.setOnClickListener(controlClickListener);
        // Only landscape video changes orientation. Portrait or square video keeps the current
        // orientation.
        if (isHorizontal) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Window window = activity.getWindow();
        // exitFullScreen restores this value. A second enterFullScreen before an exit keeps the
        // value saved by the first.
        if (!wasFullScreen) {
            savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        }
        // Hides the status and navigation bars in sticky immersive mode, so a swipe brings them
        // back only for a short time.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        VideoLogRecorder.RECORDER.addTrace("enterFullScreen");
        PlayerCallback listener = getPlayerCallback();
        if (null != listener) {
            listener.onEnterFullScreen();
        }
    }


    @Override
    public void onPrepare() {
        isPrepared = true;
        VideoLogRecorder.RECORDER.addTrace("onPrepare");
    }

    /**
     * Unlike enterFullScreen, it does not check playAfterCancel, and it always requests portrait
     * whatever the video's shape.
     */
    @Override
    public void exitFullScreen() {
        if (!(context instanceof Activity)) {
            return;
        }
        Logger.d(TAG, "exitFullScreen");
        if (!hasPlayItem()) {
            return;
        }
        if (surfaceContainer == null) {
            return;
        }

        screenMode = 104;

        if (videoEventListener != null) {
            videoEventListener.reportExitFullScreen();
        }

        // Resizes back to the settings' own surface size with the windowed rule, where the video
        // view takes the video's own size.
        updateVideoSize(videoInfo, false);
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRootMargins(videoRect);
        surfaceContainer.setClickable(false);
        long duration = 0;
        // screenMode is already 104 here, so the posted updateLayout does not return early and can
        // move the container back onto the item's view.
        postLayoutUpdate(duration);
        // Restores the flags saved by the first enterFullScreen. Without an earlier entry the
        // field still holds its default of 0.
        activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        VideoLogRecorder.RECORDER.addTrace("exitFullScreen");
        PlayerCallback listener = getPlayerCallback();
        if (null != listener) {
            listener.onExitFullScreen();
        }
    }

    @Override
    public boolean isFullScreen() {
        return screenMode == 105;
    }

    /**
     * Runs updateLayout on the root's message queue after delay milliseconds. Without a root
     * nothing is posted.
     */
    protected void postLayoutUpdate(long delay) {
        if (rootView == null) {
            return;
        }
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        }, delay);
    }


    /**
     * Keeps the container over the item's view while it scrolls. Both screen positions are read,
     * and the container's margins are set to their difference. Skipped in full screen and when no
     * item, tag or view is available. A view that is not attached to a window hides the container.
     */
    @Override
    public void updateLayout() {
        if (rootView == null) {
            return;
        }
        if (screenMode == 105) {
            return;
        }
        if (!hasPlayItem() || playItem.getTag() == null || !isLayoutEnabled) {
            return;
        }

        View targetView;
        rootView.getLocationOnScreen(rootLocation);
        targetView = playItem.getView();
        if (targetView == null) {
            return;
        }
        // An exception while reading the location ends the update without changing the layout.
        try {
            targetView.getLocationOnScreen(videoLocation);
        } catch (Exception e) {
            return;
        }

        if (!targetView.isAttachedToWindow()) {
            setSurfaceVisibility(View.INVISIBLE);
            return;
        }


        // getRootRect returns videoRect, so the test below compares the target's bottom on screen
        // with the root's saved top margin. For example, a target at screen y 100 with height 200
        // and a top margin of 300 gives 300 <= 300 and is hidden.
        Rect rootRect = getRootRect();

        // hide the surface once the target view has scrolled above the root area
        if (videoLocation[1] + targetView.getMeasuredHeight() <= rootRect.top) {
            setSurfaceVisibility(View.INVISIBLE);
        } else if (!isCompleted()) {
            setSurfaceVisibility(View.VISIBLE);
        }


        int targetLeft = videoLocation[0] - rootLocation[0];
        // Both the left and the top are made relative to rootView. For example,
        // a target at screen y 500 and a root at y 200 give a top margin of 300.
        int targetTop = videoLocation[1] - rootLocation[1];
        setSurfaceLayout(Gravity.LEFT | Gravity.TOP, targetLeft, targetTop);
    }

    /**
     * Scratch arrays that updateLayout reuses for getLocationOnScreen results, with x at index 0
     * and y at index 1.
     */
    protected int[] videoLocation = new int[2];

    protected int[] rootLocation = new int[2];
    /**
     * Root margins saved by doPlay or setRootMargin and restored by exitFullScreen.
     */
    protected Rect videoRect = new Rect();

    @Override
    public boolean isCurrentPlayItem(Object tag) {
        // Items are matched by tag identity against the requested item, and never match while
        // either requested value is null.
        if (requestedVideoInfo == null || requestedPlayItem == null) {
            return false;
        }

        return requestedPlayItem.getTag() == tag;
    }


    @Override
    public void setRootMargin(Rect rootMargin) {
        // Copies the values, so the caller's Rect is not kept, then applies them to rootView.
        videoRect.set(rootMargin.left, rootMargin.top, rootMargin.right, rootMargin.bottom);
        setRootMargins(videoRect);
    }

    public Rect getRootRect() {
        return videoRect;
    }

    public void setSurfaceVisibility(int visibility) {
        if (surfaceContainer == null) {
            return;
        }
        // Sets visibility only when it differs from the current value.
        if (visibility != surfaceContainer.getVisibility()) {
            surfaceContainer.setVisibility(visibility);
        }
    }

    protected void updateVideoSize(VideoSettings info, boolean isFullscreen) {
        // Null settings leave the layout unchanged.
        if (info == null) {
            return;
        }
        updateSizes(info.getWidth(), info.getHeight(), info.getSurfaceWidth(), info.getSurfaceHeight(), isFullscreen);
    }


    /**
     * Any zero dimension aborts the whole update. The container and pinned view always take the
     * surface size. The video view and cover take the video size in windowed mode and the surface
     * size in full screen. A layout at least as tall as the surface counts as wide and is centred;
     * a shorter one sits at videoTopMargin. For example, a 1280x720 video in a 1080x608 surface is
     * wide because 720 >= 608, while a 640x360 one is not.
     */
    protected void updateSizes(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight, boolean isFullscreen) {
        if (videoWidth == 0 || videoHeight == 0 || surfaceWidth == 0 || surfaceHeight == 0) {
            return;
        }
        int layoutWidth = videoWidth;
        int layoutHeight = videoHeight;
        if (isFullscreen) {
            layoutWidth = surfaceWidth;
            layoutHeight = surfaceHeight;
        }
        setSurfaceSize(surfaceWidth, surfaceHeight);
        setPinnedViewSize(surfaceWidth, surfaceHeight);
        boolean isWide = layoutHeight >= surfaceHeight;
        setVideoLayout(layoutWidth, layoutHeight, isWide);
        setCoverLayout(layoutWidth, layoutHeight, isWide);
    }

    /**
     * Relies on pinnedView having layout params, which addView in setPlayerView gives it.
     */
    protected void setPinnedViewSize(int surfaceWidth, int surfaceHeight) {
        if (pinnedView == null) {
            return;
        }
        ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
        params.width = surfaceWidth;
        params.height = surfaceHeight;
        pinnedView.setLayoutParams(params);
    }


    private boolean isLayoutEnabled = true;

    @Override
    public void setPlayerListener(PlayerDataProvider playerListener) {
        this.playerListener = playerListener;
        stateHelper.setUrlSigner(playerListener);
    }

    /**
     * Wide content is centred with no top margin. Other content gets no gravity and sits
     * videoTopMargin from the top.
     */
    protected void setVideoLayout(int width, int height, boolean isWide) {
        if (videoView != null) {
            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            videoParams.width = width;
            videoParams.height = height;
            if (!isWide) {
                videoParams.gravity = Gravity.NO_GRAVITY;
                videoParams.topMargin = videoTopMargin;
            } else {
                videoParams.gravity = Gravity.CENTER;
                videoParams.topMargin = 0;
            }
            videoView.setLayoutParams(videoParams);
        }
    }

    /**
     * Uses the same rule as setVideoLayout, so the cover lines up with the video.
     */
    protected void setCoverLayout(int width, int height, boolean isWide) {
        if (coverImage != null) {
            FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
            coverParams.width = width;
            coverParams.height = height;
            if (!isWide) {
                coverParams.gravity = Gravity.NO_GRAVITY;
                coverParams.topMargin = videoTopMargin;
            } else {
                coverParams.gravity = Gravity.CENTER;
                coverParams.topMargin = 0;
            }
            coverImage.setLayoutParams(coverParams);
        }
    }

    protected void setSurfaceSize(int width, int height) {
        if (surfaceContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = surfaceContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        surfaceContainer.setLayoutParams(params);
    }

    /**
     * Expects rootView's layout params to be MarginLayoutParams. The four Rect fields map one to
     * one onto the four margins.
     */
    protected void setRootMargins(Rect margins) {
        if (rootView == null) {
            return;
        }
        FrameLayout.MarginLayoutParams rootParams = (FrameLayout.MarginLayoutParams) rootView.getLayoutParams();
        rootParams.leftMargin = margins.left;
        rootParams.topMargin = margins.top;
        rootParams.rightMargin = margins.right;
        rootParams.bottomMargin = margins.bottom;
        rootView.setLayoutParams(rootParams);
    }

    /**
     * Positions the container inside rootView through its left and top margins, with the given
     * gravity.
     */
    public void setSurfaceLayout(int gravity, int targetLeft, int targetTop) {
        if (surfaceContainer == null) {
            return;
        }
        FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) surfaceContainer.getLayoutParams();
        surfaceParams.leftMargin = targetLeft;
        surfaceParams.topMargin = targetTop;
        surfaceParams.gravity = gravity;
        surfaceContainer.setLayoutParams(surfaceParams);
    }


    /**
     * Requests lasting focus on the music stream; the result is only logged. Unlike
     * abandonAudioFocus, it does not check for a null context.
     */
    protected void requestAudioFocus() {
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int result = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Logger.d(TAG, "requestAudioFocus result is " + result);

    }

    protected void abandonAudioFocus() {
        Logger.d(TAG, "abandonAudioFocus");
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(audioFocusListener);
    }

    protected AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.e(TAG, "requestAudioFocus focusChange is " + focusChange);
            // Values -1 and -2 are AudioManager's loss and transient loss, which pause playback.
            // Loss with ducking (-3) and any gain leave it playing.
            if (focusChange < 0 && focusChange > -3) {
                pause();
            }
        }
    };

    @Override
    public PlayerCallback getPlayerCallback() {
        // Listener notifications here go through this getter, so they are dropped while no item is
        // bound.
        if (hasPlayItem()) {
            return playerCallback;
        }
        return null;
    }

    /**
     * Set on the container only by enterFullScreen.
     */
    protected View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("jdoe", "control view onclick");
            PlayerCallback listener = getPlayerCallback();
            if (listener != null) {
                listener.onControlClick();
            }
        }
    };

    protected boolean isCoverVisible = false;

    /**
     * Moves to state 2. If setPendingMute stored a value, it is passed to the prepared player
     * again and the flag is cleared, so it is applied once per preparation.
     */
    @Override
    public void onPrepared() {
        Logger.d(TAG, "onPrepared() called.");
        controllerState = 2;
        if (playerController != null && hasPendingSeek) {
            playerController.setPlayWhenReady(pendingState);
            hasPendingSeek = false;
        }
        VideoLogRecorder.RECORDER.addTrace("onPrepared");
    }


    /**
     * True from setPendingMute until onPrepared uses it.
     */
    protected boolean hasPendingSeek;

    protected boolean pendingState;

    @Override
    public void setPendingMute(boolean mute) {
        if (playerController != null) {
            playerController.setPlayWhenReady(mute);
        }

        // The value is applied at once and also stored, so onPrepared applies it again after
        // preparation.
        hasPendingSeek = true;
        pendingState = mute;
        PlayerCallback playerListener = getPlayerCallback();
        if (playerListener != null) {
            // The listener hears the new value at once, even if the player is not yet prepared.
            playerListener.onMuteChanged(pendingState);
        }
    }

    /**
     * Sets state 2 even without a bound item. With an item it keeps the screen on and reports the
     * display change.
     */
    @Override
    public void onResume() {
        Logger.d(TAG, "onResume() called.");
        controllerState = 2;
        Logger.d(TAG, "3 controllerState = STAT_ENV_PLAYING");

        if (!hasPlayItem()) {
            return;
        }
        setKeepScreenOn(true);
        notifyDisplayChanged(true);

        if (videoEventListener != null) {
            videoEventListener.reportResume(context, playItem);
        }

        VideoLogRecorder.RECORDER.addTrace("onResume");
        PlayerCallback listener = getPlayerCallback();
        if (listener != null) {
            listener.onVideoRelease();
        }
    }


    /**
     * A second call while already in state 4 returns early, so reports are not repeated. Reason -2
     * marks the internal pause from pauseNoCallback: the event listener still gets it, but the
     * item listener does not.
     */
    @Override
    public void onPause(int reason) {
        Logger.d(TAG, "onPause() called.:" + reason);
        if (controllerState == 4) {
            Logger.d(TAG, "already paused, return.");
            return;
        }
        controllerState = 4;

        if (videoEventListener != null && context != null) {
            videoEventListener.reportPause(context, playItem, reason);
        }

        VideoLogRecorder.RECORDER.addTrace("onPause");
        if (reason != -2) {
            PlayerCallback listener = getPlayerCallback();
            if (listener != null) {
                listener.onVideoPause(reason);
            }
        }
    }

    @Override
    public void onSeekStart() {
        Logger.d(TAG, "onSeekStart() called.");
        if (videoEventListener != null) {
            videoEventListener.reportSeekStart(context);
        }
        PlayerCallback listener = getPlayerCallback();
        if (listener != null) {
            listener.onSeekStart();
        }
        VideoLogRecorder.RECORDER.addTrace("onSeekStart");
    }

    @Override
    public void onSeekComplete(int position) {
        Logger.d(TAG, "onSeekComplete() called.");
        PlayerCallback listener = getPlayerCallback();
        if (listener != null) {
            listener.onSeekComplete();
        }
        VideoLogRecorder.RECORDER.addTrace("onSeekComplete");
    }


    @Override
    public void onPlayingUpdate(int position, int duration) {
        // Only steps under 1000 ms count as play time, and the step is taken as an absolute value.
        // Going from 4500 to 5000 adds 500, while a jump from 4500 to 20000 adds nothing but still
        // moves playPosition to 20000.
        int pt = Math.abs(position - playPosition);
        if (pt < 1000) {
            playDuration += pt;
        }
        Logger.v(TAG, "onPlayingUpdate() called." + "mPlayPosition:" + playPosition +
                "  position:" + position +
                "  duration:" + duration + "  mPlayDuration:" + playDuration);

        playPosition = position;
    }

    @Override
    public void onCancelDone() {
        // Only leaves a trace, and only with a bound item.
        if (!hasPlayItem()) {
            return;
        }
        VideoLogRecorder.RECORDER.addTrace("onCancelDone");
    }

    @Override
    public void onRestoreView() {
        Logger.d(TAG, "onRestoreView called.");
        setSurfaceVisibility(View.VISIBLE);
        VideoLogRecorder.RECORDER.addTrace("onRestoreView");
    }

    /**
     * Keeping the screen on is tied to the video view, so it has effect only while that view is
     * visible in a window.
     */
    protected void setKeepScreenOn(boolean screenOn) {
        if (videoView != null) {
            videoView.setKeepScreenOn(screenOn);
        }
    }

    protected void notifyDisplayChanged(boolean isResume) {
        if (!hasPlayItem()) {
            return;
        }
        if (videoEventListener != null) {
            videoEventListener.reportDisplayChanged(isResume, context, playItem, isVideoWide, isLive);
        }

    }

    /**
     * While true, enterFullScreen is refused.
     */
    protected boolean playAfterCancel;

    protected PlayerView playerView;


    /*override methods by playerview */
    @Override
    public PlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public void setPlayerView(PlayerView playerView) {
        // Ignored for a null view, a view without a controller layout, or before inflation. The
        // previous pinned view and the new one are both detached first, so the container holds one
        // controller layout, sized to the surface when settings exist. The player view learns that
        // this object is its controller only after the layout is added.
        if (playerView == null || playerView.getControllerLayout() == null) {
            return;
        }
        View pinnedView = playerView.getControllerLayout();
        if (surfaceContainer == null) {
            return;
        }
        if (this.pinnedView != null && this.pinnedView.getParent() != null) {
            ((ViewGroup) this.pinnedView.getParent()).removeView(this.pinnedView);
        }
        if (pinnedView.getParent() != null) {
            ((ViewGroup) pinnedView.getParent()).removeView(pinnedView);
        }
        // MATCH_PARENT is used when there is no video info. Otherwise getSurfaceWidth and
        // getSurfaceHeight give the width and height.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (videoInfo != null) {
            width = videoInfo.getSurfaceWidth();
            height = videoInfo.getSurfaceHeight();
        }
        surfaceContainer.addView(pinnedView, width, height);

        this.pinnedView = pinnedView;

        this.playerView = playerView;
        this.playerView.setPlayerController(this);
    }

    @Override
    public void clearCover() {
        // Clearing the item's view makes updateLayout return early until a new view is set, and
        // the container is hidden.
        if (playItem != null) {
            playItem.setView(null);
            if (coverImage != null) {
                coverImage.setImageURI("");
            }
            setSurfaceVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void setRoundCornerConfig(RoundCornerConfig roundCornerConfig) {
        // A config passed while coverImage is null is still stored, so inflateLayout reapplies
        // it. mRoundLayout must exist whenever coverImage does.
        if (roundCornerConfig != null) {
            this.roundCornerConfig = roundCornerConfig;
        }
        if (roundCornerConfig != null && coverImage != null) {
            mRoundLayout.setEnableRoundCorner(this.roundCornerConfig.isRoundCornerEnabled());
            // A visible cover is hidden when the new config disables covers. A hidden cover is not
            // shown again here.
            if (coverImage.getVisibility() == View.VISIBLE && !this.roundCornerConfig.isCoverEnabled()) {
                coverImage.setVisibility(View.INVISIBLE);
            }
        }
    }

}
