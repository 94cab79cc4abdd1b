/*
 * Wraps Android's MediaPlayer so its operations run on a dedicated HandlerThread: public methods
 * post OP_ messages to playerHandler, handleMsg executes them against the player while tracking
 * its lifecycle in state, and the listener callbacks report results to the owner's callbackHandler
 * as MSG_ON_ messages. startPlay chooses what to queue by comparing the new video with the current
 * one and by state. A 5-second watchdog on a second thread rebuilds a hung player thread and
 * replays the setup that startPlay recorded. Prepare timeouts switch to a fallback path, a missing
 * first frame rebuilds the player, and errors before preparation are retried before failure is
 * reported.
 */
package com.ss.android.m_videoplay.controller2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;

import java.util.ArrayList;

/**
 * Implements the six MediaPlayer listener interfaces it registers on every player it creates, and
 * WeakHandler.IHandler so that playerHandler delivers queued operations to handleMsg.
 */
public class PlayerCore implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, WeakHandler.IHandler {

    private static final String TAG = "MediaPlay_MediaPlayerWrapper2";
    /**
     * OP_ codes are the operations posted to playerHandler and executed by handleMsg on the player
     * thread; the literal codes 120 (on recoverHandler) and 121 (on playerHandler) serve the
     * watchdog and the error retry.
     */
    private static final int OP_START = 100;
    private static final int OP_PAUSE = 101;
    private static final int OP_RESET = 102;
    private static final int OP_SEEKTO = 106;
    private static final int OP_SET_DATASOURCE = 107;
    private static final int OP_SET_DISPLAY = 110;
    private static final int OP_PAUSE_WITHOUT_CALLBACK = 113;
    private static final int OP_NOT_RENDERING_RESTART = 119;
    private static final int OP_RESUME = 123;
    /**
     * STAT_ values, together with STATE_RELEASED, are the values the state field takes; the class
     * keeps its own copy of the player's lifecycle and checks it with isInState before calling
     * into MediaPlayer.
     */
    static final int STAT_ERROR = 200;
    static final int STAT_IDLE = 201;
    static final int STAT_INITIALIZED = 202;
    static final int STAT_STOPPED = 208;
    private static final int OP_STOP = 105;
    static final int STAT_PAUSED = 207;
    static final int STAT_PLAYBACK_COMPLETED = 209;
    /**
     * Tracked lifecycle of mediaPlayer: set to IDLE by createMediaPlayer, moved forward by
     * handleMsg and the listener callbacks, set to ERROR by onError and to RELEASED when
     * releaseMediaPlayer drops the player.
     */
    private int state = STAT_IDLE;
    static final int STAT_PREPARED = 205;
    /**
     * Receives every MSG_ON_ notification through sendToCallback; when null, notifications are
     * dropped.
     */
    private Handler callbackHandler;
    static final int STAT_PREPARING = 204;
    private static final int OP_PREPARE_ASYNC = 104;
    private static final int STATE_RELEASED = 203;
    private static final int STAT_STARTED = 206;
    /**
     * MSG_ON_ codes are what the owner receives on callbackHandler; obj carries the payload, for
     * example an int[] of what and extra for info and play failure.
     */
    static final int MSG_ON_INFO = 316;
    static final int MSG_ON_PLAY_FAIL = 313;
    private static final int OP_RELEASE = 103;
    static final int MSG_ON_PREPARE_TIMEOUT = 317;
    static final int MSG_ON_KILL_SELF = 318;
    static final int MSG_ON_RESTORE_SELF = 319;
    private static final int OP_PREPARE_TIMEOUT = 114;
    private static final int OP_RECREATE_PLAYER = 116;
    private static final int OP_RECREATE_PLAYER_NO_CALLBACK = 117;
    private static final int OP_RESTORE_VIEW = 118;
    static final int MSG_ON_PREPARED = 303;
    static final int MSG_ON_COMPLETION = 307;
    static final int MSG_ON_BUFFERING_UPDATED = 314;
    private static final int OP_CLEAR_HOLDER = 122;
    static final int MSG_ON_START = 304;
    private static final int OP_SET_SURFACE = 111;
    static final int MSG_ON_PAUSE = 306;
    static final int MSG_ON_SEEK_COMPLETE = 311;
    static final int MSG_ON_RESUME = 305;
    private static final int OP_CANCEL = 115;
    static final int MSG_ON_RELEASE = 309;
    private static final int MSG_ON_START_SEEK = 310;
    /**
     * Handler Thread relative
     */
    private ArrayList<Message> pendingMessages;
    private static final int MSG_ON_START_LOAD_DATA = 301;
    private static final int MSG_ON_LOOPING = 312;
    /**
     * Thread whose looper runs handleMsg; the recovery path replaces it with a new thread rather
     * than restarting it.
     */
    private HandlerThread playerThread;
    // rebuilds the player thread and replays the pending actions when the player thread hangs
    private WeakHandler.IHandler recoverCallback = new WeakHandler.IHandler() {
        @Override
        public void handleMsg(Message msg) {
            // Code 120 is the watchdog message handleMsg posts with a 5000 ms delay before a
            // player call and removes after it, so it arrives here only when that case has not
            // reached its removal in time. The stuck thread's looper is quit, a new thread and
            // playerHandler are built, and the recorded setup is replayed on them.
            if (msg.what == 120) {
                Logger.d(TAG, "handle recover player thread.");
                destroyPlayerThread();
                createPlayerThread();
                synchronized (pendingMessages) {
                    for (Message m : pendingMessages) {
                        Logger.d(TAG, "send action:" + m.what);
                        // Fresh Message objects carry each recorded what and obj, because the
                        // stored instances were never enqueued themselves (startPlay sends copies)
                        // and a message may sit in only one queue.
                        Message message = new Message();
                        message.what = m.what;
                        message.obj = m.obj;
                        playerHandler.sendMessage(message);
                    }
                    // The replayed set is dropped, so a second hang replays nothing until
                    // startPlay records another set.
                    clearPendingMessages();
                }
            }
        }
    };
    /**
     * Application context, so holding it does not keep an Activity alive; it is used only to reach
     * AudioManager.
     */
    private Context context;
    /**
     * Handler on playerThread's looper that every OP_ message goes through; destroyPlayerThread
     * quits its looper and createPlayerThread replaces it.
     */
    private Handler playerHandler;
    /**
     * Video Data Info
     */
    private VideoSettings videoSettings;
    /**
     * Last configuration passed to startPlay; supplies the surface holder, the start position and
     * the auto-play flag that also sets looping.
     */
    private PlayerParams playerParams;
    /**
     * True once a prepare timeout has moved playback to the fallback path; startPlay clears it for
     * a first or different video, and the path choice in startPlay, OP_RESUME,
     * OP_NOT_RENDERING_RESTART and tryAgain follows it.
     */
    private boolean usingFallback;
    /**
     * Player attr
     */
    private MediaPlayer mediaPlayer;
    /**
     * Last codes from onError, sent to the owner by onPlayFail; a non-zero errorWhat with no
     * successful prepare makes onCompletion schedule a retry. Cleared by startPlay, before each
     * prepare, on release and before a retry.
     */
    private int errorWhat;
    private int errorExtra;
    /**
     * Number of prepare timeouts handled since the last startPlay; OP_PREPARE_TIMEOUT uses it to
     * bound fallback rebuilds.
     */
    private int fallbackCount;
    /**
     * Set by a successful onPrepared and cleared by releaseMediaPlayer and startPlay; errors lead
     * to retries only while it is false.
     */
    private boolean prepared;
    /**
     * Error completions counted since the last startPlay; the third one ends in onPlayFail.
     */
    private int retryCount;
    /**
     * Separate thread for the watchdog, so a player thread blocked inside a MediaPlayer call
     * cannot delay its own recovery.
     */
    private HandlerThread recoverThread;
    private Handler recoverHandler;
    /**
     * Guards creation and release of mediaPlayer and the prepare-listener swaps, which happen both
     * on the caller's thread and on the player thread.
     */
    private final Object mediaPlayerLock = new Object();
    /**
     * Position recorded on seek, pause and stop; when positive, onPrepared starts and seeks back
     * to it after a player rebuild. startPlay resets it to 0.
     */
    private int playPositionAfterError;
    /**
     * system volume
     */
    private float savedVolumeRatio = 0f;
    /**
     * Logging-only listener swapped in by cancelAllActions while a prepare is in flight, so its
     * completion queues no start or seek; OP_RESET, several startPlay branches and every new
     * player put this class back as the listener.
     */
    private MediaPlayer.OnPreparedListener falsePreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger.d(TAG, "falseOnPreparedListener onPrepared called.");
        }
    };
    /**
     * OnSeek
     */
    private int seekCompleteAction = 0;

    /**
     * The player thread and the recover thread start here and keep running until
     * destroyPlayerThread or the recovery path; the first MediaPlayer is created on the calling
     * thread.
     */
    public PlayerCore(Context context, Handler callbackHandler) {
        this.context = context.getApplicationContext();
        this.callbackHandler = callbackHandler;
        createPlayerThread();
        recoverThread = new HandlerThread("MediaPlayer_Recover_HandlerThread");
        recoverThread.start();
        recoverHandler = new WeakHandler(recoverThread.getLooper(), recoverCallback);
        pendingMessages = new ArrayList<>();
        createMediaPlayer();
    }

    /**
     * Unmuting applies the music stream's current level as a 0..1 ratio, e.g. level 6 of max 15
     * gives 0.4 on both channels. The ratio is recomputed on every call, muting included; when the
     * max is 0 the previous ratio is kept, which starts at 0. Nothing happens without a player.
     */
    public void setMuted(boolean isMuted) {
        if (mediaPlayer == null) {
            return;
        }
        float maxVolume = getMaxSystemVolume();
        if (maxVolume > 0) {
            savedVolumeRatio = getSystemVolume() / maxVolume;
        }
        if (isMuted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        } else {
            mediaPlayer.setVolume(savedVolumeRatio, savedVolumeRatio);
        }
    }

    /**
     * Returns the STREAM_MUSIC level as a float: 0 when there is no context or AudioManager, and
     * never negative.
     */
    public float getSystemVolume() {
        if (context == null) {
            return 0.0f;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int vol = audioManager != null?audioManager.getStreamVolume(AudioManager.STREAM_MUSIC):0;
        if (vol < 0) {
            vol = 0;
        }
        return vol;
    }

    /**
     * Same rules as getSystemVolume for the stream's maximum; a 0 result makes setMuted keep its
     * earlier ratio.
     */
    public float getMaxSystemVolume() {
        if (context == null) {
            return 0.0f;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager != null?audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC):0;
        if (maxVolume < 0) {
            maxVolume = 0;
        }
        return maxVolume;
    }

    /**
     * Destroy Player Thread.
     */
    public void destroyPlayerThread() {
        // Quitting the looper discards every message still queued on playerHandler; the thread
        // field is cleared and the thread interrupted, while playerHandler stays in place until
        // createPlayerThread replaces it.
        Logger.d(TAG, "destroy media player thread.");
        if (playerHandler != null && playerHandler.getLooper() != null) {
            try {
                playerHandler.getLooper().quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (playerThread != null) {
            Thread tempThread = playerThread;
            playerThread = null;
            try {
                tempThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createPlayerThread() {
        // getLooper() waits until the started thread has created its looper, so the handler can be
        // built right away; the WeakHandler routes messages to handleMsg.
        playerThread = new HandlerThread("MediaPlayer_HandlerThread");
        playerThread.start();
        playerHandler = new WeakHandler(playerThread.getLooper(), this);
        Logger.d(TAG, "create media player thread");
    }

    private void createMediaPlayer() {
        Logger.e(TAG, "createMediaPlayer");

        synchronized (mediaPlayerLock) {
            // Each new player gets this object for all six listeners and starts IDLE; looping
            // follows auto-play and is false before any startPlay.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setLooping(playerParams != null && playerParams.isAutoPlay());
            state = STAT_IDLE;
        }
    }

    private void recreatePlayer() {
        // The owner is told to restore its view only when an existing player was dropped; a new
        // player is created in either case.
        if (mediaPlayer != null) {
            releaseMediaPlayer();
            sendToCallback(MSG_ON_RESTORE_SELF, null);
        }
        createMediaPlayer();
    }

    private void sendToCallback(int what, Object result) {
        // Nothing is sent when no callback handler was given.
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(what, result).sendToTarget();
        }
    }

    boolean hasMediaPlayer() {
        return mediaPlayer != null;
    }

    private Message newMessage(int what, Object data) {
        // A plain new Message rather than a pooled one, so startPlay can keep it in
        // pendingMessages while only Message.obtain copies are enqueued.
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        return msg;
    }

    /**
     * Start Play Action
     *
     * @param playingInfo   video settings.
     * @param playingConfig play params.
     */
    public void startPlay(final VideoSettings playingInfo, final PlayerParams playingConfig) {
        // Ignores the call when the settings, their cache key or the config are missing. Otherwise
        // every error, retry and fallback counter starts again from zero, and the video is
        // compared with the current one to pick a fresh setup, a state-dependent continuation or a
        // full rebuild.
        if (playingInfo == null || TextUtils.isEmpty(playingInfo.getCacheKey()) || playingConfig == null) {
            Logger.e(TAG, "startPlay playingInfo or config == null or video path is empty.");
            return;
        }
        this.playerParams = playingConfig;
        if (mediaPlayer == null) {
            createMediaPlayer();
        }
        playPositionAfterError = 0;
        errorWhat = 0;
        errorExtra = 0;
        prepared = false;
        retryCount = 0;
        fallbackCount = 0;
        // No current video: the full set-source, set-display, prepare sequence is queued, and
        // onPrepared then seeks or starts.
        if (this.videoSettings == null) {
            // 1. 全新开始
            this.videoSettings = playingInfo;
            usingFallback = false;
            Logger.d(TAG, "new source playing normal");
            Logger.e(TAG, "sending OP_SET_DATASOURCE OP_SET_DISPLAY OP_PREPARE_ASYNC OP_START");
            // The preferred path is used when non-empty, else the cache key.
            Message setDataSource = newMessage(OP_SET_DATASOURCE, TextUtils.isEmpty(playingInfo.getPreferredPath()) ? playingInfo.getCacheKey() : playingInfo.getPreferredPath());
            Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
            Message prepare = newMessage(OP_PREPARE_ASYNC, null);

            // Copies are sent so the originals can be stored below for the watchdog replay.
            playerHandler.sendMessage(Message.obtain(setDataSource));
            playerHandler.sendMessage(Message.obtain(setDisplay));
            playerHandler.sendMessage(Message.obtain(prepare));

            // pendingMessages holds the three setup messages of the latest startPlay; every branch
            // below records all three, even those that send fewer.
            clearPendingMessages();
            addPendingMessages(setDataSource, setDisplay, prepare);
        } else if (this.videoSettings.isSameVideo(playingInfo)) {
            // 2. 资源和当前相同
            this.videoSettings = playingInfo;
            // Same video: the path depends on whether an earlier timeout switched playback to the
            // fallback.
            String videoPath = TextUtils.isEmpty(playingInfo.getPreferredPath()) ? playingInfo.getCacheKey() : playingInfo.getPreferredPath();
            //如果在fallback的情况下
            if (usingFallback && !TextUtils.isEmpty(playingInfo.getFallbackPath())) {
                Logger.d(TAG, "samesource playing fallback");
                // In fallback: the preferred fallback path if non-empty, else the fallback path.
                videoPath = TextUtils.isEmpty(playingInfo.getPreferredFallbackPath()) ? playingInfo.getFallbackPath() : playingInfo.getPreferredFallbackPath();
            }
            Logger.d(TAG, "samesource playing normal");
            // Released player: queued work is dropped and a new IDLE player gets the full setup.
            if (isInState(state, STATE_RELEASED)){
                removeAllMessages();
                releaseMediaPlayer();
                createMediaPlayer();
                Logger.e(TAG, "sending OP_SET_DATASOURCE OP_SET_DISPLAY");
                Message setDataSource = newMessage(OP_SET_DATASOURCE, videoPath);
                Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepare = newMessage(OP_PREPARE_ASYNC, null);

                playerHandler.sendMessage(Message.obtain(setDataSource));
                playerHandler.sendMessage(Message.obtain(setDisplay));
                playerHandler.sendMessage(Message.obtain(prepare));

                clearPendingMessages();
                addPendingMessages(setDataSource, setDisplay, prepare);
            } else if (isInState(state,STAT_ERROR)) {
                Logger.e(TAG, "sending OP_RESET OP_SET_DISPLAY");
                removeAllMessages();
                Message reset = newMessage(OP_RESET, null);
                Message setDataSource = newMessage(OP_SET_DATASOURCE, videoPath);
                Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepare = newMessage(OP_PREPARE_ASYNC, null);

                playerHandler.sendMessage(reset);
                playerHandler.sendMessage(Message.obtain(setDataSource));
                playerHandler.sendMessage(Message.obtain(setDisplay));
                playerHandler.sendMessage(Message.obtain(prepare));

                clearPendingMessages();
                addPendingMessages(setDataSource, setDisplay, prepare);
            } else if (isInState(state, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                clearPendingMessages();
                Logger.e(TAG, "sending OP_SET_DISPLAY OP_SEEKTO OP_START ");
                Message setDataSource = newMessage(OP_SET_DATASOURCE, videoPath);
                Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepare = newMessage(OP_PREPARE_ASYNC, null);

                playerHandler.sendMessage(Message.obtain(setDisplay));

                synchronized (mediaPlayerLock) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(this);
                    }
                }
                final int currentPos = getCurrentPosition();
                final int startPos = playingConfig.getPosition();
                Logger.d(TAG, "currentPos:" + currentPos + "   startPos:" + startPos);
                // A requested position more than 300 ms from the current one is sought first, with
                // seekCompleteAction 1 so onSeekComplete starts playback; e.g. current 1000 and
                // requested 5000 differ by 4000, so a seek follows, while requested 1200 would
                // just start.
                if (startPos > 0 && Math.abs(currentPos - startPos) > 300) {
                    seekCompleteAction = 1;
                    playerHandler.obtainMessage(OP_SEEKTO, playingConfig.getPosition()).sendToTarget();
                    Logger.e(TAG, "same source seek to position:" + playingConfig.getPosition());
                    addPendingMessages(setDataSource, setDisplay, prepare);
                } else {
                    // Less than 500 ms left counts as finished, so the start carries true, which
                    // reaches the owner as MSG_ON_START's obj; e.g. duration 60000 at position
                    // 59700 leaves 300.
                    final int totalTime = getDuration();
                    if (totalTime - currentPos < 500) {
                        // 重新播放
                        Logger.d(TAG, "restart play video.");
                        playerHandler.obtainMessage(OP_START, Boolean.valueOf(true)).sendToTarget();
                    } else {
                        playerHandler.obtainMessage(OP_START).sendToTarget();
                    }
                    addPendingMessages(setDataSource, setDisplay, prepare);
                    Logger.e(TAG, "same source just resume.");
                }
            } else if (isInState(state,STAT_STOPPED)) {
                Logger.e(TAG, "sending OP_PREPARE_ASYNC OP_SET_DISPLAY OP_START");
                synchronized (mediaPlayerLock) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(this);
                    }
                }
                Message setDataSource = newMessage(OP_SET_DATASOURCE, videoPath);
                Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepare = newMessage(OP_PREPARE_ASYNC, null);

                playerHandler.sendMessage(Message.obtain(setDisplay));
                playerHandler.sendMessage(Message.obtain(prepare));

                clearPendingMessages();
                addPendingMessages(setDataSource, setDisplay, prepare);
            } else if (isInState(state,STAT_IDLE)) {
                removeAllMessages();
                Logger.e(TAG, "sending OP_SET_DATASOURCE");
                synchronized (mediaPlayerLock) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(this);
                    }
                }
                Message setDataSource = newMessage(OP_SET_DATASOURCE, videoPath);
                Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepare = newMessage(OP_PREPARE_ASYNC, null);
                playerHandler.sendMessage(Message.obtain(setDataSource));
                playerHandler.sendMessage(Message.obtain(setDisplay));
                playerHandler.sendMessage(Message.obtain(prepare));

                clearPendingMessages();
                addPendingMessages(setDataSource, setDisplay, prepare);
            } else if (isInState(state,STAT_INITIALIZED)) {
                Logger.e(TAG, "sending OP_PREPARE_ASYNC OP_SET_DISPLAY OP_START");
                synchronized (mediaPlayerLock) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(this);
                    }
                }
                Message setDataSource = newMessage(OP_SET_DATASOURCE, videoPath);
                Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepare = newMessage(OP_PREPARE_ASYNC, null);
                playerHandler.sendMessage(Message.obtain(setDisplay));
                playerHandler.sendMessage(Message.obtain(prepare));

                clearPendingMessages();
                addPendingMessages(setDataSource, setDisplay, prepare);
            } else if (isInState(state,STAT_PREPARING)) {
                Logger.e(TAG, "same source preparing, sending  OP_SET_DISPLAY");
                Message setDataSource = newMessage(OP_SET_DATASOURCE, videoPath);
                Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepare = newMessage(OP_PREPARE_ASYNC, null);
                playerHandler.sendMessage(Message.obtain(setDisplay));

                clearPendingMessages();
                addPendingMessages(setDataSource, setDisplay, prepare);
            }
        } else {
            // 3. 资源和当前不同
            this.videoSettings = playingInfo;
            // Different video: the recreate operation is queued ahead of the setup, so the old
            // player is released and a new IDLE one built on the player thread before the new
            // source is set.
            usingFallback = false;
            Logger.d(TAG, "diff source playing normal");

            removeAllMessages();
            playerHandler.obtainMessage(OP_RECREATE_PLAYER_NO_CALLBACK).sendToTarget();
            Message setDataSource = newMessage(OP_SET_DATASOURCE, TextUtils.isEmpty(playingInfo.getPreferredPath()) ? playingInfo.getCacheKey() : playingInfo.getPreferredPath());
            Message setDisplay = newMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
            Message prepare = newMessage(OP_PREPARE_ASYNC, null);

            playerHandler.sendMessage(Message.obtain(setDataSource));
            playerHandler.sendMessage(Message.obtain(setDisplay));
            playerHandler.sendMessage(Message.obtain(prepare));

            clearPendingMessages();
            addPendingMessages(setDataSource, setDisplay, prepare);
        }
    }

    /**
     * Appends non-null messages one at a time, locking the list for each add because the recover
     * thread reads it under the same lock.
     */
    private void addPendingMessages(Message... messages) {
        if (messages != null) {
            for (Message m : messages) {
                if (m != null) {
                    synchronized (pendingMessages) {
                        pendingMessages.add(m);
                    }
                }
            }
        }
    }

    private void clearPendingMessages() {
        synchronized (pendingMessages) {
            pendingMessages.clear();
        }
    }

    /**
     * Also true when the tracked state is STARTED even if the player reports otherwise; any
     * exception from the player reads as not playing.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && (mediaPlayer.isPlaying() || state == STAT_STARTED);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing before the first startPlay. The display is reattached first; OP_RESUME
     * re-prepares from the current path when the player is not in a playable state.
     */
    public void resume() {
        Logger.e(TAG, "resume! send RESUME msg");
        if (playerParams != null) {
            playerHandler.obtainMessage(OP_SET_DISPLAY, playerParams.getSurfaceHolder()).sendToTarget();
            playerHandler.obtainMessage(OP_RESUME).sendToTarget();
        }
    }

    /**
     * Clears every queued operation, then acts by preparedLegal: 0 also tells the owner to restore
     * its view and kill itself, either at once while preparing or after a pause through
     * OP_RESTORE_VIEW and OP_CANCEL on the player thread; 1 does the same reset or pause without
     * notifying. Other values only clear the queue.
     */
    public void cancelAllActions(int preparedLegal) {
        removeAllMessages();
        if (preparedLegal == 0) {
            // While preparing, the listener swap keeps the pending prepare from queueing a start
            // or seek, and the reset returns the player to IDLE.
            if (isInState(state, STAT_PREPARING)) {
                Logger.d(TAG, "cancelAllActions recreate mediaplayer0");
                synchronized (mediaPlayerLock) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(falsePreparedListener);
                    }
                }
                playerHandler.removeMessages(OP_PREPARE_TIMEOUT);
                sendToCallback(MSG_ON_RESTORE_SELF, null);
                playerHandler.obtainMessage(OP_RESET).sendToTarget();
                sendToCallback(MSG_ON_KILL_SELF, null);
            } else {
                playerHandler.obtainMessage(OP_PAUSE_WITHOUT_CALLBACK).sendToTarget();
                playerHandler.obtainMessage(OP_RESTORE_VIEW).sendToTarget();
                playerHandler.obtainMessage(OP_CANCEL).sendToTarget();
            }
        } else if (preparedLegal == 1) {
            if (isInState(state, STAT_PREPARING)) {
                Logger.d(TAG, "cancelAllActions recreate mediaplayer 1");
                synchronized (mediaPlayerLock) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(falsePreparedListener);
                    }
                }
                playerHandler.removeMessages(OP_PREPARE_TIMEOUT);
                playerHandler.obtainMessage(OP_RESET).sendToTarget();
            } else {
                playerHandler.obtainMessage(OP_PAUSE_WITHOUT_CALLBACK).sendToTarget();
            }
        }
    }

    /**
     * Returns the plain fallback path or cache key, never the preferred variants used for
     * playback; null before any startPlay.
     */
    public String getCurrentPath() {
        if (videoSettings != null) {
            if (usingFallback) {
                return videoSettings.getFallbackPath();
            } else {
                return videoSettings.getCacheKey();
            }
        }
        return null;
    }

    /**
     * Also removes delayed prepare timeouts, retries and the not-rendering restart, since all of
     * them are queued on playerHandler.
     */
    private void removeAllMessages() {
        Logger.e(TAG, "removeAllMsgs");
        playerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing before the first startPlay; justResume is passed through to the owner as
     * MSG_ON_START's obj.
     */
    public void start(boolean justResume) {
        Logger.e(TAG, "start! send START msg restart:" + justResume);
        if (playerParams != null) {
            playerHandler.obtainMessage(OP_SET_DISPLAY, playerParams.getSurfaceHolder()).sendToTarget();
            playerHandler.obtainMessage(OP_START, Boolean.valueOf(justResume)).sendToTarget();
        }
    }

    /**
     * Queued start and resume requests are removed first so they cannot undo the pause; the owner
     * then gets MSG_ON_PAUSE with 1, or -1 if the player was not in a pausable state.
     */
    public void pause() {
        Logger.e(TAG, "pause! send PAUSE msg");
        playerHandler.removeMessages(OP_START);
        playerHandler.removeMessages(OP_RESUME);
        playerHandler.obtainMessage(OP_PAUSE).sendToTarget();
    }

    /**
     * Like pause but without notifying the owner; in the error state the handler releases the
     * player instead.
     */
    public void pauseWithoutCallback() {
        Logger.e(TAG, "pauseWithOutCallBack! send PAUSE msg");
        playerHandler.removeMessages(OP_START);
        playerHandler.removeMessages(OP_RESUME);
        playerHandler.obtainMessage(OP_PAUSE_WITHOUT_CALLBACK).sendToTarget();
    }

    /**
     * Asks the player only in states where a duration exists; -1 otherwise or on any throwable.
     */
    public int getDuration() {
        try {
            if (isInState(state, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_STOPPED, STAT_PLAYBACK_COMPLETED)) {
                return mediaPlayer.getDuration();
            }
            return -1;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Returns -1 in the error state, without a player, or when the player throws; onSeekComplete
     * clamps that to 0.
     */
    int getCurrentPosition() {
        try {
            return (isInState(state,STAT_ERROR)) ? -1 : mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Queues the release only once a video has been set; its cache key comes back with
     * MSG_ON_RELEASE.
     */
    public void release() {
        if (videoSettings != null) {
            playerHandler.obtainMessage(OP_RELEASE, videoSettings.getCacheKey()).sendToTarget();
        }
    }

    /**
     * The handler seeks only in the prepared, started, paused or completed states and keeps the
     * position for restoring after a rebuild.
     */
    public void seekTo(int position) {
        playerHandler.obtainMessage(OP_SEEKTO, position).sendToTarget();
    }

    /**
     * Runs on the player thread. The first switch handles operations that work without a player;
     * after the null check, the second switch runs player operations, each checked against state.
     * Most cases wrap their player call between posting 120 to recoverHandler with a 5000 ms delay
     * and removing it, so a call that blocks longer triggers the recovery callback.
     */
    @Override
    public void handleMsg(Message msg) {
        //1. 使用新的线程和handler处理
        Logger.d(TAG, "mediaplayer handle msg:" + msg.what);
        switch (msg.what) {
            case OP_CANCEL:
                Logger.e(TAG, "OP_CANCEL");
                sendToCallback(MSG_ON_KILL_SELF, null);
                break;
            case OP_RECREATE_PLAYER_NO_CALLBACK:
                Logger.e(TAG, "OP_RECREATE_PLAYER_NO_CALLBACK");
                // Releasing and constructing the player are watched by the same 5 s timer, as
                // either may block.
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                releaseMediaPlayer();
                createMediaPlayer();
                recoverHandler.removeMessages(120);
                break;
            case OP_RESTORE_VIEW:
                Logger.e(TAG, "OP_RESTORE_VIEW");
                sendToCallback(MSG_ON_RESTORE_SELF, null);
                break;
            default:
                break;
        }
        //2. 当player为空的时候，主线程的消息就无效了。
        if (mediaPlayer == null) {
            return;
        }
        //3. 对消息进行分发
        switch (msg.what) {
            case OP_SEEKTO:
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                if (isInState(state, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Integer position = (Integer) msg.obj;
                    Logger.e(TAG, "OP_SEEKTO position:" + position);
                    // Remembering the target lets onPrepared return to it if the player is later
                    // rebuilt.
                    playPositionAfterError = position;
                    mediaPlayer.seekTo(position);
                    sendToCallback(MSG_ON_START_SEEK, null);
                } else {
                    Logger.e(TAG, "OP_SEEKTO wrong state!!currentstate:" + state);
                }
                recoverHandler.removeMessages(120);
                break;
            case OP_START: {
                if (isInState(state, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Logger.e(TAG, "OP_START");
                    recoverHandler.sendEmptyMessageDelayed(120, 5000);
                    mediaPlayer.start();
                    // restart the player if rendering has not started in time
                    if (isInState(state,STAT_PREPARED)) {
                        playerHandler.removeMessages(OP_NOT_RENDERING_RESTART);
                        playerHandler.sendEmptyMessageDelayed(OP_NOT_RENDERING_RESTART, 5000);
                        Logger.d(TAG, "OP_START sending restart msg in 10s.");
                    }
                    // The state changes only after the PREPARED check above, which singles out the
                    // first start after a prepare for the render watchdog.
                    state = STAT_STARTED;
                    sendToCallback(MSG_ON_START, msg.obj);
                    recoverHandler.removeMessages(120);
                } else {
                    Logger.e(TAG, "OP_START wrong state!!currentstate:" + state);
                }
                break;
            }
            case OP_RESUME: {
                // When the player cannot resume, an error first queues a reset, then source,
                // display and prepare are queued from the current path; the queued source is
                // accepted only if the player is IDLE by then.
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                if (isInState(state, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Logger.e(TAG, "OP_RESUME");
                    mediaPlayer.start();
                    state = STAT_STARTED;
                    sendToCallback(MSG_ON_RESUME, null);
                } else {
                    Logger.e(TAG, "OP_RESUME wrong state!!currentstate:" + state);
                    if (isInState(state,STAT_ERROR)) {
                        Logger.e(TAG, "!!!resume when error replay.");
                        playerHandler.obtainMessage(OP_RESET).sendToTarget();
                    } else if (isInState(state,STAT_IDLE)) {
                        Logger.e(TAG, "!!!resume when idle replay.");
                    }
                    String path;
                    if (usingFallback) {
                        path = TextUtils.isEmpty(videoSettings.getPreferredFallbackPath()) ? videoSettings.getFallbackPath() : videoSettings.getPreferredFallbackPath();
                    } else {
                        path = TextUtils.isEmpty(videoSettings.getPreferredPath()) ? videoSettings.getCacheKey() : videoSettings.getPreferredPath();
                    }
                    playerHandler.obtainMessage(OP_SET_DATASOURCE, path).sendToTarget();
                    playerHandler.obtainMessage(OP_SET_DISPLAY, playerParams.getSurfaceHolder()).sendToTarget();
                    playerHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
                }
                recoverHandler.removeMessages(120);
                break;
            }
            case OP_STOP:
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                // The position is read after stop and kept for a later re-prepare; the surface is
                // detached in every state.
                if (isInState(state,STAT_PREPARED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED, STAT_STARTED, STAT_STOPPED)) {
                    Logger.e(TAG, "OP_STOP");
                    mediaPlayer.stop();
                    state = STAT_STOPPED;
                    playPositionAfterError = getCurrentPosition();
                } else {
                    Logger.e(TAG, "OP_STOP wrong state!!currentstate:" + state);
                }
                mediaPlayer.setSurface(null);
                recoverHandler.removeMessages(120);
                break;

            case OP_PREPARE_ASYNC:
                // Accepted from INITIALIZED or STOPPED. A 10 s timeout replaces any earlier one;
                // onPrepared cancels it, otherwise OP_PREPARE_TIMEOUT moves to the fallback. The
                // state becomes PREPARING before the call because onPrepared accepts only that or
                // INITIALIZED; a throw marks ERROR.
                if (isInState(state,STAT_INITIALIZED, STAT_STOPPED)) {
                    recoverHandler.sendEmptyMessageDelayed(120, 5000);
                    Logger.e(TAG, "OP_PREPARE_ASYNC");
                    sendToCallback(MSG_ON_START_LOAD_DATA, null);
                    playerHandler.removeMessages(OP_PREPARE_TIMEOUT);
                    playerHandler.sendEmptyMessageDelayed(OP_PREPARE_TIMEOUT, 10 * 1000);
                    state = STAT_PREPARING;
                    try {
                        // Error codes are cleared so the retry check in onCompletion sees only
                        // errors from this attempt.
                        errorWhat = 0;
                        errorExtra = 0;
                        mediaPlayer.prepareAsync();
                    } catch (Throwable e) {
                        state = STAT_ERROR;
                    }
                    recoverHandler.removeMessages(120);
                } else {
                    Logger.e(TAG, "OP_PREPARE_ASYNC wrong state!!currentstate:" + state);
                }
                break;

            case OP_PAUSE:
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                if (isInState(state, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Logger.e(TAG, "OP_PAUSE");
                    mediaPlayer.pause();
                    state = STAT_PAUSED;
                    playPositionAfterError = getCurrentPosition();
                    sendToCallback(MSG_ON_PAUSE, 1);
                } else {
                    Logger.e(TAG, "OP_Pause wrong state!!currentstate:" + state);
                    sendToCallback(MSG_ON_PAUSE, -1);
                }
                recoverHandler.removeMessages(120);
                break;
            case OP_PAUSE_WITHOUT_CALLBACK:
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                if (isInState(state, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Logger.e(TAG, "OP_PAUSE_WITHOUT_CALLBACK");
                    mediaPlayer.pause();
                    state = STAT_PAUSED;
                } else {
                    Logger.e(TAG, "OP_PAUSE_WITHOUT_CALLBACK wrong state!!currentstate:" + state);
                    // In the error state the player is released outright, so later player
                    // operations are ignored until a new one is created.
                    if (isInState(state,STAT_ERROR)) {
                        releaseMediaPlayer();
                    }
                }
                recoverHandler.removeMessages(120);
                break;
            case OP_RELEASE:
                Logger.e(TAG, "OP_RELEASE");
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                releaseMediaPlayer();
                // obj is the cache key passed by release.
                sendToCallback(MSG_ON_RELEASE, msg.obj);
                recoverHandler.removeMessages(120);
                break;
            case OP_CLEAR_HOLDER:
                try {
                    Logger.e(TAG, "OP_CLEAR_HOLDER:");
                    // Detaches the display; a failure is only printed.
                    mediaPlayer.setDisplay(null);
                } catch (Exception holderException) {
                    holderException.printStackTrace();
                }
                break;
            case OP_SET_SURFACE:
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                try {
                    // obj must be a Surface; the screen is kept on during playback.
                    Surface surface = (Surface) msg.obj;
                    Logger.e(TAG, "OP_SET_SURFACE:" + surface);
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                } catch (Exception setSurfaceException) {
                    setSurfaceException.printStackTrace();
                }
                recoverHandler.removeMessages(120);
                break;
            case OP_SET_DISPLAY:
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                try {
                    SurfaceHolder surface = (SurfaceHolder) msg.obj;
                    Logger.e(TAG, "OP_SET_DISPLAY:" + surface);
                    // An invalid surface drops all queued operations, including a following
                    // prepare or start, and reports a pause with -1 to the owner; a null holder
                    // throws inside the try and is only printed.
                    if (surface.getSurface().isValid()) {
                        mediaPlayer.setDisplay(surface);
                        mediaPlayer.setScreenOnWhilePlaying(true);
                    } else {
                        Logger.e(TAG, "surface not valid, pause play.:" + surface);
                        removeAllMessages();
                        sendToCallback(MSG_ON_PAUSE, -1);
                    }
                } catch (Exception holderException) {
                    holderException.printStackTrace();
                }
                recoverHandler.removeMessages(120);
                break;
            case OP_SET_DATASOURCE:
                // On failure the state stays IDLE, so the following prepare is rejected as a wrong
                // state; the prepare timeout armed here then takes the fallback path.
                if (isInState(state,STAT_IDLE)) {
                    recoverHandler.sendEmptyMessageDelayed(120, 5000);
                    try {
                        String videoPath = (String) msg.obj;
                        Logger.e(TAG, "OP_SET_DATASOURCE videoPath:" + videoPath);
                        mediaPlayer.setDataSource(videoPath);
                        state = STAT_INITIALIZED;
                    } catch (Exception e) {
                        e.printStackTrace();
                        state = STAT_IDLE;
                        playerHandler.removeMessages(OP_PREPARE_TIMEOUT);
                        playerHandler.sendEmptyMessageDelayed(OP_PREPARE_TIMEOUT, 10 * 1000);
                    }
                    recoverHandler.removeMessages(120);
                } else {
                    Logger.e(TAG, "OP_SET_DATASOURCE wrong state!!currentstate:" + state);
                }
                break;
            case OP_PREPARE_TIMEOUT:
                // Error codes are cleared here, so a failure reported from this case reaches the
                // owner as [0, 0].
                errorWhat = 0;
                errorExtra = 0;
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                removeAllMessages();
                // fallbackCount starts at 0 and grows by one per timeout. Timeouts at counts 0, 1,
                // 2 and 3 each rebuild the player on the (preferred) fallback path. The timeout
                // seen at count 4 fails, but only if fallback is already in use or no fallback path
                // exists.
                if (fallbackCount > 3 && (usingFallback || TextUtils.isEmpty(videoSettings.getFallbackPath()))) {
                    Logger.e(TAG, "playingFallback:" + usingFallback + "  playingInfo.getFallbackPath():" + videoSettings.getFallbackPath());
                    onPlayFail();
                } else {
                    // Each rebuild gives a new IDLE player the preferred fallback path if set,
                    // else the fallback path, while the owner is told the plain fallback path.
                    fallbackCount++;
                    releaseMediaPlayer();
                    createMediaPlayer();
                    usingFallback = true;
                    Logger.e(TAG, "OP_PREPARE_TIMEOUT playing fallback");
                    final String videoPath = TextUtils.isEmpty(videoSettings.getPreferredFallbackPath()) ? videoSettings.getFallbackPath() : videoSettings.getPreferredFallbackPath();
                    playerHandler.obtainMessage(OP_SET_DATASOURCE, videoPath).sendToTarget();
                    sendToCallback(MSG_ON_PREPARE_TIMEOUT, videoSettings.getFallbackPath());
                    playerHandler.obtainMessage(OP_SET_DISPLAY, playerParams.getSurfaceHolder()).sendToTarget();
                    playerHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
                }
                recoverHandler.removeMessages(120);
                break;
            case OP_RESET:
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                // Every tracked state except RELEASED is accepted. A reset that throws is replaced
                // by a new player; either way this class is set back as the prepare listener,
                // undoing the swap made by cancelAllActions.
                if (isInState(state, STAT_IDLE, STAT_INITIALIZED, STAT_PREPARING, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_STOPPED, STAT_PLAYBACK_COMPLETED, STAT_ERROR)) {
                    Logger.e(TAG, "OP_RESET");
                    try {
                        mediaPlayer.reset();
                        state = STAT_IDLE;
                        mediaPlayer.setSurface(null);
                        Logger.d(TAG, "reset player done.");
                    } catch (Exception e) {
                        releaseMediaPlayer();
                        createMediaPlayer();
                    }
                    synchronized (mediaPlayerLock) {
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnPreparedListener(this);
                        }
                    }
                } else {
                    Logger.e(TAG, "OP_RESET wrong state!!currentstate:" + state);
                }
                recoverHandler.removeMessages(120);
                break;
            case OP_RECREATE_PLAYER:
                Logger.e(TAG, "OP_RECREATE_PLAYER");
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                // recreatePlayer notifies MSG_ON_RESTORE_SELF when a player existed, and
                // MSG_ON_KILL_SELF follows.
                recreatePlayer();
                sendToCallback(MSG_ON_KILL_SELF, null);
                recoverHandler.removeMessages(120);
                break;
            case OP_NOT_RENDERING_RESTART:
                // Posted 5 s after the first start and cancelled by onInfo once rendering starts.
                // Otherwise the player is rebuilt on the current path, and onPrepared seeks back
                // to the last recorded position if it is positive.
                recoverHandler.sendEmptyMessageDelayed(120, 5000);
                releaseMediaPlayer();
                createMediaPlayer();
                Logger.d(TAG, "not rendering OP_NOT_RENDERING_RESTART");
                String path;
                if (usingFallback) {
                    path = TextUtils.isEmpty(videoSettings.getPreferredFallbackPath()) ? videoSettings.getFallbackPath() : videoSettings.getPreferredFallbackPath();
                } else {
                    path = TextUtils.isEmpty(videoSettings.getPreferredPath()) ? videoSettings.getCacheKey() : videoSettings.getPreferredPath();
                }
                playerHandler.obtainMessage(OP_SET_DATASOURCE, path).sendToTarget();
                playerHandler.obtainMessage(OP_SET_DISPLAY, playerParams.getSurfaceHolder()).sendToTarget();
                playerHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
                recoverHandler.removeMessages(120);
                break;
            case 121: {
                // Error retry posted by onCompletion with the error code.
                tryAgain((Integer) msg.obj);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The queue is cleared before release queues OP_RELEASE, so only the release survives; the
     * owner gets the error codes as an int[] of what and extra.
     */
    private void onPlayFail() {
        playerHandler.removeCallbacksAndMessages(null);
        sendToCallback(MSG_ON_PLAY_FAIL, new int[]{errorWhat, errorExtra});
        if (mediaPlayer != null) {
            Logger.d(TAG, "play fail release player.");
            release();
        }
    }

    /**
     * Stops synchronously but releases on a separate max-priority thread, so the caller is not
     * held by release; the fields are cleared at once, leaving state RELEASED and mediaPlayer
     * null. Does nothing when there is no player.
     */
    private void releaseMediaPlayer() {
        synchronized (mediaPlayerLock) {
            if (mediaPlayer == null) {
                return;
            }
            Logger.d(TAG, "do release player.");
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            errorWhat = 0;
            errorExtra = 0;
            final MediaPlayer player = mediaPlayer;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        player.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            state = STATE_RELEASED;
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is forwarded as MSG_ON_BUFFERING_UPDATED's obj.
        sendToCallback(MSG_ON_BUFFERING_UPDATED, percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        //播放结束
        if (isInState(state,STAT_PLAYBACK_COMPLETED, STAT_STARTED)) {
            state = STAT_PLAYBACK_COMPLETED;

            sendToCallback(MSG_ON_COMPLETION, null);

            // With auto-play the player also loops (set in onPrepared); start(true) re-queues
            // display and start, and the owner hears MSG_ON_LOOPING.
            if (playerParams.isAutoPlay()) {
                //loop
                Logger.d(TAG, "onCompletion looping");
                start(true);

                sendToCallback(MSG_ON_LOOPING, null);
            }
        }
        // The not-rendering restart is dropped on every completion, error or not.
        playerHandler.removeMessages(OP_NOT_RENDERING_RESTART);
        // onError returns false, so the framework follows an error with onCompletion, and an error
        // before any successful prepare is retried here. retryCount becomes 1, then 2, each time
        // with a retry 500 ms later; the third such error calls onPlayFail.
        if (errorWhat != 0 && !prepared) {
            retryCount++;
            if (retryCount < 3) {
                playerHandler.removeCallbacksAndMessages(null);
                Message message = playerHandler.obtainMessage();
                message.what = 121;
                message.obj = Integer.valueOf(errorWhat);
                playerHandler.sendMessageDelayed(message, 500);
                Logger.d(TAG, "send retry play message with mPlayerError:" + errorWhat);
            } else {
                Logger.d(TAG, "retry 3 times, stop play with mPlayerError:" + errorWhat);
                onPlayFail();
            }
        }
    }

    /**
     * what is only logged. The player is rebuilt and the full setup is queued on the current path;
     * playPositionAfterError survives, so onPrepared can seek back.
     */
    private void tryAgain(int what) {
        Logger.d(TAG, "try again called with what:" + what);
        releaseMediaPlayer();
        errorWhat = 0;
        errorExtra = 0;
        try {
            removeAllMessages();
            createMediaPlayer();
            String videoPath = usingFallback ? TextUtils.isEmpty(videoSettings.getPreferredFallbackPath())
                    ? videoSettings.getFallbackPath() : videoSettings.getPreferredFallbackPath() : TextUtils.isEmpty(videoSettings.getPreferredPath())
                    ? videoSettings.getCacheKey() : videoSettings.getPreferredPath();
            playerHandler.obtainMessage(OP_SET_DATASOURCE, videoPath).sendToTarget();
            playerHandler.obtainMessage(OP_SET_DISPLAY, playerParams.getSurfaceHolder()).sendToTarget();
            playerHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaPlayer();
        }
    }

    /**
     * Returning false makes MediaPlayer call onCompletion next, where retries are decided.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.e(TAG, "onError called. what:" + what + " extra:" + extra);
        state = STAT_ERROR;
        errorWhat = what;
        errorExtra = extra;
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        //播放结束，不再上报
        if (state == STAT_PLAYBACK_COMPLETED) {
            Logger.d(TAG, "STAT_PLAYBACK_COMPLETED stop info");
            return false;
        }
        // The first rendered frame while started cancels the not-rendering restart armed by
        // OP_START.
        if (state == STAT_STARTED && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            Logger.d(TAG, "rendering start remove restart msg.");
            playerHandler.removeMessages(OP_NOT_RENDERING_RESTART);
        }
        sendToCallback(MSG_ON_INFO, new int[]{what, extra});
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.d(TAG, "onprepared called");
        if (!isInState(state,STAT_PREPARING, STAT_INITIALIZED)) {
            //不处于预加载的状态，却走到了回调，临时处理，直接暂停
            Logger.d(TAG, "onPrepared wrong state:" + state + " just return");
            if (state == STAT_PAUSED && mp.isPlaying()) {
                mp.pause();
            }
            return;
        }
        // Success cancels the prepare timeout and marks prepared, which stops error retries.
        prepared = true;
        playerHandler.removeMessages(OP_PREPARE_TIMEOUT);
        state = STAT_PREPARED;
        sendToCallback(MSG_ON_PREPARED, null);
        // The owner already has MSG_ON_PREPARED when a missing video throws here.
        if (videoSettings == null) {
            throw new RuntimeException("playingInfo is null.");
        }
        mediaPlayer.setLooping(playerParams.isAutoPlay());
        Logger.d(TAG, "mediaPlayer.setLooping(playingConfig.isLooping()):" + playerParams.isAutoPlay());
        // A position saved before a rebuild wins: start, then seek with seekCompleteAction 0 so
        // the seek only reports. Otherwise a positive start position is sought first with action 1
        // so onSeekComplete starts; e.g. position 3000 gives OP_SEEKTO 3000, then OP_START after
        // the seek.
        if (playPositionAfterError > 0) {
            playerHandler.obtainMessage(OP_START).sendToTarget();
            seekCompleteAction = 0;
            Logger.d(TAG, "onprepared called playPositionAfterError > 0");
            playerHandler.obtainMessage(OP_SEEKTO, playPositionAfterError).sendToTarget();
            return;
        }
        if (playerParams.getPosition() > 0) {
            Logger.e(TAG, "onPrepared seek to position:" + playerParams.getPosition());
            seekCompleteAction = 1;
            playerHandler.obtainMessage(OP_SEEKTO, playerParams.getPosition()).sendToTarget();
        } else {
            Logger.e(TAG, "onPrepared->start");
            playerHandler.obtainMessage(OP_START).sendToTarget();
        }
    }


    /**
     * Reports the position, clamped from -1 to 0. seekCompleteAction 1 also starts playback and
     * resets to 0; 2 resets silently; 0 only reports.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.e(TAG, "onSeekComplete seekCompleteAction:" + seekCompleteAction);
        int pos = getCurrentPosition();
        if (pos < 0) {
            pos = 0;
        }
        switch (seekCompleteAction) {
            case 0:
                sendToCallback(MSG_ON_SEEK_COMPLETE, pos);
                break;
            case 1:
                sendToCallback(MSG_ON_SEEK_COMPLETE, pos);
                playerHandler.obtainMessage(OP_START).sendToTarget();
                seekCompleteAction = 0;
                break;
            case 2:
                seekCompleteAction = 0;
                break;
            default:
                break;
        }
    }

    /**
     * True when currentState equals any listed value; false for an empty list.
     */
    private boolean isInState(int currentState, int... expectState) {
        boolean result = false;
        for (int state : expectState) {
            if (currentState == state) {
                result = true;
                break;
            }
        }
        return result;
    }
}
