/*
 * Checks the settings service registered by the settings module. After init with a server base
 * url, added keys and load, a fetch hands the downloaded settings to a callback. Values are then
 * read by key, or by a path of nested keys, with a default for anything missing or of another
 * type. The fetch helper waits for the callback by pumping the main looper, and the second test
 * points the service at a closed port so the fetch fails.
 */
package com.ss.android.socialbase.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ies.sm.service.creator.ICreator;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.socialbase.mi.settings.SettingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingServiceImplTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * Scans the module's creators for the one keyed by SettingService; comparing by identity works
     * because a class has one Class object per loader. The test fails if none matches.
     */
    private static SettingService serviceFromModule() {
        for (ICreator<?> creator : new SettingModule().getServiceCreators()) {
            if (creator.getKey() == SettingService.class) {
                return (SettingService) creator.get();
            }
        }
        throw new AssertionError("SettingModule registers no SettingService");
    }

    /**
     * Waits for the callback by idling the main looper every 20 ms for up to ten seconds. The
     * called flag is kept apart from the result so that a callback with null data still ends the
     * wait.
     */
    private static JSONObject fetch(SettingService settings, Application app) throws Exception {
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        final boolean[] called = {false};
        settings.requestSettings(app, data -> {
            called[0] = true;
            result.set(data);
        });
        long end = System.currentTimeMillis() + 10000;
        while (!called[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout and a null-data callback both leave the result null, so only the flag tells
        // them apart.
        assertEquals("settings callback", true, called[0]);
        return result.get();
    }

    @Test
    public void settingsFetchedFromTheServerAreReadBackByKeyPath() throws Exception {
        Backend backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SettingService settings = serviceFromModule();
        // The backend url gets a trailing slash before init; the third argument is null in both
        // tests.
        settings.init(app, backend.baseUrl() + "/", null);
        settings.addKey("is_desktop_red_badge_show");
        settings.load();

        JSONObject app_settings = fetch(settings, app);

        assertNotNull(app_settings);
        assertEquals(Integer.valueOf(1), settings.getValue("is_desktop_red_badge_show", Integer.valueOf(0)));
        // The trailing arguments form a key path: the value is read from huimai_config, then
        // version_name, then buy_feed, the same path the next line walks by hand.
        assertEquals("1.0.0", settings.getValue("buy_feed", "", "huimai_config", "version_name"));
        assertEquals("1.0.0", settings.getJsonSetting("huimai_config", null).optJSONObject("version_name").optString("buy_feed"));
        // A stored value of another type gives the default.
        assertEquals(Long.valueOf(7), settings.getValue("is_desktop_red_badge_show", Long.valueOf(7)));
    }

    @Test
    public void aFailedFetchReportsNullAndKeepsTheDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingService settings = serviceFromModule();
        // Nothing listens on port 9 of the loopback.
        settings.init(app, "http://127.0.0.1:9/", null);
        settings.load();

        // The failed fetch still calls back, with null data, and stores nothing, so an unknown key
        // falls back to its default.
        assertNull(fetch(settings, app));
        assertEquals("none", settings.getValue("not_on_the_server", "none"));
    }
}
