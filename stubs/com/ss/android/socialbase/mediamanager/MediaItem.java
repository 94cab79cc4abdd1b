package com.ss.android.socialbase.mediamanager;

/**
 * Stand-in for the media manager SDK's media entry (not served): one image or video of the device's
 * media store. The chooser calls it by its full getters and by the short setters and getters that
 * MediaHelper and ImageChooserFragment use. An id of -1 marks the camera entry that leads the grid.
 */
public class MediaItem {
    private final long id;
    private String name;
    private String path;
    private String dataPath;
    private String mimeType;
    private int type;
    private long dateModified;
    private long size;
    private long duration;
    private int width;
    private int height;
    private int recordId;

    public MediaItem(long id) {
        this.id = id;
    }

    /** The camera entry that leads the grid, carrying the record id. */
    public static MediaItem fromRecordId(int recordId) {
        MediaItem item = new MediaItem(-1L);
        item.recordId = recordId;
        return item;
    }

    public static MediaItem a(int recordId) {
        return fromRecordId(recordId);
    }

    public long getMediaId() {
        return id;
    }

    public long c() {
        return id;
    }

    public int getItemId() {
        return (int) id;
    }

    /** -1 for the camera entry, else 0. */
    public int getRecordMarker() {
        return id == -1L ? -1 : 0;
    }

    public int getRecordId() {
        return recordId;
    }

    /** What the app's callers load and upload as the item's file: the name given to it, else its path. */
    public String getName() {
        return name != null ? name : getFilePath();
    }

    /** The image's file path, which the chooser hands back as the item's description. */
    public String getDescription() {
        return getFilePath();
    }

    public String getFilePath() {
        return path != null ? path : dataPath;
    }

    public String a() {
        return getFilePath();
    }

    public int b() {
        return type;
    }

    public int f() {
        return width;
    }

    public int g() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public void a(String name) {
        this.name = name;
    }

    public void a(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void b(String path) {
        this.path = path;
    }

    public void b(int type) {
        this.type = type;
    }

    public void b(long duration) {
        this.duration = duration;
    }

    public void c(long size) {
        this.size = size;
    }

    public void c(String mimeType) {
        this.mimeType = mimeType;
    }

    public void c(int width) {
        this.width = width;
    }

    public void d(String dataPath) {
        this.dataPath = dataPath;
    }

    public void d(int height) {
        this.height = height;
    }

    /** Entries of the media store are the same when their ids are; the camera entry only itself. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return id != -1L && o instanceof MediaItem && ((MediaItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
