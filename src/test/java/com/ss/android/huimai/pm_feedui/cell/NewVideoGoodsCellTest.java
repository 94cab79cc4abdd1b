/*
 * Starts the program as on a fresh launch, brings up the main tab activity, finds the first
 * home-feed row whose view holder is a NewVideoGoodsCell.VideoGoodsViewHolder, clicks it, and
 * checks that the next activity started is DetailActivity with a non-empty productId extra.
 * tearDown's stopFresh pairs with the startFresh the test makes first.
 */
package com.ss.android.huimai.pm_feedui.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.huimai.module.detail.impl.detail.DetailActivity;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.SuperbMainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewVideoGoodsCellTest {

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /** From the program's start, a click on a goods item of the home feed opens its detail page. */
    @Test
    public void clickOnHomeGoodsOpensDetail() throws Exception {
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        // Runs the main looper's tasks queued during start-up, so the activity is built after
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        final SuperbMainTabActivity main = Robolectric.buildActivity(SuperbMainTabActivity.class).setup().get();
        // One-element array so the lambda, which may only capture effectively final locals, can
        // hand back the list it found.
        final RecyclerView[] shown = new RecyclerView[1];
        assertTrue("home feed", FeedTestSupport.waitFor(() -> (shown[0] = main.findViewById(R.id.feedui_list)) != null
                && shown[0].getAdapter() != null && shown[0].getAdapter().getItemCount() > 0));
        final RecyclerView list = shown[0];
        View item = null;
        // Stops at the first goods holder; each position is scrolled to first because
        // findViewHolderForAdapterPosition only finds holders for rows that are laid out, giving
        // null otherwise.
        for (int i = 0; item == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Lets the scroll's layout pass finish so the holder lookup sees the new rows.
            FeedTestSupport.waitFor(() -> !list.isLayoutRequested());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof NewVideoGoodsCell.VideoGoodsViewHolder) {
                item = holder.itemView;
            }
        }
        assertNotNull("a goods item in the home feed", item);

        item.performClick();
        // The click's work may be queued on the main looper; idling it records the started
        // activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("detail page opened", opened);
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("productId").length() > 0);
    }
}
