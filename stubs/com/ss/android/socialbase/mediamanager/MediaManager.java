package com.ss.android.socialbase.mediamanager;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the media manager SDK (not served): reads the device's images from the media store
 * (MediaStore.Images, newest first) off the main thread, keeps the loaded list per media type, the
 * list on screen and the selection, and tells its listeners on the main thread. The chooser calls
 * it by its full names and by the short ones (a, b, e, f, g, h) that ImageChooserFragment uses.
 */
public class MediaManager {
    /** The image type (MediaHelper.resolveType gives it for the image choosers), the default. */
    public static final int TYPE_IMAGE = 3;
    /** The video type, which this stand-in does not read. */
    public static final int TYPE_VIDEO = 1;

    /** Told when the selection changes. */
    public interface OnMediaChangeListener {
        void onMediaChanged();
    }

    /** Told when a type's list changes outside a load (a captured photo is added). */
    public interface a_2 {
        void a(int type);
    }

    /** Told when a load ends: whether the list changed, and the list. */
    public interface b {
        void a(boolean changed, List<MediaItem> list);
    }

    /** Told when the selection changes. */
    public interface c_2 {
        void a();
    }

    private static volatile MediaManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final SparseArray<List<MediaItem>> mediaByType = new SparseArray<>();
    private final List<MediaItem> current = new ArrayList<>();
    private final List<MediaItem> selected = new ArrayList<>();
    private final List<OnMediaChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<a_2> listListeners = new CopyOnWriteArrayList<>();
    private final List<b> loadListeners = new CopyOnWriteArrayList<>();
    private final List<c_2> selectListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private boolean stale;

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    public static MediaManager a() {
        return getInstance();
    }

    public static void init(Context context) {
        if (context != null) {
            getInstance().context = context.getApplicationContext();
        }
    }

    public static void a(Context context) {
        init(context);
    }

    public static int getDefaultType() {
        return TYPE_IMAGE;
    }

    public static int h() {
        return getDefaultType();
    }

    /** The loaded list of the type (a copy); empty before a load. */
    public synchronized List<MediaItem> getMediaList(int type) {
        List<MediaItem> list = mediaByType.get(type);
        return list == null ? new ArrayList<MediaItem>() : new ArrayList<>(list);
    }

    public List<MediaItem> a(int type) {
        return getMediaList(type);
    }

    /** The list on screen (a copy), which the preview pages through. */
    public synchronized List<MediaItem> getMediaList() {
        return new ArrayList<>(current);
    }

    /** Sets the list on screen. */
    public synchronized void a(List<MediaItem> list) {
        current.clear();
        if (list != null) {
            current.addAll(list);
        }
    }

    /**
     * Reads the type's media from the media store off the main thread, unless it is loaded already
     * and nothing marked it stale; force reads it again. An empty (or refused) read does not count
     * as loaded. Load listeners hear the result.
     */
    public void loadMedia(final int type, boolean force) {
        final Context ctx = context;
        boolean loaded;
        synchronized (this) {
            loaded = mediaByType.get(type) != null && !mediaByType.get(type).isEmpty() && !stale;
        }
        if (ctx == null || (loaded && !force)) {
            final List<MediaItem> list = getMediaList(type);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (b listener : loadListeners) {
                        listener.a(false, list);
                    }
                }
            });
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> list = query(ctx, type);
                final boolean changed;
                synchronized (MediaManager.this) {
                    changed = !list.equals(mediaByType.get(type));
                    mediaByType.put(type, list);
                    stale = false;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (b listener : loadListeners) {
                            listener.a(changed, new ArrayList<>(list));
                        }
                    }
                });
            }
        });
    }

    public void a(int type, boolean force) {
        loadMedia(type, force);
    }

    private static List<MediaItem> query(Context context, int type) {
        List<MediaItem> list = new ArrayList<>();
        if (type == TYPE_VIDEO) {
            return list;
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = new MediaItem(cursor.getLong(0));
                String mimeType = cursor.getString(3);
                item.b(cursor.getString(1));
                item.a(cursor.getLong(2));
                item.c(mimeType);
                item.c(cursor.getLong(4));
                item.c(cursor.getInt(5));
                item.d(cursor.getInt(6));
                item.b(mimeType != null && mimeType.contains("gif") ? 2 : 0);
                list.add(item);
            }
        } catch (RuntimeException e) {
            // no media store or no permission: the list stays empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** Puts a media item (a captured photo) into the type's list at the index. */
    public void a(int index, int type, MediaItem item) {
        synchronized (this) {
            List<MediaItem> list = mediaByType.get(type);
            if (list == null) {
                list = new ArrayList<>();
                mediaByType.put(type, list);
            }
            list.add(Math.max(0, Math.min(index, list.size())), item);
        }
        for (a_2 listener : listListeners) {
            listener.a(type);
        }
    }

    /** Marks the loaded lists stale (a file is being added), so the next load reads them again. */
    public synchronized void c() {
        stale = true;
    }

    /** The file being added has arrived: the lists are current again. */
    public synchronized void b() {
        stale = false;
    }

    public synchronized List<MediaItem> getSelectedMedia() {
        return new ArrayList<>(selected);
    }

    public List<MediaItem> f() {
        return getSelectedMedia();
    }

    public synchronized int getSelectedCount() {
        return selected.size();
    }

    public int g() {
        return getSelectedCount();
    }

    /** Adds the item to the selection. */
    public void b(MediaItem item) {
        synchronized (this) {
            if (item == null || selected.contains(item)) {
                return;
            }
            selected.add(item);
        }
        notifySelection();
    }

    /** Takes the item out of the selection. */
    public void unselect(MediaItem item) {
        synchronized (this) {
            if (!selected.remove(item)) {
                return;
            }
        }
        notifySelection();
    }

    /** Empties the selection. */
    public void e() {
        synchronized (this) {
            if (selected.isEmpty()) {
                return;
            }
            selected.clear();
        }
        notifySelection();
    }

    /** Forgets the loaded lists, the list on screen and the selection. */
    public synchronized void clear() {
        mediaByType.clear();
        current.clear();
        selected.clear();
    }

    private void notifySelection() {
        for (c_2 listener : selectListeners) {
            listener.a();
        }
        for (OnMediaChangeListener listener : changeListeners) {
            listener.onMediaChanged();
        }
    }

    public void addListener(OnMediaChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeListener(OnMediaChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void a(c_2 listener) {
        if (listener != null && !selectListeners.contains(listener)) {
            selectListeners.add(listener);
        }
    }

    public void b(c_2 listener) {
        selectListeners.remove(listener);
    }

    public void a(b listener) {
        if (listener != null && !loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    public void b(b listener) {
        loadListeners.remove(listener);
    }

    public void a(a_2 listener) {
        if (listener != null && !listListeners.contains(listener)) {
            listListeners.add(listener);
        }
    }

    public void b(a_2 listener) {
        listListeners.remove(listener);
    }
}
