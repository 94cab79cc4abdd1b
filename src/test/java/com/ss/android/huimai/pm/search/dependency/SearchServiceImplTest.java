/*
 * Checks, under Robolectric, that once the service manager is set up with the application, the
 * search service can be obtained and starts the search activity from a plain activity when given a
 * hot-words model built from JSON. The intent it starts is read back from Robolectric's record of
 * started activities and checked for its target class and two extras.
 */
package com.ss.android.huimai.pm.search.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ies.servicemanager.AccessChecker;
import com.bytedance.ies.servicemanager.ServiceManager;
import com.evsaria.android.base.model.HotWordsModel;
import com.ss.android.huimai.pi.search.service.SearchService;
import com.ss.android.huimai.pm.search.impl.SearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchServiceImplTest {

    /** The home search box hands its hot words to the search service, found through the service manager, which opens the search page. */
    @Test
    public void searchServiceIsRegisteredAndOpensTheSearchPage() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The service manager is initialised before any lookup. The checker given here answers
        // false for every key and version.
        ServiceManager.init(new ServiceManager.Builder().setApplication(app).setChecker(new AccessChecker() {
            @Override
            public boolean check(String key, int version) {
                return false;
            }
        }));
        SearchService service = com.bytedance.ies.sm.d.a(SearchService.class);
        assertNotNull(service);

        HotWordsModel model = new HotWordsModel();
        // The model is filled from JSON with a default word and a list of two hot words, the first
        // of which equals the default word.
        model.initFromJson(new JSONObject().put("default_word", "保温杯").put("hot_words", new JSONArray().put("保温杯").put("T恤")));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // handleSearch must report true. Robolectric only records the activity it launches and
        // does not create it, so the next lines can inspect the intent.
        assertTrue(service.handleSearch(home, model));

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // The default word comes through as one extra and both hot words as a string list, so the
        // list size is 2.
        assertEquals("保温杯", started.getStringExtra("hot_product_name"));
        assertEquals(2, started.getStringArrayListExtra("hot_search_products").size());
    }
}
