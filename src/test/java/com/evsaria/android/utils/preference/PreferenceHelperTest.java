/*
 * Checks that PreferenceHelper buffers writes. Typed preferences created through the helper take
 * values that appear in the SharedPreferences store only after helper.commit().
 */
package com.evsaria.android.utils.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

    @Test
    public void valuesReachTheStoreOnlyAfterCommit() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences store = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        PreferenceHelper helper = new PreferenceHelper(store);
        // Inner-class preferences belong to this helper, so one commit covers both of them; each
        // is built from a key and a default.
        PreferenceHelper.BooleanPreference shown = helper.new BooleanPreference("shown", false);
        PreferenceHelper.StringPreference name = helper.new StringPreference("name", "none");

        shown.setValue(true);
        name.setValue("buyer");
        // Before commit the key is absent from the store, not merely false.
        assertFalse(store.contains("shown"));

        helper.commit();
        assertTrue(store.getBoolean("shown", false));
        assertEquals("buyer", store.getString("name", null));
        // A new preference on the same key reads the committed value, not its default "none".
        assertEquals("buyer", helper.new StringPreference("name", "none").getValue());
    }
}
