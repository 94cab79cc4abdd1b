package com.bytedance.ies.uikit.base;

import com.bytedance.ies.uikit.activity.LifecycleActivity;

/**
 * Stands in for the UI kit's plain base activity.
 */
public class AbsActivity extends LifecycleActivity {
}
