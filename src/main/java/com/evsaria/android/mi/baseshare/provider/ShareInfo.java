package com.evsaria.android.mi.baseshare.provider;

/**
 * The service holds this, each new builder copies it, and ShareManager receives it as
 * shareInfo.
 */
public interface ShareInfo {

    public String getTitle();

    public String  getDescription();

    public int getStyle();

    public int getWidth();

    public int getHeight();

}
