package com.ss.android.huimai.pm_feedui.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.module.detail.impl.detail.DetailActivity;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.SuperbMainTabActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiddleGoodsCellTest {

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /** From the program's start, a click on a goods item of the home feed opens its detail page. */
    @Test
    public void clickOnHomeGoodsOpensDetail() throws Exception {
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        final SuperbMainTabActivity main = Robolectric.buildActivity(SuperbMainTabActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.feedui_list);
        assertTrue("home feed", FeedTestSupport.waitFor(() -> main.findViewById(R.id.layout_product1) != null && main.findViewById(R.id.layout_product1).getWidth() > 0));
        View t = main.findViewById(R.id.layout_product1).findViewById(R.id.text_product_name);
        int[] at = new int[2];
        t.getLocationInWindow(at);
        float x = at[0] + t.getWidth() / 2f, y = at[1] + t.getHeight() / 2f;
        System.out.println("DBG at " + x + "," + y + " size " + t.getWidth() + "x" + t.getHeight());
        for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) { int[] g = new int[2]; v.getLocationInWindow(g); System.out.println("DBG " + v.getClass().getSimpleName() + " " + g[0] + "," + g[1] + " " + v.getWidth() + "x" + v.getHeight() + " scrollY=" + v.getScrollY()); }
        long now = android.os.SystemClock.uptimeMillis();
        main.getWindow().getDecorView().findViewById(R.id.layout_product1).setOnTouchListener((v, e) -> { System.out.println("DBG touched " + e); return false; });
        System.out.println("DBG down " + main.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, x, y, 0)));
        System.out.println("DBG up " + main.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, 1, x, y, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG started " + shadowOf(main).getNextStartedActivity());
        View item = null;
        assertNotNull("a goods item in the home feed", item);

        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("detail page opened", opened);
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("productId").length() > 0);
    }
}
