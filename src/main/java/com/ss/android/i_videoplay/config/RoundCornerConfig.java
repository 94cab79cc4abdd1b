package com.ss.android.i_videoplay.config;

/**
 * How the shared player shows itself over an item: round corners, and whether the cover is shown
 * before playback (not for an auto-playing video) and put back once playback ends (not for a
 * looping one).
 */
public class RoundCornerConfig {
    private final boolean autoPlay;
    private final boolean roundCorner;
    private final boolean loop;

    private RoundCornerConfig(Builder builder) {
        autoPlay = builder.autoPlay;
        roundCorner = builder.roundCorner;
        loop = builder.loop;
    }

    public boolean isRoundCornerEnabled() {
        return roundCorner;
    }

    public boolean isCoverEnabled() {
        return !autoPlay;
    }

    public boolean isCoverToggleEnabled() {
        return !loop;
    }

    public static class Builder {
        private boolean autoPlay;
        private boolean roundCorner;
        private boolean loop;

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setRoundCorner(boolean roundCorner) {
            this.roundCorner = roundCorner;
            return this;
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public RoundCornerConfig build() {
            return new RoundCornerConfig(this);
        }
    }
}
