package com.ss.android.huimai.pm_chooser.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.huimai.pi_chooser.service.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads compressed images one by one, as multipart posts to the address the caller names, and
 * reports on the main thread: onProgress after each file (its index and how many remain),
 * onComplete when all are up, onError with the failed file's index.
 */
public class ImageUploadManager {
    private static final ImageUploadManager INSTANCE = new ImageUploadManager();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageUploadManager getInstance() {
        return INSTANCE;
    }

    public static class Uploader {
        final String[] files;
        final String url;
        final PermissionChecker.PermissionResultCallback callback;

        Uploader(String[] files, String url, PermissionChecker.PermissionResultCallback callback) {
            this.files = files;
            this.url = url;
            this.callback = callback;
        }
    }

    public Uploader createUploader(String[] files, String url, PermissionChecker.PermissionResultCallback callback) {
        return new Uploader(files, url, callback);
    }

    public void startUpload(final Uploader uploader) {
        if (uploader == null || uploader.files == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(uploader.url)) {
                    post(uploader, -1, 0, "no upload address");
                    return;
                }
                for (int i = 0; i < uploader.files.length; i++) {
                    File file = new File(uploader.files[i]);
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                            .build();
                    try (Response response = client.newCall(new Request.Builder().url(uploader.url).post(body).build()).execute()) {
                        if (!response.isSuccessful()) {
                            post(uploader, i, 0, "upload failed: " + response.code());
                            return;
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        post(uploader, i, 0, String.valueOf(e.getMessage()));
                        return;
                    }
                    post(uploader, i, uploader.files.length - i - 1, null);
                }
                post(uploader, uploader.files.length, 0, null);
            }
        });
    }

    private void post(final Uploader uploader, final int index, final long remaining, final String error) {
        if (uploader.callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    uploader.callback.onError(index, error);
                } else if (index >= uploader.files.length) {
                    uploader.callback.onComplete();
                } else {
                    uploader.callback.onProgress(index, remaining);
                }
            }
        });
    }
}
