package com.bytedance.ies.uikit.lifecycle;

/**
 * Stands in for the UI kit's fragment lifecycle listener that BaseFragment forwards to.
 */
public interface FragmentLifecycleListener {

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
