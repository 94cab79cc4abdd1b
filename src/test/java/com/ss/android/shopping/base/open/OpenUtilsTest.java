package com.ss.android.shopping.base.open;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
import com.ss.android.huimai.pm_feedui.activity.categorylist.activity.CategoryFeedActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OpenUtilsTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The "mine" page goes to the main screen's route with the tab named, and the page's params ride along. */
    @Test
    public void pageRouteReachesMainWithTab() throws Exception {
        StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        OpenUtils.openPage(RuntimeEnvironment.getApplication(), "mine", new JSONObject().put("from", "push"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SuperbMainTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mine", opened.getStringExtra("selectTabName"));
        assertEquals("push", opened.getStringExtra("from"));
    }

    /**
     * The "categoryList" page (a page's bridge open call) shows the category's goods; its price tab
     * lists them low to high, and a second tap high to low.
     */
    @Test
    public void categoryListSortsByThePriceTab() throws Exception {
        StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUtils.openPage(page, "categoryList", new JSONObject().put("cids", "c21").put("category_name", "家居"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CategoryFeedActivity.class.getName(), opened.getComponent().getClassName());
        CategoryFeedActivity activity = Robolectric.buildActivity(CategoryFeedActivity.class, opened).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> all = Arrays.asList("纯棉毛巾 三条装", "保温杯 500ml", "保温饭盒 双层");
        FeedTestSupport.waitFor(() -> goods(root, all).size() == 3);
        find(root, "价格").performClick();
        assertTrue(FeedTestSupport.waitFor(() -> goods(root, all).equals(all)));
        find(root, "价格").performClick();
        List<String> reversed = new ArrayList<>(all);
        Collections.reverse(reversed);
        assertTrue(FeedTestSupport.waitFor(() -> goods(root, all).equals(reversed)));
    }

    /** The texts on screen that name one of the goods, in screen order. */
    private static List<String> goods(View view, List<String> names) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && names.contains(((TextView) view).getText().toString())) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(goods(((ViewGroup) view).getChildAt(i), names));
            }
        }
        return out;
    }

    private static View find(View view, String text) {
        List<String> found = goods(view, Collections.singletonList(text));
        if (view instanceof TextView && !found.isEmpty()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = find(((ViewGroup) view).getChildAt(i), text);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
