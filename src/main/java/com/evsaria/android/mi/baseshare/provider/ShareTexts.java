/*
 * Four strings handed to init; the getters of createShareContext's ShareContext each return one of
 * them.
 */
package com.evsaria.android.mi.baseshare.provider;

public interface ShareTexts {

    String getTitle();

    String getText();

    String getUrl();

    String getImageUrl();
}
