package com.evsaria.android.mi.baseshare.provider;

/**
 * Loads the file at a url for sharing and answers its local path through the callback.
 */
public interface FileLoader {
    String loadFile(String url, ResultCallback callback);
}
