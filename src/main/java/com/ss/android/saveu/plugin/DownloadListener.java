package com.ss.android.saveu.plugin;

import java.io.File;

/**
 * The stages of a plugin download task.
 */
public interface DownloadListener {
    void onStart();

    void onFirstStart();

    void onSuccess(File file);

    void onFailed(int code, String message);
}
