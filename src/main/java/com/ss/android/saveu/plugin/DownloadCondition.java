package com.ss.android.saveu.plugin;

/**
 * A condition on a plugin download: true from shouldSkip() leaves the download out.
 */
public interface DownloadCondition {
    boolean shouldSkip();
}
