/*
 * Loads images into a SimpleDraweeView through Fresco and reports how long each load took. The
 * string entry points wrap one URL in an ImageModel, convert it with ImageInfoUtils.toImageInfo
 * and pass it on; every path ends in loadImageWithRequestAutoPlay. That method turns the ImageInfo
 * into requests with buildRequests, wraps any listener already on the builder so callbacks still
 * reach it, then sets the controller on the view. The static LoadStatsListener is shared by all
 * loads and is read when a callback fires, not when the load starts.
 */
package com.evsaria.android.uikit.image;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlItem;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ImageUrlModel;
import com.evsaria.android.uikit.util.ImageInfoUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ImageLoader {

    /**
     * Receives the success flag, the milliseconds elapsed since the load was set up, and an error
     * text that is empty on success.
     */
    public interface LoadStatsListener {
        void reportStats(boolean result, long costTime, String errorMsg);
    }

    /**
     * Null turns off stats reporting; replacing it also changes where loads still in flight
     * report.
     */
    private static LoadStatsListener listener;

    public static void setListener(LoadStatsListener listener) {
        ImageLoader.listener = listener;
    }

    public static void loadUrl(SimpleDraweeView draweeView, String imageUrl) {
        ImageModel model = new ImageModel();
        model.setUrl(imageUrl);
        List<ImageUrlModel> urlModels = new ArrayList<>();
        ImageUrlModel urlModel = new ImageUrlModel();
        urlModel.setUrl(imageUrl);
        urlModels.add(urlModel);
        model.setUrlList(urlModels);
        // The URL is stored both as the model's url and as the only url-list entry, and animations
        // autoplay here, while loadImage passes false.
        loadImageAutoPlay(draweeView, ImageInfoUtils.toImageInfo(model), true);
    }

    public static void loadUrlAutoPlay(SimpleDraweeView draweeView, String imageUrl, boolean autoPlay) {
        ImageModel model = new ImageModel();
        model.setUrl(imageUrl);
        List<ImageUrlModel> urlModels = new ArrayList<>();
        ImageUrlModel urlModel = new ImageUrlModel();
        urlModel.setUrl(imageUrl);
        urlModels.add(urlModel);
        model.setUrlList(urlModels);
        loadImageAutoPlay(draweeView, ImageInfoUtils.toImageInfo(model), autoPlay);
    }

    public static void loadImage(SimpleDraweeView draweeView, ImageInfo imageInfo) {
        // No factory and no holder, so plain requests and a fresh builder are used.
        loadImageWithRequest(draweeView, imageInfo, null, null);
    }

    public static void loadImageAutoPlay(SimpleDraweeView draweeView, ImageInfo imageInfo, boolean autoPlay) {
        loadImageWithRequestAutoPlay(draweeView, imageInfo, null, null, autoPlay);
    }

    public static void loadImageWithRequest(SimpleDraweeView draweeView, ImageInfo imageInfo, ImageRequestFactory factory, final DraweeControllerHolder holder) {
        loadImageWithRequestAutoPlay(draweeView, imageInfo, factory, holder, false);
    }

    /**
     * Returns without touching the view when the view or info is null or when no request can be
     * built.
     */
    public static void loadImageWithRequestAutoPlay(SimpleDraweeView draweeView, ImageInfo imageInfo, ImageRequestFactory factory, final DraweeControllerHolder holder, boolean autoPlay) {
        if (draweeView == null || imageInfo == null) {
            return;
        }

        final AbstractDraweeControllerBuilder builder;

        if (holder == null) {
            builder = Fresco.newDraweeControllerBuilder();
        } else {
            // getBuilder first reapplies the holder's stored listener, so that listener becomes
            // previousListener below and keeps getting callbacks.
            builder = holder.getBuilder();
        }

        ImageRequest[] requests = buildRequests(factory, imageInfo);
        if (requests == null || requests.length == 0) {
            return;
        }
        for (int i = 0, length = requests.length; i < length; i++) {
            String.format("%s|%s", "", requests[i].getSourceUri().toString());
        }
        // The requests are tried in list order and the first one available is shown.
        builder.setFirstAvailableImageRequests(requests, true);
        // Read before the wrapper replaces it, so the wrapper can forward to it instead of
        // dropping it.
        final com.facebook.drawee.controller.ControllerListener previousListener = builder.getControllerListener();

        // Forwards callbacks to the previously set listener and reports the load time
        builder.setControllerListener(new com.facebook.drawee.controller.BaseControllerListener() {
            // Set when this listener object is created during load setup, not when the request is
            // submitted.
            long startTime = System.currentTimeMillis();

            @Override
            public void onFinalImageSet(final String id, Object imageInfo, Animatable animatable) {
                if (previousListener != null) {
                    previousListener.onFinalImageSet(id, imageInfo, animatable);
                }
                // Resetting startTime to zero reports success at most once per wrapper even if the
                // final image is set again.
                if (listener != null && startTime != 0L) {
                    listener.reportStats(true, (System.currentTimeMillis() - startTime), "");
                    startTime = 0L;
                }
            }

            @Override
            public void onFailure(final String id, final Throwable throwable) {
                if (previousListener != null) {
                    previousListener.onFailure(id, throwable);
                }
                // Failures are not guarded like success, so each onFailure call reports.
                if (listener != null) {
                    listener.reportStats(false, (System.currentTimeMillis() - startTime), throwable == null ? "" : throwable.toString());
                }
            }

            @Override
            public void onSubmit(final String id, final Object result) {
                if (previousListener != null) {
                    previousListener.onSubmit(id, result);
                }
            }

            @Override
            public void onIntermediateImageSet(final String id, final Object info) {
                if (previousListener != null) {
                    previousListener.onIntermediateImageSet(id, info);
                }
            }

            @Override
            public void onIntermediateImageFailed(final String id, final Throwable throwable) {
                if (previousListener != null) {
                    previousListener.onIntermediateImageFailed(id, throwable);
                }
            }

            @Override
            public void onRelease(final String id) {
                if (previousListener != null) {
                    previousListener.onRelease(id);
                }
            }
        });
        // Passing the view's current controller lets the builder reuse it; the controller must be
        // set before disableRetry, which reads it from the view.
        draweeView.setController(builder.setOldController(draweeView.getController()).setAutoPlayAnimations(autoPlay).build());
        // Only when the builder has tap-to-retry on is the controller's retry manager swapped for
        // a NoRetryManager.
        if (builder.getTapToRetryEnabled()) {
            disableRetry(draweeView);
        }
    }

    /**
     * Never returns null: every exit yields an array, empty when the info, its url list or all
     * parsed urls are empty. For example, a list parsed into three items where one url is empty
     * gives two requests in the same order.
     */
    public static ImageRequest[] buildRequests(ImageRequestFactory factory, ImageInfo imageInfo) {
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.mUrlList)) {
            return new ImageRequest[0];
        }
        List<ImageUrlItem> extractList = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
        if (extractList == null || extractList.isEmpty()) {
            return new ImageRequest[0];
        }
        List<ImageRequest> requests = new ArrayList<>();
        for (ImageUrlItem item : extractList) {
            if (!TextUtils.isEmpty(item.url)) {
                Uri uri = Uri.parse(item.url);
                ImageRequestBuilder builder;
                if (factory == null) {
                    builder = ImageRequestBuilder.newBuilderWithSource(uri);
                } else {
                    // With a factory, its stored settings are applied to each request; the builder
                    // is only built here.
                    builder = ImageRequestFactory.buildRequest(factory, uri);
                }
                requests.add(builder.build());
            }
        }

        if (requests.isEmpty()) {
            return new ImageRequest[0];
        }

        return requests.toArray(new ImageRequest[requests.size()]);
    }

    public static void disableRetry(SimpleDraweeView draweeView) {
        if (draweeView == null) {
            return;
        }
        com.facebook.drawee.interfaces.DraweeController controller = draweeView.getController();

        // Other controller types are left as they are.
        if ((controller instanceof AbstractDraweeController)) {
            // The retry manager setter is not accessible, so it is set via reflection
            try {
                // The retry manager setter is looked up on AbstractDraweeController itself, then
                // made accessible before the call; if lookup or invocation throws one of the
                // caught exceptions, the controller keeps its current manager.
                Method method = AbstractDraweeController.class.getDeclaredMethod("setRetryManager", new Class[]{com.facebook.drawee.components.RetryManager.class});
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(controller, new NoRetryManager());
                }
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            }
        }
    }
}
