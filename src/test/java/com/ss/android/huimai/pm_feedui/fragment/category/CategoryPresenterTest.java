/*
 * Checks CategoryPresenter against the test backend: attaching a view must call onCategoriesLoaded
 * twice, first with five built-in categories, then with the backend's feed_categories in served
 * order. Afterwards CategoryLoader.loadCategories must return that same server list. setUp gives
 * NetApiService the Robolectric application's context and starts BackendNetwork; tearDown stops
 * it.
 */
package com.ss.android.huimai.pm_feedui.fragment.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm_feedui.fragment.contract.FeedCategoryContract;
import com.ss.android.huimai.pm_feedui.fragment.model.Category;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryPresenterTest {

    private Backend backend;
    /**
     * Each onCategoriesLoaded call appends one list; copy-on-write so an append from another
     * thread and the polling loop's size reads don't conflict.
     */
    private final List<List<Category>> shown = new CopyOnWriteArrayList<>();
    private final FeedCategoryContract.CategoryView view = new FeedCategoryContract.CategoryView() {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void onCategoriesLoaded(List<Category> categories) {
            shown.add(categories);
        }
    };

    @Before
    public void setUp() {
        NetApiService.getInstance().setConfig(new HostApiContext(RuntimeEnvironment.getApplication(), false).context);
        backend = BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /** Tabs come first from the built-in list, then from /home/category, whose answer is cached for the next start. */
    @Test
    public void categoriesComeFromTheDefaultThenTheServerAndAreCached() throws Exception {
        new CategoryPresenter().attachView(view);
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so
        // results queued there are delivered; stops once two lists arrived.
        for (int i = 0; i < 500 && shown.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, shown.size());
        // The built-in tabs carry their titles and ids, and each opens a feed list.
        List<Category> builtIn = shown.get(0);
        assertEquals(5, builtIn.size());
        assertEquals("今日特卖", builtIn.get(0).getCategoryName());
        assertEquals("3282161205636121334", builtIn.get(0).getCategoryId());
        for (Category category : builtIn) {
            assertFalse(category.getCategoryName().isEmpty());
            assertFalse(category.getCategoryId().isEmpty());
            // Every built-in tab links to a recommend list.
            assertEquals(Category.LINK_TYPE_RECOMMEND_LIST, category.getType());
        }
        JSONArray served;
        synchronized (backend.data()) {
            served = backend.list("feed_categories");
        }
        List<Category> fromServer = shown.get(1);
        assertEquals(served.length(), fromServer.size());
        // The server's list must differ from the built-in one, or the second call could not be
        // told apart from a repeat of the first.
        assertFalse(shown.get(0).equals(fromServer));
        for (int i = 0; i < served.length(); i++) {
            assertEquals(served.getJSONObject(i).getString("category_name"), fromServer.get(i).getCategoryName());
            assertEquals(served.getJSONObject(i).getString("category_id"), fromServer.get(i).getCategoryId());
        }

        // The next start reads the stored answer before the network answers.
        assertEquals(fromServer, CategoryLoader.loadCategories(RuntimeEnvironment.getApplication()));
    }
}
