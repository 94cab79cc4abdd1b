/*
 * Callback for reporting an address that was picked or saved.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.callback;

import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;

public interface AddressCallback {
    void onAddressSelected(AddressBean addressBean);

    void onAddressSaved(AddressBean addressBean);
}
