/*
 * Navigation contract for the address screens, implemented by AddressListActivity; each open
 * method returns a boolean, and that activity's own bodies answer true.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list2;

import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;

public interface AddressListNavigator {
    void setSelectedAddress(AddressBean bean);

    boolean openEditAddress(AddressBean bean, boolean isFullScreen);

    boolean openAddAddress(boolean isFullScreen);

    void saveAddress(AddressBean bean);

    boolean openManageAddress();

    void onBackPressed();

    boolean openNewAddress();
}
