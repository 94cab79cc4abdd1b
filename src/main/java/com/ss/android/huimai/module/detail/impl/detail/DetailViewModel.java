/*
 * Empty BaseViewModel subclass serving as DetailActivity's view model type.
 */
package com.ss.android.huimai.module.detail.impl.detail;

import com.evsaria.android.uikit.base.BaseViewModel;

public class DetailViewModel extends BaseViewModel {

}
