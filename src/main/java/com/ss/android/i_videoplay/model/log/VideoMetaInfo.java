package com.ss.android.i_videoplay.model.log;

/**
 * The video a log entry starts or ends with.
 */
public class VideoMetaInfo {
    private String cacheKey;
    private String label;
    private long startPosition;

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }
}
