/*
 * Starts the program fresh with the debug flag on, types three product ids into PageDebugActivity
 * in turn and clicks open after each. It then checks three DetailActivity starts with those ids in
 * order, an empty field, and a ProductIdPopup history holding each id once in first-typed order.
 * tearDown turns DEBUG off, as it is a static field that outlives the test, and stops the fresh
 * start.
 */
package com.ss.android.huimai.project.pagedebug;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ss.android.huimai.module.detail.impl.detail.DetailActivity;
import com.ss.android.huimai.project.DebugTestSupport;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.pagedebug.popup.ProductIdPopup;
import com.evsaria.android.utils.constants.ConstantsHM;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PageDebugActivityTest {

    @After
    public void tearDown() {
        ConstantsHM.DEBUG = false;
        StartSupport.stopFresh();
    }

    /**
     * A typed product id is handed on to open the product (the program's debug actions open its
     * detail page), the field is cleared, and the id is
     * kept once in the history that the field's popup lists.
     */
    @Test
    public void opensProductByIdAndKeepsHistory() throws Exception {
        // Done before the application starts, so the debug configs read this test's preferences
        // and not an earlier test's.
        DebugTestSupport.resetConfigs();
        StartSupport.startFresh();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops starts recorded during start-up, so the first getNextStartedActivity below belongs
        // to the first click.
        shadowOf(app).clearNextStartedActivities();
        // Set before the activity is built; the check after building requires the screen not to be
        // finishing.
        ConstantsHM.DEBUG = true;
        PageDebugActivity activity = Robolectric.buildActivity(PageDebugActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        EditText productId = activity.findViewById(R.id.edit_product_id);
        Button open = activity.findViewById(R.id.btn_enter_detail);

        // "3301" is typed twice to check that the history keeps a repeated id once.
        String[] typed = {"3301", "3302", "3301"};
        for (String id : typed) {
            productId.setText(id);
            open.performClick();
        }

        for (String id : typed) {
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(id, next.getStringExtra("productId"));
        }
        // Exactly three starts, one per click.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("", productId.getText().toString());
        // Expected history {"3301", "3302"}: the second "3301" adds no entry.
        assertArrayEquals(new String[]{"3301", "3302"}, new ProductIdPopup().loadProductIds(app));
    }
}
