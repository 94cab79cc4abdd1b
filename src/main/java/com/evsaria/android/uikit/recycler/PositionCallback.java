package com.evsaria.android.uikit.recycler;

/**
 * Told which position of a list was selected.
 */
public interface PositionCallback {
    void onPositionSelected(int position);
}
