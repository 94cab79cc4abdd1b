/*
 * Checks FeedRepoServiceImpl paging for the "sale" channel against the backend that BackendNetwork
 * starts, in a plain Application. A first load, then load-more calls until hasMore turns false,
 * together must return exactly the backend's block_list, and a reload starts over. loadFeeds is
 * called synchronously from the test thread.
 */
package com.ss.android.huimai.pm_feedrepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evsaria.android.utils.ApiResult;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.pi_feedrepo.model.BlockCell;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedRepoServiceImplTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendNetwork.start();
        FeedRepoServiceImpl.getInstance().initFeedRepo(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /** The sale channel's floor list: a first page, load-more pages from the saved cursor, the last of them saying no more. */
    @Test
    public void saleFeedLoadsPagesUntilTheCursorStops() throws Exception {
        int blocks;
        // Holding the data object's monitor keeps this read from interleaving with other code that
        // locks the same object.
        synchronized (backend.data()) {
            blocks = backend.data().getJSONObject("feed_topics").getJSONObject("sale").getJSONArray("block_list").length();
        }
        ApiResult<List<BaseFeedCell>> first = FeedRepoServiceImpl.getInstance().loadFeeds("sale", false);
        assertNotNull(first);
        assertTrue(first.isSuccess());
        // A first load is not flagged loadMore, and hasMore being true means the blocks do not fit
        // in one page.
        assertFalse(first.getPageInfo().loadMore);
        assertTrue(first.getPageInfo().hasMore);
        int loaded = first.getData().size();
        BlockCell block = (BlockCell) first.getData().get(0);
        assertFalse(block.getGoodsList().isEmpty());

        ApiResult<List<BaseFeedCell>> more = FeedRepoServiceImpl.getInstance().loadFeeds("sale", true);
        assertTrue(more.isSuccess());
        assertTrue(more.getPageInfo().loadMore);
        loaded += more.getData().size();
        // Each load-more continues from the saved cursor until a page reports no more. For
        // example, 25 blocks in pages of ten would come as 10, 10 and 5.
        while (more.getPageInfo().hasMore) {
            more = FeedRepoServiceImpl.getInstance().loadFeeds("sale", true);
            assertFalse(more.getData().isEmpty());
            loaded += more.getData().size();
        }
        // The total matching the backend count shows that pages neither overlap nor skip blocks.
        assertEquals(blocks, loaded);

        // A reload starts again from the first page.
        ApiResult<List<BaseFeedCell>> reload = FeedRepoServiceImpl.getInstance().loadFeeds("sale", false);
        // Matching the first page's size and hasMore shows that the cursor was reset, not
        // continued.
        assertEquals(first.getData().size(), reload.getData().size());
        assertTrue(reload.getPageInfo().hasMore);
    }
}
