/*
 * Empty view model that serves as the activity's BaseActivity type argument and adds nothing to
 * BaseViewModel.
 */
package com.ss.android.huimai.module.usercenter.impl.address.add;

import com.evsaria.android.uikit.base.BaseViewModel;

public class AddAddressActivityModel extends BaseViewModel {
}
