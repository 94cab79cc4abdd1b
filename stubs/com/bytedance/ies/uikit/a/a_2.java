package com.bytedance.ies.uikit.a;

import com.bytedance.ies.uikit.base.AbsActivity;

/**
 * Stands in for the UI kit's short name of its plain base activity (AbsActivity).
 */
public class a_2 extends AbsActivity {
}
