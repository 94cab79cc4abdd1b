/*
 * Plays one video at a time through a wrapped engine and passes the engine's callbacks on to a
 * controller callback. play() builds an engine only when none exists. Before that, it tears down
 * the old engine if the video changed, judged against the current settings or the last unbound
 * ones. The engine is fed a local cache key, a preloaded item or a basic model. The play path,
 * cancelAllActions and the engine callbacks share cancelCondition, playing, the buffering flag and
 * the preload taskHandle. A WeakHandler loop posts MSG_UPDATE_PROGRESS every 500 ms, and pause,
 * seek, cancel and release remove pending ticks so they do not pile up. Status codes that are not
 * playback errors are mapped to message resources and reported to the status listener.
 */
package com.ss.android.m_ttvideoplay.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.l;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.ss.android.i_videoplay.listener.PlayerController;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.m_ttvideoplay.R;
import com.ss.android.m_ttvideoplay.preload.VideoPreloadServiceImpl;
import com.ss.android.m_videoplay.callback.ControllerCallback;
import com.ss.android.m_videoplay.controller.VideoControllerManager;
import com.ss.android.m_videoplay.controller.VideoUrlBuilder;
import com.ss.android.m_videoplay.controller2.PlayerControl;
import com.ss.android.m_videoplay.videolog.VideoLogRecorder;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.d_2;
import com.ss.ttvideoengine.e_2;
import com.ss.ttvideoengine.f;
import com.ss.ttvideoengine.h;
import com.ss.ttvideoengine.j;
import com.evsaria.android.uikit.toast.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: MediaPlayerManager
 * Description:使用封装的底层SDK播放视频，支持预加载
 *
 */
public class SdkMediaPlayerManager implements WeakHandler.IHandler, PlayerControl, d_2, h {

    private static final String TAG = "MediaPlay_SdkMediaPlayerManager";

    /**
     * 进度更新的间隔，单位毫秒
     */
    private static final int UPDATE_PROGRESS_PERIOD = 500;
    /**
     * This is the only message id the handler acts on. handleMsg re-posts it to itself, so the
     * tick chain runs until a removeMessages call drops the pending copy.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    private ControllerCallback playerCallback;
    private PlayerStateCallback sessionListener;
    private PlayerController statusListener;

    private e_2 player;     //包装的底层SDK的MediaPlayer

    private PlayerStatus engineSettings;     //用于选择播放器类型的开关

    private PlayerParams playConfig;    //播放的配置信息，包括surface对象
    private boolean preloaded;          //是否要用预加载的视频
    private boolean playing;            //用于标志当前是否在播放视频
    private boolean bufferingStarted;   //是否已收到过首次可播放的加载状态
    private int bufferPercent;          //最近一次的缓冲进度，由onBufferingUpdate更新
    private VideoSettings lastPlayingInfo;  //记录上一次播放的URL信息，在切换视频时的判断使用
    private VideoSettings playingInfo;      //记录当前播放的URL信息
    /**
     * Posts to this object's handleMsg. Progress ticks and their removal all go through this one
     * instance.
     */
    private WeakHandler weakHandler = new WeakHandler(this);

    /**
     * Holds the preload task handle looked up in play() for remote videos, or -1 until then. Cite
     * releases on cancel, completion and engine switch all use the latest value.
     */
    private long taskHandle = -1;
    /**
     * A value of 100 means no cancel is pending. cancelAllActions stores its condition here, and
     * the playback-state callback reads it on state 2 to choose release or pause callbacks, then
     * resets it to 100.
     */
    private int cancelCondition = 100;

    private Context context;

    /**
     * 底层SDK的回调接口
     */
    private j engineListener = new j() {

        /*视频发生错误时回调*/
        @Override
        public void a(com.ss.ttvideoengine.e.a_2 error, String msg) {
            if (TextUtils.isEmpty(msg)){
                return;
            }
        }
    };

    /**
     * The context taken here is reused for engine creation, toasts and message resources.
     */
    public SdkMediaPlayerManager() {
        context = VideoControllerManager.getAppContext();
        com.ss.ttvideoengine.e.c.a(1, 1);
    }

    /**
     * 设置视频会话层的listener，在播放出错时使用
     */
    @Override
    public void setVideoStateListener(PlayerStateCallback listener) {
        // Required by the error and status-exception callbacks, which read its player callback;
        // the status path also calls restoreStatus on it.
        this.sessionListener = listener;
    }

    /**
     * 设置播放器状态的listener，用于上报播放异常
     */
    @Override
    public void setStatusListener(PlayerController listener) {
        // Used only by the status-exception callback, which sends state, video id and preload
        // JSON. If this is null, the event is skipped.
        this.statusListener = listener;
    }

    /**
     * 设置controller的回调接口
     */
    @Override
    public void setPlayerCallback(ControllerCallback controller) {
        // Receives the lifecycle events this class passes on. Every call site checks it for null,
        // so leaving it unset silences events without failing.
        this.playerCallback = controller;
    }

    /**
     * 在播放之前如果视频发生变化，释放正在使用的引擎并重新取一个引擎，在此之后再走播放流程
     */
    @Override
    public void play(VideoSettings videoSettings, PlayerParams playerParams) {

        Logger.d(TAG, "play called.");
        // Null input returns before any state change, so the current engine and bound settings
        // stay untouched.
        if (videoSettings == null || playerParams == null) {
            return;
        }

        // 检测视频变化，切换了需要释放引擎重新取一个
        String playerType = "";
        // This must run before playingInfo is overwritten, because it compares the new settings
        // against the ones still bound.
        releaseEngineIfChanged(videoSettings);
        playingInfo = videoSettings;
        // Stored before setup so the getters, which need both playingInfo and playConfig, work
        // once callbacks fire.
        playConfig = playerParams;

        // Setup runs only when no engine exists. A play call for the same video keeps the current
        // engine and its preload state, and only refreshes surface and autoplay below.
        if (player == null) {
            //未设置开关时两项都默认为开启
            boolean ttPlayerOn = engineSettings == null || engineSettings.isTtPlayerEnabled();
            boolean playerIpOn = engineSettings == null || engineSettings.isTtPlayerIpEnabled();
            Logger.d(TAG, "play ttplayerOn:" + ttPlayerOn + "  playerIp:" + playerIpOn);

            // Both switches default to on when engineSettings is null, giving type 1. TTPlayer on
            // and IP off gives 0. TTPlayer off gives 2 whatever the IP switch says.
            int type = ttPlayerOn ? (playerIpOn ? 1 : 0) : 2;
            // Only feeds the trace line. It stays empty when an existing engine is reused.
            playerType = Integer.toString(type);
            // Builds the engine from the application context with the chosen type value, then
            // passes it this object, which carries the engine callback methods below.
            player = new e_2(context.getApplicationContext(), type); //加载新包装的引擎
            player.a(this);

            //添加播放链接、本地视频节点等
            if (videoSettings.isLocalVideo()) {
                // Local videos use the cache key with SuperHigh and skip the preload lookup
                // entirely.
                player.a(Resolution.SuperHigh);
                player.c(videoSettings.getCacheKey());
                Logger.d(TAG, "local video:" + videoSettings.getCacheKey());
            } else {
                // Remote videos get a provider that rebuilds the URL from the video id on each
                // request.
                player.a(new UrlProvider(videoSettings.getVideoId()));
                player.b(videoSettings.getVideoId());

                // The level goes through toResolution; for example, level 3 gives ExtremelyHigh
                // and an unknown level 7 falls back to Standard.
                player.a(toResolution(videoSettings.getResolutionLevel()));
                //获取预加载任务的句柄
                taskHandle = VideoPreloadServiceImpl.getInstance().getTaskHandle(videoSettings.getVideoId(), videoSettings.getResolutionLevel());
                VideoPreloadServiceImpl.getInstance().stopTask(taskHandle);
                com.ss.ttvideoengine.d.a_2 handle = VideoPreloadServiceImpl.getInstance().getPreloaderItem(taskHandle);
                //判断是否预加载到
                if (handle != null) {
                    // A preloaded item is retained before binding. The matching releaseFileCite
                    // happens on cancel, on non-looping completion or on engine switch.
                    Logger.d(TAG, "2 play taskhandle:" + taskHandle + " videoId:" + videoSettings.getVideoId());

                    //有预加载时，绑定预加载句柄到播放器上
                    VideoPreloadServiceImpl.getInstance().retainFileCite(taskHandle);
                    player.a(handle);
                    preloaded = true;
                } else {
                    Logger.d(TAG, "play videoId:" + videoSettings.getVideoId());

                    //设置一个基础的视频播放信息
                    f videoModel = new f();
                    // Without a preload, the basic model carries cache key, minimum size and video
                    // id, with resolution fixed at High whatever level was set above.
                    videoModel.a = videoSettings.getCacheKey();
                    videoModel.d = videoSettings.getMinSize();
                    videoModel.c = Resolution.High;
                    videoModel.b = videoSettings.getVideoId();
                    Logger.d(TAG,"playURL:" + videoModel.a);
                    Logger.d(TAG,"expire:" + videoModel.d);
                    Logger.d(TAG,"vid:" + videoModel.b);
                    player.a(videoModel);
                    preloaded = false;

                }
                playerType = playerType + " preload:" + preloaded;
                // The error listener is attached only in the remote branch.
                player.a(engineListener);
            }

        }
        // onStartPlay is sent before the final engine call, so the controller sees it first.
        VideoLogRecorder.RECORDER.addTrace("manager.play " + playerType);
        player.a(playerParams.getSurface());
        player.b(playerParams.isAutoPlay());

        if (playerCallback != null) {
            playerCallback.onStartPlay();
        }
        //开始播放
        player.e();
    }

    /**
     * Maps levels 0 to 4 onto Standard through FourK. Any other value, such as -1 or 5, returns
     * Standard, the same as level 0.
     */
    private Resolution toResolution(int type) {
        switch (type) {
            case 0:
                return Resolution.Standard;
            case 1:
                return Resolution.High;
            case 2:
                return Resolution.SuperHigh;
            case 3:
                return Resolution.ExtremelyHigh;
            case 4:
                return Resolution.FourK;
            default:
                return Resolution.Standard;
        }
    }

    /**
     * 通知seek完成
     */
    @Override
    public void a(boolean success) {
        // Seek-complete callback. The controller gets the current duration, or 0 when nothing is
        // bound.
        Logger.d(TAG, "onseekcomplete b:" + success);

        if (playerCallback != null) {
            int duration = getDuration();
            playerCallback.onSeekComplete(duration);
        }

        // seekTo removed pending ticks, and the loop restarts only if the last playback state set
        // playing. A seek while paused therefore leaves the loop stopped.
        if (playConfig != null && player != null && playing) {
            Logger.d(TAG, "onseekcomplete remove MSG_UPDATE_PROGRESS");
            weakHandler.removeMessages(MSG_UPDATE_PROGRESS);
            weakHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
        VideoLogRecorder.RECORDER.addTrace("onCompletion " + success);
    }

    /**
     * 是否使用了预加载的视频
     */
    @Override
    public boolean isPreparing() {
        // True only after play() bound a preloaded item for a remote video. The status-exception
        // report also reads it.
        return preloaded;
    }

    /**
     * 设置用于选择播放器类型的开关
     */
    @Override
    public void setInfoListener(PlayerStatus setting) {
        // Read only when play() creates a new engine, so a change here affects the next engine,
        // not the current one.
        this.engineSettings = setting;
    }

    /**
     * 视频发生变化时释放当前引擎
     */
    private void releaseEngineIfChanged(VideoSettings videoSettings) {
        // The engine is released when the new video id differs from the current video, or, when
        // nothing is bound, from the last unbound video. With no history at all, the existing
        // engine is kept.
        if ((playingInfo != null && !playingInfo.isSameVideo(videoSettings))
                || (playingInfo == null && lastPlayingInfo != null && !lastPlayingInfo.isSameVideo(videoSettings))) {
            // With no engine, nothing is released, including the preload cite. Otherwise g() and
            // h() run before the reference is dropped, and pending ticks are removed so the old
            // tick chain stops. Example: with A bound and B requested, the engine is released;
            // with A requested again, it is kept.
            if (player != null) {
                player.g();
                player.h();
                player = null;
                VideoPreloadServiceImpl.getInstance().releaseFileCite(taskHandle);
                Logger.d(TAG, "releaseMediaPlayerWhenPlay remove MSG_UPDATE_PROGRESS");
                weakHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }
        }
    }

    /**
     * Both must be set. After unbindPlayingInfo clears playingInfo, start, pause, seek and the
     * getters behave as if idle even though the engine may still exist.
     */
    private boolean hasPlayingInfo() {
        return (playingInfo != null && playConfig != null);
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        Logger.d(TAG, "start called");
        if (!hasPlayingInfo() || player == null) {
            return;
        }
        player.e();
        VideoLogRecorder.RECORDER.addTrace("manager.start");
    }

    /**
     * 恢复播放
     */
    @Override
    public void resume() {
        // Makes the same engine call as start(); only the trace tag differs.
        Logger.d(TAG, "resume called");
        if (!hasPlayingInfo() || player == null) {
            return;
        }
        player.e();
        VideoLogRecorder.RECORDER.addTrace("manager.resume");

    }

    /**
     * 按条件取消当前播放：释放引擎或暂停
     */
    @Override
    public void cancelAllActions(int condition) {
        Logger.d(TAG, "cancelAllActions called condition:" + condition);
        // Without playConfig, that is before the first play, the call is ignored and
        // cancelCondition keeps its old value.
        if (playConfig == null) {
            return;
        }
        // Stored before branching so that, on the pause path, the later state 2 callback can pick
        // release or pause callbacks.
        cancelCondition = condition;
        Logger.d(TAG, "cancelAllActions remove MSG_UPDATE_PROGRESS");
        weakHandler.removeMessages(MSG_UPDATE_PROGRESS);
        // With no engine, the controller gets release and cancel-done at once. The same is true of
        // the teardown branches below. Only on the pause path do they arrive later, through the
        // state callback, and only when the condition is 0.
        if (player == null) {
            if (playerCallback != null) {
                playerCallback.onRelease();
                playerCallback.onCancelDone();
            }
            VideoPreloadServiceImpl.getInstance().releaseFileCite(taskHandle);
            VideoLogRecorder.RECORDER.addTrace("cancelAllActions engine null condition:" + condition);
            return;
        }
        String log;
        // When i() is true, the engine is torn down whatever the condition. Otherwise only
        // condition 2 tears it down, and any other value takes the pause path.
        if (player.i()) {
            //当前播放的是系统mediaplay
            player.g();
            player.h();
            player = null;
            if (playerCallback != null) {
                playerCallback.onRelease();
                playerCallback.onCancelDone();
            }
            VideoPreloadServiceImpl.getInstance().releaseFileCite(taskHandle);
            log = "sysPlayer";
        } else {
            log = "pause";
            if (condition == 2) {
                //停止并且切换
                player.g();
                player.h();
                player = null;
                if (playerCallback != null) {
                    playerCallback.onRelease();
                    playerCallback.onCancelDone();
                }
                VideoPreloadServiceImpl.getInstance().releaseFileCite(taskHandle);
                log = "cancel";
            } else {
                //暂停
                player.f();
            }
        }

        VideoLogRecorder.RECORDER.addTrace("cancelAllActions condition:" + condition + " log:" + log);
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        Logger.d(TAG, "pause called");
        if (!hasPlayingInfo() || player == null) {
            return;
        }
        // Ticks are removed before the engine call so no progress update lands after the pause.
        // The onPause callback comes later from the playback-state callback.
        weakHandler.removeMessages(MSG_UPDATE_PROGRESS);
        player.f();
        VideoLogRecorder.RECORDER.addTrace("manager.pause");
    }

    /***
     * 静默暂停，不触发回调
     */
    @Override
    public void pauseWithoutCallback() {
        Logger.d(TAG, "pauseWithoutCallback called");
        // Skips the hasPlayingInfo guard and the trace that pause() has, so it also acts after
        // unbinding.
        weakHandler.removeMessages(MSG_UPDATE_PROGRESS);
        if (player != null) {
            player.f();
        }
    }

    /**
     * 获取当前视频播放的位置
     */
    @Override
    public int getCurrentPosition() {
        if (!hasPlayingInfo()) {
            // Returns 0 when unbound or without an engine. handleMsg treats 0 as no progress to
            // report.
            return 0;
        }
        return player != null ? player.k() : 0;
    }

    /**
     * 获取当前视频的视频长度
     */
    @Override
    public int getDuration() {
        // Returns 0 when unbound. The seek-complete callback passes this value on as is.
        if (!hasPlayingInfo()) {
            return 0;
        }
        return player != null ? player.l() : 0;
    }

    /**
     * seek到当前视频的指定位置
     *
     * @param msec 毫秒
     */
    @Override
    public void seekTo(int msec) {
        Logger.d(TAG, "seekTo called msec:" + msec);
        if (!hasPlayingInfo() || player == null) {
            return;
        }
        // Ticks stay stopped until the seek-complete callback a(boolean) restarts them.
        // onSeekStart follows the engine call.
        weakHandler.removeMessages(MSG_UPDATE_PROGRESS);
        player.a(msec, this);
        if (playerCallback != null) {
            playerCallback.onSeekStart();
        }
        VideoLogRecorder.RECORDER.addTrace("manager.seekTo");
    }

    @Override
    public void unbindPlayingInfo(VideoSettings videoSettings) {
        Logger.d(TAG, "unbindPlayingInfo called videoId:" + (videoSettings == null ? null : videoSettings.getVideoId()));
        // Only the same instance unbinds; an equal id is not enough. bufferingStarted is reset
        // in every case, so the next load state 1 reports -1 again.
        if (playingInfo == videoSettings) {
            // lastPlayingInfo lets the next play() compare against this video while nothing is
            // bound, which decides whether the existing engine is reused.
            lastPlayingInfo = playingInfo;
            playingInfo = null;
        }
        bufferingStarted = false;
    }

    /**
     * 获取视频缓冲进度
     */
    @Override
    public int getBufferProgress() {
        // The last percent from the buffering-update callback. It is not reset on engine switch,
        // so a new video reports the old value until its first update.
        return bufferPercent;
    }

    /**
     * 获取当前视频Id
     */
    @Override
    public String getCurrentVideoId() {
        // Returns an empty string when unbound or without an engine. The same value is sent as
        // playUrl in status reports.
        return hasPlayingInfo() && player != null ? player.j() : "";
    }

    /**
     * 判断视频是否在播放
     */
    @Override
    public boolean isPlaying() {
        // Asks the engine through i() instead of reading the playing field, so the result can
        // differ from the field set by the state callbacks.
        return hasPlayingInfo() && player != null && player.i();
    }

    /**
     * 引擎播放状态发生变化的回调
     */
    @Override
    public void a(e_2 engine, int playbackState) {

        Logger.d(TAG,"onPlaybackStateChanged playbackState:" + playbackState + " cancelCondition:" + cancelCondition);

        // States 0, 2 and 3 clear playing. Only state 1 sets it and restarts the tick chain,
        // removing any pending tick before posting a new one.
        switch (playbackState) {
            case 0: {
                playing = false;
                break;
            }
            case 1: {
                //onPlay
                weakHandler.removeMessages(MSG_UPDATE_PROGRESS);
                weakHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                playing = true;
                if (playerCallback != null) {
                    playerCallback.onPlay();
                }
                break;
            }
            case 2: {
                playing = false;
                // Example: cancelAllActions(0) on a non-i() engine takes the pause path. The
                // resulting state 2 arrives with cancelCondition 0, so the controller gets
                // onRelease and onCancelDone instead of onPause. With condition 1 it gets
                // onPause(1). Either way the value returns to 100 and the trace below is skipped.
                if (cancelCondition != 100) {
                    if (playerCallback != null) {
                        if (cancelCondition == 0) {
                            //销毁的
                            playerCallback.onRelease();
                            playerCallback.onCancelDone();
                        } else {
                            playerCallback.onPause(1);
                        }
                    }
                    cancelCondition = 100;
                    return;
                }

                if (playerCallback != null) {
                    playerCallback.onPause(1);
                }
                break;
            }
            case 3: {
                playing = false;
                break;
            }
            default:
                break;
        }
        VideoLogRecorder.RECORDER.addTrace("onPlaybackStateChanged playbackState:" + playbackState);
    }

    /**
     * 加载状态的回调
     */
    @Override
    public void b(e_2 engine, int loadState) {
        Logger.d(TAG, "onLoadStateChanged loadState:" + loadState);

        // Load state 1 reports buffering end with extra -1 on the first occurrence since the flag
        // was reset, and 0 after that. State 2 reports buffering start and clears playing, which
        // stops the seek-complete callback from restarting ticks.
        switch (loadState) {
            case 1: {
                int statusCode = 0;
                if (!bufferingStarted) {
                    bufferingStarted = true;
                    statusCode = -1;
                }
                if (playerCallback != null) {
                    playerCallback.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, statusCode);
                }
                break;
            }
            case 2:
                playing = false;
                if (playerCallback != null) {
                    playerCallback.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                }
                break;
            case 3: {
                playing = false;
                break;
            }
            default:
                break;
        }
        VideoLogRecorder.RECORDER.addTrace("onLoadStateChanged loadState:" + loadState);
    }

    /**
     * 视频尺寸变化的回调
     */
    @Override
    public void a(e_2 engine, int width, int height) {
        Logger.d(TAG, "onVideoSizeChanged called width:" + width + " height:" + height);
    }

    @Override
    public void d(e_2 engine, int i) {
    }

    @Override
    public void c(e_2 engine, int percent) {
        Logger.v(TAG, "onBufferingUpdate percent:" + percent);
        // Stored unclamped; getBufferProgress returns it as is.
        bufferPercent = percent;
    }

    @Override
    public void a(e_2 engine) {
        Logger.d(TAG, "onPrepared called.");
        if (playerCallback != null) {
            playerCallback.onPrepared();
        }
    }

    @Override
    public void b(e_2 engine) {
        Logger.d(TAG, "onPrepare called.");
        if (playerCallback != null) {
            playerCallback.onPrepare();
        }
    }

    @Override
    public void c(e_2 engine) {
        Logger.d(TAG, "onRenderStart called.");
        if (playerCallback != null) {
            // Render start is reported through onInfo with the platform's rendering-start code and
            // extra 0, like the load-state mapping.
            playerCallback.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void d(e_2 engine) {
        Logger.d(TAG, "onCompletion called.");
        //循环播放时重新开始
        if (playConfig.isAutoPlay()) {
            Logger.d(TAG, "onCompletion looping");
            start();
            if (playerCallback != null) {
                playerCallback.onLoopPlay();
            }
        } else {
            weakHandler.removeMessages(MSG_UPDATE_PROGRESS);
            VideoPreloadServiceImpl.getInstance().releaseFileCite(taskHandle);
            if (playerCallback == null) {
                return;
            }
            playerCallback.onComplete();
        }
    }

    @Override
    public void setPlayWhenReady(boolean mute) {
        // The flag goes straight to the engine. Without an engine, the call is dropped.
        if (player != null) {
            player.a(mute);
        }
    }

    /**
     * 视频播放发生错误的回调
     *
     * @param error 错误信息
     */
    @Override
    public void a(com.ss.ttvideoengine.e.a_2 error) {
        Logger.d(TAG, "onCompletion called.");
        // Error fields a and b go to both the controller and the session's player callback.
        if (playerCallback != null && error != null) {
            playerCallback.onError(error.a, error.b);
        }
        PlayerCallback shortActivityCallback = sessionListener.getPlayerCallback();
        if (shortActivityCallback != null) {
            shortActivityCallback.onVideoError(error.a, error.b);
        }
    }

    /**
     * 异常反馈值非播放错误的回调
     */
    @Override
    public void c(int state) {
        int textId = -1;
        // Codes 3, 4, 20, 30 and 1000 map to the decoding text. Codes 40 and 1002 leave textId at
        // -1. Any other code shows a toast, reports itself as both error values to the session
        // callback and returns before the report below.
        switch (state) {
            case 20:
            case 30:
                textId = R.string.video_decoding;
                break;
            case 40:
                break;
            case 1000:
                textId = R.string.video_decoding;
                break;
            case 1002:

                break;
            default:
                switch (state) {
                    case 3:
                    case 4:
                        textId = R.string.video_decoding;
                        break;
                    default:
                        ToastUtils.showToastText(context, "该视频无法播放");
                        PlayerCallback shortActivityCallback = sessionListener.getPlayerCallback();
                        if (shortActivityCallback != null) {
                            shortActivityCallback.onVideoError(state, state);
                        }
                        VideoLogRecorder.RECORDER.addTrace("onVideoStatusException status:" + state);
                        return;
                }
        }
        // Example: state 40 leaves -1, so video_deleted is shown; state 30 shows video_decoding.
        textId = textId < 0 ? R.string.video_deleted : textId;
        l.a(context, textId);

        // For mapped codes, the session status is restored first. The event with usePreload and
        // the current video id is skipped when there is no status listener or no bound video.
        sessionListener.restoreStatus();

        boolean isPreloaded = isPreparing();
        JSONObject json = new JSONObject();
        try {
            json.put("usePreload", isPreloaded);
            json.put("playUrl", getCurrentVideoId());

            if (statusListener != null && playingInfo != null) {
                statusListener.sendEvent(state, playingInfo.getVideoId(), json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VideoLogRecorder.RECORDER.addTrace("onVideoStatusException status:" + state);
    }

    /**
     * 定时更新视频播放进度
     */
    @Override
    public void handleMsg(Message msg) {
        // Each tick reads duration and position, reports only positive positions, then re-posts
        // itself after UPDATE_PROGRESS_PERIOD.
        if (msg.what == MSG_UPDATE_PROGRESS) {
            // A Boolean true in obj limits reporting to durations under 500. For example, showOnly
            // with duration 30000 skips the update but still re-posts. Ticks posted by this class
            // carry no obj, so they always report.
            boolean showOnly = (msg.obj != null && (boolean) msg.obj);
            int duration = getDuration();
            int currentTime = getCurrentPosition();
            if (currentTime > 0 && playerCallback != null && (!showOnly || duration < 500)) {
                playerCallback.onPlayingUpdate(currentTime, duration);
            }
            Message newMsg = weakHandler.obtainMessage(MSG_UPDATE_PROGRESS);
            weakHandler.sendMessageDelayed(newMsg, UPDATE_PROGRESS_PERIOD);
        }
    }

    /**
     * The URL is rebuilt from the video id on every request. The key argument is ignored.
     */
    private static class UrlProvider implements com.ss.ttvideoengine.a_2 {

        /**
         * Holds the video id passed from play().
         */
        String url;
        VideoUrlBuilder urlBuilder;

        UrlProvider(String url) {
            this.url = url;
            urlBuilder = new VideoUrlBuilder();
        }

        @Override
        public String a(Map extraParams, int key) {
            // Extra params go straight to the builder together with the stored id.
            return urlBuilder.buildUrl(url, extraParams);
        }

    }
}
