/*
 * Turns an image URL into a local file path for sharing. getCachedImagePath looks the URL up in
 * Fresco's main disk cache, using the same encoded cache key that isImageCached checks, and copies
 * a hit into the app's image directory. loadImageToFile instead reuses a file already saved in
 * ShareBitmapUtils' cache directory, or fetches the decoded image through the Fresco pipeline and
 * writes it there as PNG with saveBitmapAsPng. Results arrive either as a returned path or through
 * ResultCallback.onResult(path, success).
 */
package com.evsaria.android.module.baseshare.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.FileNameUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageStorage;
import com.evsaria.android.mi.baseshare.provider.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 获取图片的本地路径
     *
     * @return String 图片的本地路径
     */
    public static String getCachedImagePath(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, patchRedirect, true, 4318,
            new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, url}, null, patchRedirect, true, 4318,
                new Class[]{Context.class, String.class}, String.class);
        }

        // A null or empty URL returns the empty string, which callers cannot tell apart from a
        // cache miss.
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        String localPath = "";
        Uri uri = Uri.parse(url);
        // Only a disk-cache hit is copied. An image that is not in the main file cache yields the
        // empty string.
        if (isImageCached(uri)) {
            ImageRequest request = ImageRequest.fromUri(uri);
            // Same key derivation as isImageCached, so this lookup matches the existence check.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache()
                .getResource(cacheKey);

            if (resource == null) {
                return "";
            }

            // The cast relies on the main file cache returning file-backed resources.
            File resourceFile = ((FileBinaryResource) resource).getFile();
            if (resourceFile != null) {
                String rootDir = (new ImageStorage(context)).getImageDir();
                String fileName = FileNameUtils.toLocalFileName(resourceFile.getName());
                File file = new File(rootDir, fileName);
                // The copy is made only when no file with this name exists yet. Later calls reuse
                // the existing copy as it is.
                if (!file.exists()) {
                    FileUtils.copyFile(resourceFile.getAbsolutePath(), rootDir, fileName);
                }
                // The returned path is built from rootDir and fileName, not taken from copyFile.
                localPath = file.getAbsolutePath();
            }
        }
        return localPath;
    }

    /**
     * 判断图片是否缓存
     *
     * @param uri 图片uri
     * @return boolean 图片是否缓存
     */
    public static boolean isImageCached(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, 4319, new Class[]{Uri.class},
            boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, 4319,
                new Class[]{Uri.class}, boolean.class);
        }

        if (uri == null) {
            return false;
        }
        ImageRequest request = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        // Checks the disk cache only and starts no fetch.
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }

    /**
     * 将网络图片加载到本地并获得本地路径
     *
     * @param context  上下文对象
     * @param imageCallback 结果回调
     */
    public static void loadImageToFile(final Context context, final String url, final ResultCallback imageCallback) {
        if (PatchProxy.isSupport(new Object[]{context, url, imageCallback}, null, patchRedirect, true, 4320,
            new Class[]{Context.class, String.class, ResultCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, url, imageCallback}, null, patchRedirect, true, 4320,
                new Class[]{Context.class, String.class, ResultCallback.class}, void.class);
            return;
        }

        String localSavePath = null;
        // The file name comes from d.a(url) and is joined onto
        // ShareBitmapUtils.getCacheDir(context). If that file already exists, a later call skips
        // the download.
        if (!TextUtils.isEmpty(url)) {
            localSavePath = ShareBitmapUtils.getCacheDir(context) + File.separator + com.sina.weibo.sdk.a.d.a(url);
        }

        if (!TextUtils.isEmpty(localSavePath)) {
            // An existing file is reported with success true, without any download or check of its
            // contents.
            if (new File(localSavePath).exists()) {
                if (imageCallback != null) {
                    imageCallback.onResult(localSavePath, true);
                }
                return;
            } else {
                downloadImage(context, url, localSavePath, imageCallback);
                return;
            }
        }
        if (imageCallback != null) {
            // An empty URL reports an empty path with success true, not false.
            imageCallback.onResult("", true);
        }
    }

    /**
     * Create the network picture to local file
     */
    private static void downloadImage(Context context, String url, final String localSavePath, final ResultCallback imageCallback) {
        if (PatchProxy.isSupport(new Object[]{context, url, localSavePath, imageCallback}, null, patchRedirect, true,
            4321, new Class[]{Context.class, String.class, String.class, ResultCallback.class},
            void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, url, localSavePath, imageCallback}, null, patchRedirect,
                true, 4321, new Class[]{Context.class, String.class, String.class, ResultCallback.class},
                void.class);
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setProgressiveRenderingEnabled(true)
            .build();

        // fetchDecodedImage yields a decoded bitmap rather than encoded bytes, which is why the
        // result is re-encoded as PNG before it is saved.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
            .getImagePipeline()
            .fetchDecodedImage(imageRequest, context);

        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // onResult is not guaranteed to run on the main thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onFailureImpl(
                DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (PatchProxy.isSupport(new Object[]{dataSource}, this, patchRedirect, false, 4323,
                    new Class[]{DataSource.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dataSource}, this, patchRedirect, false, 4323,
                        new Class[]{DataSource.class}, void.class);
                    return;
                }

                // Failure reports an empty path with success false.
                if (imageCallback != null) {
                    imageCallback.onResult("", false);
                }
            }

            @Override
            public void onNewResultImpl(
                DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (PatchProxy.isSupport(new Object[]{dataSource}, this, patchRedirect, false, 4324,
                    new Class[]{DataSource.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dataSource}, this, patchRedirect, false, 4324,
                        new Class[]{DataSource.class}, void.class);
                    return;
                }

                // The reference is closed in finally so the pipeline can release the bitmap. The
                // bitmap must not be used after this method returns.
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                try {
                    CloseableImage image = imageReference.get();
                    // A result that is not a CloseableBitmap is closed without any callback.
                    if (image instanceof CloseableBitmap) {
                        Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                        // The PNG write runs on the callback thread before onResult. The success
                        // flag passed on is saveBitmapAsPng's result.
                        boolean result = saveBitmapAsPng(bitmap, localSavePath);
                        if (imageCallback != null) {
                            imageCallback.onResult(localSavePath, result);
                        }
                    }
                } finally {
                    CloseableReference.closeSafely(imageReference);
                }
            }
        }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    /**
     * Writes the bitmap as PNG at localSavePath and replaces any existing file. An empty path
     * throws NullPointerException. Returns whether the bitmap was compressed, once the stream has
     * been flushed and closed, and false if opening or writing fails. PNG is lossless, so the
     * quality value 100 has no effect.
     */
    private static boolean saveBitmapAsPng(Bitmap bitmap, String localSavePath) {
        if (PatchProxy.isSupport(new Object[]{bitmap, localSavePath}, null, patchRedirect, true, 4322,
            new Class[]{Bitmap.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, localSavePath}, null, patchRedirect, true,
                4322, new Class[]{Bitmap.class, String.class}, boolean.class);
        }

        if (TextUtils.isEmpty(localSavePath)) {
            throw new NullPointerException("localSavePath is null");
        }

        File file = new File(localSavePath);
        if (file.exists()) {
            file.delete();
        }

        try {
            // A failure here is only logged. The FileOutputStream below opens the file itself and
            // reports problems as FileNotFoundException.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // The stream is flushed and closed before the compress result is returned. An
            // IOException from either step ends in the false return below.
            outputStream.flush();
            outputStream.close();
            return compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

}
