package com.ss.android.i_videoplay.model;

/**
 * Describes one playback variant. It is created only through VideoSettingsBuilder. Title and
 * subtitle are the only fields that can change after building.
 */
public class VideoSettings {

    private String cacheKey;
    private String resolution;
    // Video width
    private int width;
    // Video height
    private int height;
    private int surfaceWidth;
    private int surfaceHeight;
    private int flags;
    // Compared by isSameLabel.
    private String label;
    private int maxSize;
    private int minSize;
    private boolean enabled;
    private int duration;
    private String description;
    private String iconUrl;
    private String title;
    private String subtitle;

    /**
     * Title and subtitle are not taken from the builder. They start as null and are set only
     * through their setters.
     */
    private VideoSettings(VideoSettingsBuilder builder) {
        this.cacheKey = builder.cacheKey;
        this.resolution = builder.resolution;
        this.width = builder.width;
        this.height = builder.height;
        this.surfaceWidth = builder.surfaceWidth;
        this.surfaceHeight = builder.surfaceHeight;
        this.flags = builder.flags;
        this.label = builder.label;
        this.maxSize = builder.maxSize;
        this.minSize = builder.minSize;
        this.enabled = builder.enabled;
        this.duration = builder.duration;
        this.description = builder.description;
        this.iconUrl = builder.iconUrl;
    }

    public String getResolution() {
        return resolution;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getLabel() {
        return label;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * The argument and its label must both be non-null, or a NullPointerException is thrown. A
     * null label on this object just gives false.
     */
    public boolean isSameLabel(VideoSettings settings) {
        return settings.label.equals(this.label);
    }

    public int getMinSize() {
        return minSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }


    /**
     * cacheKey, resolution, flags and minSize have no setter, so built objects leave them at null
     * or 0. description and iconUrl are public and can also be assigned directly.
     */
    public static class VideoSettingsBuilder {
        public String description;
        public String iconUrl;
        private String cacheKey;
        private String resolution;
        private int flags;
        private int width;
        private int height;
        private int surfaceWidth;
        private int surfaceHeight;
        private String label;
        private int maxSize;
        private int minSize;
        private boolean enabled;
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

        public VideoSettingsBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public VideoSettingsBuilder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public VideoSettingsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public VideoSettingsBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public VideoSettingsBuilder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public VideoSettings build() {
            return new VideoSettings(this);
        }
    }
}
