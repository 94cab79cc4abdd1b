/*
 * Turns ImageModel instances into image info with ImageInfoUtils.toImageInfo, passes that to
 * ImageLoader.buildRequests, and reads back each request's source URI. The first argument to
 * buildRequests is null in every call here, so none of these cases depend on it.
 */
package com.evsaria.android.uikit.image;

import static org.junit.Assert.assertEquals;

import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The requests that an image model turns into: one a URL, in the model's order, empty URLs left out,
 * and the single url when the model has no list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    @Test
    public void requestsFollowTheUrlList() {
        // Three entries with an empty middle one: two requests come out, a then b, so the empty
        // entry is dropped without changing the order.
        ImageModel model = new ImageModel(Arrays.asList("http://127.0.0.1/a.jpg", "", "http://127.0.0.1/b.jpg"));
        ImageRequest[] requests = ImageLoader.buildRequests(null, ImageInfoUtils.toImageInfo(model));
        assertEquals(2, requests.length);
        assertEquals("http://127.0.0.1/a.jpg", requests[0].getSourceUri().toString());
        assertEquals("http://127.0.0.1/b.jpg", requests[1].getSourceUri().toString());
    }

    @Test
    public void singleUrlWhenNoList() {
        // No list is set, so setUrl is the only source.
        ImageModel model = new ImageModel();
        model.setUrl("http://127.0.0.1/c.jpg");
        ImageRequest[] requests = ImageLoader.buildRequests(null, ImageInfoUtils.toImageInfo(model));
        assertEquals(1, requests.length);
        assertEquals("http://127.0.0.1/c.jpg", requests[0].getSourceUri().toString());

        // A model with neither a list nor a url gives an empty array, not null.
        assertEquals(0, ImageLoader.buildRequests(null, ImageInfoUtils.toImageInfo(new ImageModel())).length);
    }
}
