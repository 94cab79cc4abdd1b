/*
 * Backend replacement, video part: the play info that the video engine stand-in asks for
 * (com.ss.ttvideoengine.e_2.PLAY_INFO_URL's path, video_id and the app's common parameters in the
 * query) for a video under the data.json key "video_media" (video_id, user_id, duration,
 * definition, bitrate), in the form that the app's i_videoplay parsers read: VideoInfoResponse's
 * code, message and video_info; PlayDataResponse's code, message, total and data; PlayDataInfo's
 * status, user_id, video_id, video_duration and video_list.video_1; VideoMeta's definition,
 * bitrate, and main_url / backup_url_1 in Base64 as the parser decodes them. The main_url is this
 * server's media path (on the host the app reached), which answers a short silent WAV file.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class VideoHandlers implements Backend.Part {

    static final String PLAY_INFO_PATH = "/video/play_info/";
    static final String MEDIA_PATH = "/video/media.wav";

    /** Samples of the media file: half a second at 8192 Hz, 16-bit mono silence. */
    private static final int SAMPLE_RATE = 8192;
    private static final int SAMPLES = 4096;

    @Override
    public void register(Backend backend) {
        backend.on(PLAY_INFO_PATH, request -> {
            String videoId = request.param("video_id", "");
            JSONObject video = find(backend, videoId);
            if (video == null) {
                return new JSONObject().put("code", 1).put("message", "no video " + videoId);
            }
            String host = request.header("Host");
            String base = host != null ? "http://" + host : backend.baseUrl();
            String url = base + MEDIA_PATH + "?video_id=" + java.net.URLEncoder.encode(videoId, "UTF-8");
            String encoded = Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
            JSONObject meta = new JSONObject()
                    .put("definition", video.optString("definition"))
                    .put("bitrate", video.optInt("bitrate"))
                    .put("main_url", encoded)
                    .put("backup_url_1", encoded);
            JSONObject data = new JSONObject()
                    .put("status", 10)
                    .put("user_id", video.optString("user_id"))
                    .put("video_id", videoId)
                    .put("video_duration", video.optInt("duration"))
                    .put("video_list", new JSONObject().put("video_1", meta));
            JSONObject info = new JSONObject().put("code", 0).put("message", "success").put("total", 1).put("data", data);
            return new JSONObject().put("code", 0).put("message", "success").put("video_info", info);
        });
        backend.on(MEDIA_PATH, request -> {
            if (find(backend, request.param("video_id", "")) == null) {
                throw new IllegalArgumentException("no video " + request.param("video_id"));
            }
            return silentWav();
        });
    }

    private static JSONObject find(Backend backend, String videoId) {
        synchronized (backend.data()) {
            JSONArray videos = backend.list("video_media");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.optJSONObject(i);
                if (video != null && videoId.equals(video.optString("video_id"))) {
                    return video;
                }
            }
        }
        return null;
    }

    /** A PCM WAV file whose every byte is below 0x80, so that it goes out unchanged as text. */
    private static String silentWav() {
        int dataSize = SAMPLES * 2;
        StringBuilder wav = new StringBuilder(44 + dataSize);
        wav.append("RIFF");
        int32(wav, 36 + dataSize);
        wav.append("WAVEfmt ");
        int32(wav, 16);
        int16(wav, 1);
        int16(wav, 1);
        int32(wav, SAMPLE_RATE);
        int32(wav, SAMPLE_RATE * 2);
        int16(wav, 2);
        int16(wav, 16);
        wav.append("data");
        int32(wav, dataSize);
        for (int i = 0; i < dataSize; i++) {
            wav.append((char) 0);
        }
        return wav.toString();
    }

    private static void int16(StringBuilder out, int value) {
        out.append((char) (value & 0xff)).append((char) ((value >> 8) & 0xff));
    }

    private static void int32(StringBuilder out, int value) {
        int16(out, value & 0xffff);
        int16(out, (value >> 16) & 0xffff);
    }
}
