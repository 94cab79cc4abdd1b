package com.ss.android.i_videoplay.model;

/**
 * Describes one playback variant. It is created only through VideoSettingsBuilder. The
 * preferred paths are the only fields that can change after building.
 */
public class VideoSettings {

    private String cacheKey;
    private String fallbackPath;
    // Video width
    private int width;
    // Video height
    private int height;
    private int surfaceWidth;
    private int surfaceHeight;
    private int flags;
    // Compared by isSameVideo.
    private String videoId;
    private int resolutionLevel;
    private int minSize;
    private boolean localVideo;
    private int duration;
    private String title;
    private String watchCount;
    private String preferredPath;
    private String preferredFallbackPath;

    /**
     * The preferred paths are not taken from the builder. They start as null and are
     * set only through their setters.
     */
    private VideoSettings(VideoSettingsBuilder builder) {
        this.cacheKey = builder.cacheKey;
        this.fallbackPath = builder.fallbackPath;
        this.width = builder.width;
        this.height = builder.height;
        this.surfaceWidth = builder.surfaceWidth;
        this.surfaceHeight = builder.surfaceHeight;
        this.flags = builder.flags;
        this.videoId = builder.videoId;
        this.resolutionLevel = builder.resolutionLevel;
        this.minSize = builder.minSize;
        this.localVideo = builder.localVideo;
        this.duration = builder.duration;
        this.title = builder.title;
        this.watchCount = builder.watchCount;
    }

    public String getFallbackPath() {
        return fallbackPath;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getPreferredPath() {
        return preferredPath;
    }

    public void setPreferredPath(String preferredPath) {
        this.preferredPath = preferredPath;
    }

    public String getPreferredFallbackPath() {
        return preferredFallbackPath;
    }

    public void setPreferredFallbackPath(String preferredFallbackPath) {
        this.preferredFallbackPath = preferredFallbackPath;
    }

    public int getHeight() {
        return height;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getWidth() {
        return width;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getResolutionLevel() {
        return resolutionLevel;
    }

    /**
     * The argument and its video id must both be non-null, or a NullPointerException is thrown. A
     * null video id on this object just gives false.
     */
    public boolean isSameVideo(VideoSettings settings) {
        return settings.videoId.equals(this.videoId);
    }

    public int getMinSize() {
        return minSize;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getWatchCount() {
        return watchCount;
    }


    /**
     * cacheKey, fallbackPath, flags and minSize have no setter, so built objects leave them at null
     * or 0. title and watchCount are public and can also be assigned directly.
     */
    public static class VideoSettingsBuilder {
        public String title;
        public String watchCount;
        private String cacheKey;
        private String fallbackPath;
        private int flags;
        private int width;
        private int height;
        private int surfaceWidth;
        private int surfaceHeight;
        private String videoId;
        private int resolutionLevel;
        private int minSize;
        private boolean localVideo;
        private int duration;

        public VideoSettingsBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public VideoSettingsBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public VideoSettingsBuilder setSurfaceWidth(int surfaceWidth) {
            this.surfaceWidth = surfaceWidth;
            return this;
        }

        public VideoSettingsBuilder setSurfaceHeight(int surfaceHeight) {
            this.surfaceHeight = surfaceHeight;
            return this;
        }

        public VideoSettingsBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public VideoSettingsBuilder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public VideoSettingsBuilder setResolutionLevel(int resolutionLevel) {
            this.resolutionLevel = resolutionLevel;
            return this;
        }

        public VideoSettingsBuilder setLocalVideo(boolean localVideo) {
            this.localVideo = localVideo;
            return this;
        }

        public VideoSettingsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public VideoSettingsBuilder setWatchCount(String watchCount) {
            this.watchCount = watchCount;
            return this;
        }

        public VideoSettings build() {
            return new VideoSettings(this);
        }
    }
}
