/*
 * Empty view model type that parameterizes IMActivity's BaseActivity.
 */
package com.ss.android.huimai.pm.im.impl;

import com.evsaria.android.uikit.base.BaseViewModel;

public class IMActivityModel extends BaseViewModel {
}
