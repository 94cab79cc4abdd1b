package com.ss.android.huimai.module.detail.impl.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.view.PriceView;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailActivityTest {

    @Before
    public void setUp() {
        // the program's start: BaseApplication registers the detail actions (DetailActionImpl)
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof PriceView) {
            // the price view draws its text itself
            into.add(ReflectionHelpers.<String>getField(view, "priceText"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> waitForText(View root, String wanted) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            List<String> texts = texts(root, new ArrayList<String>());
            for (String text : texts) {
                if (text.contains(wanted)) {
                    return texts;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + wanted + "\" on screen: " + texts);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void detailOpensThroughTheModuleAndShowsTheProductFromTheBackend() {
        // opened from a page, as the feed does
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DetailModuleApi api = ServiceLocator.getInstance().getService(DetailModuleApi.class);
        assertNotNull(api);
        assertTrue(api.trackEventWithExtra(from, "1001", "", null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());

        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = waitForText(root, "保温杯 500ml");
        boolean price = false;
        for (String text : texts) {
            price |= text.equals("39.9-49.9");
        }
        // the range of the SKU prices; the market price beside it
        assertTrue("price 39.9-49.9 on screen: " + texts, price);
        assertTrue(texts.contains("￥59.9"));
    }
}
