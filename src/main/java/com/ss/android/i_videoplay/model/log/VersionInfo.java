package com.ss.android.i_videoplay.model.log;

/**
 * Player and engine versions stored with each video log.
 */
public class VersionInfo {
    private String playerVersion;
    private String engineVersion;

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }
}
