/*
 * Marks an object that wraps one Android View and returns it on request.
 */
package com.evsaria.android.base.model;

import android.view.View;

public interface ViewWrapper {
    View getView();
}
