/*
 * Single-method contract for any object that can hand back an Android View.
 */
package com.evsaria.android.base.model;

import android.view.View;

public interface ViewProvider {
    View getView();
}
