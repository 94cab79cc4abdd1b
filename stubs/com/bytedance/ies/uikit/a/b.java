package com.bytedance.ies.uikit.a;

import com.bytedance.ies.uikit.lifecycle.BaseFragment;

/**
 * Stands in for the UI kit's short name of its plain base fragment (lifecycle.BaseFragment).
 */
public class b extends BaseFragment {
}
