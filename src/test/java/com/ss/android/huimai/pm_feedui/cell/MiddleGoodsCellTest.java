package com.ss.android.huimai.pm_feedui.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.module.detail.impl.detail.DetailActivity;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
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
        final View[] item = new View[1];
        assertTrue("home feed goods", FeedTestSupport.waitFor(() ->
                (item[0] = goodsItem(main.getWindow().getDecorView())) != null));

        for (View v = item[0]; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) System.out.println("DBG " + v.getClass().getName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " clickable=" + v.isClickable() + " w=" + v.getWidth());
        dump(main.getWindow().getDecorView(), "");
        item[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("detail page opened", opened);
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("productId").length() > 0);
    }

    static void dump(View v, String ind) { String t = v instanceof TextView ? ((TextView) v).getText().toString() : ""; System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " c=" + v.isClickable() + " l=" + v.hasOnClickListeners() + " " + t); if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  "); }
    /** The clickable view that holds a price text (a goods item of the feed). */
    private static View goodsItem(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("¥")) {
            View parent = view;
            while (parent != null && !parent.isClickable()) {
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            return parent;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = goodsItem(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
