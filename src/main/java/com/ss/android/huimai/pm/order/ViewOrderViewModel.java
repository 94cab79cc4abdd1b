/*
 * Empty view model that serves as ViewOrderActivity's BaseViewModel type argument.
 */
package com.ss.android.huimai.pm.order;

import com.evsaria.android.uikit.base.BaseViewModel;

public class ViewOrderViewModel extends BaseViewModel {
}
