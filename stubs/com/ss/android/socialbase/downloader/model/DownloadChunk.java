/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.model;

/** One chunk of a download: its index and how far it got. */
public class DownloadChunk {
    private final int id;
    private final int index;
    private long offset;

    public DownloadChunk(int id, int index, long offset) {
        this.id = id;
        this.index = index;
        this.offset = offset;
    }

    public int getId() {
        return id;
    }

    public int getChunkIndex() {
        return index;
    }

    public long getCurrentOffset() {
        return offset;
    }

    public void setCurrentOffset(long offset) {
        this.offset = offset;
    }
}
