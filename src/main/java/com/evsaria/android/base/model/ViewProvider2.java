/*
 * Single-method contract for anything that can hand out an Android View.
 */
package com.evsaria.android.base.model;

import android.view.View;

public interface ViewProvider2
{

    View getView();
}
