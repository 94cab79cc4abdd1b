/*
 * Declares a single notifyDataSetChanged callback that takes no arguments.
 */
package com.evsaria.android.uikit.base.fragment;

public interface LoadingCallback {

    void notifyDataSetChanged();
}
