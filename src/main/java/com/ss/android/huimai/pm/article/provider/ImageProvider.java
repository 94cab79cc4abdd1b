/*
 * Serves article images as read-only files through openFile, keyed by a URI whose third path
 * segment is base64, zlib-compressed JSON listing URLs for several image sizes. resolveImageFile
 * decodes that JSON and searches for an already cached file in a fixed order of sizes. For usable
 * getimage URIs with nothing cached, it starts an asynchronous OkHttp download and returns null.
 * Once the file is written, each non-null registered ImageListener receives a RemoteImageInfo with
 * the group id, index and size flag. Insert, query, update, delete and getType do nothing.
 */
package com.ss.android.huimai.pm.article.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.article.ArticleListener;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Inflater;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageProvider extends ContentProvider {

    /**
     * When PatchProxy.isSupport reports a redirect registered in this field, each guarded method
     * hands its call to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared scratch space for inflating the URI payload; it is locked during use because
     * resolveImageFile is static and can run on several threads at once.
     */
    static final byte[] inflateBuffer = new byte[4096];
    /**
     * Listeners for finished downloads; onResponse iterates it on OkHttp's callback thread.
     */
    static com.bytedance.common.utility.collection.c<ImageListener> listeners = new com.bytedance.common.utility.collection.c<>();

    /**
     * Registration is done under the ImageProvider class lock.
     */
    public static void addListener(ImageListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 2041, new Class[]{ImageListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 2041, new Class[]{ImageListener.class}, Void.TYPE);
            return;
        }
        synchronized (ImageProvider.class) {
            listeners.a(listener);
        }
    }

    public boolean onCreate() {
        return false;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    static ArticleListener placeholderListener = new ArticleListener() {
    };

    public String getType(Uri uri) {
        return null;
    }


    /**
     * Returns null, not an exception, when no cached file exists yet, including when a download
     * has just been started.
     */
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mode}, this, changeQuickRedirect, false, 2043, new Class[]{Uri.class, String.class}, ParcelFileDescriptor.class)) {
            return (ParcelFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mode}, this, changeQuickRedirect, false, 2043, new Class[]{Uri.class, String.class}, ParcelFileDescriptor.class);
        }
        File file = resolveImageFile(getContext(), uri);
        if (file != null)
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return null;
    }

    /**
     * A null or empty URL gives null; otherwise ArticleImageManager maps the URL to a local path,
     * and the file counts only if it already exists.
     */
    private static File findCachedFile(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 2044, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 2044, new Class[]{String.class}, File.class);
        }

        if (!TextUtils.isEmpty(url)) {

            String path = ArticleImageManager.getInstance().getImagePath(url);
            File f = new File(path);
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    /**
     * 如果文件已经下载完毕，直接返回本地文件，否则下载图片
     */
    public static File resolveImageFile(Context context, final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, 2045, new Class[]{Context.class, Uri.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, 2045, new Class[]{Context.class, Uri.class}, File.class);
        }

        // Accepted shapes: image/<size>/<payload> with exactly three segments, or
        // getimage/<size>/<payload>/<groupId>/<index> with exactly five; anything else returns
        // null.
        if (uri == null) return null;
        List<String> paths = uri.getPathSegments();
        if (paths == null) return null;
        int size = paths.size();
        if (size < 3) return null;
        boolean ok = false;

        String headPath = paths.get(0);// getimage or image
        String secondPath = paths.get(1);
        boolean isOrigin, isList640, isList300, isList400;
        isOrigin = "origin".equals(secondPath);
        isList640 = "list640".equals(secondPath);
        isList300 = "list300".equals(secondPath);
        isList400 = "list400".equals(secondPath);

        String cborBase64 = paths.get(2);

        int index = 0;
        if ("image".equals(headPath)) {
            if (size != 3) return null;
        } else if ("getimage".equals(headPath)) {
            if (size != 5) return null;
            // When ok is false, as for every image URI and for getimage with size none, the search
            // below falls back to any list size and then stops without downloading; when true it
            // skips that fallback and downloads.
            ok = !"none".equals(secondPath);
        } else {
            return null;
        }


        try {
            new ArticleImageLoader(context);

            // URL_SAFE decodes the '-' and '_' alphabet a path segment can carry; a malformed
            // payload throws and ends in the catch below.
            byte[] image = Base64.decode(cborBase64, Base64.URL_SAFE);
            Inflater decompresser = new Inflater();
            decompresser.setInput(image);
            int resultLength;
            String imageStr = null;
            synchronized (inflateBuffer) {
                // A single inflate call is made, so the JSON must fit in one pass; a result that
                // fills the whole buffer, 4096 bytes, is treated as possibly truncated and
                // rejected.
                resultLength = decompresser.inflate(inflateBuffer);
                decompresser.end();

                if (resultLength <= 0 || resultLength >= inflateBuffer.length) {
                    return null;
                }
                // Decode the bytes into a String
                imageStr = new String(inflateBuffer, 0, resultLength, "UTF-8");
            }

            // Missing keys give ImageUrls with no URLs, whose getFirstUrl is null, which
            // findCachedFile treats as a miss.
            JSONObject jsonObject = new JSONObject(imageStr);
            ImageUrls origin = new ImageUrls(jsonObject.optJSONObject("origin"));
            ImageUrls origin_webp = new ImageUrls(jsonObject.optJSONObject("webp_origin"));
            // Origin requests check the full-size files first, plain before webp.
            if (isOrigin) {
                File f = findCachedFile(origin.getFirstUrl());
                if (f != null) {
                    return f;
                }

                f = findCachedFile(origin_webp.getFirstUrl());
                if (f != null) {
                    return f;
                }
            }

            ImageUrls thumb = new ImageUrls(jsonObject.optJSONObject("thumb"));
            ImageUrls thumb_webp = new ImageUrls(jsonObject.optJSONObject("webp_thumb"));

            // Unlike origin and thumb, the list sizes stay null when their key is absent, so later
            // branches test for null.
            ImageUrls list640 = null;
            if (jsonObject.has("list640")) {
                list640 = new ImageUrls(jsonObject.optJSONObject("list640"));
            }

            ImageUrls list300 = null;
            if (jsonObject.has("list300")) {
                list300 = new ImageUrls(jsonObject.optJSONObject("list300"));
            }

            ImageUrls list400 = null;
            if (jsonObject.has("list400")) {
                list400 = new ImageUrls(jsonObject.optJSONObject("list400"));
            }

            // 按指定格式逐一判断本地文件是否已存在
            File cacheFile;

            // Search order for a non-origin request: requested list size, thumb, webp thumb,
            // origin, webp origin, then, only when ok is false, list640, list300, list400. For
            // example getimage/list300 with only the origin cached returns the origin file.
            if (isList640 && list640 != null) { // 640文件已存在，直接返回file
                cacheFile = findCachedFile(list640.getFirstUrl());
                if (cacheFile != null) return cacheFile;
            }

            if (isList300 && list300 != null) { // 300文件已存在，直接返回file
                cacheFile = findCachedFile(list300.getFirstUrl());
                if (cacheFile != null) return cacheFile;
            }

            if (isList400 && list400 != null) { // 400文件已存在，直接返回file
                cacheFile = findCachedFile(list400.getFirstUrl());
                if (cacheFile != null) return cacheFile;
            }

            if (!isOrigin) { // 非原图格式，且缩略图文件已存在，返回缩略图file
                cacheFile = findCachedFile(thumb.getFirstUrl());
                if (cacheFile != null) {
                    return cacheFile;
                }
            }

            if (!isOrigin) { // 非原图格式，且webp缩略图文件已存在，返回webp缩略图file
                cacheFile = findCachedFile(thumb_webp.getFirstUrl());
                if (cacheFile != null) {
                    return cacheFile;
                }
            }

            cacheFile = findCachedFile(origin.getFirstUrl());
            if (cacheFile != null) {
                return cacheFile;
            }

            cacheFile = findCachedFile(origin_webp.getFirstUrl());
            if (cacheFile != null) {
                return cacheFile;
            }

            if (!ok) {
                if (list640 != null) {
                    cacheFile = findCachedFile(list640.getFirstUrl());
                    if (cacheFile != null) {
                        return cacheFile;
                    }
                }
            }

            if (!ok) {
                if (list300 != null) {
                    cacheFile = findCachedFile(list300.getFirstUrl());
                    if (cacheFile != null) {
                        return cacheFile;
                    }
                }
            }

            if (!ok) {
                if (list400 != null) {
                    cacheFile = findCachedFile(list400.getFirstUrl());
                    if (cacheFile != null) {
                        return cacheFile;
                    }
                }
            }

            // Image URIs and none requests end here without any network call.
            if (!ok) {
                return null;
            }

            ImageUrls imageUrls;

            // 经过上面的判断，没有本地缓存文件，所以要进行下载图片操作
            // 先按照上面的顺序获取一个可用的url地址
            if (!TextUtils.isEmpty(origin_webp.getFirstUrl())) {
                // A listed webp URL is preferred over the plain one; the same rule applies to
                // thumb below.
                origin = origin_webp;
            }
            boolean isLarge = false;
            // isLarge is true only for origin requests and is carried through the download into
            // RemoteImageInfo.
            if (isOrigin) {
                imageUrls = origin;
                isLarge = true;
            } else {
                if (!TextUtils.isEmpty(thumb_webp.getFirstUrl())) {
                    thumb = thumb_webp;
                }
                imageUrls = thumb;
            }

            // A requested list size that exists overrides origin or thumb; if its key is absent
            // the thumb chosen above stays, e.g. getimage/list400 without a list400 key downloads
            // the thumb.
            if (isList640 && list640 != null) {
                imageUrls = list640;
            }

            if (isList300 && list300 != null) {
                imageUrls = list300;
            }

            if (isList400 && list400 != null) {
                imageUrls = list400;
            }

            // Non-numeric segments throw and are caught below; a groupId of 0 or less, or a
            // negative index, returns before any download.
            final long groupId = Long.parseLong(paths.get(3));
            index = Integer.parseInt(paths.get(4));
            if (imageUrls == null || groupId <= 0 || index < 0) {
                return null;
            }

            // 下载图片
            String url = imageUrls.getFirstUrl();
            if (!TextUtils.isEmpty(url)) {
                String in_path = ArticleImageManager.getInstance().getImagePath(url);
                File f = new File(in_path);
                // This also finds a file written by a download that finished after the search
                // above.
                if (f.exists()) {
                    HandyKitLog.logDebug("ImageProvider_TEST", "image file exist ！！！" + f.getAbsolutePath());
                    return f;
                } else {

                    // The download runs in the background, so this call still returns null;
                    // callers learn of the new file through ImageListener.
                    downloadImage(url, in_path, groupId, index, isLarge);
                }
            }


        } catch (Exception ex) {
            // Any exception, including base64, JSON and number errors, is logged and the method
            // returns null.
            Logger.w("ImageProvider_TEST", "proivde image exception: " + ex);
            handleError(ex, uri);
        }

        return null;
    }

    private static void handleError(Throwable ex, Uri uri) {
    }

    /**
     * A new OkHttpClient is built for each download and the request is enqueued, so both callbacks
     * run off the caller's thread.
     */
    private static void downloadImage(final String url, final String path, final long groupId, final int index, final boolean isLarge) {
        if (PatchProxy.isSupport(new Object[]{url, path, new Long(groupId), new Integer(index), new Byte(isLarge ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2046, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, path, new Long(groupId), new Integer(index), new Byte(isLarge ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2046, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, 2049, new Class[]{Call.class, IOException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, 2049, new Class[]{Call.class, IOException.class}, Void.TYPE);
                    return;
                }

                HandyKitLog.logDebug("ImageProvider_TEST", "download image failed !!!!!!");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 2050, new Class[]{Call.class, Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 2050, new Class[]{Call.class, Response.class}, Void.TYPE);
                    return;
                }

                // A response outside the 2xx range writes no file and notifies no listener.
                if (!response.isSuccessful()) {
                    HandyKitLog.logDebug("ImageProvider_TEST", "download image not success !!!!!!");
                    return;
                }

                BufferedSink sink = null;
                boolean saved = false;
                try {
                    ResponseBody body = response.body();

                    HandyKitLog.logDebug("ImageProvider_TEST", "image file size:" + body.contentLength());
                    BufferedSource source = body.source();

                    // Missing parent directories are created, and createNewFile is tried only when
                    // mkdirs reports it made them; Okio.sink creates the file in any case.
                    File file = new File(path);
                    if (!file.exists()) {
                        if (file.getParentFile().mkdirs()) {
                            HandyKitLog.logDebug("ImageProvider_TEST", "image file create:" + file.createNewFile());
                        }
                    }

                    sink = Okio.buffer(Okio.sink(file));

                    sink.writeAll(source);
                    sink.flush();
                    // saved is set before the listeners run, so an exception from a listener is
                    // logged but the written file is kept.
                    saved = true;

                    // Each non-null listener gets isOk true; a failed download never produces a
                    // RemoteImageInfo.
                    for (ImageListener listener : listeners) {
                        if (listener != null) {
                            listener.onInfoReady(new RemoteImageInfo(groupId, index, true, isLarge));
                        }
                    }

                } catch (Throwable t) {
                    HandyKitLog.logError("ImageProvider_TEST", "copy image stream exception !!!!!!", t);
                } finally {
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (response.body() != null) {
                        response.body().close();
                    }
                    // A failure after the request succeeded deletes whatever was written at path,
                    // so a later findCachedFile cannot return a partial image.
                    if (!saved) {
                        new File(path).delete();
                    }
                }
            }
        });
    }

    /**
     * Holds the uri string and urls list of one size entry; a null JSON object leaves both fields
     * null.
     */
    private static class ImageUrls {
        public static ChangeQuickRedirect changeQuickRedirect;
        String uri;
        List<String> urls;

        public ImageUrls(JSONObject json) {
            if (json == null) return;
            uri = json.optString("uri");
            JSONArray urlArray = json.optJSONArray("urls");
            if (urlArray != null) {
                urls = new ArrayList<String>();
                for (int i = 0; i < urlArray.length(); ++i) {
                    urls.add(urlArray.optString(i));
                }
            }

        }

        public String getFirstUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2059, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2059, new Class[0], String.class);
            }
            // Null when the list is absent or empty, otherwise its first entry.
            return urls != null && urls.size() > 0 ? urls.get(0) : null;
        }
    }


    /**
     * Passed to ImageListener.onInfoReady after a download has been saved.
     */
    public static class RemoteImageInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long groupId;
        public int index;
        public boolean isOk;
        public boolean isLarge;

        public RemoteImageInfo(long groupId, int index, boolean isOk, boolean isLarge) {
            this.groupId = groupId;
            this.index = index;
            this.isOk = isOk;
            this.isLarge = isLarge;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2060, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2060, new Class[0], String.class);
            }
            // Produces e.g. RemoteImageInfo{groupId=12, index=0, isOk=true, isLarge=false}.
            final StringBuilder sb = new StringBuilder("RemoteImageInfo{");
            sb.append("groupId=").append(groupId);
            sb.append(", index=").append(index);
            sb.append(", isOk=").append(isOk);
            sb.append(", isLarge=").append(isLarge);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Subclasses receive onInfoReady on OkHttp's callback thread, not on the main thread.
     */
    public static abstract class ImageListener {

        private HashMap<com.facebook.cache.common.CacheKey, RemoteImageInfo> infoMap = new HashMap<>();

        public abstract void onInfoReady(RemoteImageInfo imageInfo);

    }
}
