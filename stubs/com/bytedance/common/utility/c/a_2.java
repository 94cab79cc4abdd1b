/*
 * Stand-in for the common utility SDK's preference helper known to callers as
 * com.bytedance.common.utility.c.a_2: a(editor) writes the editor's changes.
 */
package com.bytedance.common.utility.c;

import android.content.SharedPreferences;

public class a_2 {
    public static void a(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
