/*
 * Turns player callbacks into MonitorReporter reports. reportStart reports the first-frame time
 * under zhidian_video_firstframe_time and then a play-error status. reportError and sendEvent each
 * count one play error. Every other callback has an empty body. Nothing is stored between calls,
 * so the methods need no particular order. Each method with a body first yields to quickRedirect
 * through PatchProxy; reportStart swallows any exception, while the other two catch only
 * JSONException and print it.
 */
package com.ss.android.shopping.base.videoplay;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.i_videoplay.listener.PlayerController;
import com.ss.android.i_videoplay.model.VideoSettings;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.evsaria.android.shell.launch.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayEventListener implements PlayerController {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Counts one play-error status with value 1, filed under json as passed in; status is
     * not read.
     */
    @Override
    public void sendEvent(int status, String videoId, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), videoId, json}, this, quickRedirect, false, 3940, new Class[]{Integer.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), videoId, json}, this, quickRedirect, false, 3940, new Class[]{Integer.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject trackData = new JSONObject();
            trackData.put("video_id", videoId);
            MonitorReporter.reportStatusRate("zhidian_video_play_error", 1, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报首帧耗时与播放错误监控数据
     */
    @Override
    public void reportStart(Context context, boolean isPrepared, boolean isLive, PlayerParams params,
                           long elapsed, String sessionId, boolean isPreparing, String videoId) {
        // For PatchProxy, the long is boxed as a Long and each boolean as a Byte of 1 or 0, in the
        // order of the Class array.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isPrepared ? (byte) 1 : (byte) 0), new Byte(isLive ? (byte) 1 : (byte) 0),
                params, new Long(elapsed), sessionId, new Byte(isPreparing ? (byte) 1 : (byte) 0), videoId}, this, quickRedirect, false, 3938,
                new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, PlayerParams.class, Long.TYPE, String.class, Boolean.TYPE, String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isPrepared ? (byte) 1 : (byte) 0), new Byte(isLive ? (byte) 1 : (byte) 0), params, new Long(elapsed), sessionId, new Byte(isPreparing ? (byte) 1 : (byte) 0), videoId}, this, quickRedirect, false, 3938,
                    new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, PlayerParams.class, Long.TYPE, String.class, Boolean.TYPE, String.class},
                    Void.TYPE);
            return;
        }
        // A null params returns before anything is reported, including the error status below.
        if (params == null)
            return;

        try {
            // categoryParams carries video_id into both reports below and gains play_path only for
            // slow first frames.
            Map<String, Object> categoryParams = new HashMap<>();
            categoryParams.put("video_id", videoId);
            // Only durations strictly between 0 and 600000 ms count, and only when isPrepared is true
            // and isLive is false.
            if (elapsed > 0 && elapsed < 10 * 60 * 1000) { //首帧加载时间最大值为10分钟
                if (isPrepared && !isLive) {
                    // For example, 3000 ms is reported with video_id alone, while 7000 ms also
                    // carries play_path set to sessionId.
                    if (elapsed <= 5 * 1000) {//首帧时长不超过5秒时不上报play_path字段
                        MonitorReporter.reportDuration("zhidian_video_firstframe_time", elapsed, categoryParams);
                    } else {
                        // For durations from 5001 to 599999 ms, sessionId is stored as given, null
                        // included.
                        categoryParams.put("play_path", sessionId);
                        MonitorReporter.reportDuration("zhidian_video_firstframe_time", elapsed, categoryParams);
                    }
                }
            }

            // This line is reached for every non-null params whatever the duration, including 0,
            // negative values or 600000 ms and above. It reports status value 0 with
            // categoryParams, which by then may hold play_path.
            MonitorReporter.reportStatusRate("zhidian_video_play_error", isLive ? 0 : 0, categoryParams);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean reportError(Context context, int what, int extra, PlayerParams params, String sessionId, boolean isError, boolean mute, boolean disablePlayParser, String videoId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(what), new Integer(extra), params, sessionId,
                new Byte(isError ? (byte) 1 : (byte) 0), new Byte(mute ? (byte) 1 : (byte) 0), new Byte(disablePlayParser ? (byte) 1 : (byte) 0), videoId}, this, quickRedirect, false, 3939,
                new Class[]{Context.class, Integer.TYPE, Integer.TYPE, PlayerParams.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, String.class},
                Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(what), new Integer(extra), params, sessionId, new Byte(isError ? (byte) 1 : (byte) 0), new Byte(mute ? (byte) 1 : (byte) 0), new Byte(disablePlayParser ? (byte) 1 : (byte) 0), videoId}, this, quickRedirect, false, 3939,
                    new Class[]{Context.class, Integer.TYPE, Integer.TYPE, PlayerParams.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, String.class},
                    Boolean.TYPE);
        }
        try {
            JSONObject category = new JSONObject();
            category.put("video_id", videoId);
            // One play-error status with value 1 is counted under videoId; the body below always
            // returns false.
            MonitorReporter.reportStatusRate("zhidian_video_play_error", 1, category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * From here on the callbacks have empty bodies, so they neither report anything nor act on a
     * player.
     */
    @Override
    public void reportComplete(Context context, VideoSettings settings, PlayerParams params, int playDuration, boolean isVideoWide) {
    }

    @Override
    public void reportInfo(Context context, int what, int extra, boolean fullscreen, boolean transform) {
    }

    @Override
    public void reportResume(Context context, PlayerParams params) {
    }

    @Override
    public void reportPause(Context context, PlayerParams params, int reason) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void playWithSource(Context context, PlayerParams params, boolean autoPlayIfCached, String cacheKey) {
    }

    @Override
    public void reportPrepare(Context context, String sessionId, PlayerParams params, boolean hasSessionFlag, boolean isStopped, boolean mute, boolean isVideoWide) {
    }

    @Override
    public void reportSeekStart(Context context) {
    }

    @Override
    public void reportRelease(Context context, boolean isLive) {
    }

    @Override
    public void playSelected(VideoSettings settings, PlayerParams params, int playPosition, int playDuration, boolean isLive, boolean isVideoWide, Context context) {
    }

    @Override
    public void reportEnterFullScreen() {
    }

    @Override
    public void playByUrl(String videoId, PlayerParams params, boolean disablePlayParser) {
    }

    @Override
    public void reportDisplayChanged(boolean resumed, Context context, PlayerParams params, boolean isVideoWide, boolean isLive) {
    }

    @Override
    public void reportStartPlay(long elapsed, boolean isLive) {
    }

    @Override
    public void reportExitFullScreen() {
    }

    @Override
    public void detach(Context context) {
    }

}
