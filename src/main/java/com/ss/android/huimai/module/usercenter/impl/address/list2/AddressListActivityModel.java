/*
 * Holds no state; AddressListActivity uses it as its BaseActivity type argument.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list2;

import android.arch.lifecycle.ViewModel;

public class AddressListActivityModel extends ViewModel {

}
