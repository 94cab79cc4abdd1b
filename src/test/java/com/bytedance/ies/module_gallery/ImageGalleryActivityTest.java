/*
 * Opens the image-gallery route with three images and position 1. It then builds
 * ImageGalleryActivity from the intent the router started and checks that it shows the second of
 * three pages. Fresco is initialised first, with SoLoader in test mode so it loads no native code.
 */
package com.bytedance.ies.module_gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bytedance.router.Router;
import com.evsaria.android.base.model.ImageModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageGalleryActivityTest {

    @Test
    public void galleryRouteOpensOnTheChosenImage() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        ArrayList<ImageModel> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each model holds a single file URL. The files need not exist, because only the page
            // count and index are checked.
            images.add(new ImageModel(Arrays.asList("file:///sdcard/gallery_" + i + ".png")));
        }
        // As the detail page's image bridge opens it.
        Router.build(app, "//activity_image_gallery")
                .withListParam("images", images)
                .withIntParam("position", 1)
                .open();
        // Under Robolectric, a started activity is only recorded, not launched. The recorded
        // intent is taken here and replayed through buildActivity, so the activity receives the
        // router's extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);

        ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        // Position is zero-based, so the index text is the position plus one over the image count:
        // 1 gives 2/3.
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.txt_page_index)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image_gallery);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
