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

/**
 * Implements PlayerController only to report video monitoring events; the playback callbacks are
 * no-ops.
 */
public class VideoPlayEventListener implements PlayerController {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Counts one play-error status with value 1, filed under videoTrack as passed in; trackTime is
     * not read.
     */
    @Override
    public void sendEvent(int trackTime, String renderType, JSONObject videoTrack) {
        // If a Robust hot patch is installed for this method, the call goes to the patch and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(trackTime), renderType, videoTrack}, this, quickRedirect, false, 3940, new Class[]{Integer.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(trackTime), renderType, videoTrack}, this, quickRedirect, false, 3940, new Class[]{Integer.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject trackData = new JSONObject();
            trackData.put("video_id", renderType);
            MonitorReporter.reportStatusRate("zhidian_video_play_error", 1, videoTrack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报首帧耗时与播放错误监控数据
     */
    @Override
    public void reportStart(Context context, boolean volume, boolean isError, PlayerParams playState,
                           long watchTime, String startTime, boolean playPosition, String fromGroup) {
        // Booleans go to the patch dispatcher as Byte 1 or 0 while the type array lists
        // Boolean.TYPE; both arrays must keep parameter order.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(volume ? (byte) 1 : (byte) 0), new Byte(isError ? (byte) 1 : (byte) 0),
                playState, new Long(watchTime), startTime, new Byte(playPosition ? (byte) 1 : (byte) 0), fromGroup}, this, quickRedirect, false, 3938,
                new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, PlayerParams.class, Long.TYPE, String.class, Boolean.TYPE, String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(volume ? (byte) 1 : (byte) 0), new Byte(isError ? (byte) 1 : (byte) 0), playState, new Long(watchTime), startTime, new Byte(playPosition ? (byte) 1 : (byte) 0), fromGroup}, this, quickRedirect, false, 3938,
                    new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, PlayerParams.class, Long.TYPE, String.class, Boolean.TYPE, String.class},
                    Void.TYPE);
            return;
        }
        // A null playState returns before anything is reported, including the error status below.
        if (playState == null)
            return;

        try {
            Map<String, Object> categoryParams = new HashMap<>();
            categoryParams.put("video_id", fromGroup);
            // Only durations strictly between 0 and 600000 ms count, and only when volume is true
            // and isError is false.
            if (watchTime > 0 && watchTime < 10 * 60 * 1000) { //首帧加载时间最大值为10分钟
                if (volume && !isError) {
                    // For example, 3000 ms is reported with video_id alone, while 7000 ms also
                    // carries play_path set to startTime.
                    if (watchTime <= 5 * 1000) {//首帧时长不超过5秒时不上报play_path字段
                        MonitorReporter.reportDuration("zhidian_video_firstframe_time", watchTime, categoryParams);
                    } else {
                        categoryParams.put("play_path", startTime);
                        MonitorReporter.reportDuration("zhidian_video_firstframe_time", watchTime, categoryParams);
                    }
                }
            }

            // Sent on every call that passes the null check, whether or not a duration was
            // reported above.
            MonitorReporter.reportStatusRate("zhidian_video_play_error", isError ? 0 : 0, categoryParams);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean reportError(Context activity, int watchTime, int playPosition, PlayerParams playState, String categoryName, boolean fromPreload, boolean isCache, boolean renderType, String fromGroup) {
        // Same dispatch rule as above, except that the patched result is returned to the caller.
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(watchTime), new Integer(playPosition), playState, categoryName,
                new Byte(fromPreload ? (byte) 1 : (byte) 0), new Byte(isCache ? (byte) 1 : (byte) 0), new Byte(renderType ? (byte) 1 : (byte) 0), fromGroup}, this, quickRedirect, false, 3939,
                new Class[]{Context.class, Integer.TYPE, Integer.TYPE, PlayerParams.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, String.class},
                Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, new Integer(watchTime), new Integer(playPosition), playState, categoryName, new Byte(fromPreload ? (byte) 1 : (byte) 0), new Byte(isCache ? (byte) 1 : (byte) 0), new Byte(renderType ? (byte) 1 : (byte) 0), fromGroup}, this, quickRedirect, false, 3939,
                    new Class[]{Context.class, Integer.TYPE, Integer.TYPE, PlayerParams.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, String.class},
                    Boolean.TYPE);
        }
        try {
            JSONObject category = new JSONObject();
            category.put("video_id", fromGroup);
            // One play-error status with value 1 is counted under fromGroup; the body below always
            // returns false.
            MonitorReporter.reportStatusRate("zhidian_video_play_error", 1, category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The remaining PlayerController callbacks have empty bodies and do nothing.
     */
    @Override
    public void reportComplete(Context context, VideoSettings config, PlayerParams playState, int errorNum, boolean doctorCallBack) {
    }

    @Override
    public void reportInfo(Context context, int colorType, int color, boolean showNavBar, boolean muteVideo) {
    }

    @Override
    public void reportResume(Context context, PlayerParams callback) {
    }

    @Override
    public void reportPause(Context context, PlayerParams params, int position) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void playWithSource(Context context, PlayerParams params, boolean save, String source) {
    }

    @Override
    public void reportPrepare(Context context, String videoId, PlayerParams playState, boolean hasScore, boolean personalEvent, boolean fromGroup, boolean selection) {
    }

    @Override
    public void reportSeekStart(Context owner) {
    }

    @Override
    public void reportRelease(Context context, boolean fullScreen) {
    }

    @Override
    public void playSelected(VideoSettings videoStateInquirer, PlayerParams playListener, int video_draw, int fontScale, boolean isLogin, boolean isBackGround, Context context) {
    }

    @Override
    public void reportEnterFullScreen() {
    }

    @Override
    public void playByUrl(String videoId, PlayerParams playState, boolean isWifi) {
    }

    @Override
    public void reportDisplayChanged(boolean data, Context context, PlayerParams videoState, boolean capturePreviousFrame, boolean videoID) {
    }

    @Override
    public void reportStartPlay(long position, boolean playState) {
    }

    @Override
    public void reportExitFullScreen() {
    }

    @Override
    public void detach(Context context) {
    }

}
