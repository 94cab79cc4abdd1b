/*
 * Holds Fresco image request settings and copies them onto a new ImageRequestBuilder for each URI;
 * ImageLoader.buildRequests calls it when a factory is given.
 */
package com.evsaria.android.uikit.image;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class ImageRequestFactory {

    /**
     * Defaults to allowing a full network fetch.
     */
    private ImageRequest.RequestLevel lowestLevel = ImageRequest.RequestLevel.FULL_FETCH;

    private boolean autoRotate = false;

    private ResizeOptions resizeOptions = null;

    private ImageDecodeOptions decodeOptions = ImageDecodeOptions.defaults();

    private ImageRequest.CacheChoice cacheChoice = ImageRequest.CacheChoice.DEFAULT;

    private boolean progressiveRendering = false;

    private boolean localThumbnailPreviews = false;

    /**
     * Requests start at high priority unless changed.
     */
    private Priority priority = Priority.HIGH;

    /**
     * Null means no postprocessing step is added.
     */
    private Postprocessor postprocessor = null;

    /**
     * Returns the builder unbuilt so a caller can adjust it before build. With all defaults the
     * request allows a full fetch at high priority, with no resize, no auto-rotation and default
     * decode options.
     */
    public static ImageRequestBuilder buildRequest(ImageRequestFactory factory, Uri uri) {
        return ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(factory.lowestLevel)
                .setAutoRotateEnabled(factory.autoRotate)
                .setResizeOptions(factory.resizeOptions)
                .setImageDecodeOptions(factory.decodeOptions)
                .setCacheChoice(factory.cacheChoice)
                .setProgressiveRenderingEnabled(factory.progressiveRendering)
                .setLocalThumbnailPreviewsEnabled(factory.localThumbnailPreviews)
                .setRequestPriority(factory.priority)
                .setPostprocessor(factory.postprocessor);
    }

    /**
     * Private, so instances can only be made inside this class.
     */
    private ImageRequestFactory() {

    }
}
