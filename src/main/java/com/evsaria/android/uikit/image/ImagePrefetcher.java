/*
 * Starts a Fresco decoded-image fetch for a URI ahead of display, so that the pipeline already
 * holds the image when a view asks for it. prefetch is the same call with no subscriber of its
 * own.
 */
package com.evsaria.android.uikit.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImagePrefetcher {

    public static void prefetch(Uri url) {
        prefetchWithSubscriber(url, null);
    }

    /**
     * Progressive rendering is always enabled here. When the subscriber is null, the data source
     * is observed only so that it is closed once the fetch finishes.
     */
    public static void prefetchWithSubscriber(Uri url, BaseBitmapDataSubscriber subscriber) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(url)
                .setProgressiveRenderingEnabled(true)
                .build();
        // No caller context is passed, and this method keeps no reference to the returned data
        // source after subscribing.
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        if (subscriber != null) {
            // CallerThreadExecutor runs callbacks on whichever thread delivers the result, so the
            // subscriber cannot count on the main thread.
            dataSource.subscribe(subscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        } else {
            // Both callbacks are empty, since the result itself is not needed here.
            dataSource.subscribe(new com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> ds) {
                }

                @Override
                protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> ds) {
                }
            }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        }
    }
}
