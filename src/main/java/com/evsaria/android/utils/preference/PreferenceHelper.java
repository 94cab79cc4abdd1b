/*
 * Wraps a SharedPreferences with cached Boolean and String preference objects that share one
 * editor and one dirty flag. Each Preference reads its stored value once when constructed;
 * setValue writes to the shared editor only on a real change and marks the helper dirty, and
 * commit applies pending edits and clears the flag. Callers therefore set values and then call
 * commit, since queued edits do not reach the store before that. The inner classes are non-static,
 * so they use the preferences, editor and dirty flag of the helper that created them.
 */
package com.evsaria.android.utils.preference;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreferenceHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private SharedPreferences preferences;
    /**
     * Created once in the constructor and reused across commits, so edits from all preferences of
     * this helper pile up here until commit.
     */
    private SharedPreferences.Editor editor = null;
    /**
     * Shared by every preference of this helper; only setValue sets it and only commit clears it.
     */
    private boolean dirty = false;

    public PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
        editor = preferences.edit();
    }

    public void commit() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,5095,
                new Class[0],void.class)){
             PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,5095,
                    new Class[0],void.class);
            return;
        }
        // When no setValue changed anything since the last commit, apply is skipped entirely.
        if (dirty) {
            // todo:apply or commit?
            editor.apply();
            // apply updates the in-memory values at once and writes to disk in the background, so
            // the flag can be cleared right away.
            dirty = false;
        }
    }

    public abstract class Preference<DatType> {

        public static ChangeQuickRedirect changeQuickRedirect;

        protected String key;
        private DatType value;

        Preference(String key, DatType defaultValue) {
            // key must be assigned before loadFromStore runs, because the subclass reads the store
            // by key, and this call happens before any subclass field initializers.
            this.key = key;
            this.value = loadFromStore(defaultValue);
        }

        public DatType getValue() {
            // Returns the cached value from construction or the last setValue; writes made to the
            // store by other code are not seen.
            return value;
        }

        public PreferenceHelper setValue(DatType value) {
            if(PatchProxy.isSupport(new Object[]{value},this,changeQuickRedirect,false,5102,
                    new Class[]{Object.class},PreferenceHelper.class)){
                return (PreferenceHelper)PatchProxy.accessDispatch(new Object[]{value},this,changeQuickRedirect,false,5102,
                        new Class[]{Object.class},PreferenceHelper.class);
            }
            // A write happens only when null-ness differs or equals reports a difference, e.g.
            // setting true over true does nothing, while true to false marks dirty and queues the
            // write.
            if ((this.value == null && value != null) || (this.value != null && value == null) || (this.value != null && !this.value.equals(value))) {
                dirty = true;
                this.value = value;
                saveToStore(value);
            }
            // Returning the outer helper lets calls chain into commit, as in
            // pref.setValue(x).commit().
            return PreferenceHelper.this;
        }

        public abstract DatType loadFromStore(DatType defaultValue);

        public abstract void saveToStore(DatType value);

    }

    /**
     * Extends the raw Preference type, so the overrides take Object and cast to Boolean.
     */
    public class BooleanPreference extends Preference {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BooleanPreference(String key, boolean defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public void saveToStore(Object value) {
            writeBoolean((Boolean) value);
        }

        @Override
        public Object loadFromStore(Object defaultValue) {
            return readBoolean((Boolean) defaultValue);
        }

        public Boolean readBoolean(Boolean defaultValue) {
            if(PatchProxy.isSupport(new Object[]{defaultValue},this,changeQuickRedirect,false,5096,
                    new Class[]{Boolean.class},Boolean.class)){
                return (Boolean)PatchProxy.accessDispatch(new Object[]{defaultValue},this,changeQuickRedirect,false,5096,
                        new Class[]{Boolean.class},Boolean.class);
            }
            // Reads what was last applied to the store, not values still queued in the editor.
            return preferences.getBoolean(key, defaultValue);
        }

        public void writeBoolean(Boolean value) {
            if(PatchProxy.isSupport(new Object[]{value},this,changeQuickRedirect,false,5097,
                    new Class[]{Boolean.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{value},this,changeQuickRedirect,false,5097,
                        new Class[]{Boolean.class},void.class);
                return;
            }
            // Only queues the change in the shared editor; commit must follow for it to reach the
            // store.
            editor.putBoolean(key, value);
        }
    }

    public class StringPreference extends Preference {

        public static ChangeQuickRedirect changeQuickRedirect;

        public StringPreference(String key, String defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public void saveToStore(Object value) {
            writeString((String) value);
        }

        @Override
        public Object loadFromStore(Object defaultValue) {
            return readString((String) defaultValue);
        }

        public String readString(String defaultValue) {
            if(PatchProxy.isSupport(new Object[]{defaultValue},this,changeQuickRedirect,false,5103,
                    new Class[]{String.class},String.class)){
                return (String)PatchProxy.accessDispatch(new Object[]{defaultValue},this,changeQuickRedirect,false,5103,
                        new Class[]{String.class},String.class);
            }
            return preferences.getString(key, defaultValue);
        }

        public void writeString(String value) {
            if(PatchProxy.isSupport(new Object[]{value},this,changeQuickRedirect,false,5104,
                    new Class[]{String.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{value},this,changeQuickRedirect,false,5104,
                        new Class[]{String.class},void.class);
                return;
            }
            // Queued like writeBoolean; it reaches the store only after commit.
            editor.putString(key, value);
        }
    }
}
