/*
 * Downloads a URL into a local file over HttpURLConnection, appending to the file and resuming an
 * interrupted transfer with an HTTP Range request within the same call. downloadFile runs a loop
 * of up to four connection attempts. It passes start and progress callbacks to the listener given
 * at construction. It sends each failure, or the final success, to reportEvent with a reason and
 * the elapsed time. cancel() may run on another thread and sets a volatile flag that the loop
 * checks before and after connecting and after each written chunk. The method returns true only
 * when the body ended with the expected length; on its normal failure path it deletes the file.
 */
package com.bytedance.ies.common.update;

import android.content.Context;
import android.util.Log;

import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载器, 支持续传
 */

public class UpdateDownloader {
    private static final String TAG = "UpdateDownloader";
    /**
     * Upper bound on the bytes one download may write: 50 * 1024 * 1024 = 52,428,800. The check
     * runs after each write, so the chunk that crosses the limit is still written before the
     * download stops and counts as failed.
     */
    private static final long MAX_APK_SIZE = 50 * 1024 * 1024;
    /**
     * Gets onStart once, on the first accepted response, and onProgress after every written chunk.
     */
    final e mProgressListener;
    /**
     * Written by cancel() and read by the download loop, possibly on different threads; volatile
     * makes the new value visible to the loop without locking. It is seen only at the loop's
     * checkpoints, so a blocked read finishes first.
     */
    volatile boolean mCanceled;
    final Context mContext;

    public UpdateDownloader(e progressListener, Context context) {
        mProgressListener = progressListener;
        mContext = context;
        mCanceled = false;
    }

    public void cancel() {
        // Only sets the flag; the running download stops at its next checkpoint and reports the
        // matching canceled reason.
        mCanceled = true;
    }

    /**
     * Returns true when the whole body reached path. When data is non-null and non-empty, its
     * first slot receives the last exception recorded by any attempt. useCellularNetwork is only
     * passed through to onStart.
     */
    boolean downloadFile(String url, String path, boolean useCellularNetwork, Exception[] data) {
        // The cancel check comes before the increment, so a cancel does not use up an attempt.
        final int maxTry = 4;
        HttpURLConnection urlConnection = null;

        int responseCode;
        FileOutputStream stream = null;
        int contentLength = 0;
        int downloadedSize = 0;
        boolean success = false;
        byte[] buffer = new byte[4096];

        Exception exception = null;

        final long startTime = System.currentTimeMillis();

        try {
            File file = new File(path);
            // Opened in append mode so that bytes from earlier attempts in this call stay in place
            // while a retry writes the rest. downloadedSize starts at 0, so the Range offset
            // counts only what this call wrote.
            stream = new FileOutputStream(file, true);

            int tries = 0;
            retry:
            while (tries < maxTry) {
                // Each attempt opens a fresh connection, because an HttpURLConnection cannot be
                // reused after disconnect.
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setConnectTimeout(60 * 1000);
                urlConnection.setReadTimeout(60 * 1000);

                if (mCanceled) {
                    JSONObject postParams = new JSONObject();
                    postParams.put("reason", "canceled 1");
                    postParams.put("download_time", System.currentTimeMillis() - startTime);
                    reportEvent("update_failed", 0, postParams);
                    break;
                }
                ++tries;

                // After a partial read, only the remaining bytes are requested; for example, 6000
                // bytes written gives Range: bytes=6000-.
                if (downloadedSize > 0) {
                    // resume
                    String range = "bytes=" + downloadedSize + "-";
                    urlConnection.addRequestProperty("Range", range);
                }

                try {
                    responseCode = urlConnection.getResponseCode();
                } catch (IOException e) {
                    exception = e;
                    // A connection error while the network is still up counts as a failed attempt
                    // and retries. With no network, retrying cannot help, so the loop stops.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        urlConnection.disconnect();
                        continue;
                    } else {
                        JSONObject postParams = new JSONObject();
                        postParams.put("reason", "position:1 network not available " + e.getMessage());
                        postParams.put("download_time", System.currentTimeMillis() - startTime);
                        reportEvent("update_failed", 0, postParams);
                        break;
                    }
                } catch (Exception e) {
                    exception = e;
                    JSONObject postParams = new JSONObject();
                    postParams.put("reason", "position:2 " + e.getMessage());
                    postParams.put("download_time", System.currentTimeMillis() - startTime);
                    reportEvent("update_failed", 0, postParams);
                    break;
                }
                if (mCanceled) {
                    JSONObject postParams = new JSONObject();
                    postParams.put("reason", "canceled 2");
                    postParams.put("download_time", System.currentTimeMillis() - startTime);
                    reportEvent("update_failed", 0, postParams);
                    break;
                }

                // A fresh download must answer 200 and a resumed one 206. A 200 to a Range request
                // would resend the whole body and duplicate the bytes already written.
                if ((downloadedSize == 0 && responseCode != HttpURLConnection.HTTP_OK) ||
                        (downloadedSize > 0 && responseCode != HttpURLConnection.HTTP_PARTIAL)) {
                    Log.w(TAG, "download failed with code " + responseCode);
                    JSONObject postParams = new JSONObject();
                    postParams.put("reason", "download failed with code");
                    postParams.put("download_time", System.currentTimeMillis() - startTime);
                    reportEvent("update_failed", 0, postParams);
                    break;
                }

                // Length is read only from the first response, so contentLength stays the total
                // size. Later 206 responses, whose Content-Length covers just the remainder, do
                // not overwrite it.
                if (downloadedSize == 0) {
                    String transferEncoding = urlConnection.getHeaderField("Transfer-Encoding");
                    if (transferEncoding == null) {
                        transferEncoding = null;
                    }
                    String contentLengthStr = null;
                    if (transferEncoding == null) {
                        contentLengthStr = urlConnection.getHeaderField("Content-Length");
                        if (contentLengthStr != null) {
                            contentLength = Integer.parseInt(contentLengthStr);
                        } else {
                            contentLengthStr = null;
                        }
                    } else {
                        // Any transfer encoding sets -1 for an unknown length, which turns off the
                        // mismatch check at end of stream.
                        contentLength = -1;
                    }
                    // Goes on only with a Content-Length header or chunked encoding. A missing
                    // length with no encoding, or any non-chunked encoding, is rejected.
                    if (contentLengthStr == null && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
                        Log.w(TAG, "can not know content length, give up");
                        JSONObject postParams = new JSONObject();
                        postParams.put("reason", "can not know content length, give up");
                        postParams.put("download_time", System.currentTimeMillis() - startTime);
                        reportEvent("update_failed", 0, postParams);
                        break;
                    }

                    // Fires once per download, before any bytes are written, with the total length
                    // or -1.
                    mProgressListener.onStart(contentLength, "", useCellularNetwork);
                }

                InputStream stm;
                try {
                    stm = urlConnection.getInputStream();
                } catch (IOException e) {
                    exception = e;
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        Log.d(TAG, "IOException when getting enttity for " + url + ": " + e);
                        urlConnection.disconnect();
                        continue;
                    } else {
                        JSONObject postParams = new JSONObject();
                        postParams.put("reason", "position:3 network not available " + e.getMessage());
                        postParams.put("download_time", System.currentTimeMillis() - startTime);
                        reportEvent("update_failed", 0, postParams);
                        break;
                    }
                }

                // Copies the body in 4096-byte chunks until end of stream, a failure, the size
                // limit or cancellation.
                while (true) {
                    int len = 0;
                    try {
                        len = stm.read(buffer);
                    } catch (IOException e) {
                        // A read failure after some bytes have arrived retries the outer loop
                        // without checking the network. It still counts against the four attempts,
                        // and the next request resumes at downloadedSize.
                        exception = e;
                        JSONObject postParams = new JSONObject();
                        postParams.put("reason", "position:4 " + e.getMessage());
                        postParams.put("download_time", System.currentTimeMillis() - startTime);
                        reportEvent("update_failed", 0, postParams);
                        Log.d(TAG, "read failed");
                        try {
                            stm.close();
                        } catch (Exception e1) {
                            postParams = new JSONObject();
                            postParams.put("reason", "position:6 " + e1.getMessage());
                            postParams.put("download_time", System.currentTimeMillis() - startTime);
                            reportEvent("update_failed", 0, postParams);
                        }
                        urlConnection.disconnect();
                        // try again, resuming from the bytes already written
                        continue retry;
                    }

                    if (len == -1) {
                        // Example: Content-Length is 10000, an attempt writes 6000 and fails, and
                        // the retry's 206 delivers 4000. downloadedSize reaches 10000 and the
                        // download succeeds; any other total is a mismatch.
                        if (contentLength > 0 && contentLength != downloadedSize) {
                            JSONObject postParams = new JSONObject();
                            postParams.put("reason", "mismatch");
                            postParams.put("download_time", System.currentTimeMillis() - startTime);
                            reportEvent("update_failed", 0, postParams);
                            Log.w(TAG, "content length mismatch");
                        } else {
                            success = true;
                        }
                        urlConnection.disconnect();
                        break;
                    }

                    downloadedSize += len;

                    try {
                        stream.write(buffer, 0, len);
                    } catch (Exception e) {
                        exception = e;
                        JSONObject postParams = new JSONObject();
                        postParams.put("reason", "position:5 " + e.getMessage());
                        postParams.put("download_time", System.currentTimeMillis() - startTime);
                        reportEvent("update_failed", 0, postParams);
                        Log.w(TAG, "can not write data: " + e);
                        urlConnection.disconnect();
                        break;
                    }

                    if (downloadedSize > MAX_APK_SIZE) {
                        JSONObject postParams = new JSONObject();
                        postParams.put("reason", "exceed max_apk_size");
                        postParams.put("download_time", System.currentTimeMillis() - startTime);
                        reportEvent("update_failed", 0, postParams);
                        Log.w(TAG, "exceed max_apk_size: " + downloadedSize);
                        urlConnection.disconnect();
                        break;
                    }

                    if (mCanceled) {
                        JSONObject postParams = new JSONObject();
                        postParams.put("reason", "canceled 3");
                        postParams.put("download_time", System.currentTimeMillis() - startTime);
                        reportEvent("update_failed", 0, postParams);
                        urlConnection.disconnect();
                        break;
                    }
                    mProgressListener.onProgress(downloadedSize, contentLength);
                }
                // Every break out of the inner loop ends the whole download; only the continue
                // statements start another attempt.
                break;
            }

            // Closed before file.delete below. The finally block closes it again, which is a no-op
            // for a FileOutputStream.
            stream.close();

            if (success) {
                try {
                    JSONObject postParams = new JSONObject();
                    postParams.put("download_time", System.currentTimeMillis() - startTime);
                    // Success is reported under the same event name, told apart by the 1 passed as
                    // the success argument.
                    reportEvent("update_failed", 1, postParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // an incomplete download is discarded
            file.delete();
            return false;
        } catch (Exception e) {
            // Reached on errors outside the guarded calls, such as opening the file, a malformed
            // URL, an unparseable Content-Length or a JSONException while building a report.
            exception = e;
            try {
                JSONObject postParams = new JSONObject();
                postParams.put("reason", "position:7 " + e.getMessage());
                postParams.put("download_time", System.currentTimeMillis() - startTime);
                reportEvent("update_failed", 0, postParams);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Log.w(TAG, "download exception: " + e);
            return false;
        } finally {
            // Runs on every exit, including the early returns. It closes the stream and connection
            // again so that the exception path doesn't leave them open.
            if (data != null && data.length > 0 && exception != null) {
                data[0] = exception;
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Forwards the event only when getEventReporter returns non-null, so reporting is skipped
     * rather than failing when no reporter is set.
     */
    private void reportEvent(String event, int success, JSONObject postParams) {
        if (e.getInstance().getEventReporter() != null) {
            e.getInstance().getEventReporter().onEvent(event, success, postParams);
        }
    }
}
