/*
 * A mutable holder for one user's identity, session key and tokens, filled through setters and
 * read by AccountModel. Fields stay null or false until they are set, and no setter validates its
 * value.
 */
package com.ss.android.huimai.module.usercenter.impl.model;

public class AccountData {

    /**
     * The user id, mobile and session key are what AccountModel returns through its ShareInfo
     * getters.
     */
    private String userId;
    private String mobile;
    private String avatarUrl;
    private String sessionKey;
    private boolean loggedIn;

    /**
     * The access token is also returned by AccountModel, through getTitle.
     */
    private String accessToken;
    private String refreshToken;
    private String name;
    private String screenName;
    private boolean userVerified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
