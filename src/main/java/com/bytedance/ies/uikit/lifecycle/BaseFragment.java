/*
 * Support-library fragment base that tracks its lifecycle in protected flags and forwards resume,
 * pause, stop and destroy to FragmentLifecycleListener objects. onCreate resets the flags, so they
 * describe only the current instance's life. Listeners are told of destroy and then dropped.
 */
package com.bytedance.ies.uikit.lifecycle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bytedance.common.utility.collection.ListenerList;

public abstract class BaseFragment extends Fragment {

    protected boolean viewCreated;
    protected boolean resumed;
    /**
     * Starts true and is not changed in this class.
     */
    protected boolean visible = true;
    protected boolean destroyed;
    private ListenerList<FragmentLifecycleListener> listeners = new ListenerList<>();

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = false;
        viewCreated = false;
        destroyed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != outState) {
            // The boolean goes in before super, so it is saved alongside whatever the superclass
            // writes; a null bundle is left alone.
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if(!listeners.isEmpty()) {
            for (FragmentLifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // resumed stays true here and is cleared only in onStop, so isResumedState reports true
        // between pause and stop.
        super.onPause();
        if(!listeners.isEmpty()) {
            for (FragmentLifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        if(!listeners.isEmpty()) {
            for (FragmentLifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        destroyed = true;
        if(!listeners.isEmpty()) {
            for (FragmentLifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onDestroy();
                }
            }
            // The list is cleared after notifying, so each listener hears onDestroy once and none
            // is held past the fragment's end.
            listeners.clear();
        }
    }

    public boolean isResumedState() {
        return resumed;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }
}
