package com.ss.android.m_ttvideoplay.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.ss.android.i_videoplay.listener.PlayerController;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;
import com.ss.android.m_ttvideoplay.manager.SdkMediaPlayerManager;
import com.ss.android.m_videoplay.controller.BaseVideoPlayController;
import com.ss.android.m_videoplay.videolog.VideoLogRecorder;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.log.b;

import org.json.JSONArray;

public class SdkVideoPlayController extends BaseVideoPlayController
{
  /**
   * Decides whether onPlay reports a start or a resume. Every reset path clears it so the next
   * play counts as a fresh start.
   */
  private boolean hasStarted = false;
  // Forwards the engine's pending event logs to the log listener and the recorder
  private b videoEventCallback = new b()
  {
    @Override
    public void a()
    {
      // The same popped batch goes to both the log listener and the recorder.
      JSONArray localJSONArray = VideoEventManager.instance.popAllEvents();
      if (SdkVideoPlayController.this.playerListener != null) {
        SdkVideoPlayController.this.playerListener.recordVideoLog(SdkVideoPlayController.this.context, localJSONArray);
      }
      VideoLogRecorder.RECORDER.addEvent(localJSONArray);
    }
  };

  public SdkVideoPlayController()
  {
    super(new SdkMediaPlayerManager());
    // The callback is set on the shared VideoEventManager.instance, not on this controller's
    // player.
    VideoEventManager.instance.setListener(this.videoEventCallback);
  }

  @Override
  protected void doCleanEnv()
  {
    Logger.e("MediaPlay_SdkVideoPlayController", "doCleanEnv called .do cleanEnv.");
    super.doCleanEnv();
    // The video view is hidden and deactivated before the reference is dropped below.
    if (this.videoView != null)
    {
      this.videoView.setVisibility(View.GONE);
      this.videoView.setActive(false);
    }
    if (this.rootView != null)
    {
      Logger.d("MediaPlay_SdkVideoPlayController", "remove surface container 3");
      // The surface container is detached while rootView and surfaceContainer are still set; both
      // are nulled further down.
      this.rootView.removeView(this.surfaceContainer);
    }
    // Screen mode 105 is left before the view references are cleared.
    if (this.screenMode == 105) {
      exitFullScreen();
    }
    // The requested item's listener is told it is detached before requestedPlayItem is cleared.
    if ((this.requestedPlayItem != null) && (this.requestedPlayItem.getListener() != null)) {
      this.requestedPlayItem.getListener().onClose();
    }
    pauseNoCallback();
    this.playerController.unbindPlayingInfo(this.videoInfo);
    this.requestedVideoInfo = null;
    this.requestedPlayItem = null;
    // With context null, bindPlayer returns early until setUpEnv supplies a context again.
    this.context = null;
    this.rootView = null;
    this.coverImage = null;
    this.mRoundLayout = null;
    this.surfaceContainer = null;
    this.playerView = null;
    this.pinnedView = null;
    this.videoView = null;
    this.hasLayout = false;
    this.hasStarted = false;
  }

  @Override
  public void setUpEnv(Context paramContext, FrameLayout paramFrameLayout)
  {
    super.setUpEnv(paramContext, paramFrameLayout);
    VideoLogRecorder.RECORDER.setPlayerVersion("2.8.1.105");
    VideoLogRecorder.RECORDER.setEngineVersion("1.8.1.13");
  }

  @Override
  public void restoreStatus()
  {
    Logger.e("MediaPlay_SdkVideoPlayController", "restoreStatus called .");
    if (this.screenMode == 105) {
      exitFullScreen();
    }
    // Stays empty when neither branch runs, so the trace ends with "restoreStatus ".
    String str = "";
    if (hasPlayItem())
    {
      Logger.d("MediaPlay_SdkVideoPlayController", "pause called. controllerState:" + this.controllerState);
      // Only a playing controller with a live surface moves to pausing and cancels. Because
      // requestedPlayItem is cleared below, the later onCancelDone sets the released state instead
      // of playing.
      if ((this.controllerState == 2) && (this.isSurfaceAvailable))
      {
        this.controllerState = 3;
        Logger.d("MediaPlay_SdkVideoPlayController", "9 controllerState = STAT_ENV_PAUSING");
        if (this.playItem.isMute()) {
          abandonAudioFocus();
        }
        Logger.d("MediaPlay_SdkVideoPlayController", "cancelAllActions 2");
        str = "cancel";
        this.playerController.cancelAllActions(0);
      }
      else if ((!this.isLive) && (this.controllerState == 4))
      {
        str = "over";
        notifyPrepare();
      }
    }
    this.playerController.unbindPlayingInfo(this.videoInfo);
    this.requestedVideoInfo = null;
    this.requestedPlayItem = null;
    this.hasLayout = false;
    this.hasStarted = false;
    VideoLogRecorder.RECORDER.addTrace("restoreStatus " + str);
  }

  @Override
  public void onContextChanged(Context paramContext)
  {
    // A change for a context other than the bound one is ignored, and status is not restored.
    if (!isSameContext(paramContext))
    {
      Logger.e("MediaPlay_SdkVideoPlayController", "unbind called wrong context, just return.");
      return;
    }
    super.onContextChanged(paramContext);
    Logger.e("MediaPlay_SdkVideoPlayController", "unbind called .do unbind.");
    restoreStatus();
  }

  @Override
  public void setEventListener(PlayerController paramPlayerController)
  {
    super.setEventListener(paramPlayerController);
    this.playerController.setStatusListener(paramPlayerController);
  }

  @Override
  public void bindPlayer(VideoSettings paramVideoSettings, PlayerParams paramPlayerParams)
  {
    String str1;
    // A null argument or a missing context drops the request with no trace.
    if ((paramVideoSettings == null) || (paramPlayerParams == null) || (this.context == null)) {
      return;
    }
    str1 = this.context.getClass().getSimpleName();
    Logger.d("MediaPlay_SdkVideoPlayController", "current context name:" + str1);
    String str2 = paramPlayerParams.getContextName();
    Logger.d("MediaPlay_SdkVideoPlayController", "newContextName context name:" + str2);
    // The request is accepted only when its getContextName value equals the simple class name of the
    // current context.
    if (!str1.equals(str2))
    {
      Logger.d("MediaPlay_SdkVideoPlayController", "wrong context return:" + str1);
      return;
    }
    super.bindPlayer(paramVideoSettings, paramPlayerParams);
    // The new request is held in requestedVideoInfo and requestedPlayItem. It becomes current only
    // when it is played here or in onCancelDone.
    this.hasLayout = false;
    this.requestedVideoInfo = paramVideoSettings;
    this.requestedPlayItem = paramPlayerParams;
    // The recorder receives both the current pair and the new pair before either is replaced.
    VideoLogRecorder.RECORDER.startRecord(this.videoInfo, this.playItem, this.requestedVideoInfo, this.requestedPlayItem);
    // A different label on an existing video means switching. With no current video or the same
    // label, the new item is played at once.
    if ((this.videoInfo != null) && (!this.videoInfo.isSameLabel(this.requestedVideoInfo)))
    {
      Logger.d("MediaPlay_SdkVideoPlayController", "12 controllerState :" + this.controllerState);
      // Once released, nothing needs cancelling, so the new item plays directly.
      if (this.controllerState == 6)
      {
        this.videoInfo = this.requestedVideoInfo;
        this.playItem = this.requestedPlayItem;
        Logger.d("MediaPlay_SdkVideoPlayController", "doPlay 3");
        str1 = "diff video";
        doPlay();
      }
      else
      {
        if (this.screenMode == 105) {
          exitFullScreen();
        }
        // Without a surface, the environment is released before the switch.
        if (!this.isSurfaceAvailable)
        {
          releaseEnv();
          this.videoInfo = this.requestedVideoInfo;
          this.playItem = this.requestedPlayItem;
          Logger.d("MediaPlay_SdkVideoPlayController", "doPlay 2");
          str1 = "surface not valid";
          doPlay();
        }
        else if (this.controllerState == 5)
        {
          onRestoreView();
          // The flag makes onCancelDone play the pending item. Here onCancelDone runs at once,
          // because a completed video has nothing to cancel.
          this.playAfterCancel = true;
          str1 = "complete state";
          onCancelDone();
        }
        else
        {
          Logger.d("MediaPlay_SdkVideoPlayController", "cancelAllActions 1");
          this.playAfterCancel = true;
          str1 = "need cancel first";
          // The switch is deferred. onCancelDone plays the pending item because the flag is set.
          this.playerController.cancelAllActions(2);
        }
      }
    }
    else
    {
      this.videoInfo = this.requestedVideoInfo;
      this.playItem = this.requestedPlayItem;
      Logger.d("MediaPlay_SdkVideoPlayController", "doPlay 1");
      str1 = "start or same";
      doPlay();
    }
    VideoLogRecorder.RECORDER.addTrace("play " + str1);
  }

  @Override
  public void replay()
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "replay called");
    this.controllerState = 2;
    // Cleared so the next onPlay reports a start, not a resume.
    this.hasStarted = false;
    this.playerController.start();
    setSurfaceVisibility(View.VISIBLE);
    VideoLogRecorder.RECORDER.addTrace("replay");
    PlayerCallback localPlayerCallback = getPlayerCallback();
    if (localPlayerCallback != null) {
      localPlayerCallback.onFirstFrame();
    }
  }

  @Override
  public void onCancelDone()
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "onCancelDone called.");
    super.onCancelDone();
    this.hasStarted = false;
    Logger.d("MediaPlay_SdkVideoPlayController", "playAfterCancel:" + this.playAfterCancel + "  newPlayingConfig:" + this.requestedPlayItem);
    this.playerController.unbindPlayingInfo(this.videoInfo);
    // The flag is one-shot: it is cleared after the deferred play. Without a pending item the
    // controller is marked released.
    if ((this.playAfterCancel) && (this.requestedPlayItem != null))
    {
      this.playItem = this.requestedPlayItem;
      this.videoInfo = this.requestedVideoInfo;
      Logger.d("MediaPlay_SdkVideoPlayController", "doPlay 4");
      doPlay();
      this.playAfterCancel = false;
    }
    else
    {
      this.controllerState = 6;
      Logger.d("MediaPlay_SdkVideoPlayController", "1 controllerState = STAT_ENV_RELEASED");
    }
  }

  @Override
  public void onStartPlay()
  {
    if (!hasPlayItem()) {
      return;
    }
    // Milliseconds since playStartTime; a start at 1000 with now 1350 reports 350.
    long l = System.currentTimeMillis() - this.playStartTime;
    if (this.videoEventListener != null) {
      this.videoEventListener.setPosition(l, this.isLive);
    }
    VideoLogRecorder.RECORDER.addTrace("onStartPlay");
  }

  // The first play after a reset counts as a start, later ones as a resume
  @Override
  public void onPlay()
  {
    VideoLogRecorder.RECORDER.addTrace("onPlay");
    if (!this.hasStarted)
    {
      onStart();
      this.hasStarted = true;
    }
    else
    {
      onResume();
    }
  }

  @Override
  public void onStart()
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "onStart() called.");
    this.hasLayout = true;
    this.controllerState = 2;
    Logger.d("MediaPlay_SdkVideoPlayController", "2 controllerState = STAT_ENV_PLAYING");
    VideoLogRecorder.RECORDER.addTrace("onStart");
    // The cover is hidden only with a round-corner config whose cover toggle is on and a cover
    // view present.
    if ((this.roundCornerConfig != null) && (this.roundCornerConfig.isCoverToggleEnabled()) && (this.coverImage != null))
    {
      Logger.e("MediaPlay_SdkVideoPlayController", "mCoverView.setVisibility(View.INVISIBLE) 1");
      this.coverImage.setVisibility(View.INVISIBLE);
    }
    setKeepScreenOn(true);
    long l = System.currentTimeMillis() - this.playStartTime;
    if ((this.videoEventListener != null) && (this.videoInfo != null)) {
      // isPrepared and isLive are reported before they are reset to false below; reversing the
      // order would always report false.
      this.videoEventListener.resumePlay(this.context, this.isPrepared, this.isLive, this.playItem, l, getSessionId(), this.playerController.isPreparing(), this.videoInfo.getLabel());
    }
    this.isPrepared = false;
    this.isLive = false;
    notifyDisplayChanged(false);
    PlayerCallback localPlayerCallback = getPlayerCallback();
    if (localPlayerCallback != null) {
      localPlayerCallback.onBuffering();
    }
  }

  @Override
  public void onSourceUpdate(String paramString) {}

  @Override
  public void onProgress(int paramInt) {}

  @Override
  public void onPrepare()
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "onPrepare() called.");
    if (!hasPlayItem()) {
      return;
    }
    super.onPrepare();
    this.controllerState = 2;
    String sessionId = getSessionId();
    if (this.videoEventListener != null) {
      // isStopped is reported before it is set, so the first prepare after onComplete reports
      // false.
      this.videoEventListener.playWithUrl(this.context, sessionId, this.playItem, hasSessionFlag(), this.isStopped, false, this.isVideoWide);
    }
    if (!this.isStopped) {
      this.isStopped = true;
    }
    PlayerCallback localPlayerCallback = getPlayerCallback();
    if (localPlayerCallback != null) {
      localPlayerCallback.onVideoPlay();
    }
    this.isLive = false;
  }

  @Override
  public void onComplete()
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "onComplete() called.");
    this.controllerState = 5;
    Logger.d("MediaPlay_SdkVideoPlayController", "4 controllerState = STAT_ENV_COMPLETED");
    setKeepScreenOn(false);
    if (this.videoEventListener != null) {
      // playDuration is reported before being zeroed. isLive becomes true, so restoreStatus skips
      // notifyPrepare for this completed state.
      this.videoEventListener.playWithConfig(this.context, this.videoInfo, this.playItem, this.playDuration, this.isVideoWide);
    }
    this.playDuration = 0;
    this.isLive = true;
    this.isStopped = false;
    this.hasLayout = false;
    setSurfaceVisibility(View.INVISIBLE);
    VideoLogRecorder.RECORDER.addTrace("onComplete");
    PlayerCallback localPlayerCallback = getPlayerCallback();
    if (localPlayerCallback != null) {
      localPlayerCallback.onRelease();
    }
  }

  @Override
  public void onRelease()
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "onRelease() called.");
    // Repeated release calls are no-ops once the state is released.
    if (this.controllerState == 6) {
      return;
    }
    this.hasLayout = false;
    if ((this.videoEventListener != null) && (this.context != null)) {
      this.videoEventListener.setFullScreen(this.context.getApplicationContext(), this.isLive);
    }
    this.controllerState = 6;
    Logger.d("MediaPlay_SdkVideoPlayController", "5 controllerState = STAT_ENV_RELEASED");
    PlayerCallback localPlayerCallback = getPlayerCallback();
    if (localPlayerCallback != null) {
      localPlayerCallback.onResume();
    }
    // Unlike onStart, a missing round-corner config still shows the cover.
    if (((this.roundCornerConfig == null) || (this.roundCornerConfig.isCoverToggleEnabled())) && (this.coverImage != null)) {
      this.coverImage.setVisibility(View.VISIBLE);
    }
    setKeepScreenOn(false);
    // Without a play item, only the cover and screen-on flag are handled. The prepare notice and
    // position reset are skipped.
    if (!hasPlayItem()) {
      return;
    }
    notifyPrepare();
    this.playDuration = 0;
    this.playPosition = 0;
    VideoLogRecorder.RECORDER.addTrace("onRelease");
  }

  @Override
  public void onLoopPlay()
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "onLoopPlay() called.");
    if (!hasPlayItem()) {
      return;
    }
    this.controllerState = 2;
    Logger.d("MediaPlay_SdkVideoPlayController", "7 controllerState = STAT_ENV_PLAYING");
    // The cover is hidden whatever the round-corner config says.
    if (this.coverImage != null)
    {
      this.coverImage.setVisibility(View.INVISIBLE);
      Logger.e("MediaPlay_SdkVideoPlayController", "mCoverView.setVisibility(View.INVISIBLE) 2");
    }
    VideoLogRecorder.RECORDER.addTrace("onLoopPlay");
    PlayerCallback localPlayerCallback = getPlayerCallback();
    if (localPlayerCallback != null) {
      localPlayerCallback.onVideoPause();
    }
  }

  @Override
  public boolean onError(int what, int extra)
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "onError() called.what:" + what + "  extra:" + extra);
    this.isLive = false;
    if ((this.videoEventListener != null) && (this.videoInfo != null)) {
      // The previous isError is passed in and replaced by the result, so it carries across errors.
      this.isError = this.videoEventListener.tryPlay(this.context, what, extra, this.playItem, getSessionId(), this.isError, false, false, this.videoInfo.getLabel());
    }
    VideoLogRecorder.RECORDER.addTrace("onError what:" + what + " extra:" + extra);
    // Always false, whatever the report result.
    return false;
  }

  @Override
  public void onInfo(int what, int extra)
  {
    Logger.d("MediaPlay_SdkVideoPlayController", "onInfo() called. what:" + what + "  extra:" + extra);
    hasPlayItem();
    if (this.videoEventListener != null) {
      this.videoEventListener.startPlay(this.context, what, extra, false, false);
    }
    PlayerCallback localPlayerCallback = getPlayerCallback();
    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what)
    {
      if (localPlayerCallback != null) {
        localPlayerCallback.onVideoError();
      }
    }
    else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what)
    {
      // A negative extra value sends false, and zero or above sends true.
      if (extra >= 0)
      {
        if (localPlayerCallback != null) {
          localPlayerCallback.onFullScreenChanged(true);
        }
      }
      else if (localPlayerCallback != null) {
        localPlayerCallback.onFullScreenChanged(false);
      }
    }
    else if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what)
    {
      this.playDuration = 0;
      // If playback still goes on after release, it is paused again without callbacks and audio
      // focus is abandoned.
      if (this.controllerState == 6)
      {
        Logger.d("MediaPlay_SdkVideoPlayController", "canceled but still playing,so cancel again!!!");
        abandonAudioFocus();
        this.playerController.pauseWithoutCallback();
      }
    }
    VideoLogRecorder.RECORDER.addTrace("onInfo what:" + what + " extra:" + extra);
  }

  @Override
  public void releaseLoader() {}
}
