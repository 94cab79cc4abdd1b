package com.ss.android.huimai.pm.handykit.impl;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of a window.
 */
public class KeyboardHelper {

    private static final KeyboardHelper instance = new KeyboardHelper();

    public static KeyboardHelper getInstance() {
        return instance;
    }

    private KeyboardHelper() {
    }

    public void hideKeyboard(Context context, IBinder windowToken) {
        if (context == null || windowToken == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
