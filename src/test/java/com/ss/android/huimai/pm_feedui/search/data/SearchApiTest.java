/*
 * Calls SearchApi against the test backend: a word held by products returns exactly two goods
 * naming it, the first not cheaper than the second; a word held by none returns no goods; a
 * recommendation for that word still has goods. await polls for a callback answer and demands
 * error code 0. into stores a success and a failure alike in the same reference, so await also
 * ends on failures and the code check decides the test.
 */
package com.ss.android.huimai.pm_feedui.search.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pm.api.net.NetApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchApiTest {

    private Backend backend;

    @Before
    public void setUp() {
        NetApiService.getInstance().setConfig(new HostApiContext(RuntimeEnvironment.getApplication(), false).context);
        backend = BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /**
     * Waits up to 500 × 10 ms for a callback, idling the main looper each round so callbacks
     * queued there run; fails on timeout or a nonzero error code, otherwise returns the data.
     */
    private SearchResult await(AtomicReference<ApiResponse<SearchResult>> answer) throws Exception {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer.get());
        assertEquals(0, answer.get().getError().getCode());
        return answer.get().getData();
    }

    private BaseRequestCallback<SearchResult> into(final AtomicReference<ApiResponse<SearchResult>> answer) {
        return new BaseRequestCallback<SearchResult>() {
            @Override
            public void onSuccess(ApiResponse<SearchResult> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(ApiResponse<SearchResult> response) {
                answer.set(response);
            }
        };
    }

    /** A word that products hold lists them (the price tab in price order); a word none holds finds nothing, and the recommendation has goods. */
    @Test
    public void searchFindsTheProductsThatHoldTheWord() throws Exception {
        AtomicReference<ApiResponse<SearchResult>> found = new AtomicReference<>();
        SearchApi.getInstance().searchGoods("保温", 2, 1, "0", into(found));
        List<SearchGoods> goods = await(found).getGoods();
        // Exactly two matches are expected, each named with the word and ordered by falling price.
        assertEquals(2, goods.size());
        for (SearchGoods g : goods) {
            assertTrue(g.getGoodsName().contains("保温"));
        }
        assertTrue(goods.get(0).getPrice() >= goods.get(1).getPrice());

        AtomicReference<ApiResponse<SearchResult>> none = new AtomicReference<>();
        SearchApi.getInstance().searchGoods("不存在的词", 0, 0, "0", into(none));
        List<SearchGoods> nothing = await(none).getGoods();
        // An empty result may come back as null or as an empty list; both count as nothing found.
        assertTrue(nothing == null || nothing.isEmpty());

        AtomicReference<ApiResponse<SearchResult>> recommended = new AtomicReference<>();
        // The recommendation for the same unmatched word must still list goods.
        SearchApi.getInstance().fetchRecommend("不存在的词", "0", "", into(recommended));
        assertTrue(await(recommended).getGoods().size() > 0);
    }
}
