/*
 * View model for adding an address that takes all its behaviour from EditAddressViewModel and
 * overrides selectAddress only so that a Robust patch can intercept that one call.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;

public class AddAddressViewModel extends EditAddressViewModel {

    public static ChangeQuickRedirect patchRedirect2;

    @Override
    public void selectAddress(AddressBean addressBean) {
        // When PatchProxy reports a patch for this method, the patch runs and the inherited
        // selectAddress is skipped.
        if (PatchProxy.isSupport(new Object[]{addressBean}, this, patchRedirect2, false, 732,
                new Class[]{AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addressBean}, this, patchRedirect2, false, 732,
                    new Class[]{AddressBean.class}, Void.TYPE);
            return;
        }
        super.selectAddress(addressBean);
    }
}
